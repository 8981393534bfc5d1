/*
 * Robolectric tests for two things: how config text becomes a VpnProfile, and the connect path
 * from VpnController through the AiLaunch activity to OpenVPNService. setUp registers two
 * listeners that record every state name and every traffic report into lists. connect() must be
 * called only after setUp, because it uses the service controller created there. The program tests
 * then poll those lists with waitFor(), which keeps idling the main looper so that queued
 * callbacks run.
 */
package com.solrezo.dayzw.aivpn.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solrezo.dayzw.aivpn.Phone;
import com.solrezo.dayzw.aivpn.ShadowVpnServiceBuilder;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiLaunch;
import com.solrezo.dayzw.aivpn.core.core.ConfigParser;
import com.solrezo.dayzw.aivpn.core.core.OpenVPNService;
import com.solrezo.dayzw.aivpn.core.core.VpnController;
import com.solrezo.dayzw.aivpn.core.core.VpnLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.openvpn.util.VpnBinaryLauncher;
import openvpn.VpnProfile;
import vpnstate.ConnectionLevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class VpnCoreTest {
    /**
     * JUnit builds a fresh instance for each test, so these lists start empty every time.
     */
    private final List<String> states = new ArrayList<>();
    /**
     * Each row holds in, out, diffIn and diffOut, in the order updateTrafficStats receives them.
     */
    private final List<long[]> counts = new ArrayList<>();
    private final VpnLog.StateListener stateListener = (state, msg, resId, level, intent) -> states.add(state);
    private final VpnLog.MessageListener messageListener = new VpnLog.MessageListener() {
        public void onMessage(String message) {
        }

        public void updateTrafficStats(long in, long out, long diffIn, long diffOut) {
            counts.add(new long[]{in, out, diffIn, diffOut});
        }
    };
    private Application app;
    private ServiceController<OpenVPNService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.newProcess();
        // A null prepare result makes VpnService.prepare report that consent is already given, so
        // no consent screen is opened; refusedConsentIsReported overrides this.
        ShadowVpnService.setPrepareResult(null);
        ShadowVpnServiceBuilder.installProgram(app);
        service = ShadowVpnServiceBuilder.createService(app);
        VpnLog.listen(stateListener);
        VpnLog.attach(messageListener);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Throws ConfigParseError for text with no remote, as textWithoutRemoteFails expects.
     */
    private static VpnProfile profile(String ovpn) throws Exception {
        ConfigParser cp = new ConfigParser();
        cp.parseConfig(new StringReader(ovpn));
        return cp.buildProfile();
    }

    private void connect(int port) throws Exception {
        VpnProfile vp = profile("client\nremote 127.0.0.1 " + port + " tcp\n");
        vp.mName = "127.0.0.1";
        VpnController vc = VpnController.getInstance(app);
        vc.setConfig(vp);
        vc.start(app);
        // The launch intent carries the profile's UUID under the shortcut key, which AiLaunch uses
        // to choose the profile.
        Intent launch = new Intent(app, AiLaunch.class)
                .putExtra("com.solrezo.dayzw.aivpn.core.shortcutProfileUUID", vc.getProfile("127.0.0.1").getUUID().toString());
        Robolectric.buildActivity(AiLaunch.class, launch).create();
        // Called last, after both the controller and the activity have asked for the service.
        ShadowVpnServiceBuilder.deliverStarts(app, service);
    }

    private void waitFor(String state) throws Exception {
        // The test fails after 20 s; each pass sleeps 50 ms and then idles the paused main looper,
        // so posted state callbacks get delivered.
        long end = System.currentTimeMillis() + 20000;
        while (states.lastIndexOf(state) < 1) { // the first is the last state, given on listen
            assertTrue("no " + state + " in " + states, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void parsesDirectivesAndInlineBlocks() throws Exception {
        // Lines starting with # or ; are skipped, proto tcp clears mUseUdp, and each inline block
        // keeps its body with a trailing newline.
        VpnProfile vp = profile("# comment\nclient\n; other comment\nproto tcp\nremote 127.0.0.3 443\nauth-user-pass\n"
                + "<ca>\n-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n</ca>\n<tls-auth>\nkey 1\n</tls-auth>\n");
        assertEquals("127.0.0.3", vp.mServerName);
        assertEquals("443", vp.mServerPort);
        assertFalse(vp.mUseUdp);
        assertTrue(vp.mAuthUserPass);
        assertEquals("-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n", vp.mCa);
        assertEquals("key 1\n", vp.mTlsAuth);
        assertTrue(vp.getConfigFile().contains("remote 127.0.0.3 443\n<ca>\n-----BEGIN CERTIFICATE-----\n"));
    }

    @Test(expected = ConfigParser.ConfigParseError.class)
    public void textWithoutRemoteFails() throws Exception {
        profile("client\nproto udp\n");
    }

    @Test
    public void programStatesAndByteCountsReachListeners() throws Exception {
        File program = new File(VpnBinaryLauncher.getBinaryPath(app));
        // The script drains stdin before echoing, so the management lines arrive only once its
        // input is closed; its exit then yields NOPROCESS.
        Files.write(program.toPath(), ("#!/bin/sh\ncat >/dev/null\necho '>STATE:1,ASSIGN_IP,,10.8.0.2,'\n"
                + "echo '>STATE:1,CONNECTED,SUCCESS,10.8.0.2,127.0.0.1'\necho '>BYTECOUNT:100,50'\necho '>BYTECOUNT:300,80'\n").getBytes());
        connect(1194);
        waitFor("NOPROCESS");
        // Index 0 is dropped: it is the state that was current when the listener registered.
        assertEquals(List.of("VPN_GENERATE_CONFIG", "ASSIGN_IP", "CONNECTED", "NOPROCESS"), states.subList(1, states.size()));
        // The diffs come from consecutive totals: the first report is all zeros, then 100-0 and
        // 50-0, then 300-100=200 and 80-50=30.
        assertEquals("[0, 0, 0, 0]|[100, 50, 100, 50]|[300, 80, 200, 30]",
                String.join("|", counts.stream().map(java.util.Arrays::toString).toArray(String[]::new)));
        assertFalse(ShadowVpnServiceBuilder.tunnelOpen);
    }

    @Test
    public void connectsThroughTheProgramAndDisconnects() throws Exception {
        // Port 0 picks a free port, and the open socket accepts the TCP connect.
        try (ServerSocket server = new ServerSocket(0)) {
            connect(server.getLocalPort());
            waitFor("CONNECTED");
            assertTrue(ShadowVpnServiceBuilder.tunnelOpen);
            VpnController.stopVpnService(app);
            // The stop request takes effect only once the starts are delivered to the service.
            ShadowVpnServiceBuilder.deliverStarts(app, service);
            assertEquals("NOPROCESS", states.get(states.size() - 1));
            assertFalse(ShadowVpnServiceBuilder.tunnelOpen);
        }
    }

    @Test
    public void closedPortIsReportedAsConnectRetry() throws Exception {
        int port;
        // The socket is bound and then closed at once, so connecting to this port is likely
        // refused, which is reported as CONNECTRETRY.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        connect(port);
        waitFor("CONNECTRETRY");
    }

    @Test
    public void refusedConsentIsReported() {
        // A non-null prepare intent makes AiLaunch open the consent activity for a result.
        ShadowVpnService.setPrepareResult(new Intent());
        VpnProfile vp = new VpnProfile("p");
        VpnController.bindProfile(app, vp);
        Activity launch = Robolectric.buildActivity(AiLaunch.class, new Intent(app, AiLaunch.class)
                .putExtra("com.solrezo.dayzw.aivpn.core.shortcutProfileUUID", vp.getUUID().toString())).create().get();
        Intent consent = shadowOf(launch).getNextStartedActivityForResult().intent;
        // This returns RESULT_CANCELED to the activity, as if the user had declined.
        shadowOf(launch).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals("USER_VPN_PERMISSION_CANCELLED", states.get(states.size() - 1));
        assertTrue(launch.isFinishing());
    }
}
