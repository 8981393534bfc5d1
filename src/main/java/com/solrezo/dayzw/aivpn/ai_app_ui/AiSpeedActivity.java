/*
 * Shows the result screen of a speed test: the selected server's flag, name and ping, an upload
 * figure taken from the "PAGE_VALUE" extra and a download figure derived from it, plus a banner ad
 * and a recommendation tile. onCreate sets up the toolbar, starts the banner (polling for a slot
 * if none resolves yet), fills the recommendation tile, then fills the figures. Back, the home
 * button and recommendation action 6 all leave through setResults, which returns RESULT_OK and
 * finishes. The banner and the polling timer are kept in fields so the lifecycle callbacks can
 * pause, resume, destroy or cancel them.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.app.Activity;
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
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;
import com.solrezo.dayzw.aivpn.ai_widget.BoldTextView;

import java.math.BigDecimal;

import app.utils.AppUtils;
import app.utils.RxBus;

import app.vpn.AppLog;
import app.vpn.ValueHolder;
import app.vpn.VpnManager;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

@ContentView(R.layout.activity_speed_ai)
public class AiSpeedActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.view_adview)
    private FrameLayout view_adview;
    /**
     * Null until a banner has loaded, which is why every lifecycle method checks it first.
     */
    private AdView banner;
    /**
     * Created only when the first slot lookup comes back blank; onDestroy cancels it so a closed
     * page stops polling.
     */
    private CountDownTimer countDownTimer;

    @ViewInject(R.id.tv_node_name)
    private BoldTextView tv_node_name;
    @ViewInject(R.id.tv_speed_ping)
    private BoldTextView tv_speed_ping;
    @ViewInject(R.id.tv_speed_upload)
    private BoldTextView tv_speed_upload;
    @ViewInject(R.id.tv_speed_download)
    private BoldTextView tv_speed_download;
    @ViewInject(R.id.image_flag)
    private ImageView image_flag;

    @ViewInject(R.id.text_recommend)
    private BoldTextView text_recommend;
    @ViewInject(R.id.text_action)
    private BoldTextView text_action;
    @ViewInject(R.id.image_recommend)
    private ImageView image_recommend;
    @ViewInject(R.id.view_recommend)
    private RelativeLayout view_recommend;

    /**
     * Back and home pass an empty string, so only recommendation action 6 posts the event; every
     * call returns RESULT_OK with an empty intent and closes the page.
     */
    private void setResults(String value) {
        // a non-empty value posts event code 1005 on the event bus
        if(!AppUtils.isBlank(value)) {
            ValueHolder valueHolder = new ValueHolder();
            valueHolder.setValue(1005);
            RxBus.getInstance().post(valueHolder);
        }

        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }

    private void showAdView() {
        // The show event is reported before the slot check, so it is sent even when the banner
        // still has to wait for a slot.
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("speed", "BANNER"));
        String slotName = AdSourceLoader.getInstance().resolveSlotName("banner_one");
        if(!AppUtils.isBlank(slotName)) {
            AppLog.warn("showAdView " + slotName);
            AdSourceLoader.getInstance().showBanner(this, view_adview, slotName, new AdListener() {
                @Override
                public void onAdLoaded(AdView adView) {
                    super.onAdLoaded(adView);
                    // Keeping the loaded view lets onPause, onResume and onDestroy forward to it.
                    banner = adView;
                }
            });
        }else{
            // poll until a banner slot becomes available
            countDownTimer = new CountDownTimer(1000*60, 250) {
                @Override
                public void onTick(long l) {
                    String slotName = AdSourceLoader.getInstance().resolveSlotName("banner_one");
                    if (!AppUtils.isBlank(slotName)) {
                        // Re-enters showAdView, which resolves the slot again itself; cancel stops
                        // further ticks of this timer.
                        showAdView();
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                }
            };

            countDownTimer.start();
        }
    }

    private void showRecommend(){
        try {
            // The array is read by position: 0 and 1 are text resources, 2 is the action code for
            // toAction, 3 is an image resource; any exception, such as a short array, is swallowed
            // and the tile keeps its layout defaults.
            int[] recommendation = VpnManager.getInstance().getRecommendation("X_SPEED");
            text_recommend.setText(recommendation[0]);
            text_action.setText(recommendation[1]);
            // Copied into a local so the click listener can capture it.
            int action = recommendation[2];
            image_recommend.setImageResource(recommendation[3]);

            view_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAction(action);
                }
            });
        }catch (Throwable ignore){}
    }

    /**
     * Codes 1 to 5 open another page in a new task and close this one, 6 closes with a result
     * through setResults, and any other code does nothing.
     */
    private void toAction(int action){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        switch (action){
            case 1:{
                intent.setClass(this, AiSpeedPageActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case 2:{
                intent.setClass(this, AiLocationPageActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case 3:{
                intent.setClass(this, AiSecurityPageActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case 4:{
                intent.setClass(this, AiGamePageActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case 5:{
                intent.setClass(this, AiServerListActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case 6:{
                setResults(String.valueOf(action));
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.speed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTopPadding(toolbar);

        showAdView();
        showRecommend();

        VpnManager.getInstance().showAds(this);

        // Falls back to 6.66 when the extra is missing; the value is truncated, not rounded, to
        // one decimal, so 7.37 becomes 7.3.
        double speedValue = getIntent().getDoubleExtra("PAGE_VALUE", 6.66);
        speedValue = BigDecimal.valueOf(speedValue).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();

        // Without a selected server the flag, name and ping keep their layout defaults, while both
        // speed figures are still filled.
        VPNBean selectedVpn = VpnManager.getInstance().getSelectedVpn();
        if (selectedVpn != null) {
            int countryFlag = VpnManager.getInstance().getCountryFlag(selectedVpn.getCountry());
            // Only positive resource ids are applied, so a country with no known flag leaves the
            // image as it is.
            if (countryFlag > 0) {
                image_flag.setImageResource(countryFlag);
            }

            tv_node_name.setText(selectedVpn.getCountry() + " " + selectedVpn.getCity());
            tv_speed_ping.setText(selectedVpn.getDelayString());
        }
        tv_speed_upload.setText(speedValue + " " + getString(R.string.mbps));
        // The download figure is the truncated upload figure times getRandom, truncated again; for
        // example 7.3 × 0.9 = 6.57 is shown as 6.5.
        double downSpeedValue = speedValue * getRandom();
        downSpeedValue = BigDecimal.valueOf(downSpeedValue).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        tv_speed_download.setText(downSpeedValue + " " + getString(R.string.mbps));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every menu item is reported as handled, but only home closes the page.
        if (id == android.R.id.home) {
            setResults("");
        }
        return true;
    }

    @Override
    public void onPause() {
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(banner != null){
            banner.resume();
        }
    }

    // factor between 0.8 and 0.95
    private double getRandom(){
        // Math.random is in [0, 1), so the factor is at least 0.8 and stays below 0.95.
        return 0.8 + 0.15 * Math.random();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through setResults with a blank value and posts
        // no event.
        setResults("");
    }
}
