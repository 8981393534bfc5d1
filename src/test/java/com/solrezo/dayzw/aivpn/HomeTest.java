/*
 * Drives the app's home screen end to end through Phone, which starts activities, hands back
 * results, runs the VPN service and keeps the main looper running in real time. Each test builds a
 * fresh Phone, which resets the process statics, and then registers a VpnLog listener that records
 * every state name into states. Tests move forward only by polling with until and untilFront under
 * timeouts, because connecting, retrying and the counters change while the clock runs.
 */
package com.solrezo.dayzw.aivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrezo.dayzw.aivpn.ai_app_ui.AiHomeActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiResultActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiServerListActivity;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.core.core.VpnLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.vpn.KvStore;
import app.vpn.VpnManager;

/** The home screen: connect, counters, report, disconnect, retry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class HomeTest {
    /**
     * Copy-on-write, so the until loops can call contains, get and toString while the listener
     * appends.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    private Phone phone;

    @Before
    public void reset() throws Exception {
        phone = new Phone();
        // Registered after new Phone(), because newProcess clears VpnLog's listener lists and
        // would drop a listener added earlier.
        VpnLog.listen((state, msg, resId, level, intent) -> states.add(state));
        // Written after the reset, which sets KvStore.kv to null and creates the Application
        // again, so the launch below reads it.
        KvStore.putBoolean("PRIVACY_AGREE", true);
    }

    @After
    public void stop() {
        // Stops the VPN service and lets 300 ms pass, so no tunnel outlives the test.
        phone.close();
    }

    /**
     * Reads the view's text; throws if the id is missing on that screen or is not a TextView.
     */
    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchConnectsReportsAndTapDisconnects() {
        phone.launch();
        assertTrue(phone.untilFront(AiHomeActivity.class, 30));
        Activity home = phone.front();
        assertTrue(phone.until(() -> "Connecting".equals(text(home, R.id.tv_connect)), 30));
        // Takes any earlier toast, so the next newToast returns only a toast caused by the tap.
        phone.newToast();
        assertTrue(phone.tap("view_speed", 0));
        assertEquals(home.getString(R.string.wait_for_connecting), phone.newToast());
        assertTrue(phone.untilFront(AiResultActivity.class, 30));
        assertEquals("Connected", text(home, R.id.tv_connect));
        // The report shows the chosen server as "country city", for example "Japan Tokyo".
        String server = VpnManager.selectedVpn.getCountry() + " " + VpnManager.selectedVpn.getCity();
        assertEquals(server, text(phone.front(), R.id.text_country));
        String counters = text(home, R.id.text_downloadSpeed);
        // The snapshot is the failure message; up to 10 s of real time is allowed for the counters
        // to change.
        assertTrue(counters, phone.until(() -> !text(home, R.id.text_downloadSpeed).equals(counters), 10));
        // For example "Download: 1.2 KB - 0.5 KB/s"; the unit letter may be absent, as in "512 B".
        assertTrue(text(home, R.id.text_downloadSpeed).matches("Download: [0-9.]+ [KM]?B - [0-9.]+ [KM]?B/s"));
        assertTrue(ShadowVpnServiceBuilder.tunnelOpen);

        phone.back();
        assertTrue(phone.untilFront(AiHomeActivity.class, 5));
        assertTrue(phone.tap("view_connect", 0));
        // dialog() returns the latest dialog only while it shows and belongs to the front
        // activity.
        Dialog loading = phone.dialog();
        assertNotNull(loading);
        assertTrue(phone.untilFront(AiResultActivity.class, 30));
        assertFalse(loading.isShowing());
        assertEquals("Disconnected", text(home, R.id.tv_connect));
        assertEquals(server, text(phone.front(), R.id.text_country));
        assertEquals(View.GONE, phone.front().findViewById(R.id.layout_security).getVisibility());
        assertEquals("NOPROCESS", states.get(states.size() - 1));
        assertFalse(VpnManager.isConnected());
        assertFalse(ShadowVpnServiceBuilder.tunnelOpen);
    }

    @Test
    public void closedServerIsMarkedAndAnotherConnected() {
        // Fetches the list before launch and waits until it holds five servers.
        VpnManager.getInstance().requestVpnList(null, true);
        assertTrue(phone.until(() -> VpnManager.getVpnList().size() == 5, 30));
        KvStore.putBoolean("FIRST_IN", false);
        phone.launch();
        assertTrue(phone.untilFront(AiHomeActivity.class, 30));
        Activity home = phone.front();
        assertEquals("Best server", text(home, R.id.text_bestName));
        assertTrue(phone.tap("view_best", 0));
        assertTrue(phone.untilFront(AiServerListActivity.class, 5));
        List<String> rows = new ArrayList<>();
        collect(phone.front().getWindow().getDecorView(), rows);
        // rows holds the shown country texts in view-tree order, so indexOf gives the index among
        // the shown item_location_layout views; rows is the failure message.
        assertTrue(rows.toString(), phone.tap("item_location_layout", rows.indexOf("Japan Tokyo")));
        assertTrue(phone.untilFront(AiHomeActivity.class, 5));
        assertTrue(phone.until(() -> "Japan Tokyo".equals(text(home, R.id.text_bestName)), 2));
        assertTrue(states.toString(), phone.until(() -> states.contains("CONNECTRETRY"), 20));
        // The server that refused is recorded among the error IPs before another one is tried.
        assertTrue(VpnManager.getInstance().getErrorIps().contains("127.0.0.31"));
        assertTrue(phone.untilFront(AiResultActivity.class, 30));
        assertFalse(VpnManager.selectedVpn.getIp().equals("127.0.0.31"));
        assertEquals("Connected", text(home, R.id.tv_connect));
    }

    @Test
    public void configWithoutRemoteUnlocksConnectAndClosedHomeStopsListening() {
        VpnManager.getInstance().requestVpnList(null, true);
        assertTrue(phone.until(() -> VpnManager.getVpnList().size() == 5, 30));
        KvStore.putBoolean("FIRST_IN", false);
        // With no server chosen, home must pick one itself, which the wait below checks.
        VpnManager.selectedVpn = null;
        phone.launch();
        assertTrue(phone.untilFront(AiHomeActivity.class, 30));
        Activity home = phone.front();
        assertTrue(phone.until(() -> VpnManager.selectedVpn != null, 30));
        VPNBean server = VpnManager.selectedVpn, broken = new VPNBean();
        broken.setIp(server.getIp());
        // Same IP as the real server, but a config holding only a client line, so this first tap
        // gets a config it cannot use.
        broken.setOvpn("client\n");
        VpnManager.selectedVpn = broken;
        assertTrue(phone.tap("view_connect", 0));
        VpnManager.selectedVpn = server;
        assertTrue(phone.tap("view_connect", 0));
        // The second tap must reach config generation within 3 s, so the failed attempt left
        // connect usable.
        assertTrue(states.toString(), phone.until(() -> states.contains("VPN_GENERATE_CONFIG"), 3));
        assertTrue(states.toString(), phone.until(() -> states.contains("CONNECTED"), 30));

        assertTrue(phone.untilFront(AiResultActivity.class, 30));
        phone.back();
        assertTrue(phone.untilFront(AiHomeActivity.class, 5));
        // The second back finishes home, which Phone then stops and destroys.
        phone.back();
        assertTrue(home.isDestroyed());
        // Reads VpnLog's private static lists; the destroyed home must no longer be in either.
        assertFalse(ReflectionHelpers.<List<?>>getStaticField(VpnLog.class, "stateListeners").contains(home));
        assertFalse(ReflectionHelpers.<List<?>>getStaticField(VpnLog.class, "messageListeners").contains(home));
    }

    /**
     * Depth-first over the view tree, adding only shown item_text_country views, so the order
     * follows the list's layout.
     */
    private static void collect(View view, List<String> rows) {
        if (view.getId() == R.id.item_text_country && view.isShown()) {
            rows.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
