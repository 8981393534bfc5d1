/*
 * Delivers a loaded list of VPNBean entries to the caller through onLoaded.
 */
package app.vpn;

import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;

import java.util.List;

public interface VpnListCallback {
        void onLoaded(List<VPNBean> list);
    }
