/*
 * Inflates one fixed layout in onCreate and otherwise relies entirely on the default Activity
 * behaviour, holding no state.
 */
package com.solrezo.dayzw.aivpn.agyszhb33;

import android.app.Activity;
import android.os.Bundle;

import com.solrezo.dayzw.aivpn.R;

public class Page04Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_vpn_com_solrezo_dayzw_aivpn_agyszhb33_activity_amfvycc54);
    }
}
