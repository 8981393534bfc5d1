/*
 * Drives the app's screens from the home screen through a Phone that launches the app, taps views
 * by id name and index, waits with until and untilFront, runs the main looper and records intents
 * sent outside the app. Each test starts in home(), with the consent and first-run flags preset
 * and five servers loaded, and close() ends it. VpnLog states reported during the test body
 * collect in states. Shared helpers read texts and image resources from activities or rows,
 * collect the server list's rows and search the server log from an offset for lines holding given
 * parts.
 */
package com.solrezo.dayzw.aivpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrezo.dayzw.aivpn.ai_app_ui.*;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.core.core.VpnLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.location.adapter.LocationAdapter;
import app.vpn.KvStore;
import app.vpn.VpnManager;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** The screens, as a user reaches them from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class ScreensTest {
    /**
     * Every VPN state name VpnLog reports once setup is done, in order; the disconnect flow clears
     * it first so any NOPROCESS it finds belongs to that flow.
     */
    private final List<String> states = new ArrayList<>();
    private Phone phone;

    /** Goes home with the server list loaded. */
    @Before
    public void home() throws Exception {
        phone = new Phone();
        // Preset before launch; the waits below expect home to reach the front and the list to
        // load without any further input.
        KvStore.putBoolean("PRIVACY_AGREE", true);
        KvStore.putBoolean("FIRST_IN", false);
        phone.launch();
        assertTrue(phone.untilFront(AiHomeActivity.class, 30));
        // Five entries means the list request has finished; the server-list test counts on the
        // best server plus four rows.
        assertTrue(phone.until(() -> VpnManager.getVpnList().size() == 5, 30));
        // Registered after launch, so launch-time states never reach the list.
        VpnLog.listen((state, message, resId, level, intent) -> states.add(state));
    }

    @After
    public void stopVpn() {
        phone.close();
    }

    @Test
    public void serverListPicksWhileDisconnectedAndConnected() throws Exception {
        // Read before any pick; it heads the list screen and must not appear among the rows.
        VPNBean best = VpnManager.getInstance().getConnectedVpn();
        assertTrue(phone.tap("view_best", 0));
        Activity list = phone.front();
        assertTrue(list instanceof AiServerListActivity);
        // the best server on top, checked; a row per other server: flag, "Country City", green delay, unchecked
        assertEquals(best.getDelayString(), text(list, R.id.text_best_delay));
        assertEquals(R.mipmap.ap_ic_server_check, res(list, R.id.image_best_check));
        List<View> rows = rows(list);
        // Five servers less the best one shown on top leaves four rows.
        assertEquals(4, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // Row i is checked against list entry i, so the rows follow the list's order and none
            // of its first four entries is the best server.
            VPNBean server = VpnManager.getVpnList().get(i);
            assertNotEquals(best, server);
            assertEquals(server.getCountry() + " " + server.getCity(), text(rows.get(i), R.id.item_text_country));
            // The flag is the US image exactly when the country is USA, and some other image
            // otherwise.
            assertEquals(server.getCountry().equals("USA"), res(rows.get(i), R.id.item_location_country_flag_view) == R.mipmap.us);
            assertEquals(R.mipmap.ap_ic_server_check_un, res(rows.get(i), R.id.item_image_select));
            assertEquals(list.getColor(R.color.green), ((TextView) rows.get(i).findViewById(R.id.item_text_delay)).getCurrentTextColor());
        }
        // the delay colours: green up to 200 ms, yellow up to 500, red above
        VPNBean probe = new VPNBean();
        probe.setCountry("USA");
        List<Integer> colours = new ArrayList<>();
        // 200 and 500 sit on the top edges of green and yellow and 501 is just past yellow, so
        // each band includes its upper limit.
        for (float delay : new float[]{200, 500, 501}) {
            probe.setDelay(delay);
            // A new holder over row 0's view binds the probe without changing the adapter's data;
            // the wait after the pull expects that row bound again to the list's first server.
            LocationAdapter.ViewHolder holder = new LocationAdapter.ViewHolder(rows.get(0));
            holder.bind(probe);
            colours.add(holder.delayText.getCurrentTextColor());
        }
        assertEquals(List.of(list.getColor(R.color.green), list.getColor(R.color.yellow), list.getColor(R.color.red)), colours);

        // pulling the list down fetches the servers again and binds the rows anew
        long from = Phone.serverLogSize();
        assertTrue(phone.pull("refreshLayout"));
        assertTrue(phone.until(() -> logged(from, "getvpninfo.php"), 20));
        assertTrue(phone.until(() -> text(rows(list).get(0), R.id.item_text_country).equals(
                VpnManager.getVpnList().get(0).getCountry() + " " + VpnManager.getVpnList().get(0).getCity()), 20));
        // the fastest-server row unchecks and the list stays; Up returns "servers", home stays as it was
        assertTrue(phone.tap("fastest_server_layout", 0));
        // The row clears the chosen mark on the connected server.
        assertFalse(VpnManager.getInstance().getConnectedVpn().isChosen());
        assertEquals(list, phone.front());
        up();
        assertTrue(phone.untilFront(AiHomeActivity.class, 10));
        // Leaving through Up sets PAGE to servers on the list's result intent, and no connection
        // is started.
        assertEquals("servers", shadowOf(list).getResultIntent().getStringExtra("PAGE"));
        assertFalse(VpnManager.isConnected());

        // a pick while disconnected returns "connect": home connects to it, its report ticks
        assertEquals("connect", shadowOf(pick("Germany Frankfurt")).getResultIntent().getStringExtra("PAGE"));
        // Home shows the picked name first; once connected the report screen comes to the front
        // without any tap.
        assertTrue(phone.until(() -> text(phone.front(), R.id.text_bestName).equals("Germany Frankfurt"), 5));
        assertTrue(phone.untilFront(AiResultActivity.class, 30));
        assertTrue(VpnManager.isConnected());
        Activity report = phone.front();
        assertEquals("Germany Frankfurt", text(report, R.id.text_country));
        assertEquals(R.mipmap.ap_state_connected, res(report, R.id.image_state));
        assertTrue(report.findViewById(R.id.layout_security).isShown() && report.findViewById(R.id.layout_game).isShown());
        String started = text(report, R.id.text_duration);
        // Runs the looper 2100 ms, after which the duration text must differ from the one read
        // before.
        phone.run(2100);
        assertNotEquals(started, text(report, R.id.text_duration));
        phone.back();
        assertTrue(phone.untilFront(AiHomeActivity.class, 5));

        // a pick while connected asks to disconnect; the confirm stops the VPN and posts 1006, so the pick applies
        states.clear();
        // Only log lines written after this offset count for the disconnect event.
        long before = Phone.serverLogSize();
        pick("United Kingdom London");
        assertTrue(phone.untilFront(AiDisconnect.class, 5));
        assertTrue(phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5));
        // Runs the looper 500 ms before the positive button is clicked.
        phone.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // All three must hold together: the stop was reported, the report screen is in front and
        // it names the new pick.
        assertTrue(phone.until(() -> states.contains("NOPROCESS") && phone.front() instanceof AiResultActivity
                && text(phone.front(), R.id.text_country).equals("United Kingdom London"), 30));
        // The selected server is now the one picked, identified by its address.
        assertEquals("127.0.0.41", VpnManager.getInstance().getSelectedVpn().getIp());
        // The disconnect event must carry this address as well as this user's id, as logged
        // requires.
        assertTrue(logged(before, "event_vpn_disconnect", "127.0.0.21"));
    }

    @Test
    public void speedLocationSecurityAndGamePages() throws Exception {
        // The server the info pages describe; its flag is checked as the US image below.
        VPNBean server = VpnManager.getInstance().getSelectedVpn();
        // Only requests made while measuring are searched for the download.
        long from = Phone.serverLogSize();
        // speed: counted, measures the download; the result shows 4 + the measured Mbit/s, the ping and the flag
        assertTrue(phone.tap("view_speed", 0));
        assertTrue(phone.front() instanceof AiSpeedPageActivity);
        // Each page increments its own counter in KvStore on opening, so one visit reads 1.
        assertEquals(1, KvStore.getInt("X_SPEED", 0));
        // The page screen hands over to the result screen, which carries the measured value as
        // PAGE_VALUE.
        assertTrue(phone.untilFront(AiSpeedActivity.class, 15));
        Activity speed = phone.front();
        double value = speed.getIntent().getDoubleExtra("PAGE_VALUE", 0);
        // The download is a GET line, which logged accepts without the user id.
        assertTrue(logged(from, "GET www.google.com/images/branding/googlelogo"));
        assertTrue("measured " + value, value > 4.0);
        // The speed is cut, not rounded, to one decimal: a value of 5.67 reads "5.6 Mbps".
        assertEquals(new BigDecimal(value).setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + " Mbps", text(speed, R.id.tv_speed_upload));
        assertEquals(server.getDelayString(), text(speed, R.id.tv_speed_ping));
        assertEquals(server.getCountry() + " " + server.getCity(), text(speed, R.id.tv_node_name));
        assertEquals(R.mipmap.us, res(speed, R.id.image_flag));

        // its card recommends the location page, which shows the server's location
        assertEquals(speed.getString(R.string.recommend_location), text(speed, R.id.text_recommend));
        assertTrue(phone.tap("view_recommend", 0));
        assertTrue(phone.front() instanceof AiLocationPageActivity);
        assertEquals(1, KvStore.getInt("X_LOCATION", 0));
        // As with speed, the page screen gives way to its result screen, which shows the four
        // location fields.
        assertTrue(phone.untilFront(AiLocationActivity.class, 15));
        Activity location = phone.front();
        assertEquals(List.of(server.getCountry(), server.getRegion(), server.getCity(), server.getIp()), List.of(text(location, R.id.text_country),
                text(location, R.id.text_region), text(location, R.id.text_city), text(location, R.id.text_ip)));
        assertEquals(location.getString(R.string.recommend_security), text(location, R.id.text_recommend));
        phone.back();
        assertTrue(phone.untilFront(AiHomeActivity.class, 5));

        // security: counted, then back to the screen that opened it
        assertTrue(phone.tap("view_security", 0));
        assertTrue(phone.front() instanceof AiSecurityPageActivity);
        assertEquals(1, KvStore.getInt("X_SECURITY", 0));
        // The security page goes back on its own to home, the screen that opened it.
        assertTrue(phone.untilFront(AiHomeActivity.class, 15));

        // game: with every page seen and no connection its card offers to connect: 1005, and home connects
        assertTrue(phone.tap("view_game", 0));
        assertTrue(phone.front() instanceof AiGamePageActivity);
        assertEquals(1, KvStore.getInt("X_GAME", 0));
        assertTrue(phone.untilFront(AiGameActivity.class, 15));
        // The card text comes from the app's string resources rather than the game screen's.
        assertEquals(phone.app.getString(R.string.recommend_reconnect), text(phone.front(), R.id.text_recommend));
        assertTrue(phone.tap("view_recommend", 0));
        assertTrue(phone.untilFront(AiHomeActivity.class, 5));
        // Connecting can take up to 30 seconds here.
        assertTrue(phone.until(VpnManager::isConnected, 30));
    }

    @Test
    public void aboutPage() throws Exception {
        assertTrue(phone.tap("more", 0));
        Activity about = phone.front();
        assertTrue(about instanceof AiAboutActivity);
        assertEquals("1.0.3", text(about, R.id.tv_versionName));
        // The recording review manager goes in before any rating, so the attributed 5-star rating
        // can be seen to launch the review flow.
        List<String> reviews = reviews(about);

        // the rate dialog: its close button; 4 stars only close it, 5 open the store page for an organic install
        assertTrue(phone.tap("rate_our_app", 0));
        // The close button dismisses the dialog with no rating and no intent.
        assertTrue(phone.tap("close_button", 0));
        assertNull(phone.dialog());
        for (int stars = 4; stars <= 5; stars++) {
            rate(stars);
        }
        // Of the 4- and 5-star ratings only the 5-star one sent an intent out, and that intent
        // opens the store page.
        assertEquals(1, phone.outside.size());
        assertEquals("market://details?id=" + about.getPackageName(), phone.outside.get(0).getDataString());
        assertEquals("com.android.vending", phone.outside.get(0).getPackage());
        // an attributed install gets the in-app review
        KvStore.putString("CHN_ATTRIBUTION", "facebook");
        rate(5);
        // The attributed 5-star rating launches the review flow, and the count of outside intents
        // stays at one, so no store page opened.
        assertTrue(reviews.contains("launch"));
        assertEquals(1, phone.outside.size());

        // the privacy and terms pages, then share: the store link through the share sheet
        String[] pages = {"layout_privacy", "privacy", "terms_policy", "terms"};
        for (int i = 0; i < pages.length; i += 2) {
            assertTrue(phone.tap(pages[i], 0));
            // The page's WebView is the content view's first child.
            WebView web = (WebView) ((ViewGroup) phone.front().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + pages[i + 1] + ".html", shadowOf(web).getLastLoadedUrl());
            phone.back();
            assertEquals(about, phone.front());
        }
        assertTrue(phone.tap("share_with_friends", 0));
        // Index 1 is the share intent, since the store intent from the first 5-star rating is at
        // index 0.
        Intent share = phone.outside.get(1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + about.getPackageName(),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private void rate(int stars) {
        // Opens the rate dialog, runs the looper 100 ms for it, then sets the stars; the dialog
        // must close whatever the stars.
        assertTrue(phone.tap("rate_our_app", 0));
        phone.run(100);
        assertTrue(phone.rate("rating_bar", stars));
        assertNull(phone.dialog());
    }

    /** Opens the server list from home and taps the row with that name. */
    private Activity pick(String name) {
        // Returns the list screen itself so callers can read its result intent.
        assertTrue(phone.tap("view_best", 0));
        Activity list = phone.front();
        List<View> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (text(rows.get(i), R.id.item_text_country).equals(name)) {
                // The row's position doubles as the index of the tapped item_location_layout view.
                assertTrue(phone.tap("item_location_layout", i));
                return list;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static List<View> rows(Activity list) {
        // The first child of recycler_view holds the rows, one child per row, so only the rows
        // currently laid out are collected.
        ViewGroup holder = (ViewGroup) ((ViewGroup) list.findViewById(R.id.recycler_view)).getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            rows.add(holder.getChildAt(i));
        }
        return rows;
    }

    /** The toolbar's Up button. */
    private void up() {
        ViewGroup toolbar = phone.front().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton in the toolbar, the Up button among them, then runs the
            // looper 100 ms.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        phone.run(100);
    }

    /** Records the screen's in-app review requests and launched flows. */
    static List<String> reviews(Activity screen) throws Exception {
        List<String> calls = new ArrayList<>();
        // Swaps the screen's private reviewManager field for a subclass that records each call and
        // then defers to the inherited method.
        ReflectionHelpers.setField(screen, "reviewManager", new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                calls.add("request");
                return super.requestReviewFlow();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                calls.add("launch");
                return super.launchReviewFlow(activity, info);
            }
        });
        return calls;
    }

    private static View find(Object in, int id) {
        // Looks the id up in the activity's whole view tree or only under the given view.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    /** The resource an image shows, 0 for none. */
    static int res(Object in, int id) {
        ImageView image = (ImageView) find(in, id);
        // Robolectric's shadow reports which resource the drawable was created from.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Whether the server logged, since that offset, a line of this user (or a download) with all the parts. */
    private boolean logged(long from, String... parts) {
        // This user's id as it appears in a JSON body.
        String user = "\"userid\":\"" + VpnManager.getUserId() + "\"";
        search:
        for (String line : Phone.serverLog(from)) {
            for (String part : parts) {
                // A part matches only if the line contains it and the line either starts with GET
                // or carries the user's id; a GET download line passes without any id.
                if (!line.contains(part) || !line.startsWith("GET ") && !line.contains(user)) {
                    continue search;
                }
            }
            // Every part matched on this one line.
            return true;
        }
        return false;
    }
}
