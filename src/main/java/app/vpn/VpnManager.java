/*
 * Holds the VPN client's shared state and the services around it. App identity, privacy consent,
 * counters and the cached server list live in a key-value store, while the selected, connected and
 * recommended servers live in static volatile fields. init calls KvStore.init, so it is expected
 * to run before the store-backed getters. Server lists go from requestVpnList either to
 * fetchVpnList (an encrypted POST whose decrypted reply is cached) or straight to the cached JSON.
 * From there loadVpnList hands them to a worker executor, where selectBestVpn pings each server,
 * picks one, refills vpnList and calls back. The class also builds small JSON strings, requests
 * ads by slot name and posts encrypted event and ad-tracking reports.
 */
package app.vpn;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.request.AdTrack;
import com.solrezo.dayzw.aivpn.ai_base.request.Base;
import com.solrezo.dayzw.aivpn.ai_base.request.ReqEvent;
import com.solrezo.dayzw.aivpn.ai_base.response.ResponseVPNList;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.ai_view.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.loader.AdSourceLoader;
import config.AppConfig;
import ping.PingRequest;
import pingresult.PingResult;
import com.google.gson.reflect.TypeToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdValue;
import app.utils.AesCipher;
import app.utils.AppUtils;
import app.utils.GsonHelper;
import app.utils.ThreadPoolManager;

import static app.utils.AppUtils.isBlank;
import static app.utils.AppUtils.join;
import static app.utils.AppUtils.minutesBetween;

public class VpnManager {

    /**
     * Lazily created by getInstance; volatile so the double-checked locking there publishes a
     * fully built object.
     */
    public static volatile VpnManager instance  = null;
    /**
     * Static and volatile because selectBestVpn writes these on a worker thread while other
     * threads read them through the getters.
     */
    public static volatile VPNBean selectedVpn  = null;
    public static volatile VPNBean connectedVpn = null;
    public static volatile VPNBean recommendedVpn = null;
    /**
     * Cleared and refilled in place by selectBestVpn, so a reference obtained earlier through
     * getVpnList or the callback sees later reloads.
     */
    public static volatile List<VPNBean> vpnList = new ArrayList<>();
    /**
     * Keyed by upper-case country code and filled by initCountryFlags; getCountryFlag is the
     * reader.
     */
    public static final HashMap<String , Integer> countryFlags = new HashMap<>();
    /**
     * The AtomicBoolean itself is not reassigned here; setConnected and isConnected only change
     * and read its value.
     */
    public static volatile AtomicBoolean connected = new AtomicBoolean(false);
    public static volatile String userId;
    public static volatile String appKey;
    public static volatile long registerTime;

    /**
     * A blank in-memory key falls back to the store; if the store is also empty, "" is returned
     * and the store is read again on the next call.
     */
    public static String getAppKey() {
        if (isBlank(appKey)) {
            appKey = KvStore.getString("appKey" , "");
        }
        return appKey;
    }

    /**
     * Zero means not loaded yet, so each call rereads the store until a nonzero time is found or
     * setRegisterTime runs.
     */
    public static long getRegisterTime() {
        if (registerTime == 0) {
            registerTime = KvStore.getLong("registerTime" , 0);
        }
        return registerTime;
    }

