// Stand-in for the Google Mobile Ads SDK's RewardedAd (see com.google.android.gms.ads.FullScreenAd); show
// takes only the activity here, as the app calls it, and grants no reward.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class RewardedAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        FullScreenAd.load(adUnitId, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }
}
