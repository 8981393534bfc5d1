/*
 * Loading screen for the security scan: it plays a looping animation, counts and reports the
 * visit, and after a short wait shows the interstitial, closing itself when the ad closes, fails
 * or has no slot. A CountDownTimer decides when showAd runs, and onDestroy cancels it.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.BaseActivity;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;
import com.solrezo.dayzw.aivpn.ai_widget.BoldTextView;

import app.utils.AppUtils;

import app.vpn.KvStore;
import app.vpn.VpnManager;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

/**
 * The security scan page: the same loading page and interstitial as the speed, location and game
 * pages. No security result screen exists, so it returns to the screen that opened it.
 */
@ContentView(R.layout.ai_tools_page)
public class AiSecurityPageActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.title)
    private BoldTextView title;
    @ViewInject(R.id.page_lottie)
    private LottieAnimationView pageLottie;
    private CountDownTimer countDownTimer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both key down and key up, so the page can only leave through the
        // finish calls in showAd.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTopPadding(toolbar);
        getSupportActionBar().setTitle("");
        title.setText(R.string.scan);

        pageLottie.setSpeed(1f);
        pageLottie.setRepeatCount(ValueAnimator.INFINITE);
        pageLottie.setAnimation("Loading.lottie");
        pageLottie.setVisibility(View.VISIBLE);
        pageLottie.playAnimation();

        // Runs for 5 s in 200 ms ticks. Once under 3.5 s remain, that is after about 1.5 s, a tick
        // shows the ad as soon as the slot name resolves and cancels the timer, which keeps
        // onFinish from showing it a second time; if the name never resolves, onFinish at 5 s
        // calls showAd anyway, which then just closes the page.
        countDownTimer = new CountDownTimer(5000, 200) {

            @Override
            public void onTick(long millisUntilFinished) {
                String id = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
                if (millisUntilFinished < 3500 && !AppUtils.isBlank(id)) {
                    showAd();
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                showAd();
                this.cancel();
            }
        };
        countDownTimer.start();

        VpnManager.getInstance().showAds(this);

        // Counts opens under "X_SECURITY", which getRecommendation reads.
        KvStore.putInt("X_SECURITY", KvStore.getInt("X_SECURITY", 0) + 1);

        VpnManager.getInstance().reportEvent("event_security_page", "");
        // Reports the page open, then a show event carrying the page name and the ad type.
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("security", "INTERSTITIAL"));
    }

    private void showAd() {
        String adUnitId = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
        // A blank slot name closes the page at once, since there is no ad to wait for.
        if (!AppUtils.isBlank(adUnitId)) {
            AdSourceLoader.getInstance().showInterstitial(this, adUnitId, new AdListener() {
                // Closing and failing both finish the page, returning to the screen that opened
                // it.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    super.onAdFailed(errorMessage);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer, so a page that is gone shows no ad and opens no next page.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
