// Stand-in for the Google Mobile Ads SDK's interstitial ad (see adsdk.FullScreenAd).
package interstitial;

import android.content.Context;

import adsdk.FullScreenAd;
import adsdk.RefreshLayout;

public class InterstitialAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, RefreshLayout request, InterstitialLoadCallback callback) {
        FullScreenAd.load(adUnitId, () -> callback.onLoaded(new InterstitialAd()), callback::onFailed);
    }
}
