// Stand-in for the Google Mobile Ads SDK's entry point: initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import initialization.SdkInitStatus;

public class MobileAds {

    public static void initialize(Context context, SdkInitStatus.Listener listener) {
        listener.onInitializationComplete(new SdkInitStatus());
    }
}
