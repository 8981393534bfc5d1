// Stand-in for the Google Mobile Ads SDK's interstitial load callback.
package interstitial;

import adsdk.LoadError;

public abstract class InterstitialLoadCallback {
    public void onLoaded(InterstitialAd ad) {
    }

    public void onFailed(LoadError loadError) {
    }
}
