/*
 * Checks app start on a fresh install up to the home screen: the config stored at start and the
 * notification channels, registration with the device's facts, the privacy panel and its two
 * pages, one attribution post, a second launch that skips sign-up, how often the splash opens home
 * around its ad, and registration that fails or comes back empty. Each test starts in a new
 * process, and every Phone made through phone() or added after a restart is closed afterwards.
 * posted searches the whole server log and is also used by ServerEndpointsTest.
 */
package com.solrezo.dayzw.aivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrezo.dayzw.aivpn.ai_app_ui.AiAboutActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiHomeActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiOpenActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiWebViewActivity;
import com.solrezo.dayzw.aivpn.ai_base.AiLifeCallbacks;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.ai_view.x;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.List;

import app.ads.loader.AdSourceLoader;
import app.vpn.AppContext;
import app.vpn.HttpPoster;
import app.vpn.KvStore;
import app.vpn.ResponseCallback;
import app.vpn.VpnManager;

/** App start, device facts, sign-up, the privacy panel and its pages, attribution. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class SignUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every phone a test made, including one returned by restart, so stopVpn closes all of them.
     */
    private final List<Phone> phones = new ArrayList<>();

    /** The lines of the server's log (request -> answer) for that path that hold the text. */
    static List<String> posted(String path, String text) {
        // Reads from offset 0, so callers narrow by the user id or a random mark.
        return Phone.serverLog(0).stream()
                .filter(l -> l.contains(path) && l.contains(text)).collect(Collectors.toList());
    }

    @Before
    public void freshInstall() {
        Phone.newProcess();
    }

    @After
    public void stopVpn() {
        phones.forEach(Phone::close);
    }

    private Phone phone() throws Exception {
        phones.add(new Phone());
        return phones.get(phones.size() - 1);
    }

    @Test
    public void appStartStoresConfigAndCreatesChannel() {
        // These values are written at app start, before any screen runs.
        assertEquals("aivpn", KvStore.getString("appKey", ""));
        assertEquals("AI VPN", KvStore.getString("appName", ""));
        assertEquals(103, KvStore.getInt("appvc", 0));
        assertEquals("1.0.3", KvStore.getString("appvn", ""));
        assertFalse(VpnManager.getInstance().isDebug());
        assertEquals(app, AppContext.getApplication());
        assertEquals(app, x.app());
        assertEquals(R.mipmap.us, VpnManager.getInstance().getCountryFlag("usa"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("channel_ForegroundService"));
        // Three channels, the foreground-service one among them.
        assertEquals(3, nm.getNotificationChannels().size());
    }

    @Test
    public void freshInstallRegistersAgreesAndSecondLaunchSkipsSignUp() throws Exception {
        // Overrides the MIUI version property; the registration must then report osrom MIUIV14.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        Phone phone = phone();
        Activity splash = phone.launch();
        assertTrue(splash instanceof AiOpenActivity);
        View panel = splash.findViewById(R.id.view_privacy);
        assertTrue(phone.until(panel::isShown, 30));
        assertEquals(splash, AiLifeCallbacks.getInstance().getCurrentActivity());

        // the server's reply is stored; the server saw the user with the device's facts
        String id = VpnManager.getUserId();
        assertEquals(id, KvStore.getString("userId", ""));
        long regtime = KvStore.getLong("registerTime", 0);
        assertTrue(regtime > 0);
        // Exactly one registration was posted for this user.
        List<String> reg = posted("register.php", "\"userid\":\"" + id + "\"");
        assertEquals(1, reg.size());
        for (String field : new String[] {"\"osrom\":\"MIUIV14\"", "\"width\":" + KvStore.getInt("dewidth", 0),
                "\"googleId\":\"00000000-0000-0000-0000-000000000000\"", "\"appkey\":\"aivpn\"", "\"regtime\":" + regtime}) {
            assertTrue(field, reg.get(0).contains(field));
        }

        // each link opens its page, back returns to the panel
        String[] pages = {"privacy.html", "terms.html"};
        // The same view id is tapped with index 0 and then 1, one per link, opening privacy and
        // then terms.
        for (int link = 0; link < 2; link++) {
            assertTrue(phone.tap("text_privacy", link));
            Activity page = phone.front();
            assertTrue(page instanceof AiWebViewActivity);
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + pages[link], shadowOf(web).getLastLoadedUrl());
            // Throws if the asset is missing from the app's assets.
            app.getAssets().open(pages[link]).close();
            phone.back();
            assertEquals(splash, phone.front());
            assertTrue(panel.isShown());
        }

        // the attribution is posted once: the second pass after agree finds ATTRIBUTE_EVENT
        assertTrue(phone.until(() -> KvStore.getBoolean("ATTRIBUTE_EVENT", false), 20));
        assertEquals("organic", KvStore.getString("ATTRIBUTE", ""));
        assertTrue(phone.tap("text_agree", 0));
        assertTrue(VpnManager.getInstance().isPrivacyAgreed());
        assertTrue(phone.untilFront(AiHomeActivity.class, 30));
        phone.run(1500);
        // After agree and home, exactly one event post carries this user's id.
        assertEquals(1, posted("events.example/api1/vpnEventSave.php", "\"userid\":\"" + id + "\"").size());

        // a second launch of the same install: no registration, no privacy panel, home
        Phone again = phone.restart();
        phones.add(again);
        Activity splash2 = again.front();
        // An array so the lambda can record a sighting across calls.
        boolean[] shown = {false};
        assertTrue(again.until(() -> {
            // Checked on every poll, so even a brief showing of the panel is caught.
            shown[0] |= splash2.findViewById(R.id.view_privacy).getVisibility() == View.VISIBLE;
            return again.front() instanceof AiHomeActivity;
        }, 30));
        assertFalse(shown[0]);
        assertEquals(id, VpnManager.getUserId());
        assertEquals(regtime, VpnManager.getRegisterTime());
        // Still the one registration from the first launch.
        assertEquals(1, posted("register.php", "\"userid\":\"" + id + "\"").size());
    }

    /**
     * A signed-up install's splash with the given splash ad source (null: the ad list never comes, and the user leaves
     * after the given seconds), with no answer from the network: the homes it opened.
     */
    private int homesOpened(String splashUnit, int seconds) {
        // A poster that never calls back, so no request gets an answer.
        HttpPoster.instance = new HttpPoster() {
            @Override
            public void post(String url, String data, ResponseCallback callback) {
            }
        };
        // Presets a user id and consent, as for an install that has already signed up.
        VpnManager.setUserId("tester");
        KvStore.putBoolean("PRIVACY_AGREE", true);
        if (splashUnit != null) {
            AdsTest.seed("splash", "splash", splashUnit);
        }
        ActivityController<AiOpenActivity> splash = Robolectric.buildActivity(AiOpenActivity.class).setup();
        // Runs the main looper forward by the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        if (splashUnit == null) {
            // Without an ad list the user leaves: the splash is finished and destroyed, then 10
            // more seconds run so any delayed home start would still be counted.
            splash.get().finish();
            splash.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        int homes = 0;
        // Drains every started activity and counts those that target AiHomeActivity.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            homes += AiHomeActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        return homes;
    }

    @Test
    public void splashGoesHomeOnceWhenItsAdFailsOrShowsAndNotAfterBack() {
        // the splash ad fails to load
        assertEquals(1, homesOpened(" ", 3));

        // a splash ad loaded earlier in this process shows while connected, and its slot loads again
        Phone.newProcess();
        AdsTest.seed("splash", "splash", "unit/1");
        // Requests the splash ad now and idles the looper, so it is loaded before the splash
        // screen is built.
        AdSourceLoader.getInstance().requestSplash(null, "splash", null);
        shadowOf(Looper.getMainLooper()).idle();
        // A selected USA server and a connected state.
        VpnManager.selectedVpn = new VPNBean();
        VpnManager.selectedVpn.setCountry("USA");
        VpnManager.selectedVpn.setIp("127.0.0.11");
        VpnManager.setConnected(true);
        assertEquals(1, homesOpened("unit/1", 3));

        // the user leaves while the splash waits for its ad list
        Phone.newProcess();
        assertEquals(0, homesOpened(null, 2));
    }

    @Test
    public void failedOrEmptyRegistrationStoresUnknown() throws Exception {
        // null makes the registration fail with an error; the empty string makes it succeed with
        // an empty body.
        for (String reply : new String[] {null, ""}) {
            // Deleted before each pass so the second launch starts without the first pass's stored
            // values.
            new File(app.getFilesDir(), "mmkv/KV").delete();
            Phone phone = phone();
            HttpPoster.instance = new HttpPoster() {
                @Override
                public void post(String url, String data, ResponseCallback callback) {
                    // Only the registration is answered here; every other post goes on as usual.
                    if (!url.endsWith("/register.php")) {
                        super.post(url, data, callback);
                    } else if (reply == null) {
                        callback.onError("Service Unavailable");
                    } else {
                        callback.onSuccess(reply);
                    }
                }
            };
            View panel = phone.launch().findViewById(R.id.view_privacy);
            assertTrue(phone.until(panel::isShown, 30));
            // Either failure leaves userId as unknown and registerTime at 0.
            assertEquals("unknown", KvStore.getString("userId", ""));
            assertEquals(0, KvStore.getLong("registerTime", 0));
        }
    }

    @Test
    public void viewInjectionFillsPrivateFieldsAndBindsPrivateEvent() {
        // setup() runs the whole lifecycle, so the injected views and click bindings are in place.
        Activity about = Robolectric.buildActivity(AiAboutActivity.class).setup().get();
        assertEquals("1.0.3", ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());
        int[] ids = {R.id.layout_privacy, R.id.terms_policy};
        for (int index = 0; index < 2; index++) {
            // performClick returns true only when a click listener is bound.
            assertTrue(about.findViewById(ids[index]).performClick());
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(AiWebViewActivity.class.getName(), page.getComponent().getClassName());
            // The started page gets index 0 for privacy and 1 for terms.
            assertEquals(index, page.getIntExtra("index", -1));
        }
    }
}
