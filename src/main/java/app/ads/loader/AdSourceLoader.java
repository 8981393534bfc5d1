/*
 * Loads ads per slot by fetching an encrypted, ordered list of ad sources from a remote endpoint,
 * then trying each source in turn through a provider until one loads. A main-looper Handler drives
 * the walk: each message 1007 dispatches the source at request.index, and the shared callback
 * either advances the index, stores the loaded request for showing, or resets and reloads the
 * request after completion. Static maps shared by all callers hold the source-list JSON per slot,
 * the loaded requests, and per-slot failure times and counts that hold back new loads with a
 * capped exponential backoff. The show methods act only on a request that an earlier load for the
 * same key stored in requestCache.
 */
package app.ads.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solrezo.dayzw.aivpn.ai_base.request.AdTrack;
import com.solrezo.dayzw.aivpn.ai_base.request.RequestAdSource;
import com.solrezo.dayzw.aivpn.ai_base.response.AdSourceResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.utils.AesCipher;
import app.utils.AppUtils;
import app.utils.GsonHelper;

import app.vpn.AppContext;
import app.vpn.AppLog;
import app.vpn.HttpPoster;
import app.vpn.ResponseCallback;
import app.vpn.VpnManager;
import app.vpn.KvStore;

/**
 * Process-wide loader reached through getInstance; its state lives in static maps, so every caller
 * sees the same caches and backoff data.
 */
public class AdSourceLoader {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AdSourceLoader instance = null;
    /**
     * Assigned lazily by initProvider, so it stays null until the first load runs; isAdReady
     * checks for that.
     */
    public static AdSwitchStore switchStore;
    /**
     * Loaded requests keyed by adSlot, written in callback.onSuccess and read by the show methods;
     * a newer success for the same slot replaces the older entry.
     */
    public static ConcurrentHashMap<String, AdRequest> requestCache = new ConcurrentHashMap<>();

    /**
     * Wall-clock milliseconds of the last time every source for a slot failed; removed again on a
     * successful load.
     */
    public static ConcurrentHashMap<String, Long> lastFailTimes = new ConcurrentHashMap<>();
    /**
     * Consecutive all-sources failures per slot, used as the backoff exponent and removed on
     * success.
     */
    public static ConcurrentHashMap<String, Integer> failCounts = new ConcurrentHashMap<>();
    /**
     * Decrypted response JSON per slot, stored only when its source list is non-empty;
     * fetchAdSourceList reads it before going to the network.
     */
    public static ConcurrentHashMap<String, String> adSourceJsonCache = new ConcurrentHashMap<>();

