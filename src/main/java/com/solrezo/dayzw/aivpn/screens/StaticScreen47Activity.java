/*
 * Displays one fixed layout resource and holds no state, handlers or logic of its own beyond that.
 */
package com.solrezo.dayzw.aivpn.screens;

import android.app.Activity;
import android.os.Bundle;

import com.solrezo.dayzw.aivpn.R;

public class StaticScreen47Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_vpn_com_solrezo_dayzw_aivpn_agyszhb33_activity_unxeqvb47);
    }

}
