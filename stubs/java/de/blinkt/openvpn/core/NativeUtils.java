// Stand-in for the OpenVPN for Android native helper: the ABI the device runs.
package de.blinkt.openvpn.core;

import android.os.Build;

public class NativeUtils {
    public static String getNativeAPI() {
        return Build.SUPPORTED_ABIS[0];
    }
}
