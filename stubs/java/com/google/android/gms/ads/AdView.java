// Stand-in for the Google Mobile Ads SDK's banner view: a coloured box with the word "Ad" that
// loads on the main looper (a blank unit id fails) and reports a click when tapped. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import adsdk.BannerLoadListener;
import adsdk.FullScreenAd;
import adsdk.RefreshLayout;
import adsdk.RefreshListener;
import adsdk.TaskResult;

public class AdView extends TextView {
    private String adUnitId;
    private BannerLoadListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onClicked();
            }
        });
    }

    public void setAdSize(RefreshListener size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(BannerLoadListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(TaskResult.PaidListener listener) {
    }

    public void loadAd(RefreshLayout request) {
        FullScreenAd.load(adUnitId, () -> {
            if (adListener != null) {
                adListener.onLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onFailed(error);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
