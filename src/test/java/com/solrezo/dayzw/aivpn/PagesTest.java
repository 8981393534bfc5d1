/*
 * Checks screens that need a prepared state, built directly with Robolectric rather than through
 * Phone: the report page's rows and rating bar, the server list's fastest-server row and its
 * choice of a server in the connected city, the speed page's timer, VpnManager's recommendation
 * order, every plain page in the manifest, and the dynamite loader proxies. Each test begins from
 * a reset process with the ad provider initialised. Statics such as VpnManager's server fields,
 * its connected flag and KvStore are set before an activity is built, because the screen reads
 * them when it is created. The dynamite test swaps the remote service for an in-process Binder
 * that decodes each parcel and records the call.
 */
package com.solrezo.dayzw.aivpn;

import static com.solrezo.dayzw.aivpn.ScreensTest.res;
import static com.solrezo.dayzw.aivpn.ScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.solrezo.dayzw.aivpn.ai_app_ui.*;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ads.loader.AdSourceLoader;
import app.utils.RxBus;
import app.vpn.KvStore;
import app.vpn.ValueHolder;
import app.vpn.VpnManager;
import dynamite.DynamiteLoader;
import dynamite.DynamiteLoaderV2;
import com.google.android.gms.dynamic.IObjectWrapper;

