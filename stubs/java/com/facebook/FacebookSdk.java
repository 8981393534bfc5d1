// Plain stand-in for the Facebook SDK's entry: takes its settings, sends nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void setClientToken(String clientToken) {
    }

    public static void sdkInitialize(Context applicationContext) {
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
    }
}
