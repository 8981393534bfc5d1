/*
 * Ad provider contract: set up with the application and its keys, asked whether a slot has an ad
 * ready, and told to load or show rewarded, banner or interstitial ads, each reporting back
 * through its RequestCallback.
 */
package app.ads.loader;

import android.app.Application;

/**
 * The ad provider that AdSourceLoader hands each source to.
 */
public interface AdSwitchStore {
    void initialize(Application application, String appId, String appKey);

    boolean isAdAvailable(String adSlot);

    void loadRewarded(AdRequest request, RequestCallback callback);

    void loadBanner(AdRequest request, RequestCallback callback);

    void loadInterstitial(AdRequest request, RequestCallback callback);

    void showRewarded(AdRequest request, RequestCallback callback);

    void showBanner(AdRequest request, RequestCallback callback);

    void showInterstitial(AdRequest request, RequestCallback callback);
}
