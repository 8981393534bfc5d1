/*
 * Invisible launcher that looks up a stored profile by the UUID extra, asks the system for VPN
 * consent if needed, and then either starts the VPN service or reports the refusal before
 * finishing. When consent already exists, it calls onActivityResult itself, so both paths meet
 * there.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.solrezo.dayzw.aivpn.core.core.VpnController;
import com.solrezo.dayzw.aivpn.core.core.VpnLog;

import app.openvpn.util.VpnBinaryLauncher;
import openvpn.VpnProfile;
import vpnstate.ConnectionLevel;

/**
 * Starts the profile named by the shortcutProfileUUID extra once the user has given VPN consent;
 * a refusal is reported as USER_VPN_PERMISSION_CANCELLED. It shows nothing and finishes.
 */
public class AiLaunch extends Activity {
    /**
     * Request code that ties the consent dialog's result back to onActivityResult; any other code
     * is ignored there.
     */
    private static final int START_VPN_PROFILE = 70;
    private VpnProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profile = VpnController.getInstance(this).get(getIntent().getStringExtra("com.solrezo.dayzw.aivpn.core.shortcutProfileUUID"));
        if (profile == null) {
            finish();
            return;
        }
        // Null means consent was already granted, so no dialog is shown and the result path runs
        // at once with RESULT_OK.
        Intent consent = VpnService.prepare(this);
        if (consent == null)
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        else
            startActivityForResult(consent, START_VPN_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != START_VPN_PROFILE)
            return;
        if (resultCode == RESULT_OK)
            VpnBinaryLauncher.startVpnService(profile, this, profile.mName);
        else
            VpnLog.updateState("USER_VPN_PERMISSION_CANCELLED", "", 0, ConnectionLevel.LEVEL_NOTCONNECTED);
        finish();
    }
}
