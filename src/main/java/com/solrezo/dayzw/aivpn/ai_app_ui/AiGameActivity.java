/*
 * Shows the game screen that follows the loading page. It sets up the toolbar, a banner ad and a
 * recommendation card, and it reports a page event. The banner and the polling timer are fields
 * shared by the setup code and the lifecycle methods, which pause, resume or release them. Leaving
 * by back, by home, or through recommendation action 6 finishes the screen with RESULT_OK. Actions
 * 1 to 5 open another page instead.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.BaseActivity;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;
import com.solrezo.dayzw.aivpn.ai_widget.BoldTextView;

import app.utils.AppUtils;
import app.utils.RxBus;

import app.vpn.ValueHolder;
import app.vpn.VpnManager;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

@ContentView(R.layout.activity_game_ai)
public class AiGameActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.view_adview)
    private FrameLayout view_adview;


    /**
     * Set only from the banner's load callback, so it stays null if no slot resolves or no load
     * succeeds; each lifecycle method null-checks it.
     */
    private AdView banner;
    @ViewInject(R.id.view_recommend)
    private RelativeLayout view_recommend;
    @ViewInject(R.id.text_recommend)
    private BoldTextView text_recommend;
    @ViewInject(R.id.text_action)
    private BoldTextView text_action;
    /**
     * Created only when the banner slot is blank at first; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    @ViewInject(R.id.image_recommend)
    private ImageView image_recommend;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.game);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        setTopPadding(toolbar);

        showAdView();
        showRecommend();

        VpnManager.getInstance().showAds(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null)
            banner.destroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResults("");
        }
        // Returns true for every item, so no menu item reaches the superclass's handling.
        return true;
    }


    @Override
    public void onPause() {
        if (banner != null)
            banner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null)
            banner.resume();

    }

    @Override
    public void onBackPressed() {
        // Does not call super; it goes through setResults so the screen still returns RESULT_OK.
        setResults("");
    }

    /**
     * A non-blank type posts a ValueHolder carrying 1005 on RxBus before finishing. Only action 6
     * passes one, as "6"; back and home pass "" and just set the result.
     */
    private void setResults(String type) {
        if (!AppUtils.isBlank(type)) {
            ValueHolder event = new ValueHolder();
            event.setValue(1005);
            RxBus.getInstance().post(event);
        }

        setResult(RESULT_OK, new Intent());

        finish();
    }

    private void showAdView() {
        VpnManager.getInstance().reportEvent("game", VpnManager.getInstance().buildPageParams("game", "BANNER"));

        String adUnitId = AdSourceLoader.getInstance().resolveSlotName("banner_one");
        // A 60000 ms timer with 250 ms ticks gives up to 240 checks. The first tick that finds a
        // slot calls showAdView again, which now takes the showBanner path, and cancel stops any
        // further ticks.
        if (AppUtils.isBlank(adUnitId)) {
            // no banner slot yet: poll until one becomes available
            countDownTimer = new CountDownTimer(60000, 250) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String id = AdSourceLoader.getInstance().resolveSlotName("banner_one");
                    if (!AppUtils.isBlank(id)) {
                        showAdView();
                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
            return;
        }
        AdSourceLoader.getInstance().showBanner(this, view_adview, adUnitId, new AdListener() {
            @Override
            public void onLoaded(AdView view) {
                super.onLoaded(view);
                // Kept so that onPause, onResume and onDestroy act on the loaded view.
                banner = view;
            }
        });
    }


    private void showRecommend() {
        try {
            // Expects at least four ints: the text resource, the action-text resource, the action
            // code and the image resource. Any Throwable, such as a short array or a bad resource
            // id, leaves the card without a click listener.
            int[] results = VpnManager.getInstance().getRecommendation("X_GAME");
            text_recommend.setText(results[0]);
            text_action.setText(results[1]);
            final int action = results[2];
            image_recommend.setImageResource(results[3]);
            view_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAction(action);
                }
            });
        } catch (Throwable throwable) {
        }
    }

    /**
     * Codes 1 to 5 open a page in a new task and finish this one. Code 6 returns a result and
     * posts the bus event, and any other code does nothing. For example, 2 opens
     * AiLocationPageActivity.
     */
    private void toAction(int action) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (action) {
            case 1:
                intent.setClass(this, AiSpeedPageActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                intent.setClass(this, AiLocationPageActivity.class);
                startActivity(intent);
                finish();
                break;
            case 3:
                intent.setClass(this, AiSecurityPageActivity.class);
                startActivity(intent);
                finish();
                break;
            case 4:
                intent.setClass(this, AiGamePageActivity.class);
                startActivity(intent);
                finish();
                break;
            case 5:
                intent.setClass(this, AiServerListActivity.class);
                startActivity(intent);
                finish();
                break;
            case 6:
                setResults(String.valueOf(action));
                break;

        }

    }
}
