// Stand-in for Google Play services' advertising id: answers as a phone whose user opted out of ad
// personalisation, which gets the all-zero id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static final class Info {
        public String getId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }
}
