/*
 * Loads, caches and shows rewarded, banner and interstitial ads from the Google Mobile Ads SDK,
 * with each ad keyed by the request's adSlot. Each load method first answers from its static cache
 * and turns away a slot already in loadingKeys. Otherwise it marks the slot as loading, schedules
 * a timeout action under the same key and starts the SDK load. The SDK callbacks cancel that
 * action, clear the loading mark, fill request.adMsg and request.loadDuration, and notify the
 * RequestCallback and AdListener. Show methods take the cached ad, attach click and paid-event
 * reporting through VpnManager, display it and drop it from its cache. All caches and the loading
 * set are static, so every caller shares them.
 */
package app.ads.loader;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.solrezo.dayzw.aivpn.ai_base.request.AdMsg;
import com.solrezo.dayzw.aivpn.ai_base.request.AdTrack;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import app.vpn.AppLog;
import app.vpn.VpnManager;

import app.ads.loader.AdTrackerHub;

import app.utils.AppUtils;
import app.utils.DelayedActionManager;

/**
 * 广告管理类：
 * - Banner、Interstitial、Rewarded 加载与显示封装
 * - 已加载广告的缓存与获取
 */
public class BannerInterstitialLoader implements AdSwitchStore {
    /**
     * 单例
     */
    public static volatile BannerInterstitialLoader instance;
    /**
     * Becomes true only in onSdkInitialized. Only initialize reads it, to skip a repeat SDK start;
     * no load or show method checks it, so loads are not blocked before the SDK reports
     * completion.
     */
    public boolean initialized = false;

    /**
     * Slot keys with a load in flight. A key is added before the SDK load starts and removed by
     * either SDK callback or by the matching timeout handler. One set serves all three formats, so
     * a banner load and a rewarded load under the same adSlot block each other. A skip-list set
     * keeps its elements ordered, so they must be mutually comparable; the String keys used here
     * are.
     */
    public static ConcurrentSkipListSet loadingKeys = new ConcurrentSkipListSet();

    /**
     * A key present here means a rewarded ad is loaded and ready. showRewarded removes the entry
     * right after calling show, so each loaded ad is shown at most once.
     */
    public static ConcurrentHashMap<String, RewardedAd> rewardCache = new ConcurrentHashMap<>();
    /**
     * Holds AdViews only after their load succeeded. The view itself is the cached ad, and
     * showBanner moves it into a container.
     */
    public static ConcurrentHashMap<String, AdView> bannerCache = new ConcurrentHashMap<>();
    /**
     * Filled by loadInterstitial's success callback and emptied by showInterstitial once the SDK
     * reports the ad shown or failed to show.
     */
    public static ConcurrentHashMap<String, InterstitialAd> interstitialCache = new ConcurrentHashMap<>();

    /**
     * In this class it is only read, by isAdAvailable. A slot present here counts as available
     * even when none of the three caches holds a loaded ad for it.
     */
    public static ConcurrentHashMap<String, AdTrackerHub> adConfigs = new ConcurrentHashMap<>();

