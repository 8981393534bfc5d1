/*
 * Shows a single fixed layout when created, with no state, input handling or other lifecycle work
 * beyond Activity defaults.
 */
package com.solrezo.dayzw.aivpn.agyszhb33;

import android.app.Activity;
import android.os.Bundle;

import com.solrezo.dayzw.aivpn.R;

public class Page17Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_vpn_com_solrezo_dayzw_aivpn_agyszhb33_activity_ildqvq16);
    }
}
