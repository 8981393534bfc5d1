/*
 * Shows a post-connection report screen for a VPN session, built from the VPNBean passed in the
 * launching intent and the live state reported by VpnManager. onCreate picks one of two layouts: a
 * connected layout with speed, location, security and game suggestions and a duration label
 * ticking every second, or a disconnected layout with only reconnect and change-server
 * suggestions. It then wires the rating bar, loads a banner ad and reports a page event. Taps on a
 * suggestion open another page and finish this one. Back, the toolbar home button and the
 * disconnected speed action all return RESULT_OK with a "PAGE" extra of "result" to the caller.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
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

import app.vpn.KvStore;
import app.vpn.ValueHolder;
import app.vpn.VpnManager;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

@ContentView(R.layout.activity_result_ai)
public class AiResultActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.image_state)
    private ImageView image_state;

    @ViewInject(R.id.image_flag)
    private ImageView image_flag;

    @ViewInject(R.id.text_duration)
    private BoldTextView text_duration;

    @ViewInject(R.id.text_country)
    private BoldTextView text_country;

    @ViewInject(R.id.text_speed)
    private BoldTextView text_speed;

    @ViewInject(R.id.text_action_speed)
    private BoldTextView text_action_speed;

    @ViewInject(R.id.speed_recommend)
    private ImageView speed_recommend;

    @ViewInject(R.id.text_location)
    private BoldTextView text_location;

    @ViewInject(R.id.text_action_location)
    private BoldTextView text_action_location;

    @ViewInject(R.id.location_recommend)
    private ImageView location_recommend;

    @ViewInject(R.id.text_security)
    private BoldTextView text_security;

    @ViewInject(R.id.text_action_security)
    private BoldTextView text_action_security;

    @ViewInject(R.id.security_recommend)
    private ImageView security_recommend;

    @ViewInject(R.id.text_game)
    private BoldTextView text_game;

    @ViewInject(R.id.text_action_game)
    private BoldTextView text_action_game;

    @ViewInject(R.id.game_recommend)
    private ImageView game_recommend;

    @ViewInject(R.id.layout_game)
    private RelativeLayout layout_game;

    @ViewInject(R.id.layout_location)
    private RelativeLayout layout_location;

    @ViewInject(R.id.layout_security)
    private RelativeLayout layout_security;

    @ViewInject(R.id.layout_speed)
    private RelativeLayout layout_speed;

    @ViewInject(R.id.rating_bar)
    private RatingBar ratingBar;

    @ViewInject(R.id.view_ad)
    private FrameLayout viewAd;

    /**
     * Session being reported, read from the "PAGE_VALUE" extra; onCreate finishes at once when it
     * is absent, before any listener, timer or ad is set up.
     */
    private VPNBean vpnBean;

    /**
     * Filled in only by a successful review-flow request in showRating and read by reviewStar; it
     * stays null on organic installs, whose high ratings go to the store page instead.
     */
    private ReviewInfo reviewInfo = null;
    private ReviewManager reviewManager = null;

    /**
     * Created only when the banner slot name is still blank on the first showBanner call;
     * onDestroy cancels it so polling cannot outlive the activity.
     */
    private CountDownTimer countDownTimer;

    /**
     * Main-looper handler so the runnable can touch text_duration directly; onDestroy clears every
     * callback on it, which is the only thing that stops the duration loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Recomputes the elapsed time from the VPN start time on every run instead of counting ticks,
     * so a delayed tick cannot make the label drift; it reposts itself one second later
     * indefinitely.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long startAt = VpnManager.getInstance().getStartTime();
            long duration = AppUtils.secondsBetween(System.currentTimeMillis(), startAt);
            text_duration.setText(AppUtils.formatDuration(duration));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Time of the last banner request; starting at 0 means the first check in showBanner measures
     * against time zero rather than against an earlier banner.
     */
    private long lastTime = 0;

    /**
     * Posts a ValueHolder with value 1005 on RxBus only for a non-blank argument, and the only
     * non-blank caller is the disconnected speed action passing "reconnect"; back and home pass ""
     * and just return RESULT_OK.
     */
    private void setResults(String results) {
        if (!AppUtils.isBlank(results)) {
            ValueHolder valueHolder = new ValueHolder();
            valueHolder.setValue(1005);
            RxBus.getInstance().post(valueHolder);
        }
        Intent intent = new Intent();
        intent.putExtra("PAGE", "result");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResults("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.connection_report);
        setTopPadding(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A missing extra returns early, so the click listeners, rating listener, banner and event
        // report are all skipped for that launch.
        vpnBean = (VPNBean) getIntent().getSerializableExtra("PAGE_VALUE");
        if (vpnBean == null) {
            finish();
            return;
        }
        reviewManager = ReviewManagerFactory.create(this);
        layout_game.setOnClickListener(this);
        layout_speed.setOnClickListener(this);
        layout_security.setOnClickListener(this);
        layout_location.setOnClickListener(this);
        // The branch is chosen from the live connection state, not from the bean, so the same bean
        // can be shown either way.
        if (VpnManager.isConnected()) {
            text_speed.setText(R.string.recommend_speed);
            speed_recommend.setImageResource(R.mipmap.ap_ic_report_test);
            text_action_speed.setText(R.string.test);

            text_location.setText(R.string.recommend_location);
            location_recommend.setImageResource(R.mipmap.ap_ic_report_location);
            text_action_location.setText(R.string.check);

            text_security.setText(R.string.recommend_security);
            security_recommend.setImageResource(R.mipmap.ap_ic_report_security);
            text_action_security.setText(R.string.scan);

            text_game.setText(R.string.recommend_game);
            game_recommend.setImageResource(R.mipmap.ap_ic_report_game);
            text_action_game.setText(R.string.boost);

            image_state.setImageResource(R.mipmap.ap_state_connected);
            int imgSrc = VpnManager.getInstance().getCountryFlag(vpnBean.getCountry());
            // A non-positive id is treated as no flag for the country, which leaves the layout's
            // default image in place.
            if (imgSrc > 0) {
                image_flag.setImageResource(imgSrc);
            }

            // The duration keeps ticking only while connected; the disconnected branch below sets
            // the label once.
            handler.post(mRunnable);
            text_country.setText(vpnBean.getCountry() + " " + vpnBean.getCity());
        } else {
            // Hiding these two rows also makes their onClick cases unreachable while disconnected,
            // since a GONE view receives no taps.
            layout_security.setVisibility(View.GONE);
            layout_game.setVisibility(View.GONE);

            text_speed.setText(R.string.recommend_connect);
            speed_recommend.setImageResource(R.mipmap.ap_ic_report_connect);
            text_action_speed.setText(R.string.connect_now);

            text_location.setText(R.string.recommend_reconnect);
            location_recommend.setImageResource(R.mipmap.ap_ic_report_change);
            text_action_location.setText(R.string.change);

            image_state.setImageResource(R.mipmap.ap_icon_disconnect);
            int imgSrc = VpnManager.getInstance().getCountryFlag(vpnBean.getCountry());
            if (imgSrc > 0) {
                image_flag.setImageResource(imgSrc);
            }
            long startAt = VpnManager.getInstance().getStartTime();
            long duration = AppUtils.secondsBetween(System.currentTimeMillis(), startAt);
            text_duration.setText(AppUtils.formatDuration(duration));
            text_country.setText(vpnBean.getCountry() + " " + vpnBean.getCity());
        }

        showRating();
        showBanner();
        VpnManager.getInstance().reportEvent("event_result_page", "");
    }

    /**
     * Assigned only inside the onBannerLoaded callback, so it stays null until an ad has actually
     * loaded; the lifecycle methods null-check it for that reason.
     */
    private AdView banner;

    /**
     * With a slot name available, a banner is requested only when at least 15 seconds have passed
     * since the previous request. If the name is blank, a timer checks again every 250 ms, up to
     * 240 times over 60 s, and gives up silently when it finishes.
     */
    private void showBanner() {
        String unitBanner = AdSourceLoader.getInstance().resolveSlotName("banner_one");
        if (AppUtils.isBlank(unitBanner)) {
            // Poll until the banner unit becomes available, for up to a minute
            countDownTimer = new CountDownTimer(60000, 250) {

                @Override
                public void onTick(long l) {
                    String unitName = AdSourceLoader.getInstance().resolveSlotName("banner_one");
                    if (!AppUtils.isBlank(unitName)) {
                        // Calling back in now takes the non-blank branch; cancel then stops
                        // further ticks so the banner is not requested again from this timer.
                        showBanner();
                        cancel();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        } else {
            long currentTime = System.currentTimeMillis();
            long duration = AppUtils.secondsBetween(currentTime, lastTime);
            if (duration >= 15) {
                AdSourceLoader.getInstance().showBanner(this, viewAd, unitBanner, new AdListener() {
                    @Override
                    public void onBannerLoaded(AdView adView) {
                        super.onBannerLoaded(adView);
                        banner = adView;
                    }
                });
                // Recorded when the request is made, not when it loads, so a slow or failed load
                // still blocks another request for 15 seconds.
                lastTime = System.currentTimeMillis();
            }
        }
    }

    private void reviewStar() {
        // Launches only when a review request has completed and stored its ReviewInfo.
        if (reviewInfo != null) {
            // The launch result is ignored; the completion listener below is left empty.
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed and the timer cancelled before super.onDestroy so no ad
        // callback, tick or duration update reaches a destroyed activity.
        if (banner != null) banner.destroy();
        if (countDownTimer != null) countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (banner != null) banner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) banner.resume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each branch that starts another page also finishes this one, so this report is not left
        // on the back stack.
        switch (v.getId()) {
            case R.id.layout_game:
                intent = new Intent();
                intent.setClass(this, AiGamePageActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.layout_speed:
                if (VpnManager.isConnected()) {
                    intent = new Intent();
                    intent.setClass(this, AiSpeedPageActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // While disconnected this row reads as "connect now", so it returns to the
                    // caller with the reconnect signal instead of opening the speed page.
                    setResults("reconnect");
                }
                break;
            case R.id.layout_security:
                intent = new Intent();
                intent.setClass(this, AiSecurityPageActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.layout_location:
                if (VpnManager.isConnected()) {
                    intent = new Intent();
                    intent.setClass(this, AiLocationPageActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // While disconnected this row reads as "change", so it opens the server list.
                    intent = new Intent();
                    intent.setClass(this, AiServerListActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResults("");
        }
        // Returns true for every menu item, so no item falls through to the default handling in
        // the superclass.
        return true;
    }

    private void showRating() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings below 4 do nothing, and fromUser is not checked, so a change made in
                // code would also trigger this path.
                if (rating >= 4) {
                    // Organic installs are sent to the store page, others get the in-app review flow
                    String atr = KvStore.getString("ATTRIBUTE", "organic");
                    if (atr.equals("organic")) {
                        // Any failure to open the store page, such as no app handling the intent,
                        // is swallowed with no fallback.
                        try {
                            Uri uri = Uri.parse("market://details?id=com.solrezo.dayzw.aivpn");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setData(uri);
                            intent.setPackage("com.android.vending");
                            startActivity(intent);
                        } catch (Throwable e) {
                        }
                    } else {
                        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                            @Override
                            public void onComplete(Task<ReviewInfo> task) {
                                if (task.isSuccessful()) {
                                    // Set asynchronously, so reviewStar runs only once it is stored.
                                    reviewInfo = task.getResult();
                                }
                                // Called whether or not the request succeeded; reviewStar does
                                // nothing while reviewInfo is still null.
                                reviewStar();
                            }
                        });
                    }

                }
            }
        });
    }
}
