// Plain stand-in for the analytics SDK's entry (Facebook SDK): keeps the two switches for its log line, sends nothing.
package app.vpn;

import android.app.Application;

public class FacebookHelper {
    private static boolean autoLogEnabled;
    private static boolean advertiserIdEnabled;

    public static void setClientToken(String token) {
    }

    public static void init(Application app) {
    }

    public static void setAutoLogEnabled(boolean enabled) {
        autoLogEnabled = enabled;
    }

    public static void setAdvertiserIdEnabled(boolean enabled) {
        advertiserIdEnabled = enabled;
    }

    public static void activateApp() {
        AppLog.warn("analytics stand-in: app activated, auto log " + autoLogEnabled + ", advertiser id " + advertiserIdEnabled);
    }
}
