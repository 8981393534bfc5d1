package com.solrezo.dayzw.aivpn.core.core;

import android.content.Context;

/**
 * The app's handle on the VPN core, started once with the application context.
 */
public class VpnCore {
    public void start(Context context) {
        VpnLog.init(context);
    }
}
