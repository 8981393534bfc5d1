package com.solrezo.dayzw.aivpn.core.core;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import openvpn.VpnProfile;

/**
 * The profiles, by UUID and by name (a newer profile replaces one of the same name), and the one
 * in use.
 */
public class VpnController {
    private static VpnController instance;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();
    private VpnProfile config;

    public static synchronized VpnController getInstance(Context context) {
        if (instance == null)
            instance = new VpnController();
        return instance;
    }

    /**
     * Sets the profile in use; start(context) then keeps it.
     */
    public void setConfig(VpnProfile profile) {
        config = profile;
    }

    public void start(Context context) {
        bindProfile(context, config);
    }

    public static void bindProfile(Context context, VpnProfile profile) {
        VpnController vc = getInstance(context);
        synchronized (vc) {
            vc.profiles.values().removeIf(p -> p.mName.equals(profile.mName));
            vc.profiles.put(profile.getUUID().toString(), profile);
        }
    }

    public synchronized VpnProfile getProfile(String name) {
        for (VpnProfile p : profiles.values())
            if (p.mName.equals(name))
                return p;
        return null;
    }

    public synchronized VpnProfile get(String uuid) {
        return profiles.get(uuid);
    }

    public static void stop(Context context) {
        getInstance(context).config = null;
    }

    /**
     * Asks OpenVPNService to stop the program and close the tunnel.
     */
    public static void stopVpnService(Context context) {
        context.startService(new Intent(context, OpenVPNService.class).setAction(OpenVPNService.DISCONNECT_VPN));
    }
}
