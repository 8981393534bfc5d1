/*
 * A loading screen shown on the way to AiLocationActivity. It loops a Lottie animation, adds one
 * to a visit counter under the "X_LOCATION" key in KvStore and reports page events. It then opens
 * AiLocationActivity and finishes, after an interstitial closes or fails, or at once if no
 * interstitial slot is resolved. A 5-second timer with 200 ms ticks decides when showAd runs. The
 * back key is swallowed for the whole wait.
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

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

import app.utils.AppUtils;

import app.vpn.KvStore;
import app.vpn.VpnManager;

@ContentView(R.layout.ai_tools_page)
public class AiLocationPageActivity extends BaseActivity {

    /**
     * Created in onCreate, and onDestroy cancels it without a null check.
     */
    private CountDownTimer countDownTimer;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.title)
    private BoldTextView title;
    @ViewInject(R.id.page_lottie)
    private LottieAnimationView pageLottie;

    /**
     * Consuming every back key event means onBackPressed never runs, so this page only leaves
     * through toPage.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Closing and failing both lead to toPage, so the user moves on whether or not the ad appears.
     */
    private void showAd(){
        String slotName = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
        if(!AppUtils.isBlank(slotName)){
            AdSourceLoader.getInstance().showInterstitial(this, slotName, new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    toPage();
                }

                @Override
                public void onAdFailed(String message) {
                    super.onAdFailed(message);
                    toPage();
                }
            });
        }else{
            toPage();
        }
    }

    /**
     * finish() drops this loading page, so going back from AiLocationActivity does not return
     * here.
     */
    private void toPage(){
        Intent intent = new Intent();
        intent.setClass(this, AiLocationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        setTopPadding(toolbar);
        getSupportActionBar().setTitle("");
        title.setText(R.string.location);

        pageLottie.setSpeed(1);
        // Repeats the animation until the activity finishes.
        pageLottie.setRepeatCount(LottieDrawable.INFINITE);
        pageLottie.setAnimation("Loading.lottie");
        pageLottie.setVisibility(View.VISIBLE);
        pageLottie.playAnimation();

        // Show the interstitial once it is ready (after a short delay), or when the timer ends.
        countDownTimer = new CountDownTimer(5000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                String slotName = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
                // Ticks arrive at about 5000, 4800 … 3600, 3400 ms remaining, so the earliest an
                // ad can be shown is roughly 1.6 seconds in, at 3400 ms left, and only if the slot
                // has resolved by then.
                if(millisUntilFinished < 3500L && !AppUtils.isBlank(slotName)){
                    showAd();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no tick found a slot, in which case showAd usually goes straight
                // to toPage.
                showAd();
                cancel();
            }
        }.start();

        VpnManager.getInstance().showAds(this);

        // A missing key counts as 0, so the first visit stores 1. AiLocationActivity passes the
        // same key string to getRecommendation.
        KvStore.putInt("X_LOCATION", KvStore.getInt("X_LOCATION", 0) + 1);

        VpnManager.getInstance().reportEvent("event_location_page", "");
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("location", "INTERSTITIAL"));
    }

    @Override
    public void onDestroy() {
        // Stops the timer, so a page that is gone shows no ad and opens no next page.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
