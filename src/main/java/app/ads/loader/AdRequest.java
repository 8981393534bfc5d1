package app.ads.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.solrezo.dayzw.aivpn.ai_base.request.AdMsg;
import com.solrezo.dayzw.aivpn.ai_base.response.AdSourceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad slot's request: the sources walked in order, the one in use and its load result.
 */
public class AdRequest {
    public String adSlot;
    public AdListener listener;
    public Activity activity;
    public ViewGroup container;
    public List<AdSourceResponse.AdSource> adSourceList = new ArrayList<>();
    public int index;
    public AdSourceResponse.AdSource adConfig;
    public String slotId;
    public AdMsg adMsg;
    public long loadDuration;
    public long lastLoadTime;
}
