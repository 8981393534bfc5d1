/*
 * Shows where the currently selected VPN server is located, next to a banner ad and a
 * recommendation card, and hands RESULT_OK back to its caller when it closes. onCreate sets up the
 * toolbar and starts the banner. If the banner slot name is not resolved yet, it polls for up to
 * 60 seconds. It then fills the recommendation card from an int array and copies country, region,
 * city and IP from VpnManager's selected server. Back, home and recommendation page 6 all close
 * through setResults. The loaded banner is paused, resumed and destroyed along with the activity.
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
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;
import com.solrezo.dayzw.aivpn.ai_widget.BoldTextView;

import app.utils.AppUtils;
import app.utils.RxBus;

import app.vpn.ValueHolder;
import app.vpn.VpnManager;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

@ContentView(R.layout.activity_location_ai)
public class AiLocationActivity extends BaseActivity {

    /**
     * Set only once a banner has loaded and null until then, so each lifecycle method checks it
     * first.
     */
    private AdView banner;
    /**
     * Assigned only when the banner slot was unresolved on the first attempt, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.text_country)
    private BoldTextView text_country;
    @ViewInject(R.id.text_region)
    private BoldTextView text_region;
    @ViewInject(R.id.text_city)
    private BoldTextView text_city;
    @ViewInject(R.id.text_ip)
    private BoldTextView text_ip;

    @ViewInject(R.id.view_adview)
    private FrameLayout view_adview;
    @ViewInject(R.id.view_recommend)
    private RelativeLayout view_recommend;
    @ViewInject(R.id.image_recommend)
    private ImageView image_recommend;
    @ViewInject(R.id.text_recommend)
    private BoldTextView text_recommend;
    @ViewInject(R.id.text_action)
    private BoldTextView text_action;

    /**
     * A ValueHolder is posted only for a non-blank value. For example, toAction(6) passes "6" and
     * posts it, while back and home pass "" and skip it. The result Intent carries no extras
     * either way.
     */
    private void setResults(String value){
        if(!AppUtils.isBlank(value)){
            ValueHolder holder = new ValueHolder();
            holder.setValue(1005);
            RxBus.getInstance().post(holder);
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void showAdView(){
        // The event is reported on every call, so a retry from the polling timer reports it again.
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("location", "BANNER"));
        String banner_id = AdSourceLoader.getInstance().resolveSlotName("banner_one");
        if(AppUtils.isBlank(banner_id)){
            // Poll until the banner unit id becomes available, then retry.
            countDownTimer = new CountDownTimer(60000L, 250L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String id = AdSourceLoader.getInstance().resolveSlotName("banner_one");
                    if(!AppUtils.isBlank(id)){
                        // The nested call resolves the slot again, and cancel() then stops the
                        // timer instance whose tick found the id.
                        showAdView();
                        cancel();
                    }
                }

                // If 60 seconds pass with no id, no banner is shown and nothing retries.
                @Override
                public void onFinish() { }
            }.start();
        }else{
            AdSourceLoader.getInstance().showBanner(this, view_adview, banner_id, new AdListener() {
                @Override
                public void onBannerLoaded(AdView ad) {
                    super.onBannerLoaded(ad);
                    // Keeping the loaded view lets onPause, onResume and onDestroy forward
                    // lifecycle calls to it.
                    banner = ad;
                }
            });
        }
    }



    private void showRecommend(){
        // Entries are used as a text resource, an action text resource, a page number for toAction
        // and a drawable resource. Any exception, such as a short or null array, is swallowed,
        // leaving the card at its layout defaults with no click listener.
        try{
            int[] items = VpnManager.getInstance().getRecommendation("X_LOCATION");
            text_recommend.setText(items[0]);
            text_action.setText(items[1]);
            final int page = items[2];
            image_recommend.setImageResource(items[3]);
            view_recommend.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    toAction(page);
                }
            });
        }catch (Throwable throwable){}

    }

    /**
     * Pages 1 to 5 open their screen in a new task and finish this one without setting a result.
     * Page 6 closes through setResults. Any other value does nothing.
     */
    private void toAction(int page){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (page){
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
                setResults(String.valueOf(page));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // Relies on setSupportActionBar having installed the toolbar, so getSupportActionBar
        // returns it.
        getSupportActionBar().setTitle(R.string.location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTopPadding(toolbar);

        showAdView();
        showRecommend();

        VpnManager.getInstance().showAds(this);

        // With no server selected, the four text views keep their layout defaults.
        if(VpnManager.getInstance().getSelectedVpn() != null){
            VPNBean vpn = VpnManager.getInstance().getSelectedVpn();
            text_country.setText(vpn.getCountry());
            text_region.setText(vpn.getRegion());
            text_city.setText(vpn.getCity());
            text_ip.setText(vpn.getIp());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(banner != null){
            banner.destroy();
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, so no item falls through to default handling.
        if (item.getItemId() == android.R.id.home) {
            setResults("");
        }
        return (true);
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, mirroring onResume, which resumes it after
        // super.
        if(banner != null){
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

    @Override
    public void onBackPressed() {
        // Skips super, so the activity closes only through the finish() inside setResults.
        setResults("");
    }

}
