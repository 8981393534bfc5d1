/*
 * Runs an interstitial gate in front of AiGameActivity. It plays a looping loading animation and
 * swallows the back key while a timer polls for an interstitial slot. Once the ad closes or fails,
 * or when no slot exists, it opens AiGameActivity and finishes. Each visit also raises the
 * "X_GAME" count in KvStore, the same key AiGameActivity passes to getRecommendation.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.animation.ValueAnimator;
import android.content.Intent;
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

@ContentView(R.layout.ai_tools_page)
public class AiGamePageActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.title)
    private BoldTextView title;
    @ViewInject(R.id.page_lottie)
    private LottieAnimationView pageLottie;
    private CountDownTimer countDownTimer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of back are consumed, so the page can't be left while it
        // waits.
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
        title.setText(R.string.game);

        pageLottie.setSpeed(1f);
        pageLottie.setRepeatCount(ValueAnimator.INFINITE);
        pageLottie.setAnimation("Loading.lottie");
        pageLottie.setVisibility(View.VISIBLE);
        pageLottie.playAnimation();

        // The timer runs 5000 ms with 200 ms ticks. The ad is tried on the first tick with under
        // 3500 ms left, about 1.5 s in, if the slot is set. Otherwise onFinish at 5 s calls showAd
        // anyway, which falls back to toPage.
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

        // A missing key reads as 0, so the first visit stores 1.
        KvStore.putInt("X_GAME", KvStore.getInt("X_GAME", 0) + 1);

        VpnManager.getInstance().reportEvent("event_game_page", "");
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("game", "INTERSTITIAL"));
    }

    /**
     * The slot is resolved again here. Closing the ad, a failure and a blank slot all lead to
     * toPage, so the flow always moves on.
     */
    private void showAd() {
        String adUnitId = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
        if (!AppUtils.isBlank(adUnitId)) {
            AdSourceLoader.getInstance().showInterstitial(this, adUnitId, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    toPage();
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    super.onAdFailed(errorMessage);
                    toPage();
                }
            });
        } else {
            toPage();
        }
    }

    /**
     * Finishing drops this page from the back stack, so back on AiGameActivity won't return to the
     * loader.
     */
    private void toPage() {
        Intent intent = new Intent();
        intent.setClass(this, AiGameActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the timer, so a page that is gone shows no ad and opens no next page.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