    public static VpnManager getInstance() {
        if (instance == null) {
            synchronized (VpnManager.class) {
                if (instance == null) {
                    instance = new VpnManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs three stages, each in its own try block; a failure in the first stage is swallowed and
     * the Facebook stage still runs.
     */
    public void init(Application application , AppConfig config) {
        try {
            KvStore.init(application);
            AppContext.setApplication(application);
            AppLog.configure(config.isDebug() , "AIVPNNNNN");
            x.Ext.init(application);
            appKey = config.getAppKey();
            KvStore.putString("appKey" , config.getAppKey());
            KvStore.putString("appName" , config.getAppName());
            KvStore.putInt("appvc" , config.getVersionCode());
            KvStore.putString("appvn" , config.getVersionName());
            KvStore.putBoolean("is_debug" , config.isDebug());
            // Counts calls to init across launches by reading, adding one and writing back.
            KvStore.putInt("OPEN_TIMES" , KvStore.getInt("OPEN_TIMES" , 0) + 1);
        } catch (Throwable exception) {
        }
        try {
            FacebookSdk.setClientToken(application.getString(R.string.facebook_client_token));
            FacebookSdk.sdkInitialize(application);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            AppEventsLogger.activateApp(application);
        } catch (Throwable exception) {
            // The remaining setup is skipped when the Facebook SDK fails to start
            return;
        }
        try {
            // Clears the unreachable-IP list on every start, so servers marked in an earlier
            // launch are pinged again.
            KvStore.putString("ERROR_IPS" , "");
            // Runs only after the SDK stage succeeds. Otherwise countryFlags stays empty and
            // getCountryFlag returns -1 for every code.
            initCountryFlags();
        } catch (Throwable throwable) {
        }
    }

    public boolean isDebug() {
        return KvStore.getBoolean("is_debug" , false);
    }

    /**
     * Only one code is registered, so any code other than USA maps to -1 in getCountryFlag.
     */
    public static void initCountryFlags() {
        countryFlags.put("USA" , R.mipmap.us);
    }

    /**
     * Matching ignores case through Locale.US upper-casing, so "usa" becomes "USA" and finds
     * R.mipmap.us; null or empty input gives -1.
     */
    public int getCountryFlag(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return -1;
        }
        Integer flag = countryFlags.get(countryCode.toUpperCase(Locale.US));
        return flag == null ? -1 : flag;
    }

    /**
     * Fetches when there is no cache, when force is set, or when minutesBetween reports more than
     * 15 since the last save. For example, a value of 20 fetches, while 10 or exactly 15 reuses
     * the cached JSON.
     */
    public void requestVpnList(VpnListCallback callback , boolean force) {
        String cache = KvStore.getString("VPN_LIST_LOCAL" , "");
        if (isBlank(cache) || force) {
            this.fetchVpnList(callback);
        } else {
            long timeStamp = KvStore.getLong("VPN_LIST_LOCAL_TIME" , 0);
            if (minutesBetween(System.currentTimeMillis() , timeStamp) > 15) {
                this.fetchVpnList(callback);
            } else {
                loadVpnList(cache , callback);
            }
        }
    }

    /**
     * Returns {message string, button label string, type number 1-6, icon}. It walks X_SPEED,
     * X_LOCATION, X_SECURITY and X_GAME in order and picks the first whose stored count is 0 and
     * which is not btnType, so btnType must not be null. Example: btnType "X_SPEED" with both
     * speed and location counts at 0 yields the location entry, type 2. When none qualify, it
     * returns "change" (5) while connected and "connect now" (6) otherwise.
     */
    public int[] getRecommendation(String btnType) {
        if (KvStore.getInt("X_SPEED" , 0) == 0 && !btnType.equals("X_SPEED")) {
            return new int[] { R.string.recommend_speed , R.string.test , 1 , R.mipmap.ap_ic_report_test };
        } else if (KvStore.getInt("X_LOCATION" , 0) == 0 && !btnType.equals("X_LOCATION")) {
            return new int[] { R.string.recommend_location , R.string.check , 2 , R.mipmap.ap_ic_report_location };
        } else if (KvStore.getInt("X_SECURITY" , 0) == 0 && !btnType.equals("X_SECURITY")) {
            return new int[] { R.string.recommend_security , R.string.scan , 3 , R.mipmap.ap_ic_report_security };
        } else if (KvStore.getInt("X_GAME" , 0) == 0 && !btnType.equals("X_GAME")) {
            return new int[] { R.string.recommend_game , R.string.boost , 4 , R.mipmap.ap_ic_report_game };
        } else {
            if (isConnected()) {
                return new int[] { R.string.recommend_connect , R.string.change , 5 , R.mipmap.ap_ic_report_change };
            }
            return new int[] { R.string.recommend_reconnect , R.string.connect_now , 6 , R.mipmap.ap_ic_report_connect };
        }
    }

    public boolean isPrivacyAgreed() {
        return KvStore.getBoolean("PRIVACY_AGREE" , false);
    }

    /**
     * Updates the in-memory cache and the store together, so getRegisterTime does not need to
     * reread the store.
     */
    public static void setRegisterTime(long time) {
        registerTime = time;
        KvStore.putLong("registerTime" , time);
    }

    public void agreePrivacy() {
        KvStore.putBoolean("PRIVACY_AGREE" , true);
    }

    public VPNBean getSelectedVpn() {
        return selectedVpn;
    }

    public VPNBean getRecommendedVpn() {
        return recommendedVpn;
    }

    /**
     * Marks the new bean as chosen; the argument is dereferenced, so it must not be null.
     */
    public void setSelectedVpn(VPNBean selectedVpn) {
        VpnManager.selectedVpn = selectedVpn;
        VpnManager.selectedVpn.setChosen(true);
    }

    public void setRecommendedVpn(VPNBean recommendedVpn) {
        VpnManager.recommendedVpn = recommendedVpn;
    }

    public VPNBean getConnectedVpn() {
        return connectedVpn;
    }

    public void setConnectedVpn(VPNBean connectedVpn) {
        VpnManager.connectedVpn = connectedVpn;
    }

    public static boolean isConnected() {
        return connected.get();
    }

    public static void setConnected(boolean connected) {
        VpnManager.connected.set(connected);
    }

    /**
     * Replaces a null list with an empty one so callers never receive null.
     */
    public static List<VPNBean> getVpnList() {
        if (vpnList == null) {
            vpnList = new ArrayList<>();
        }
        return vpnList;
    }

    /**
     * With no stored START_TIME, the current time is returned, so any elapsed time computed from
     * it starts near zero.
     */
    public long getStartTime() {
        return KvStore.getLong("START_TIME" , System.currentTimeMillis());
    }

    public static String getUserId() {
        if (isBlank(userId)) {
            userId = KvStore.getString("userId" , "");
        }
        return userId;
    }

    /**
     * A blank id changes only memory, not the store, and because getUserId reloads on blank, the
     * stored id comes back on the next read.
     */
    public static void setUserId(String userId) {
        if (!isBlank(userId)) {
            KvStore.putString("userId" , userId);
        }
        VpnManager.userId = userId;
    }

    public int getTotalShow() {
        return KvStore.getInt("TOTAL_SHOW" , 0);
    }

    /**
     * Raises the stored show count by exactly one per call, whatever the ad value is.
     */
    public void recordTotalShow(AdValue adValue) {
        KvStore.putInt("TOTAL_SHOW" , getTotalShow() + 1);
    }

    public HashSet<String> getErrorIps() {
        return getStringSet("ERROR_IPS");
    }

    /**
     * Splits a '|'-separated stored string into a set; StringTokenizer skips empty tokens and the
     * set drops duplicates. For example, "a||b|a" gives {a, b}.
     */
    public final HashSet<String> getStringSet(String key) {
        String stored = KvStore.getString(key , "");
        HashSet<String> set = new HashSet<>();
        StringTokenizer stringTokenizer = new StringTokenizer(stored , "|");
        while (stringTokenizer.hasMoreTokens()) {
            String item = stringTokenizer.nextToken();
            if (!isBlank(item)) {
                set.add(item);
            }
        }
        return set;
    }

    /**
     * Read-modify-write of the stored list; the joined string is parsed back later by
     * getStringSet, which splits on '|'.
     */
    public void addErrorIp(String ip) {
        HashSet<String> errorIps = getErrorIps();
        errorIps.add(ip);
        KvStore.putString("ERROR_IPS" , join(errorIps));
    }

    /**
     * Produces JSON with vpn_connect, code, msg and vpn_country. The country is taken from the
     * selected server only while connected and is "" otherwise.
     */
    public String buildStatus(int code , String msg) {
        HashMap<String , Object> hashMap = new HashMap<>();
        hashMap.put("vpn_connect" , isConnected());
        if (isConnected()) {
            hashMap.put("vpn_country" , getSelectedVpn().getCountry());
        } else {
            hashMap.put("vpn_country" , "");
        }
        hashMap.put("code" , code);
        hashMap.put("msg" , msg);
        return GsonHelper.getInstance().toJson(hashMap);
    }

    /**
     * Example: page "home" with adType "banner" serializes both keys, though HashMap does not fix
     * their order.
     */
    public String buildPageParams(String page , String adType) {
        HashMap<String , Object> hashMap = new HashMap<>();
        hashMap.put("page" , page);
        hashMap.put("type" , adType);
        return GsonHelper.getInstance().toJson(hashMap);
    }

    /**
     * While connected, interstitial_two and splash are requested before interstitial_one, and then
     * banners follow.
     */
    public void showAds(Activity activity) {
        if (isConnected()) {
            AdSourceLoader.getInstance().requestInterstitial(activity , "interstitial_two" , null);
            AdSourceLoader.getInstance().requestSplash(activity , "splash" , null);
        }
        AdSourceLoader.getInstance().requestInterstitial(activity , "interstitial_one" , null);
        showBannerAds(activity);
    }

    /**
     * The second banner slot is requested only while connected; banner_one is always requested.
     */
    public void showBannerAds(Activity activity) {
        if (isConnected()) {
            AdSourceLoader.getInstance().requestBanner(activity , "banner_two" , null);
        }
        AdSourceLoader.getInstance().requestBanner(activity , "banner_one" , null);
    }

    /**
     * On a nonblank decrypted reply, a nonempty list is cached and loaded, and an empty list falls
     * back to the cache. A blank reply, or an error with no cache, never invokes the callback.
     */
    public final void fetchVpnList(VpnListCallback callback) {
        Base base = new Base();
        String json = GsonHelper.getInstance().toJson(base);
        String enc = AesCipher.encrypt(json);
        HttpPoster.getInstance().post("https://api.backend.example/api1/getvpninfo.php" , enc , new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                String decrypt = AesCipher.decrypt(response);
                if (!isBlank(decrypt)) {
                    AppLog.warn("fetchVpnList --> " + decrypt);
                    ResponseVPNList result = GsonHelper.getInstance().fromJson(decrypt , ResponseVPNList.class);
                    List<VPNBean> data = result.getData();
                    if (data.size() != 0) {
                        String json = GsonHelper.getInstance().toJson(data);
                        KvStore.putString("VPN_LIST_LOCAL" , json);
                        // This timestamp drives the 15-minute freshness check in requestVpnList.
                        KvStore.putLong("VPN_LIST_LOCAL_TIME" , System.currentTimeMillis());
                        loadVpnList(json , callback);
                    } else {
                        String cache = KvStore.getString("VPN_LIST_LOCAL" , "");
                        loadVpnList(cache , callback);
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                String cache = KvStore.getString("VPN_LIST_LOCAL" , "");
                if (!isBlank(cache)) {
                    loadVpnList(cache , callback);
                }
            }
        });
    }

    /**
     * The TypeToken keeps the List<VPNBean> element type that erasure would lose. Selection runs
     * on the executor because each ping can block for up to 2 seconds.
     */
    public final void loadVpnList(String json , VpnListCallback callback) {
        Type listType = new TypeToken<List<VPNBean>>() {
        }.getType();
        final List<VPNBean> list = GsonHelper.getInstance().fromJson(json , listType);
        ThreadPoolManager.getInstance().getFirstExecutor().execute(() -> selectBestVpn(list , callback));
    }

    /**
     * Runs on the executor thread, so the callback is invoked there rather than on the caller's
     * thread.
     */
    private void selectBestVpn(List<VPNBean> list , VpnListCallback callback) {
        // Prefers a random reachable USA server, otherwise a random one of the rest
        List<VPNBean> usaServers = new ArrayList<>();
        List<VPNBean> otherServers = new ArrayList<>();
        // Caches delay per IP, so several servers sharing one address are pinged only once.
        Map<String , Float> delayMap = new HashMap<>();
        HashSet<String> errorIps = getErrorIps();
        for (int i = 0 ; i < list.size() ; i++) {
            VPNBean vpnBean = list.get(i);
            if (!errorIps.contains(vpnBean.getIp())) {
                if (delayMap.containsKey(vpnBean.getIp())) {
                    vpnBean.setDelay(delayMap.get(vpnBean.getIp()));
                } else {
                    try {
                        // Waits at most 2000 ms; if the ping throws, the bean keeps whatever delay
                        // it already had.
                        PingResult pingResult = PingRequest.create(vpnBean.getIp()).timeout(2000).execute();
                        vpnBean.setDelay(pingResult.getDelay());
                        delayMap.put(vpnBean.getIp() , pingResult.getDelay());
                    } catch (Throwable ex) {
                    }
                }
                // Matching is a case-insensitive substring test and also needs a nonzero delay. A
                // USA server whose delay is 0 goes to the other list instead.
                if (vpnBean.getCountry().toLowerCase().contains("usa") && vpnBean.getDelay() != 0) {
                    usaServers.add(vpnBean);
                } else {
                    otherServers.add(vpnBean);
                }
            }
        }
        if (usaServers.size() != 0) {
            try {
                Random random = new Random();
                setSelectedVpn(usaServers.get(random.nextInt(usaServers.size())));
                setConnectedVpn(getSelectedVpn());
            } catch (Throwable throwable) {
                setSelectedVpn(usaServers.get(0));
                setConnectedVpn(getSelectedVpn());
            }
        } else if (otherServers.size() != 0) {
            try {
                Random random = new Random();
                setSelectedVpn(otherServers.get(random.nextInt(otherServers.size())));
                setConnectedVpn(getSelectedVpn());
            } catch (Throwable throwable) {
                setSelectedVpn(otherServers.get(0));
                setConnectedVpn(getSelectedVpn());
            }
        }
        // Rebuilds the shared list with reachable USA servers first, then the rest, leaving out
        // every IP in the error set.
        vpnList.clear();
        vpnList.addAll(usaServers);
        vpnList.addAll(otherServers);
        if (callback != null) {
            callback.onLoaded(vpnList);
        }
        AppLog.warn("ErrorIps -----> " + AppUtils.join(errorIps) + " , size = " + vpnList.size());
    }

    /**
     * Sends the event without waiting, and both callbacks ignore the outcome.
     */
    public void reportEvent(String event , String eventMsg) {
        ReqEvent reqEvent = new ReqEvent();
        reqEvent.setEvent(event);
        reqEvent.setEventMsg(eventMsg);
        String json = GsonHelper.getInstance().toJson(reqEvent);
        AppLog.verbose(json);
        HttpPoster.getInstance().post("https://api.backend.example/api1/vpnEventSave.php" , AesCipher.encrypt(json) , new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Sends the ad-tracking JSON encrypted and without waiting, and both callbacks ignore the
     * outcome.
     */
    public void reportAdTrack(AdTrack adTrack) {
        String json = GsonHelper.getInstance().toJson(adTrack);
        AppLog.verbose(json);
        String enc = AesCipher.encrypt(json);
        HttpPoster.getInstance().post("https://api.backend.example/v1/adreport.php" , enc , new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }


}
