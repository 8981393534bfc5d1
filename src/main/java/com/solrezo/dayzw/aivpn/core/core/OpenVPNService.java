/*
 * Foreground VpnService that launches the openvpn program for a profile, writes the profile's
 * config to the program's standard input and reads its output on a worker thread. Each output line
 * is posted to the main thread, where STATE lines become VpnLog states and may open the tun
 * interface, BYTECOUNT lines update traffic totals, and any other line is logged as a warning. The
 * process field marks the current run: output from a replaced process is ignored, and stopVpn ends
 * a run.
 */
package com.solrezo.dayzw.aivpn.core.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.openvpn.util.PendingIntentFlags;
import app.openvpn.util.VpnBinaryLauncher;
import openvpn.VpnProfile;
import vpnstate.ConnectionLevel;

/**
 * Runs the openvpn program for the profile its start intent carries, feeds it the config on
 * standard input and turns its management notifications into VpnLog states and byte counts. The
 * tunnel opens when the program reports its address. Lines are handled on the main thread.
 */
public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "com.solrezo.dayzw.aivpn.core.START_SERVICE";
    public static final String DISCONNECT_VPN = "com.solrezo.dayzw.aivpn.core.DISCONNECT_VPN";

    /**
     * Posting to this handler keeps the output handling on the main thread, alongside
     * onStartCommand and the lifecycle calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Process process;
    private VpnProfile profile;
    private ParcelFileDescriptor tun;
    /**
     * When off, a dropped connection ends the VPN instead of letting the program try again.
     */
    private boolean autoReconnect = true;

    private final IOpenVPNService.ServiceStub binder = new IOpenVPNService.ServiceStub() {
        @Override
        public void stopVpn(boolean replaceConnection) {
            OpenVPNService.this.stopVpn(replaceConnection);
        }

        @Override
        public void setAutoReconnect(boolean on) {
            autoReconnect = on;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Only the START_SERVICE action gets the local control binder; other binds, such as the
        // system's own VPN bind, go to VpnService.
        if (START_SERVICE.equals(intent.getAction()))
            return binder;
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && DISCONNECT_VPN.equals(intent.getAction())) {
            stopVpn(false);
            return START_NOT_STICKY;
        }
        // A start without a profile extra does nothing, and START_NOT_STICKY keeps the system from
        // recreating the service after it is killed.
        VpnProfile vp = intent == null ? null : (VpnProfile) intent.getSerializableExtra(VpnProfile.EXTRA_PROFILE);
        if (vp == null)
            return START_NOT_STICKY;
        // Stops any running program without reporting NOPROCESS, since a new connection follows at
        // once.
        stopVpn(true);
        profile = vp;
        autoReconnect = true;
        // This state is reported before process is set, and report makes an exception for it so
        // the service still goes to the foreground.
        report("VPN_GENERATE_CONFIG", "", ConnectionLevel.LEVEL_START);
        VpnLog.updateByteCount(0, 0);
        String[] argv = VpnBinaryLauncher.buildArgs(this);
        try {
            final Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
            process = p;
            // Closing standard input after the config marks the end of the config for the program.
            try (OutputStream stdin = p.getOutputStream()) {
                stdin.write(profile.getConfigFile().getBytes(StandardCharsets.UTF_8));
            }
            new Thread(() -> readProgram(p), "openvpn").start();
        } catch (Exception e) {
            VpnLog.logException(e);
            stopVpn(true);
            ended();
        }
        return START_NOT_STICKY;
    }

    private void readProgram(Process p) {
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading blocks on this worker thread; each line is handed to the main thread in
            // order.
            while ((line = out.readLine()) != null) {
                final String l = line;
                handler.post(() -> onProgramLine(p, l));
            }
        } catch (IOException ignored) {
        }
        // When output ends, the run is stopped only if this process is still the current one, so
        // the end of a replaced run does not stop its successor.
        handler.post(() -> {
            if (process == p)
                stopVpn(false);
        });
    }

    private void onProgramLine(Process p, String line) {
        // Lines queued from a process that has since been replaced or stopped are dropped.
        if (process != p)
            return;
        if (line.startsWith(">STATE:")) {
            // time,NAME,detail,local ip,remote ip
            String[] f = line.substring(7).split(",", -1);
            String state = f[1];
            if ("ASSIGN_IP".equals(state))
                openTun(f[3]);
            // With auto-reconnect off, a reconnect attempt ends the VPN; with it on, the attempt
            // is shown as CONNECTRETRY.
            if ("RECONNECTING".equals(state)) {
                if (!autoReconnect) {
                    stopVpn(false);
                    return;
                }
                state = "CONNECTRETRY";
            }
            // Only CONNECTED reports as connected; every other state, ASSIGN_IP included, reports
            // as connecting.
            report(state, f[2], "CONNECTED".equals(state) ? ConnectionLevel.LEVEL_CONNECTED : ConnectionLevel.LEVEL_CONNECTING);
        } else if (line.startsWith(">BYTECOUNT:")) {
            String[] f = line.substring(11).split(",");
            // Example: >BYTECOUNT:1024,2048 passes 1024 and then 2048.
            VpnLog.updateByteCount(Long.parseLong(f[0]), Long.parseLong(f[1]));
        } else {
            VpnLog.logWarning(line);
        }
    }

    private void openTun(String localIp) {
        try {
            Builder builder = new Builder();
            // The local address gets a /24 prefix, and the default route sends all IPv4 traffic
            // into the tunnel.
            builder.addAddress(InetAddress.getByName(localIp), 24);
            builder.addRoute(InetAddress.getByName("0.0.0.0"), 0);
            builder.setSession(profile.mName);
            // The flag decides whether the listed apps are the only ones routed or the ones kept
            // out; an app that is not installed throws NameNotFoundException, which is logged, and
            // no new tunnel is opened.
            for (String pkg : profile.mAllowedAppsVpn) {
                if (profile.mAllowedAppsVpnAreDisallowed)
                    builder.addDisallowedApplication(pkg);
                else
                    builder.addAllowedApplication(pkg);
            }
            // The old interface is closed just before the new one is established, so repeated
            // ASSIGN_IP lines leave one open descriptor.
            closeTun();
            tun = builder.establish();
            // establish returns null when the app does not hold VPN consent.
            if (tun == null)
                VpnLog.logError("The tunnel could not be opened");
        } catch (IOException | PackageManager.NameNotFoundException e) {
            VpnLog.logException(e);
        }
    }

    private void closeTun() {
        try {
            if (tun != null)
                tun.close();
        } catch (IOException ignored) {
        }
        tun = null;
    }

    /**
     * Stops the program and closes the tunnel. Unless a new connection replaces it, NOPROCESS is
     * reported and the service leaves the foreground.
     */
    public void stopVpn(boolean replaceConnection) {
        // With no process running this returns at once, so repeated calls, including the one from
        // onDestroy, report NOPROCESS at most once per run.
        if (process == null)
            return;
        process.destroy();
        process = null;
        closeTun();
        if (!replaceConnection)
            ended();
    }

    private void ended() {
        report("NOPROCESS", "", ConnectionLevel.LEVEL_NOTCONNECTED);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    private void report(String state, String message, ConnectionLevel level) {
        VpnLog.updateState(state, message, 0, level);
        // After a stop, process is null, so the NOPROCESS report does not put the notification
        // back.
        if (process != null || "VPN_GENERATE_CONFIG".equals(state))
            startForeground(1, notification(state));
    }

    private Notification notification(String state) {
        // Tapping the notification opens the app's launcher activity.
        Intent open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getPackageName());
        // Posts to the channel_ForegroundService channel, which has to be created before the first
        // startForeground.
        return new Notification.Builder(this, "channel_ForegroundService")
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(profile.mName)
                .setContentText(state)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntentFlags.getImmutableFlag()))
                .build();
    }

    @Override
    public void onDestroy() {
        stopVpn(false);
        super.onDestroy();
    }

    /**
     * Bytes as B, KB, MB, GB or TB, with "/s" for a rate.
     */
    public static String formatBytes(long bytes, boolean perSecond, Resources res) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // Example: 1536 is divided once to 1.5 and prints 1.5 KB; 500 stays 500 B with no
        // decimals; TB is the top unit, however large the value.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The first configured locale picks the decimal separator, so the same value can print as
        // 1,5 KB.
        Locale locale = res.getConfiguration().getLocales().get(0);
        return String.format(locale, unit == 0 ? "%.0f %s%s" : "%.1f %s%s", value, units[unit], perSecond ? "/s" : "");
    }
}
