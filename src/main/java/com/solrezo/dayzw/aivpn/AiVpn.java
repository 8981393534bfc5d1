/*
 * Sets up process-wide state at application start. It builds an app configuration and hands it to
 * the shared VPN manager, then installs lifecycle callbacks. On Android 8.0 and later it registers
 * the notification channels before creating and starting a VpnCore. Last, any process whose name
 * differs from the package name gets its own WebView data directory suffix.
 */
package com.solrezo.dayzw.aivpn;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebView;

import com.solrezo.dayzw.aivpn.ai_base.AiLifeCallbacks;
import com.solrezo.dayzw.aivpn.core.core.VpnCore;

import app.vpn.VpnManager;

import config.AppConfig;

import app.utils.AppUtils;

public class AiVpn extends Application {
    /**
     * Assigned in onCreate and kept for the life of the application object, so it is null until
     * onCreate reaches that step.
     */
    public VpnCore vpnCore;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per process and passed straight to the manager, with debug output switched
        // off.
        final AppConfig config = new AppConfig.Builder()
                .setAppKey("aivpn")
                .setName(getResources().getString(R.string.app_name))
                .setVersionCode(103)
                .setVersionName("1.0.3")
                .setDebug(false)
                .build();
        VpnManager.getInstance()
                .init(this, config);

        AiLifeCallbacks.install(this);

        // NotificationChannel exists only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }


        vpnCore = new VpnCore();
        vpnCore.start(getApplicationContext());

        // Secondary processes need their own WebView data directory
        String processName = AppUtils.readProcessName(android.os.Process.myPid());
        // From API 28, WebView cannot share one data directory across processes, so each secondary
        // process uses its name as a suffix; the main process, or an unreadable name, keeps the
        // default.
        if (processName != null && !processName.equals(getPackageName()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(AppUtils.readProcessName(android.os.Process.myPid()));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void createNotificationChannels() {
        // Notifications posted elsewhere must use one of these three channel ids. Re-creating an
        // existing channel keeps the user's settings, so running this on every start is harmless.
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel backgroundChannel = new NotificationChannel("channel_ForegroundService", getString(R.string.channel_name_background), NotificationManager.IMPORTANCE_MIN);
        backgroundChannel.setDescription(getString(R.string.channel_description_background));
        backgroundChannel.enableLights(false);
        backgroundChannel.setLightColor(Color.DKGRAY);
        notificationManager.createNotificationChannel(backgroundChannel);

        NotificationChannel statusChannel = new NotificationChannel("channel_Status", getString(R.string.channel_name_status), NotificationManager.IMPORTANCE_LOW);
        statusChannel.setDescription(getString(R.string.channel_description_status));
        statusChannel.enableLights(true);
        statusChannel.setLightColor(Color.BLUE);
        notificationManager.createNotificationChannel(statusChannel);

        NotificationChannel userRequestChannel = new NotificationChannel("channel_UserRequest", getString(R.string.channel_name_userreq), NotificationManager.IMPORTANCE_HIGH);
        userRequestChannel.setDescription(getString(R.string.channel_description_userreq));
        userRequestChannel.enableVibration(true);
        userRequestChannel.setLightColor(Color.CYAN);
        notificationManager.createNotificationChannel(userRequestChannel);
    }
}
