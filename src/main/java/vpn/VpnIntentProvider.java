package vpn;

import android.content.Context;
import android.content.Intent;

/**
 * Gives the intent that starts the VPN service for a profile, or null when it cannot start.
 */
public interface VpnIntentProvider {
    Intent getStartServiceIntent(Context context, String profileName);
}