    /**
     * @procedure
     * 获取实例
     *
     * @return BannerInterstitialLoader 实例
     */
    public static BannerInterstitialLoader getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free. The
        // volatile field makes sure a thread that skips the lock sees a fully built instance.
        if (instance == null) {
            synchronized (BannerInterstitialLoader.class) {
                if (instance == null) {
                    instance = new BannerInterstitialLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isAdAvailable(String adSlot) {
        // Checks the rewarded, banner and interstitial caches, then adConfigs, and returns true on
        // the first map holding the slot. The check ignores format, so a slot held only in
        // bannerCache still returns true for a caller expecting a rewarded ad.
        if (rewardCache.containsKey(adSlot)) {
            return true;
        }
        if (bannerCache.containsKey(adSlot)) {
            return true;
        }

        if (interstitialCache.containsKey(adSlot)) {
            return true;
        }

        if (adConfigs.containsKey(adSlot)) {
            return true;
        }

        return false;
    }

    /**
     * @procedure 加载激励广告
     */
    @Override
    public void loadRewarded(AdRequest request, RequestCallback callback) {
        // adSlot is the app-side key for the cache, the loading set and the timeout action.
        // request.slotId is the unit ID handed to the SDK.
        String key = request.adSlot;
        AdListener listener = request.listener;
        // A cache hit tells the listener the ad is loaded, but it does not call the
        // RequestCallback and records no loadDuration or adMsg.
        if (rewardCache.containsKey(key)) {
            AppLog.verbose(key + " already cached");
            if (null != listener) {
                listener.onLoaded();
            }
            return;
        }
        // A duplicate request while a load is in flight is reported to the listener as a failure,
        // and the RequestCallback is not called.
        if (loadingKeys.contains(key)) {
            AppLog.verbose(key + " is loading");
            if (null != listener) {
                listener.onFailed(key + " is loading");
            }
            return;
        }

        // The slot is marked before the SDK call, so a second call for the same slot during the
        // load takes the branch above.
        loadingKeys.add(key);
        // The timeout action is keyed by the slot, and both SDK callbacks cancel it by that key.
        // If it fires first, it reports failure and clears the loading mark, but the SDK load
        // keeps running. A late onAdLoaded then still caches the ad and calls listener.onLoaded.
        DelayedActionManager.getInstance().schedule(key, 30000L, () -> onRewardTimeout(key, listener));
        // Start of the load, used by both callbacks to add the elapsed seconds to
        // request.loadDuration.
        final long startTime = System.currentTimeMillis();

        com.google.android.gms.ads.AdRequest loadRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        RewardedAd.load(request.activity, request.slotId, loadRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                // On failure, only the RequestCallback hears about it; the listener is not called
                // here and learns of the failure only if the timeout fires first.
                super.onAdFailedToLoad(loadError);
                AppLog.verbose(key + " onAdFailedToLoad " + loadError.getMessage());
                DelayedActionManager.getInstance().removeAction(key);
                loadingKeys.remove(key);

                // Any Throwable while building the AdMsg is swallowed, and request.adMsg is then
                // left unset. The finally block still adds the duration and calls onFailed.
                try {
                    AdMsg adMsg = new AdMsg();
                    adMsg.setCode(loadError.getCode());
                    adMsg.setMsg(loadError.getMessage());
                    adMsg.setConnect(VpnManager.isConnected());

                    // The selected server's IP is recorded only while the VPN is connected;
                    // otherwise the IP is an empty string.
                    if (VpnManager.isConnected()) {
                        adMsg.setIp(VpnManager.getInstance().getSelectedVpn().getIp());
                    } else {
                        adMsg.setIp("");
                    }

                    request.adMsg = adMsg;
                } catch (Throwable e) {

                } finally {
                    // loadDuration is added to, not assigned, so a request object reused for
                    // several attempts accumulates the time of all of them.
                    request.loadDuration += AppUtils.secondsBetween(System.currentTimeMillis(), startTime);
                    if (callback != null) {
                        callback.onFailed(request);
                    }
                }
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                AppLog.verbose(key + " onAdLoaded ");
                DelayedActionManager.getInstance().removeAction(key);
                loadingKeys.remove(key);
                // Recreates the map if setRewardCache replaced it with null.
                if (rewardCache == null) {
                    rewardCache = new ConcurrentHashMap<>();
                }

                // The ad is cached before callback.onSuccess and listener.onLoaded run, so a
                // showRewarded call made from either one finds it.
                rewardCache.put(key, rewardedAd);

                try {
                    AdMsg adMsg = new AdMsg();
                    // A code of 0 with an empty message marks a successful load in the AdMsg.
                    adMsg.setCode(0);
                    adMsg.setMsg("");
                    adMsg.setConnect(VpnManager.isConnected());

                    if (VpnManager.isConnected()) {
                        adMsg.setIp(VpnManager.getInstance().getSelectedVpn().getIp());
                    } else {
                        adMsg.setIp("");
                    }

                    request.adMsg = adMsg;
                } catch (Throwable e) {

                } finally {
                    request.loadDuration += AppUtils.secondsBetween(System.currentTimeMillis(), startTime);
                    if (callback != null) {
                        // The RequestCallback is notified before the listener, in both this method
                        // and the other load methods.
                        callback.onSuccess(request);
                    }
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            }
        });
    }

    /**
     * @procedure
     * 初始化 SDK，初始化完成后标记为已初始化。
     */
    @Override
    public void initialize(Application application, String appId, String appKey) {
        // initialized turns true only in onSdkInitialized. A second call made before that callback
        // runs calls MobileAds.initialize again. Any exception from that call is swallowed.
        if (!initialized) {
            try {
                // The method reference receives the SDK's completion status. onSdkInitialized
                // ignores its contents and only sets the flag.
                MobileAds.initialize(application, this::onSdkInitialized);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void loadBanner(AdRequest request, RequestCallback callback) {
        // Follows the same cache, loading-set and timeout steps as loadRewarded. The difference is
        // that it builds a new AdView and caches that view after a successful load.
        AdListener listener = request.listener;
        String key = request.adSlot;
        if (bannerCache.containsKey(key)) {
            AppLog.verbose(key + " already cached");
            if (null != listener) {
                listener.onLoaded();
            }
            return;
        }
        if (loadingKeys.contains(key)) {
            AppLog.verbose(key + " is loading");
            if (null != listener) {
                listener.onFailed(key + " is loading");
            }
            return;
        }

        loadingKeys.add(key);
        DelayedActionManager.getInstance().schedule(key, 30000L, () -> onBannerTimeout(key, listener));
        final long startTime = System.currentTimeMillis();
        // 创建 AdView
        AdView adView = new AdView(request.activity);
        // Every banner is requested at the fixed AdSize.BANNER size, whatever the container's
        // size.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(request.slotId);
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        // 设置广告加载监听器
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                // A failed AdView is neither cached nor kept anywhere, and only the
                // RequestCallback is notified.
                super.onAdFailedToLoad(loadError);
                AppLog.verbose(key + " onAdFailedToLoad " + loadError.getMessage());
                DelayedActionManager.getInstance().removeAction(key);
                loadingKeys.remove(key);
                try {
                    AdMsg adMsg = new AdMsg();
                    adMsg.setCode(loadError.getCode());
                    adMsg.setMsg(loadError.getMessage());
                    adMsg.setConnect(VpnManager.isConnected());

                    if (VpnManager.isConnected()) {
                        adMsg.setIp(VpnManager.getInstance().getSelectedVpn().getIp());
                    } else {
                        adMsg.setIp("");
                    }

                    request.adMsg = adMsg;
                } catch (Throwable e) {

                } finally {
                    request.loadDuration += AppUtils.secondsBetween(System.currentTimeMillis(), startTime);
                    if (callback != null) {
                        callback.onFailed(request);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                // Unlike the rewarded and interstitial paths, caching happens in the finally block
                // after the AdMsg is built. It still comes before both callbacks, so a showBanner
                // call from them finds the view.
                super.onAdLoaded();
                AppLog.verbose(key + " onAdLoaded ");
                DelayedActionManager.getInstance().removeAction(key);
                loadingKeys.remove(key);

                try {
                    AdMsg adMsg = new AdMsg();
                    adMsg.setCode(0);
                    adMsg.setMsg("");
                    adMsg.setConnect(VpnManager.isConnected());

                    if (VpnManager.isConnected()) {
                        adMsg.setIp(VpnManager.getInstance().getSelectedVpn().getIp());
                    } else {
                        adMsg.setIp("");
                    }

                    request.adMsg = adMsg;
                } catch (Throwable e) {

                } finally {
                    request.loadDuration += AppUtils.secondsBetween(System.currentTimeMillis(), startTime);
                    // Recreates the map if setBannerCache replaced it with null.
                    if (bannerCache == null) {
                        bannerCache = new ConcurrentHashMap<>();
                    }
                    // 缓存已加载的广告视图
                    bannerCache.put(key, adView);
                    if (callback != null) {
                        callback.onSuccess(request);
                    }
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            }
        });
    }

    /**
     * @procedure 加载插屏广告
     */
    @Override
    public void loadInterstitial(AdRequest request, RequestCallback callback) {
        // Same sequence as loadRewarded: cache hit, in-flight rejection, loading mark, timeout,
        // then InterstitialAd.load with the request's activity and slotId.
        AdListener listener = request.listener;
        String key = request.adSlot;
        if (interstitialCache.containsKey(key)) {
            AppLog.verbose(key + " already cached");
            if (null != listener) {
                listener.onLoaded();
            }
            return;
        }
        if (loadingKeys.contains(key)) {
            AppLog.verbose(key + " is loading");
            if (null != listener) {
                listener.onFailed(key + " is loading");
            }
            return;
        }

        loadingKeys.add(key);
        DelayedActionManager.getInstance().schedule(key, 30000L, () -> onInterstitialTimeout(key, listener));
        final long startTime = System.currentTimeMillis();


        com.google.android.gms.ads.AdRequest loadRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        InterstitialAd.load(request.activity, request.slotId, loadRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                // As with rewarded ads, a load failure reaches only the RequestCallback, not the
                // listener.
                super.onAdFailedToLoad(loadError);
                AppLog.verbose(key + " onAdFailedToLoad " + loadError.getMessage());
                DelayedActionManager.getInstance().removeAction(key);
                loadingKeys.remove(key);
                try {
                    AdMsg adMsg = new AdMsg();
                    adMsg.setCode(loadError.getCode());
                    adMsg.setMsg(loadError.getMessage());
                    adMsg.setConnect(VpnManager.isConnected());

                    if (VpnManager.isConnected()) {
                        adMsg.setIp(VpnManager.getInstance().getSelectedVpn().getIp());
                    } else {
                        adMsg.setIp("");
                    }
                    request.adMsg = adMsg;
                } catch (Throwable e) {

                } finally {
                    request.loadDuration += AppUtils.secondsBetween(System.currentTimeMillis(), startTime);
                    if (callback != null) {
                        callback.onFailed(request);
                    }
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                AppLog.verbose(key + " onAdLoaded");
                DelayedActionManager.getInstance().removeAction(key);
                loadingKeys.remove(key);

                // Recreates the map if setInterstitialCache replaced it with null.
                if (interstitialCache == null) {
                    interstitialCache = new ConcurrentHashMap<>();
                }

                // Cached before the callbacks run, so a showInterstitial call from onSuccess or
                // onLoaded can display it at once.
                interstitialCache.put(key, ad);

                try {
                    AdMsg adMsg = new AdMsg();
                    adMsg.setCode(0);
                    adMsg.setMsg("");
                    adMsg.setConnect(VpnManager.isConnected());

                    if (VpnManager.isConnected()) {
                        adMsg.setIp(VpnManager.getInstance().getSelectedVpn().getIp());
                    } else {
                        adMsg.setIp("");
                    }
                    request.adMsg = adMsg;
                } catch (Throwable e) {

                } finally {
                    request.loadDuration += AppUtils.secondsBetween(System.currentTimeMillis(), startTime);
                    if (callback != null) {
                        callback.onSuccess(request);
                    }
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            }
        });
    }

    @Override
    public void showRewarded(AdRequest request, RequestCallback callback) {
        // Shows the cached rewarded ad, wiring paid-event and full-screen callbacks first, because
        // the SDK uses the callbacks set at the time of show. On a cache miss the callback gets
        // onClosed and the listener gets onFailed with an empty message.
        String key = request.adSlot;
        AdListener listener = request.listener;
        if (rewardCache.containsKey(key)) {
            Activity activity = request.activity;
            RewardedAd rewardedAd = rewardCache.get(key);
            // Each paid event goes to trackRewardedPaid, which records it through VpnManager and
            // sends an AD_SHOW report.
            rewardedAd.setOnPaidEventListener((adValue) -> trackRewardedPaid(request, adValue));

            // 设置全屏内容回调
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                    // Click reports carry no AdValue, so eCPM is the string form of 0 and the
                    // currency is fixed at USD. request.adConfig must be non-null when the ad is
                    // clicked, because its platform and slot id are read here.
                    AdTrack adTrack = new AdTrack();
                    adTrack.setPlatform(request.adConfig.getPlatform());
                    adTrack.setPlatslotid(request.adConfig.getSlotid());
                    adTrack.setErrorMsg(VpnManager.getInstance().buildStatus(0, ""));
                    adTrack.setSlotid(request.slotId);
                    adTrack.setAdtype("AD_CLICK");
                    adTrack.setAkshowcount(0);
                    adTrack.setAdslot(request.adSlot);
                    adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());

                    adTrack.setAdecpm(String.valueOf(0));
                    adTrack.setCurrencyCode("USD");

                    VpnManager.getInstance().reportAdTrack(adTrack);

                    AppLog.verbose(key + " onAdClicked");
                    if (listener != null) {
                        listener.onClicked();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AppLog.verbose(key + " onAdDismissedFullScreenContent");
                    if (listener != null) {
                        listener.onClosed();
                    }

                    if (callback != null) {
                        // For rewarded ads, callback.onClosed fires on dismissal or on a failure
                        // to show.
                        callback.onClosed(request);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AppLog.warn(key + " onAdFailedToShowFullScreenContent " + adError.getCode() + "," + adError.getMessage());
                    if (listener != null) {
                        listener.onFailed(adError.getMessage());
                    }
                    if (callback != null) {
                        callback.onClosed(request);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AppLog.verbose(key + " onAdImpression");

                    if (listener != null) {
                        listener.onShown();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Does nothing beyond the superclass; no listener or callback is notified here
                    // for rewarded ads.
                    super.onAdShowedFullScreenContent();
                }
            });
            // 显示激励广告
            rewardedAd.show(activity);

            // The entry is removed right after show() returns, not from a callback. A failed show
            // therefore still uses up the cached ad, and a new load is needed.
            rewardCache.remove(key);
        } else {
            // Cache miss: the callback is closed first, then the listener fails with an empty
            // message, which is the opposite order from showInterstitial's miss branch.
            if (callback != null) {
                callback.onClosed(request);
            }
            if (listener != null) {
                listener.onFailed("");
            }
        }
    }


    @Override
    public void showBanner(AdRequest request, RequestCallback callback) {
        // Replaces the AdView's load listener with a click-only listener and moves the view into
        // request.container if one is given. The RequestCallback is never called on this path, on
        // either a hit or a miss.
        String key = request.adSlot;
        AdListener listener = request.listener;
        if (bannerCache.containsKey(key)) {
            AdView adView = bannerCache.get(key);
            // Paid events for the banner go to trackBannerPaid, which also logs the slot key.
            adView.setOnPaidEventListener((adValue) -> trackBannerPaid(key, request, adValue));

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                    AdTrack adTrack = new AdTrack();
                    // Same click report as the full-screen formats: eCPM of 0, USD, and adConfig
                    // read from the request.
                    adTrack.setPlatform(request.adConfig.getPlatform());
                    adTrack.setPlatslotid(request.adConfig.getSlotid());
                    adTrack.setErrorMsg(VpnManager.getInstance().buildStatus(0, ""));
                    adTrack.setSlotid(request.slotId);
                    adTrack.setAdtype("AD_CLICK");
                    adTrack.setAkshowcount(0);
                    adTrack.setAdslot(request.adSlot);
                    adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());

                    adTrack.setAdecpm(String.valueOf(0));
                    adTrack.setCurrencyCode("USD");

                    VpnManager.getInstance().reportAdTrack(adTrack);

                    AppLog.verbose(key + " onAdClicked");
                    if (listener != null) {
                        listener.onClicked();
                    }
                }
            });


            // Without a container, the view is only handed to the listener through onBannerLoaded
            // and is still removed from the cache.
            if (request.container != null) {
                // 容器展示 Banner（覆盖）
                ViewParent parent = adView.getParent();
                // An Android view can have only one parent, and adding one that already has a
                // parent throws IllegalStateException. So the view is detached from any earlier
                // parent first, and removeAllViews clears whatever the container showed before.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
                request.container.removeAllViews();
                request.container.addView(adView);
            }
            // Each loaded banner view is handed out once; showing the slot again needs a new
            // loadBanner.
            bannerCache.remove(key);

            if (listener != null) {
                listener.onBannerLoaded(adView);
            }
        } else {
            // The miss is reported only to the listener.
            if (listener != null) {
                listener.onFailed("cache not found");
            }
        }
    }

    /**
     * @procedure 展示缓存中的插屏广告
     */
    @Override
    public void showInterstitial(AdRequest request, RequestCallback callback) {
        // Sets the paid-event and full-screen callbacks and calls show. The cached ad stays in
        // interstitialCache until the SDK reports that it was shown or failed to show.
        String key = request.adSlot;
        AdListener listener = request.listener;
        if (interstitialCache.containsKey(key)) {
            InterstitialAd interstitialAd = interstitialCache.get(key);
            // Paid events for the interstitial go through trackShowEvent, which sends an AD_SHOW
            // report with the computed eCPM and the currency of the value.
            interstitialAd.setOnPaidEventListener((adValue) -> trackShowEvent(request, adValue));
            // 设置全屏内容回调
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                    AdTrack adTrack = new AdTrack();
                    // The same fixed click report as the rewarded and banner paths.
                    adTrack.setPlatform(request.adConfig.getPlatform());
                    adTrack.setPlatslotid(request.adConfig.getSlotid());
                    adTrack.setErrorMsg(VpnManager.getInstance().buildStatus(0, ""));
                    adTrack.setSlotid(request.slotId);
                    adTrack.setAdtype("AD_CLICK");
                    adTrack.setAkshowcount(0);
                    adTrack.setAdslot(request.adSlot);
                    adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());

                    adTrack.setAdecpm(String.valueOf(0));
                    adTrack.setCurrencyCode("USD");

                    VpnManager.getInstance().reportAdTrack(adTrack);

                    AppLog.verbose(key + " onAdClicked");
                    if (listener != null) {
                        listener.onClicked();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal only notifies the listener; the RequestCallback already got
                    // onClosed when the ad was shown.
                    super.onAdDismissedFullScreenContent();
                    AppLog.verbose(key + " onAdDismissedFullScreenContent ");
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    AppLog.verbose(key + " onAdShowedFullScreenContent ");
                    if (listener != null) {
                        listener.onShown();
                    }
                    // The interstitial leaves the cache when it is shown or fails to show, not
                    // when show() is called. callback.onClosed fires on onAdShowedFullScreenContent
                    // rather than on dismissal.
                    interstitialCache.remove(key);

                    if (callback != null) {
                        callback.onClosed(request);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Failure to show still removes the ad, so a new load is needed, and it closes
                    // the request as on a successful show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    AppLog.verbose(key + " onAdFailedToShowFullScreenContent ");
                    if (listener != null) {
                        listener.onFailed(adError.getMessage());
                    }
                    interstitialCache.remove(key);
                    if (callback != null) {
                        callback.onClosed(request);
                    }
                }
            });
            // 显示插屏广告
            interstitialAd.show(request.activity);
        } else {
            // Cache miss: the listener fails first, then the callback is closed.
            if (listener != null) {
                listener.onFailed("Cache not found");
            }
            if (callback != null) {
                callback.onClosed(request);
            }
        }

    }


    // getter & setter
    public static ConcurrentSkipListSet getLoadingKeys() {
        // Returns the live shared set, so callers that change it change the loading state seen by
        // every load method.
        return loadingKeys;
    }

    public static ConcurrentHashMap getRewardCache() {
        // Returns the live shared map, not a copy.
        return rewardCache;
    }

    public static ConcurrentHashMap setRewardCache(ConcurrentHashMap rewardCache) {
        // Replaces the shared map for every caller and returns the argument. showRewarded reads
        // entries back as RewardedAd, so the map must hold only those values.
        BannerInterstitialLoader.rewardCache = rewardCache;
        return rewardCache;
    }

    public static ConcurrentHashMap getInterstitialCache() {
        return interstitialCache;
    }

    public static ConcurrentHashMap setInterstitialCache(ConcurrentHashMap interstitialCache) {
        // Replaces the shared interstitial map; showInterstitial reads entries back as
        // InterstitialAd.
        BannerInterstitialLoader.interstitialCache = interstitialCache;
        return interstitialCache;
    }

    public static ConcurrentHashMap getBannerCache() {
        return bannerCache;
    }

    public static ConcurrentHashMap setBannerCache(ConcurrentHashMap bannerCache) {
        // Replaces the shared banner map; showBanner reads entries back as AdView.
        BannerInterstitialLoader.bannerCache = bannerCache;
        return bannerCache;
    }

    public double calculateEcpm(AdValue adValue) {
        // Converts micros to a currency amount, then scales it by 1000. For example, 2500 micros
        // gives 0.0025, which becomes an eCPM of 2.5.
        return adValue.getValueMicros() / 1E06 * 1000.0; // eCPM 是每 1000 次展示的收入
    }


    private void onSdkInitialized(InitializationStatus initializationStatus) {
        // The status argument is not inspected, so any completion callback sets the flag.
        initialized = true;
    }

    public static void onBannerTimeout(String key, AdListener listener) {
        // Runs if no SDK callback cancelled the action in time. It reports failure to the listener
        // and frees the slot for a new load, but it does not stop the pending SDK load.
        AppLog.verbose(key + " timeout ");
        if (listener != null) {
            listener.onFailed(key + " timeout ");
        }
        loadingKeys.remove(key);
    }


    public static void onInterstitialTimeout(String key, AdListener listener) {
        // Same behavior as onBannerTimeout, but for the interstitial load's timeout action.
        AppLog.verbose(key + " timeout ");
        if (listener != null) {
            listener.onFailed(key + " timeout ");
        }
        loadingKeys.remove(key);
    }


    public static void onRewardTimeout(String key, AdListener listener) {
        // Same behavior as onBannerTimeout, but for the rewarded load's timeout action.
        AppLog.verbose(key + " timeout ");
        if (listener != null) {
            listener.onFailed(key + " timeout ");
        }
        loadingKeys.remove(key);
    }

    private void trackShowEvent(AdRequest request, AdValue adValue) {
        // recordTotalShow is passed the value before the null check, so it is called even when
        // adValue is null. The AD_SHOW report is sent only for a non-null value.
        VpnManager.getInstance().recordTotalShow(adValue);

        if (adValue != null) {
            // Paid reports use the computed eCPM and the AdValue's own currency code, while click
            // reports always send 0 and USD.
            double ecpm = calculateEcpm(adValue);
            AdTrack adTrack = new AdTrack();
            adTrack.setPlatform(request.adConfig.getPlatform());
            adTrack.setPlatslotid(request.adConfig.getSlotid());
            adTrack.setErrorMsg(VpnManager.getInstance().buildStatus(0, ""));
            adTrack.setSlotid(request.slotId);
            adTrack.setAdtype("AD_SHOW");
            adTrack.setAkshowcount(0);
            adTrack.setAdslot(request.adSlot);
            adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());

            adTrack.setAdecpm(String.valueOf(ecpm));
            adTrack.setCurrencyCode(adValue.getCurrencyCode());

            VpnManager.getInstance().reportAdTrack(adTrack);
        }
    }

    private void trackRewardedPaid(AdRequest request, AdValue adValue) {
        // Builds the same AD_SHOW report as trackShowEvent; only the order of the setters differs.
        // getTotalShow is read after recordTotalShow has been called with this value.
        VpnManager.getInstance().recordTotalShow(adValue);

        if (adValue != null) {
            double ecpm = calculateEcpm(adValue);
            AdTrack adTrack = new AdTrack();
            adTrack.setPlatform(request.adConfig.getPlatform());
            adTrack.setPlatslotid(request.adConfig.getSlotid());
            adTrack.setErrorMsg(VpnManager.getInstance().buildStatus(0, ""));
            adTrack.setSlotid(request.slotId);
            adTrack.setAdslot(request.adSlot);
            adTrack.setAdtype("AD_SHOW");
            adTrack.setAkshowcount(0);
            adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());

            adTrack.setAdecpm(String.valueOf(ecpm));
            adTrack.setCurrencyCode(adValue.getCurrencyCode());

            VpnManager.getInstance().reportAdTrack(adTrack);
        }
    }

    private void trackBannerPaid(String key, AdRequest request, AdValue adValue) {
        // Besides the log line, it does the same recording and AD_SHOW reporting as the other two
        // paid-event handlers.
        AppLog.verbose(key + " onPaidEvent ");

        VpnManager.getInstance().recordTotalShow(adValue);

        if (adValue != null) {
            double ecpm = calculateEcpm(adValue);
            AdTrack adTrack = new AdTrack();
            adTrack.setPlatform(request.adConfig.getPlatform());
            adTrack.setPlatslotid(request.adConfig.getSlotid());
            adTrack.setErrorMsg(VpnManager.getInstance().buildStatus(0, ""));
            adTrack.setSlotid(request.slotId);
            adTrack.setAdtype("AD_SHOW");
            adTrack.setAkshowcount(0);
            adTrack.setAdslot(request.adSlot);
            adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());

            adTrack.setAdecpm(String.valueOf(ecpm));
            adTrack.setCurrencyCode(adValue.getCurrencyCode());

            VpnManager.getInstance().reportAdTrack(adTrack);
        }
    }
}
