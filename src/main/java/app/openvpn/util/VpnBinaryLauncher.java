/*
 * Starts the VPN service and finds the OpenVPN executable that the service runs. buildArgs asks
 * getBinaryPath for the executable and returns its path followed by arguments telling it to read
 * its configuration from stdin, or null when no path is found. From Android P on, the path points
 * into the app's native library directory. On earlier versions, a copy in the cache directory is
 * reused if it is executable; otherwise extractBinary copies the ABI-specific asset there and
 * marks it executable.
 */
package app.openvpn.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.blinkt.openvpn.core.NativeUtils;

import com.solrezo.dayzw.aivpn.core.core.VpnLog;
import app.utils.AppUtils;
import vpn.VpnIntentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class VpnBinaryLauncher {
    public static void startVpnService(VpnIntentProvider vpnIntentProvider, Context context, String profileName) {
        Intent startVPN = vpnIntentProvider.getStartServiceIntent(context, profileName);
        if (startVPN != null) {
            // From Android O on, a service started this way must be started as a foreground
            // service.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(startVPN);
            } else {
                context.startService(startVPN);
            }
        }
    }

    public static String[] buildArgs(Context context) {
        Vector<String> args = new Vector<>();

        String binaryPath = getBinaryPath(context);
        if (AppUtils.isBlank(binaryPath)) {
            VpnLog.logError("Error writing minivpn binary");
            return null;
        }

        args.add(binaryPath);
        args.add("--config");
        args.add("stdin");

        return args.toArray(new String[0]);
    }

    public static String getBinaryPath(Context context) {
        String nativeAbi = NativeUtils.getNativeAPI();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            File f = new File(context.getApplicationInfo().nativeLibraryDir, "libovpnexec.so");
            return f.getPath();
        }
        String[] abis = Build.SUPPORTED_ABIS;
        // If the ABI the native code was loaded for is the device's primary ABI, every supported
        // ABI is tried in order; otherwise only that loaded ABI is tried.
        if (!nativeAbi.equals(abis[0]))
            abis = new String[]{nativeAbi};

        for (String abi : abis) {
            File pievpn = new File(context.getCacheDir(), "c_pie_openvpn." + abi);
            if (pievpn.exists() && pievpn.canExecute())
                return pievpn.getPath();

            if (extractBinary(context, abi, pievpn))
                return pievpn.getPath();
        }

        return null;
    }

    public static boolean extractBinary(Context context, String abi, File destination) {
        String filename = "pie_openvpn." + abi;
        InputStream is = null;
        try {
            is = context.getAssets().open(filename);
        } catch (IOException e) {
            VpnLog.logWarning("Failed getting assets for architecture " + abi);
            return false;
        }

        try (InputStream in = is; OutputStream os = new FileOutputStream(destination)) {
            byte[] buf = new byte[4096];
            int len = in.read(buf);
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            while (len > 0) {
                os.write(buf, 0, len);
                len = in.read(buf);
            }
            os.close();

            // A copied file that cannot be made executable yields false, so getBinaryPath moves on
            // to the next ABI.
            if (destination.setExecutable(true))
                return true;

            VpnLog.logError("Failed to make OpenVPN executable");
            return false;
        } catch (IOException e) {
            VpnLog.logException(e);
            return false;
        }
    }
}
