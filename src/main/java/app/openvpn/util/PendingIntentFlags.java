/*
 * Returns the platform flag that makes created PendingIntents immutable.
 */
package app.openvpn.util;

import android.app.PendingIntent;

public class PendingIntentFlags {
    public static int getImmutableFlag() {
        return PendingIntent.FLAG_IMMUTABLE;
    }
}
