package openvpn;

import android.content.Context;
import android.content.Intent;

import com.solrezo.dayzw.aivpn.core.core.OpenVPNService;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

import vpn.VpnIntentProvider;

/**
 * One server's settings as ConfigParser found them, plus the account and the app list. It writes
 * the config fed to the openvpn program, and its start intent carries it to OpenVPNService.
 */
public class VpnProfile implements VpnIntentProvider, Serializable {
    public static final String EXTRA_PROFILE = "com.solrezo.dayzw.aivpn.core.profile";

    private final UUID mUuid = UUID.randomUUID();
    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mCa;
    public String mCert;
    public String mKey;
    public String mTlsAuth;
    public boolean mAuthUserPass;
    public String mUsername;
    public String mPassword;
    /**
     * Apps kept out of the tunnel when mAllowedAppsVpnAreDisallowed, else the only apps in it.
     */
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getConfigFile() {
        StringBuilder cfg = new StringBuilder("client\ndev tun\n");
        cfg.append("proto ").append(mUseUdp ? "udp" : "tcp-client").append('\n');
        cfg.append("remote ").append(mServerName).append(' ').append(mServerPort).append('\n');
        inline(cfg, "ca", mCa);
        inline(cfg, "cert", mCert);
        inline(cfg, "key", mKey);
        inline(cfg, "tls-auth", mTlsAuth);
        if (mAuthUserPass)
            inline(cfg, "auth-user-pass", mUsername + "\n" + mPassword + "\n");
        return cfg.toString();
    }

    private static void inline(StringBuilder cfg, String tag, String body) {
        if (body != null)
            cfg.append('<').append(tag).append(">\n").append(body).append("</").append(tag).append(">\n");
    }

    @Override
    public Intent getStartServiceIntent(Context context, String profileName) {
        return new Intent(context, OpenVPNService.class).putExtra(EXTRA_PROFILE, this);
    }
}
