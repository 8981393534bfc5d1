/*
 * Calls VpnManager's server-list and event methods directly against the test server, each test in
 * a new process, then checks the parsed list, the selected server and the stored copy, and the
 * server's log line for the posted event.
 */
package com.solrezo.dayzw.aivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.vpn.KvStore;
import app.vpn.VpnManager;

/** The server list and the event endpoint as the app uses them (registration: SignUpTest). */
@RunWith(RobolectricTestRunner.class)
public class ServerEndpointsTest {
    @Before
    public void freshInstall() {
        Phone.newProcess();
    }

    @Test
    public void serverListParsedUsaFirstErrorIpsSkipped() throws Exception {
        // Both addresses are marked as failing before the request, so the parsed list must leave
        // them out.
        VpnManager.getInstance().addErrorIp("127.0.0.11");
        VpnManager.getInstance().addErrorIp("127.0.0.21");
        CompletableFuture<List<VPNBean>> loaded = new CompletableFuture<>();
        // The callback completes the future, so the test blocks on it for at most 30 seconds.
        VpnManager.getInstance().requestVpnList(loaded::complete, false);
        List<VPNBean> list = loaded.get(30, TimeUnit.SECONDS);
        // Five servers less the two marked addresses leaves three.
        assertEquals(3, list.size());
        assertEquals("127.0.0.12", list.get(0).getIp());
        for (VPNBean bean : list) {
            assertFalse(bean.getIp().equals("127.0.0.11") || bean.getIp().equals("127.0.0.21"));
            // Each server's ovpn config has a remote line for its own address.
            assertTrue(bean.getOvpn().contains("remote " + bean.getIp() + " "));
        }
        assertEquals("USA", VpnManager.getInstance().getSelectedVpn().getCountry());
        assertEquals("127.0.0.12", VpnManager.getInstance().getSelectedVpn().getIp());
        // The list is also stored under VPN_LIST_LOCAL in KvStore.
        assertFalse(KvStore.getString("VPN_LIST_LOCAL", "").isEmpty());
    }

    @Test
    public void eventReachesServer() throws Exception {
        // A random mark so only this test's post matches.
        String mark = UUID.randomUUID().toString();
        VpnManager.getInstance().reportEvent("event_test", mark);
        List<String> lines = null;
        // Polls the whole log every 100 ms for up to 20 seconds, stopping at the first match.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (!(lines = SignUpTest.posted("api.backend.example/api1/vpnEventSave.php", mark)).isEmpty()) {
                break;
            }
        }
        assertEquals(1, lines.size());
        String line = lines.get(0);
        // The part after "->" is the server's answer, which must be code 200.
        assertTrue(line, line.contains("\"event\":\"event_test\"") && line.contains("\"appkey\":\"aivpn\"")
                && line.contains("\"appvn\":\"1.0.3\"") && line.endsWith("-> {\"code\":200,\"msg\":\"ok\"}"));
    }
}