/** Screens that need a prepared state: the report page's forms, the recommendation order, the plain pages, dynamite/. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Sets the app's statics back as a new process has them and creates the Application again,
        // so no test sees what an earlier one left.
        Phone.newProcess();
        AdSourceLoader.getInstance().initProvider();  // as the splash does before any screen
    }

    /**
     * The connected flag is set before the build, because the page picks its rows and icons from
     * it; setup runs create through resume.
     */
    private AiResultActivity report(boolean connected) {
        VpnManager.setConnected(connected);
        VPNBean server = new VPNBean();
        server.setCountry("USA");
        server.setCity("New York");
        return Robolectric.buildActivity(AiResultActivity.class,
                new Intent(app, AiResultActivity.class).putExtra("PAGE_VALUE", server)).setup().get();
    }

    /**
     * Taps a row, expects the report to finish, and returns the class of the activity it started;
     * each call takes that intent off the queue.
     */
    private String opens(AiResultActivity report, int row) {
        report.findViewById(row).performClick();
        assertTrue(report.isFinishing());
        return shadowOf(report).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void reportPageFormsRowsAndRating() throws Exception {
        // disconnected: the server, the flag, the session's length drawn once, two rows (connect, change server)
        KvStore.putLong("START_TIME", System.currentTimeMillis() - 75_000);
        // Started 75 s ago, so the page shows 00:01:15 when built; the check on the prefix
        // "00:01:1" allows seconds 10 to 19.
        AiResultActivity report = report(false);
        assertEquals("USA New York", text(report, R.id.text_country));
        assertEquals(R.mipmap.us, res(report, R.id.image_flag));
        assertEquals(R.mipmap.ap_icon_disconnect, res(report, R.id.image_state));
        assertTrue(text(report, R.id.text_duration), text(report, R.id.text_duration).startsWith("00:01:1"));
        // Disconnected, the page shows neither the security row nor the game row.
        assertFalse(report.findViewById(R.id.layout_security).isShown() || report.findViewById(R.id.layout_game).isShown());
        assertEquals(List.of(app.getString(R.string.recommend_connect), app.getString(R.string.recommend_reconnect)),
                List.of(text(report, R.id.text_speed), text(report, R.id.text_location)));
        // "connect now" posts 1005 for home and returns "result"; "change" opens the server list
        List<Integer> posted = new ArrayList<>();
        // Records the value of each ValueHolder posted on the bus from now on.
        RxBus.getInstance().toObservable(ValueHolder.class).subscribe(v -> posted.add((Integer) v.getValue()));
        report.findViewById(R.id.layout_speed).performClick();
        assertEquals(List.of(1005), posted);
        // The page hands "result" back to its caller as the PAGE extra.
        assertEquals("result", shadowOf(report).getResultIntent().getStringExtra("PAGE"));
        // A fresh report, since the one above is already finishing.
        assertEquals(AiServerListActivity.class.getName(), opens(report(false), R.id.layout_location));

        // connected: the four rows open the four pages
        assertEquals(AiSpeedPageActivity.class.getName(), opens(report(true), R.id.layout_speed));
        assertEquals(AiLocationPageActivity.class.getName(), opens(report(true), R.id.layout_location));
        assertEquals(AiSecurityPageActivity.class.getName(), opens(report(true), R.id.layout_security));
        assertEquals(AiGamePageActivity.class.getName(), opens(report(true), R.id.layout_game));

        // the rating bar: under 4 nothing, 4+ the store page for an organic install, else the in-app review
        AiResultActivity rated = report(true);
        // The list records the review steps of this page as they happen.
        List<String> reviews = ScreensTest.reviews(rated);
        RatingBar bar = rated.findViewById(R.id.rating_bar);
        bar.setRating(3);
        // Three stars start nothing.
        assertNull(shadowOf(rated).getNextStartedActivity());
        bar.setRating(4);
        Intent store = shadowOf(rated).getNextStartedActivity();
        // Four stars open the app's store page, addressed to the store app's package.
        assertEquals("market://details?id=com.solrezo.dayzw.aivpn", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // An attribution other than organic, so five stars take the in-app review instead of the
        // store.
        KvStore.putString("ATTRIBUTE", "facebook");
        bar.setRating(5);
        // The review steps run on the main looper and are only recorded after it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(rated).getNextStartedActivity());
        assertEquals(List.of("request", "launch"), reviews);
    }

    @Test
    public void fastestServerRowChecksAndConnects() {
        // best is the connected server; the list holds only other, so the fastest row must stand
        // for best.
        VPNBean best = new VPNBean(), other = new VPNBean();
        VpnManager.connectedVpn = best;
        VpnManager.getVpnList().clear();
        VpnManager.getVpnList().add(other);
        Activity list = Robolectric.buildActivity(AiServerListActivity.class).setup().get();
        assertEquals(R.mipmap.ap_ic_server_check_un, res(list, R.id.image_best_check));
        list.findViewById(R.id.fastest_server_layout).performClick();
        assertEquals(R.mipmap.ap_ic_server_check, res(list, R.id.image_best_check));
        // Tapping the row marks best as chosen, selects it and closes the list.
        assertTrue(best.isChosen() && list.isFinishing());
        assertEquals(best, VpnManager.getInstance().getSelectedVpn());
        // "connect" tells the caller to start a connection.
        assertEquals("connect", shadowOf(list).getResultIntent().getStringExtra("PAGE"));
    }

    @Test
    public void pickInConnectedCityKeptAfterDisconnect() {
        // Both servers share a country and a city but differ in IP, so the pick is in the city
        // already connected.
        VPNBean connected = new VPNBean(), picked = new VPNBean();
        for (VPNBean bean : List.of(connected, picked)) {
            bean.setCountry("USA");
            bean.setCity("New York");
        }
        connected.setIp("127.0.0.11");
        picked.setIp("127.0.0.13");
        VpnManager.connectedVpn = VpnManager.selectedVpn = connected;
        VpnManager.getVpnList().clear();
        VpnManager.getVpnList().add(picked);
        VpnManager.setConnected(true);
        Activity list = Robolectric.buildActivity(AiServerListActivity.class).setup().get();
        list.findViewById(R.id.item_location_layout).performClick();
        // While connected, picking a server first opens the disconnect page.
        assertEquals(AiDisconnect.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ValueHolder<Integer> disconnected = new ValueHolder<>();
        disconnected.setValue(1006);
        // 1006 on the bus stands for the disconnect having finished; after the idle, the picked
        // server is selected.
        RxBus.getInstance().post(disconnected);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, VpnManager.getInstance().getSelectedVpn());
    }

    @Test
    public void speedPageClosedBeforeItsTimerOpensNothing() {
        ActivityController<AiSpeedPageActivity> page = Robolectric.buildActivity(AiSpeedPageActivity.class).setup();
        // Destroyed at once, before the page's timer fires.
        page.pause().stop().destroy();
        // Six seconds on the main looper, enough for the timer to have fired, and still nothing is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void recommendationOrder() {
        VpnManager vpn = VpnManager.getInstance();
        // With no page seen, the recommendation is the speed check, entry 1.
        assertArrayEquals(new int[]{R.string.recommend_speed, R.string.test, 1, R.mipmap.ap_ic_report_test}, vpn.getRecommendation(""));
        // each page's own check is skipped; the first page not yet seen comes next; then connect or change server
        List<Integer> order = new ArrayList<>();
        // Each round asks from inside the page, marks the page seen by putting 1 under its key,
        // then asks from outside.
        for (String page : new String[]{"X_SPEED", "X_LOCATION", "X_SECURITY", "X_GAME"}) {
            order.add(vpn.getRecommendation(page)[2]);
            KvStore.putInt(page, 1);
            order.add(vpn.getRecommendation("")[2]);
        }
        VpnManager.setConnected(true);
        order.add(vpn.getRecommendation("")[2]);
        // Trace: speed skips itself and gives 2, and after it is seen 2 again; location gives 3,
        // 3; security gives 4, 4; game gives 6, 6 while disconnected; once connected the answer is
        // 5.
        assertEquals(List.of(2, 2, 3, 3, 4, 4, 6, 6, 5), order);
    }

    @Test
    public void plainPagesOpenWithTheirLayouts() throws Exception {
        int opened = 0;
        // Reads every activity in the manifest and keeps the ones named PageNActivity or
        // StaticScreenNActivity.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.matches(".*\\.(Page\\d+|StaticScreen\\d+)Activity")) {
                Activity page = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
                // Each page must put exactly one root view into its content; the class name is the
                // failure message.
                assertEquals(info.name, 1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
                opened++;
            }
        }
        // Exactly 55 such pages are in the manifest, so a page that is dropped or renamed fails
        // here.
        assertEquals(55, opened);
    }

    @Test
    public void dynamiteProxiesWriteTheirCalls() throws Exception {
        // Two distinct wrappers, so the remote side can tell by identity which one arrives in each
        // slot.
        IObjectWrapper a = new IObjectWrapper.Stub() { }, b = new IObjectWrapper.Stub() { };
        List<String> seen = new ArrayList<>();
        // Slot 0 is the interface name the call must carry, and slot 1 its argument types: W
        // binder, S string, L long, anything else an int. An array lets the remote side see the
        // values the loop sets before each call.
        String[] expected = new String[2];
        // the remote side reads the arguments in the expected order and answers with b or 42
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws unless the parcel carries the expected interface name, so a proxy using
                // the other loader's name fails.
                data.enforceInterface(expected[0]);
                StringBuilder call = new StringBuilder().append(code);
                for (char type : expected[1].toCharArray()) {
                    IBinder binder = type == 'W' ? data.readStrongBinder() : null;
                    // Booleans travel as ints, so true is written as 1 and false as 0.
                    call.append(' ').append(type == 'W' ? (binder == a.asBinder() ? "a" : binder == b.asBinder() ? "b" : "?")
                            : type == 'S' ? data.readString() : type == 'L' ? String.valueOf(data.readLong()) : String.valueOf(data.readInt()));
                }
                // Every byte must have been read, so an extra or missing argument fails the call.
                assertEquals(0, data.dataAvail());
                seen.add(call.toString());
                reply.writeNoException();
                // Code 3 is shared by the V2 loadModule and the V1 getRemoteVersion; only the
                // types "WSZ" tell them apart. The int answers go to the version calls.
                if (code == 3 && expected[1].equals("WSZ") || code == 5 || code == 6) {
                    reply.writeInt(42);
                } else {
                    reply.writeStrongBinder(b.asBinder());
                }
                return true;
            }
        };
        // The V2 interface name is the V1 name followed by "V2".
        String v1 = "com.google.android.gms.dynamite.IDynamiteLoader", v2 = v1 + "V2";
        DynamiteLoaderV2 loaderV2 = new DynamiteLoaderV2(remote);
        DynamiteLoader loader = new DynamiteLoader(remote);
        List<Object> answers = new ArrayList<>();
        Object[][] calls = {
                {v2, "WSIW", (Callable<?>) () -> loaderV2.loadModule(a, "m", 7, b)},
                {v2, "WSIW", (Callable<?>) () -> loaderV2.loadModuleFallback(a, "m", 7, b)},
                {v1, "WSI", (Callable<?>) () -> loader.loadModule(a, "m", 7)},
                {v1, "WSZ", (Callable<?>) () -> loader.getRemoteVersion(a, "m", true)},
                {v1, "WSI", (Callable<?>) () -> loader.loadLocalModule(a, "m", 7)},
                {v1, "WSZ", (Callable<?>) () -> loader.getModuleVersion(a, "m", false)},
                {v1, "", (Callable<?>) loader::getVersion},
                {v1, "WSZL", (Callable<?>) () -> loader.loadModuleWithTimeout(a, "m", true, 9L)},
                {v1, "WSIW", (Callable<?>) () -> loader.loadModuleWithFallback(a, "m", 7, b)},
        };
        for (Object[] call : calls) {
            expected[0] = (String) call[0];
            expected[1] = (String) call[1];
            // Each call is made only after its expected interface name and argument types are set.
            answers.add(((Callable<?>) call[2]).call());
        }
        // Trace: getRemoteVersion(a, "m", true) arrives as code 3 with a, m and 1, so it is
        // recorded as "3 a m 1".
        assertEquals(List.of("3 a m 7 b", "2 a m 7 b", "2 a m 7", "3 a m 1", "4 a m 7", "5 a m 0", "6", "7 a m 1 9", "8 a m 7 b"), seen);
        // Calls answered with the binder return b; the three answered with an int return 42.
        assertEquals(List.of(b, b, b, 42, b, 42, 42, b, b), answers);
    }
}
