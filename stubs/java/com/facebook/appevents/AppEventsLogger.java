// Plain stand-in for the Facebook SDK's app events: activating the app sends nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
