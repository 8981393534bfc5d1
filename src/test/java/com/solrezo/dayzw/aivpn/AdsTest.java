/*
 * Robolectric tests for the ad layer: AdSourceLoader walks a slot's list of sources,
 * BannerInterstitialLoader loads and shows single ads, DelayedActionManager runs named delayed
 * actions on its handler's looper, and an end-to-end run checks the reports in the server log.
 * Each test first calls Phone.newProcess(). Most tests seed the loader's static JSON cache, call a
 * request method, then drain the main looper with idle(). One AdListener records every callback as
 * a string in calls, so expectations compare exact ordered lists.
 */
package com.solrezo.dayzw.aivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiHomeActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiSpeedActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiSpeedPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.ads.loader.AdListener;
import app.ads.loader.AdRequest;
import app.ads.loader.AdSourceLoader;
import app.ads.loader.BannerInterstitialLoader;
import app.ads.loader.RequestCallback;
import app.utils.DelayedActionManager;
import app.vpn.KvStore;
import app.vpn.VpnManager;

/** The ad source walk, its backoff and ban rules, the screens' listeners, the reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class AdsTest {
    /**
     * The loader is a singleton with static maps, so tests give each case its own slot name, such
     * as t_walk or t_stop, to keep entries apart.
     */
    private final AdSourceLoader loader = AdSourceLoader.getInstance();
    private final List<String> calls = new ArrayList<>();
    /** A listener overriding the forms the screens write. */
    private final AdListener listener = new AdListener() {
        @Override public void onAdLoaded(String slot) { calls.add("loaded"); }
        @Override public void onAdLoaded(AdView view) { calls.add("banner"); }
        // An empty message records "failed:". The expectations show both failure forms called for
        // each failure, the one with the message first.
        @Override public void onAdFailed(String message) { calls.add("failed:" + message); }
        @Override public void onAdFailed() { calls.add("failed"); }
    };

    @Before
    public void reset() {
        Phone.newProcess();
    }

    /** Puts the slot's ad sources in the loader's memory cache, as a fetched list. */
    static void seed(String slot, String type, String... slotIds) {
        // Example: seed("s", "BANNER", "a") stores
        // {"data":{"adsources":[{"adtype":"BANNER","platform":"admob","slotid":"a"}]}} under key
        // s.
        AdSourceLoader.adSourceJsonCache.put(slot, "{\"data\":{\"adsources\":[" + Arrays.stream(slotIds)
                .map(id -> "{\"adtype\":\"" + type + "\",\"platform\":\"admob\",\"slotid\":\"" + id + "\"}")
                .collect(Collectors.joining(",")) + "]}}");
    }

    /** Runs the main looper's due tasks, at most 100 (a walk that never ends fails rather than hangs). */
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The isIdle check stops early once nothing is due; each pass runs exactly one task.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    private List<String> request(String slot) {
        calls.clear();
        loader.requestInterstitial(null, slot, listener);
        idle();
        // This returns the shared calls list, not a copy, and the next request clears it, so
        // callers assert on it before requesting again.
        return calls;
    }

    @Test
    public void walkBackoffAndBan() {
        // a source that fails to load moves on to the next; a blank slot id ends the walk
        seed("t_walk", "INTERSTITIAL", " ", "unit/2");
        // The whitespace id fails and the walk reaches the second source; requestCache then
        // records which source loaded, by index and slot id.
        assertEquals(List.of("loaded"), request("t_walk"));
        assertEquals(1, AdSourceLoader.requestCache.get("t_walk").index);
        assertEquals("unit/2", AdSourceLoader.requestCache.get("t_walk").slotId);
        seed("t_stop", "INTERSTITIAL", "", "unit/2");
        // The empty id stops the walk with an empty message, and no entry is left in requestCache
        // or failCounts, so this ending does not count toward the backoff.
        assertEquals(List.of("failed:", "failed"), request("t_stop"));
        assertTrue(!AdSourceLoader.requestCache.containsKey("t_stop") && !AdSourceLoader.failCounts.containsKey("t_stop"));

        // every source failing opens a window of 8, 16, then 32 s (the most)
        String slot = "t_backoff";
        seed(slot, "INTERSTITIAL", " ", " ");
        List<String> allFailed = List.of("failed:all ad sources failed", "failed");
        assertEquals(allFailed, request(slot));
        // The first request that fails on every source sets the fail count to 1.
        assertEquals(1, (int) AdSourceLoader.failCounts.get(slot));
        // Repeating at once is refused, because the last fail time was only just recorded.
        assertEquals(List.of("failed:in error time", "failed"), request(slot));
        // Each row ages the last fail time to {refused, allowed} ms ago. Count 1: 0 is refused and
        // 9000 is past the 8 s window. Count 2: 10000 is refused and 17000 is past 16 s. Counts 3
        // and 4 both use 20000 and 33000, because the window stops growing at 32 s.
        long[][] refusedAllowed = {{0, 9000}, {10000, 17000}, {20000, 33000}, {20000, 33000}};
        for (int i = 0; i < refusedAllowed.length; i++) {
            AdSourceLoader.lastFailTimes.put(slot, System.currentTimeMillis() - refusedAllowed[i][0]);
            assertEquals(List.of("failed:in error time", "failed"), request(slot));
            AdSourceLoader.lastFailTimes.put(slot, System.currentTimeMillis() - refusedAllowed[i][1]);
            assertEquals(allFailed, request(slot));
            // Every allowed request fails on all sources again, so the count rises by one each
            // round, to 2, 3, 4 and then 5.
            assertEquals(i + 2, (int) AdSourceLoader.failCounts.get(slot));
        }

        // a banned user gets no ad
        KvStore.putBoolean("BAN", true);
        seed("t_ban", "INTERSTITIAL", "unit/1");
        assertEquals(List.of("failed:ban user", "failed"), request("t_ban"));
        // A banned request is refused before any source is tried, so requestCache gets no entry
        // for it.
        assertTrue(!AdSourceLoader.requestCache.containsKey("t_ban"));
        // The flag is cleared again so that it does not carry into later requests.
        KvStore.putBoolean("BAN", false);
    }

    @Test
    public void listenersGetLoadedFailedClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        seed("t_banner", "BANNER", "unit/1");
        calls.clear();
        loader.requestBanner(activity, "t_banner", listener);
        idle();
        FrameLayout container = new FrameLayout(activity);
        loader.showBanner(activity, container, "t_banner", listener);
        loader.showInterstitial(activity, "t_none", listener);
        // requestBanner records "loaded"; showBanner puts the AdView in the container and records
        // "banner"; showInterstitial on a slot with nothing loaded fails with an empty message.
        assertEquals(List.of("loaded", "banner", "failed:", "failed"), calls);
        assertTrue(container.getChildAt(0) instanceof AdView);

        // a page screen passes through its interstitial when the ad closes
        seed("interstitial_one", "INTERSTITIAL", "unit/3");
        request("interstitial_one");
        Activity page = Robolectric.buildActivity(AiSpeedPageActivity.class).setup().get();
        // Advances the main looper two seconds so that the page's delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AiSpeedActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loaderCallbackSeesCachedBannerLoadTimeAndFailedShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerInterstitialLoader ads = BannerInterstitialLoader.getInstance();
        List<String> closed = new ArrayList<>();
        // onSuccess shows the banner at once when the request has a container, and onComplete
        // records the closed request's slot.
        RequestCallback caller = new RequestCallback() {
            @Override public void onComplete(AdRequest request) { closed.add(request.adSlot); }
            @Override public void onSuccess(AdRequest request) {
                if (request.container != null) {
                    ads.showBanner(request, this);
                }
            }
            @Override public void onNextSource(AdRequest request) { }
        };
        // a banner shown from onSuccess is already cached
        AdRequest banner = adRequest(activity, "t_banner_now");
        banner.container = new FrameLayout(activity);
        ads.loadBanner(banner, caller);
        idle();
        // An AdView in the container means showBanner, called from inside onSuccess, already found
        // the loaded banner cached.
        assertTrue(banner.container.getChildAt(0) instanceof AdView);

        // an interstitial's load keeps its time
        AdRequest timed = adRequest(activity, "t_timed");
        ads.loadInterstitial(timed, caller);
        // The pause falls between starting the load and draining the looper, and the assertion
        // expects loadDuration to read 1 for it.
        Thread.sleep(1000);
        idle();
        assertEquals(1, timed.loadDuration);

        // a cached interstitial that fails to show closes its request
        BannerInterstitialLoader.interstitialCache.put("t_show", new InterstitialAd() {
            private FullScreenContentCallback shown;

            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { shown = callback; }

            // show fails at once through whichever callback the loader installed, so no real ad is
            // needed.
            @Override public void show(Activity activity) { shown.onAdFailedToShowFullScreenContent(new AdError(3, "no fill", "com.google.android.gms.ads")); }
        });
        calls.clear();
        ads.showInterstitial(adRequest(activity, "t_show"), caller);
        // The failed show completes the request with its slot and passes the AdError's message on
        // to the listener.
        assertEquals(List.of("t_show"), closed);
        assertEquals(List.of("failed:no fill", "failed"), calls);
    }

    /**
     * Builds a request with the fixed slot id "unit/1" and the shared recording listener.
     */
    private AdRequest adRequest(Activity activity, String slot) {
        AdRequest request = new AdRequest();
        request.adSlot = slot;
        request.slotId = "unit/1";
        request.activity = activity;
        request.listener = listener;
        return request;
    }

    @Test
    public void timeoutActionsRunOnceAndCancel() {
        // Clearing the singleton field gives this test a fresh manager.
        DelayedActionManager.instance = null;
        DelayedActionManager actions = DelayedActionManager.getInstance();
        // Actions run on the handler's looper, which the test drives through its shadow after
        // advancing the clock.
        ShadowLooper timer = shadowOf(actions.handler.getLooper());
        List<String> ran = new ArrayList<>();
        // an action that throws leaves its name free for the next
        actions.schedule("t_throws", 1000, () -> { throw new IllegalStateException(); });
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        timer.idle();
        actions.schedule("t_throws", 1000, () -> ran.add("again"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        timer.idle();
        assertEquals(List.of("again"), ran);

        // a removed action's message does not run the one scheduled after it early
        actions.schedule("t_removed", 1000, () -> ran.add("old"));
        actions.removeAction("t_removed");
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        actions.schedule("t_removed", 1000, () -> ran.add("new"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        timer.idle();
        // Trace: the first action is due at 1000 and removed. The second, scheduled at 500, is due
        // at 1500. At 1100 nothing may run, though the removed action's time has passed; at 1600
        // "new" runs.
        assertEquals(List.of("again"), ran);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        timer.idle();
        assertEquals(List.of("again", "new"), ran);
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        // Only server log lines written after this point are checked.
        long from = Phone.serverLogSize();
        // Both flags are preset before launch; the test then waits for AiHomeActivity to come to
        // the front.
        KvStore.putBoolean("PRIVACY_AGREE", true);
        KvStore.putBoolean("FIRST_IN", false);
        Phone phone = new Phone();
        phone.launch();
        assertTrue(phone.untilFront(AiHomeActivity.class, 30));
        boolean banner = phone.until(() -> phone.front().findViewById(R.id.view_adview) != null
                && ((FrameLayout) phone.front().findViewById(R.id.view_adview)).getChildAt(0) instanceof AdView, 30);
        // On failure the message shows phone.describe(), the current screen.
        assertTrue(phone.describe(), banner);
        assertTrue(phone.tap("view_adview", 0));
        assertTrue(phone.tap("view_speed", 0));
        assertTrue(phone.untilFront(AiSpeedActivity.class, 30));
        // Server lines are filtered by this user id, so reports from other runs in the same log
        // are ignored.
        String user = "\"userid\":\"" + VpnManager.getUserId() + "\"";
        List<String> mine = new ArrayList<>();
        assertTrue(phone.until(() -> {
            mine.clear();
            for (String line : Phone.serverLog(from)) {
                if (line.contains(user)) {
                    mine.add(line);
                }
            }
            // The check is polled until all four reports appear: the source fetch, the request
            // success and the click for banner_one, and the show for interstitial_one.
            return has(mine, "getadsource.php", "\"adslot\":\"banner_one\"")
                    && has(mine, "\"adtype\":\"AD_REQUEST_SUCCESS\"", "\"adslot\":\"banner_one\"")
                    && has(mine, "\"adtype\":\"AD_CLICK\"", "\"adslot\":\"banner_one\"")
                    && has(mine, "\"adtype\":\"AD_SHOW\"", "\"adslot\":\"interstitial_one\"");
        }, 20));
    }

    /**
     * True only if a single line contains both strings.
     */
    private static boolean has(List<String> lines, String a, String b) {
        return lines.stream().anyMatch(l -> l.contains(a) && l.contains(b));
    }
}
