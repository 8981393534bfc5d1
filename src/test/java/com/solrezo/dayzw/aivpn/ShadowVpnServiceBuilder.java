package com.solrezo.dayzw.aivpn;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.solrezo.dayzw.aivpn.core.core.OpenVPNService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.openvpn.util.VpnBinaryLauncher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of the VPN under Robolectric: the tunnel device behind VpnService.Builder.establish()
 * (a temporary file), the openvpn program's stand-in installed where the app looks for it, and
 * Android's starting and binding of OpenVPNService.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    public static boolean tunnelOpen;
    private static ParcelFileDescriptor device;

    /**
     * Each tunnel wraps one device file kept for the run; closing a tunnel leaves the device open
     * (closing a file descriptor would need java.io opened to Robolectric on Java 17).
     */
    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        if (device == null) {
            File file = File.createTempFile("tun", null);
            file.deleteOnExit();
            device = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        }
        tunnelOpen = true;
        return new ParcelFileDescriptor(device) {
            @Override
            public void close() {
                tunnelOpen = false;
            }
        };
    }

    /**
     * Copies stubs/openvpn/openvpn to getBinaryPath, executable, as the installer would, first giving
     * the app a nativeLibraryDir (Robolectric leaves it null).
     */
    public static void installProgram(Context context) throws IOException {
        ApplicationInfo info = context.getApplicationInfo();
        if (info.nativeLibraryDir == null)
            info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        File program = new File(VpnBinaryLauncher.getBinaryPath(context));
        program.getParentFile().mkdirs();
        Files.copy(new File("stubs/openvpn/openvpn").toPath(), program.toPath(), StandardCopyOption.REPLACE_EXISTING);
        program.setExecutable(true);
    }

    /**
     * Creates the one OpenVPNService and lets bindService with START_SERVICE reach its binder.
     */
    public static ServiceController<OpenVPNService> createService(Application app) {
        ServiceController<OpenVPNService> service = Robolectric.buildService(OpenVPNService.class).create();
        Intent bind = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, OpenVPNService.class), service.get().onBind(bind));
        return service;
    }

    /**
     * Hands the intents the app started OpenVPNService with (start and stop) to the service; call it
     * whenever the main looper has run.
     */
    public static void deliverStarts(Application app, ServiceController<OpenVPNService> service) {
        ShadowApplication shadow = shadowOf(app);
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; )
            if (new ComponentName(app, OpenVPNService.class).equals(intent.getComponent()))
                service.withIntent(intent).startCommand(0, 1);
    }
}
