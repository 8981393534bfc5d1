package app.vpn;

import android.app.Application;

/**
 * Holds the Application that VpnManager.init hands over, for code that has no Context of its own.
 */
public class AppContext {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    public static Application getContext() {
        return application;
    }
}
