/*
 * Runs a download speed test behind a looping loading animation, then passes the measured rate to
 * AiSpeedActivity as the "PAGE_VALUE" extra. onCreate starts the animation and a 5 s timer,
 * increments the "X_SPEED" visit count, reports events and starts the download on a pool thread,
 * whose listener keeps storing the latest report in speedTestReport. The timer decides when to
 * leave by calling showAd, and toPage runs once the interstitial closes or fails, or at once when
 * no slot resolves. toPage reads whatever report is stored at that moment, so the figure may come
 * from an unfinished test.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.BaseActivity;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;
import com.solrezo.dayzw.aivpn.ai_widget.BoldTextView;

import app.utils.AppUtils;

import app.utils.ThreadPoolManager;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

import app.vpn.KvStore;
import app.vpn.VpnManager;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

@ContentView(R.layout.ai_tools_page)
public class AiSpeedPageActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.title)
    private BoldTextView title;

    private CountDownTimer countDownTimer;
    @ViewInject(R.id.page_lottie)
    public LottieAnimationView pageLottie;

    /**
     * Written by the speed test listener and read by toPage; while it is still null, toPage uses
     * the 4.0 base alone.
     */
    private SpeedTestReport speedTestReport;

    private void showAd(){
        String slotName = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
        if(!AppUtils.isBlank(slotName)) {
            // Closing and failing both lead to toPage, so the page moves on whether or not the ad
            // is shown.
            AdSourceLoader.getInstance().showInterstitial(this, slotName, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    toPage();
                }

                @Override
                public void onAdFailed(String error) {
                    super.onAdFailed(error);
                    toPage();
                }
            });
        }else{
            toPage();
        }
    }

    private void toPage() {
        // base value of 4.0 plus the measured speed divided by one million
        double speedValue = 4.0;
        if(speedTestReport != null){
            // The library reports the rate in bits per second, so 12,500,000 bit/s gives 4.0 +
            // 12.5 = 16.5.
            double speed = speedTestReport.getTransferRateBit().doubleValue();
            speedValue += (speed / (1000 * 1000));
        }

        Intent intent = new Intent();
        intent.setClass(this, AiSpeedActivity.class);
        intent.putExtra("PAGE_VALUE", speedValue);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();

        // Swallowing the back key means the user cannot leave while the test and timer are
        // running.
        if(KeyEvent.KEYCODE_BACK == keycode){
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        setTopPadding(toolbar);

        getSupportActionBar().setSubtitle("");
        title.setText(R.string.speed);

        pageLottie.setSpeed(1.0F);
        // Repeats the animation until the page goes away.
        pageLottie.setRepeatCount(LottieDrawable.INFINITE);
        pageLottie.setAnimation("Loading.lottie");
        pageLottie.setVisibility(View.VISIBLE);
        pageLottie.playAnimation();

        // An early ad is tried only once less than 3.5 s remain, so the test runs for at least
        // about 1.5 s; if no slot appears, onFinish calls showAd anyway, which then goes straight
        // to toPage.
        countDownTimer = new CountDownTimer(1000*5, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                String slotName = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
                if(millisUntilFinished < 3500 && !AppUtils.isBlank(slotName)){
                    showAd();
                    // Stops further ticks so this timer calls showAd only once.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                showAd();
                cancel();
            }
        };

        countDownTimer.start();

        VpnManager.getInstance().showAds(this);

        // The key is the same one AiSpeedActivity passes to getRecommendation.
        int xSpeed = KvStore.getInt("X_SPEED", 0);
        KvStore.putInt("X_SPEED", xSpeed + 1);
        VpnManager.getInstance().reportEvent("event_speed_page", "");
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("speed", "INTERSTITIAL"));

        SpeedTestSocket speedTester = new SpeedTestSocket();
        speedTester.setSocketTimeout(3000);
        speedTester.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onProgress(float percent, SpeedTestReport report) {
                speedTestReport = report;
            }

            @Override
            public void onCompletion(SpeedTestReport report) {
                speedTestReport = report;
            }

            // On error the stored report stays at the last progress value, or null, and toPage
            // still uses it.
            @Override
            public void onError(SpeedTestError speedError, String errorMessage)
            {
                // onError do nothing !
            }
        });

        // The download runs off the main thread, so the timer and the animation keep running
        // meanwhile.
        ThreadPoolManager.getInstance().getFirstExecutor().execute(new Runnable() {
            @Override
            public void run() {
                speedTester.startDownload("https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the timer, so a page that is gone shows no ad and opens no next page.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