    public static AdSourceLoader getInstance() {
        if (instance == null) {
            synchronized (AdSourceLoader.class) {
                if (instance == null) {
                    instance = new AdSourceLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on every load, so initialize is called each time, not only when switchStore is first
     * assigned.
     */
    public void initProvider() {
        if (switchStore == null) {
            switchStore = BannerInterstitialLoader.getInstance();
        }
        if (switchStore != null) {
            switchStore.initialize(AppContext.getInstance(), "", "");
        }
    }

    public final void loadRequest(AdRequest request) {
        initProvider();

        // Backoff applies only when both maps hold the slot. Window is 2^failCount * 4 seconds
        // capped at 32: one failure gives 8 s, two give 16 s, three or more give 32 s; a load
        // inside the window fails at once without fetching.
        if (lastFailTimes.containsKey(request.adSlot) && failCounts.containsKey(request.adSlot)) {
            long lastFailTime = lastFailTimes.get(request.adSlot);
            int failCount = failCounts.get(request.adSlot);
            double backoffTime = Math.pow(2, failCount) * 4;
            if (backoffTime >= 32) backoffTime = 32;
            long secondsBetween = AppUtils.secondsBetween(System.currentTimeMillis(), lastFailTime);
            if (secondsBetween <= backoffTime) {
                if (request.listener != null) {
                    request.listener.onFailed("in error time");
                }
                return;
            }
        }
        // Ban flag is checked only after the backoff gate, so a slot in backoff reports the
        // backoff message first.
        if (KvStore.getBoolean("BAN", false)) {
            if (request.listener != null) {
                request.listener.onFailed("ban user");
            }
            return;
        }

        fetchAdSourceList(request);
    }

    public final void fetchAdSourceList(AdRequest request) {
        // Memory hit: the cached JSON is parsed again and no request goes out.
        if (adSourceJsonCache.containsKey(request.adSlot)) {
            //priority use memory cached
            String json = adSourceJsonCache.get(request.adSlot);
            AdSourceResponse.AdSourceData adSourceData = GsonHelper.getInstance().fromJson(json, AdSourceResponse.class).getData();
            if (adSourceData == null || adSourceData.getAdSourceList() == null || adSourceData.getAdSourceList().size() <= 0) {
                AppLog.warn("AdSourceList is empty");
                if (request.listener != null) {
                    request.listener.onFailed("AdSourceList is empty");
                }
                return;
            }
            // Appends to the request's list; callback.onComplete clears the list before reusing a
            // request, so sources do not pile up across loads.
            request.adSourceList.addAll(adSourceData.getAdSourceList());
            request.index = 0;
            // Dispatch goes through the main-looper handler, so provider calls run on the main
            // thread whichever thread delivered the data.
            Message message = handler.obtainMessage();
            message.what = 1007;
            message.obj = request;
            handler.sendMessage(message);
        } else {
            RequestAdSource adSource = new RequestAdSource();
            adSource.setAdslot(request.adSlot);
            String json = GsonHelper.getInstance().toJson(adSource);
            AppLog.verbose(json);
            // Body is the AES-encrypted JSON of the slot request; the response is decrypted before
            // parsing.
            HttpPoster.getInstance().post("https://api.adsource.example/v1/getadsource.php", AesCipher.encrypt(json), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    String responseData = AesCipher.decrypt(response);
                    AppLog.verbose("getAdSource response--> " + responseData);
                    AdSourceResponse.AdSourceData adSourceData = GsonHelper.getInstance().fromJson(responseData, AdSourceResponse.class).getData();
                    if (adSourceData == null || adSourceData.getAdSourceList() == null || adSourceData.getAdSourceList().size() <= 0) {
                        AppLog.warn("AdSourceList is empty");
                        if (request.listener != null) {
                            request.listener.onFailed("AdSourceList is empty");
                        }
                        return;
                    }
                    // Cached only after the emptiness check, so an empty reply is fetched again on
                    // the next load.
                    adSourceJsonCache.put(request.adSlot, responseData);
                    request.adSourceList.addAll(adSourceData.getAdSourceList());
                    request.index = 0;
                    Message message = handler.obtainMessage();
                    message.what = 1007;
                    message.obj = request;
                    handler.sendMessage(message);
                }

                // A network error reaches the listener with the empty-list message and, unlike
                // running out of sources, does not touch the backoff maps.
                @Override
                public void onError(String error) {
                    AppLog.warn("AdSourceList is empty");
                    if (request.listener != null) {
                        request.listener.onFailed("AdSourceList is empty");
                    }
                }
            });
        }
    }

    /**
     * One callback object shared by every request handed to the provider; it decides what happens
     * after each provider outcome.
     */
    public RequestCallback callback = new RequestCallback() {
        @Override
        public void onComplete(AdRequest request) {
            // Resets the request so the same object can go through loadRequest again from its
            // first source; any exception here is ignored.
            try {
                request.index = 0;
                request.lastLoadTime = 0;
                request.adSourceList.clear();
            } catch (Throwable e) {
            }

            // These three slots reload only while the VPN reports connected; every other slot
            // reloads unconditionally.
            if (request.adSlot.equals("interstitial_two") || request.adSlot.equals("splash") || request.adSlot.equals("banner_two")) {
                if (VpnManager.isConnected()) {
                    loadRequest(request);
                }
                return;
            }
            loadRequest(request);
        }

        @Override
        public void onSuccess(AdRequest request) {
            // AD_REQUEST_SUCCESS
            if (requestCache == null) {
                // Recreates the map if something set it to null, so the put below cannot fail on
                // it.
                requestCache = new ConcurrentHashMap<>();
            }
            requestCache.put(request.adSlot, request);

            // Reports AD_REQUEST_SUCCESS with zero eCPM; the finally block clears the slot's
            // backoff state even when building or sending the report throws.
            try {
                AdTrack adTrack = new AdTrack();
                adTrack.setPlatform(request.adConfig.getPlatform());
                adTrack.setPlatslotid(request.adConfig.getSlotid());
                adTrack.setErrorMsg(GsonHelper.getInstance().toJson(request.adMsg));
                adTrack.setSlotid(request.slotId);
                adTrack.setAdslot(request.adSlot);
                adTrack.setAdtype("AD_REQUEST_SUCCESS");
                adTrack.setAkshowcount(0);
                adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());
                adTrack.setAdecpm("0");
                adTrack.setCurrencyCode("USD");
                VpnManager.getInstance().reportAdTrack(adTrack);
            } catch (Throwable e) {
            } finally {
                lastFailTimes.remove(request.adSlot);
                failCounts.remove(request.adSlot);
            }
        }

        @Override
        public void onNextSource(AdRequest request) {
            // Moves to the next source; if the index passes the end, the handler takes its failure
            // branch.
            request.index += 1;
            Message message = handler.obtainMessage();
            message.what = 1007;
            message.obj = request;
            handler.sendMessage(message);
        }
    };

    /**
     * Main-looper handler that serves only message 1007, the step that tries the source at
     * request.index.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1007) {
                AdRequest request = (AdRequest) msg.obj;
                // An index inside the list dispatches that source; otherwise every source has been
                // tried.
                if (request.adSourceList.size() > request.index) {
                    dispatchByType(request.adSourceList.get(request.index), request);
                } else {// All data sources returned no ad: report the error, record the failure and tell the listener
                    // adConfig here is the last source tried; a null value throws inside the try
                    // and only the report is skipped.
                    try {
                        AdTrack adTrack = new AdTrack();
                        adTrack.setPlatform(request.adConfig.getPlatform());
                        adTrack.setPlatslotid(request.adConfig.getSlotid());
                        adTrack.setErrorMsg(GsonHelper.getInstance().toJson(request.adMsg));
                        adTrack.setSlotid(request.slotId);
                        adTrack.setAdslot(request.adSlot);
                        adTrack.setAdtype("AD_ERROR");
                        adTrack.setAkshowcount(0);
                        adTrack.setTotalshowcount(VpnManager.getInstance().getTotalShow());
                        adTrack.setAdecpm("0");
                        adTrack.setCurrencyCode("USD");
                        VpnManager.getInstance().reportAdTrack(adTrack);
                    } catch (Throwable e) {
                    }

                    String adSlot = request.adSlot;
                    // Example: a slot with no record gets count 1 and is blocked for 8 seconds;
                    // failing again after that raises it to 2 and 16 seconds.
                    lastFailTimes.put(adSlot, System.currentTimeMillis());
                    if (failCounts.containsKey(adSlot)) {
                        int failCount = failCounts.get(adSlot);
                        failCount += 1;
                        failCounts.put(adSlot, failCount);
                    } else {
                        failCounts.put(adSlot, 1);
                    }
                    if (request.listener != null) {
                        request.listener.onFailed("all ad sources failed");
                    }
                }
            }
        }
    };

    // hand the request to the provider according to the source's ad type
    public final void dispatchByType(AdSourceResponse.AdSource adSource, AdRequest request) {
        // A null source or one with an empty slot id fails the whole request at once rather than
        // moving to the next source.
        if (adSource != null && !TextUtils.isEmpty(adSource.getSlotid())) {
            // Records the chosen source so later reports and applySlotId can read its platform and
            // slot id.
            request.adConfig = adSource;
            request.slotId = adSource.getSlotid();
            String adtype = adSource.getAdtype();
            // Types are compared ignoring case; "splash" sources are loaded through the provider's
            // rewarded path. In debug mode each branch replaces slotId with a fixed id before
            // loading.
            if (adtype.equalsIgnoreCase("splash")) {//splash ad
                if (VpnManager.getInstance().isDebug()) {
                    request.slotId = "ca-app-pub-3940256099942544/3419835294";
                }
                switchStore.loadRewarded(request, this.callback);
            } else if (adtype.equalsIgnoreCase("BANNER")) {//banner ad
                if (VpnManager.getInstance().isDebug()) {
                    request.slotId = "ca-app-pub-3940256099942544/6300978111";
                }
                switchStore.loadBanner(request, callback);
            } else if (adtype.equalsIgnoreCase("INTERSTITIAL")) {//interstitial ad
                if (VpnManager.getInstance().isDebug()) {
                    request.slotId = "ca-app-pub-3940256099942544/1033173712";
                }
                switchStore.loadInterstitial(request, callback);
            }
        } else {
            if (request.listener != null) {
                request.listener.onFailed("");
            }
        }

    }

    // Show splash ad
    public void showSplash(Activity activity, String key, final AdListener listener) {
        // Takes the request a successful load stored under this key, attaches the caller's
        // activity and listener, then shows through the rewarded path; an empty failure message is
        // sent when nothing is stored.
        if (requestCache.containsKey(key)) {
            AdRequest request = requestCache.get(key);
            if (request == null) {
                if (listener != null) {
                    listener.onFailed("");
                }
                return;
            }
            request.activity = activity;
            request.listener = listener;
            applySlotId(request, "splash");
        } else {
            if (listener != null) {
                listener.onFailed("");
            }
        }
    }

    //Show banner ad
    public void showBanner(Activity activity, ViewGroup viewGroup, String key, final AdListener listener) {
        if (requestCache.containsKey(key)) {
            AdRequest request = requestCache.get(key);
            if (request == null) {
                if (listener != null) {
                    listener.onFailed("");
                }
                return;
            }
            // Banner also needs the container the provider will place the ad in.
            request.container = viewGroup;
            request.activity = activity;
            request.listener = listener;
            applySlotId(request, "BANNER");
        } else {
            if (listener != null) {
                listener.onFailed("");
            }
        }
    }

    //Show interstitial ad
    public void showInterstitial(Activity activity, String key, final AdListener listener) {
        if (requestCache.containsKey(key)) {
            AdRequest request = requestCache.get(key);
            if (request == null) {
                if (listener != null) {
                    listener.onFailed("");
                }
                return;
            }
            // Activity and listener are replaced on the cached request, so only the latest caller
            // is notified.
            request.activity = activity;
            request.listener = listener;
            applySlotId(request, "INTERSTITIAL");
        } else {
            if (listener != null) {
                listener.onFailed("");
            }
        }
    }

    // Request splash ad
    public void requestSplash(Activity activity, String key, final AdListener listener) {
        // The three request methods build identical requests; which format loads is decided by
        // each source's adtype, not by the method called.
        AdRequest request = new AdRequest();
        request.adSlot = key;
        request.listener = listener;
        request.activity = activity;
        loadRequest(request);
    }

    // Request banner ad
    public void requestBanner(Activity activity, String key, final AdListener listener) {
        AdRequest request = new AdRequest();
        request.adSlot = key;
        request.listener = listener;
        request.activity = activity;
        loadRequest(request);
    }

    // Request interstitial ad
    public void requestInterstitial(Activity activity, String key, final AdListener listener) {
        AdRequest request = new AdRequest();
        request.adSlot = key;
        request.listener = listener;
        request.activity = activity;
        loadRequest(request);
    }

    // check if ad is ready
    public boolean isAdReady(String key) {
        // Returns false until the first load has created the provider.
        if (switchStore == null) {
            return false;
        }
        return switchStore.isAdAvailable(key);
    }

    //Return the slot name of an available ad for the given slot group
    public String resolveSlotName(String primarySlot) {
        // Both names in a group map to the same check, with the "two" slot preferred: asking for
        // banner_one returns banner_two if that one is available. Returns null when nothing in the
        // group is ready or the name is unknown.
        switch (primarySlot) {

            case "banner_one":
            case "banner_two":
                if (switchStore.isAdAvailable("banner_two")) {
                    return "banner_two";
                } else if (switchStore.isAdAvailable("banner_one")) {
                    return "banner_one";
                }
                break;
            case "interstitial_one":
            case "interstitial_two":
                if (switchStore.isAdAvailable("interstitial_two")) {
                    return "interstitial_two";
                } else if (switchStore.isAdAvailable("interstitial_one")) {
                    return "interstitial_one";
                }
                break;
            case "splash":
                if (switchStore.isAdAvailable("splash")) {
                    return "splash";
                }
                break;
        }
        return null;
    }

    // Pre-Fetch ad data from remote
    public void prefetchAdSources() {
        // Warms adSourceJsonCache for the five known slots so later loads can skip the network.
        List<String> adSlots = new ArrayList<>();
        adSlots.add("banner_two");
        adSlots.add("banner_one");
        adSlots.add("interstitial_two");
        adSlots.add("interstitial_one");
        adSlots.add("splash");

        // Each slot is posted independently; failures and empty lists are only logged and leave no
        // backoff record.
        for (String slot : adSlots) {
            RequestAdSource adSource = new RequestAdSource();
            adSource.setAdslot(slot);
            String json = GsonHelper.getInstance().toJson(adSource);
            HttpPoster.getInstance().post("https://api.adsource.example/v1/getadsource.php", AesCipher.encrypt(json), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    String responseData = AesCipher.decrypt(response);
                    AppLog.warn(slot + " -------> " + responseData);
                    AdSourceResponse.AdSourceData adSourceData = GsonHelper.getInstance().fromJson(responseData, AdSourceResponse.class).getData();
                    if (adSourceData == null || adSourceData.getAdSourceList() == null || adSourceData.getAdSourceList().size() <= 0) {
                        AppLog.warn(slot + " is empty");
                        return;
                    }
                    adSourceJsonCache.put(slot, responseData);
                }

                @Override
                public void onError(String error) {
                    AppLog.warn(slot + " is empty " + error);
                }
            });
        }
    }

    /**
     * Refreshes slotId from the stored source, with a blank id becoming an empty string, then
     * calls the provider show method named by type. Type matching is exact and case-sensitive,
     * unlike dispatchByType.
     */
    public final void applySlotId(AdRequest request, String type) {
        try {
            AdSourceResponse.AdSource source = request.adConfig;
            if (AppUtils.isBlank(source.getSlotid())) {
                request.slotId = "";
            } else {
                request.slotId = source.getSlotid();
            }
        } catch (Throwable e) {
            // If reading adConfig throws, for example when it is null, the ad is still shown with
            // the slotId already on the request.
            if ("splash".equals(type)) {
                switchStore.showRewarded(request, callback);
            } else if ("BANNER".equals(type)) {
                switchStore.showBanner(request, callback);
            } else if ("INTERSTITIAL".equals(type)) {
                switchStore.showInterstitial(request, callback);
            }
            return;
        }

        // A type other than the three names calls no provider method and sends no listener
        // callback.
        if ("splash".equals(type)) {
            switchStore.showRewarded(request, callback);
        } else if ("BANNER".equals(type)) {
            switchStore.showBanner(request, callback);
        } else if ("INTERSTITIAL".equals(type)) {
            switchStore.showInterstitial(request, callback);
        }
    }

}
