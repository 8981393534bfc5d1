package com.solrezo.dayzw.aivpn;

import com.solrezo.dayzw.aivpn.ai_app_ui.AiHomeActivity;
import com.solrezo.dayzw.aivpn.ai_app_ui.AiSpeedPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.vpn.KvStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class AdsTest {
    @Test
    public void explore() throws Exception {
        long start = Files.size(Paths.get(System.getProperty("phone.log")));
        KvStore.putBoolean("PRIVACY_AGREE", true);
        Phone phone = new Phone();
        phone.launch();
        System.out.println("HOME " + phone.untilFront(AiHomeActivity.class, 20));
        phone.run(3000);
        System.out.println(phone.describe());
        System.out.println("TAP " + phone.tap("view_adview", 0));
        phone.until(() -> app.vpn.VpnManager.isConnected(), 20);
        phone.run(2000);
        System.out.println(phone.describe());
        System.out.println("TAP speed " + phone.tap("view_speed", 0));
        phone.run(8000);
        System.out.println(phone.describe());
        System.out.println(new String(Files.readAllBytes(Paths.get(System.getProperty("phone.log")))).substring((int) start));
    }
}
