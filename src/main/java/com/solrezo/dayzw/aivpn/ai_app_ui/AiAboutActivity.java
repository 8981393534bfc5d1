/*
 * Runs the About screen: the layout and views are injected through annotations, onCreate sets up
 * the toolbar and creates the review manager, and the annotated click handler routes four rows to
 * a rating dialog, two web pages and a share sheet. Opening the rating dialog also starts an
 * asynchronous review-info request. A rating above 4 sends users whose stored attribution is
 * "organic" to the store listing, and sends all others to the in-app review flow. That flow runs
 * only if the request has already finished by the time the user rates.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;

import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.BaseActivity;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.Event;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;

import dialog.DialogHost;
import dialog.DialogHolder;
import dialog.DialogListener;
import dialog.CustomDialog;

import app.utils.TouchAreaUtils;

import app.vpn.KvStore;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.tasks.Task;

@ContentView(R.layout.activity_about_ai)
public class AiAboutActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_versionName)
    private TextView text_version;

    /**
     * One handler serves all four clickable views, and the switch on the view id picks the action.
     */
    @Event(value = {R.id.rate_our_app, R.id.layout_privacy, R.id.terms_policy, R.id.share_with_friends})
    private void onClickListener(View view){
        switch (view.getId()){
            case R.id.rate_our_app:
                showRating();
                break;
            case R.id.layout_privacy:
                // The only thing telling the pages apart is the integer passed: 0 for the privacy
                // row and 1 for the terms row.
                AiWebViewActivity.intentTo(getApplicationContext(),0);
                break;
            case R.id.terms_policy:
                AiWebViewActivity.intentTo(getApplicationContext(),1);
                break;
            case R.id.share_with_friends:
                // An ACTION_SEND plain-text intent wrapped in a chooser lets the user pick any app
                // that can share the store link built from this package name.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share"));
                break;
        }
    }

    /**
     * Created in onCreate, so showRating can rely on it being non-null once the activity is shown.
     */
    private ReviewManager reviewManager;
    /**
     * Filled only by a successful review-flow request, and possibly after the dialog is already
     * visible; it stays null until then and across a failed request.
     */
    private ReviewInfo reviewInfo;

    private void showRating() {
        // 请求回调
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The result comes back asynchronously, so the dialog below opens without waiting for it.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });

        // 启动评分对话框
        CustomDialog.init()
                .setLayoutId(R.layout.dialog_rate_us_ai)
                .setConvertListener(new DialogListener() {
                    @Override
                    public void convertView(DialogHolder holder, DialogHost dialog) {

                        ImageView cancelBtn = (ImageView) holder.findViewById(R.id.close_button);
                        // Enlarges the close icon's hit area by 20 on each side so the small icon
                        // is easier to tap.
                        TouchAreaUtils.expandTouchArea(cancelBtn, 20, 20, 20, 20);
                        AppCompatRatingBar ratingBar = (AppCompatRatingBar) holder.findViewById(R.id.rating_bar);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                // Strictly greater than 4.0, so a rating of exactly 4 is dismissed
                                // like a low one and only higher values lead anywhere.
                                if (rating > 4.0) {
                                    // The value "Organic" passed with the key matches the
                                    // case-insensitive comparison below, as would "ORGANIC" or
                                    // "organic".
                                    String dataSource = KvStore.getString("CHN_ATTRIBUTION", "Organic");
                                    if ("organic".equalsIgnoreCase(dataSource)) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                            // Pinning the intent to the Play Store package makes
                                            // startActivity throw when that app is missing, which
                                            // moves control into the browser fallback.
                                            intent.setPackage("com.android.vending");
                                            startActivity(intent);
                                        } catch (Throwable e) {
                                            try {
                                                // The web form of the same listing, opened by any
                                                // app that handles the link; if this also throws,
                                                // the error is swallowed and the dialog still
                                                // closes.
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                            } catch (Throwable t) {
                                            }
                                        }
                                    } else {
                                        // Non-organic users get the in-app review, which does
                                        // nothing if reviewInfo has not arrived yet.
                                        reviewStar(dataSource);
                                    }
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setWidth(290)
                .setHeight(164)
                .setCancelable(false)
                .setAnimStyle(R.style.Fade_Dialog)
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTopPadding(toolbar);
        // Safe to dereference here because setSupportActionBar was called just above with the
        // injected toolbar.
        getSupportActionBar().setTitle(R.string.about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The version label is a fixed literal and does not follow the installed package version.
        text_version.setText("1.0.3");
        reviewManager= ReviewManagerFactory.create(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ((item.getItemId())) {
            case android.R.id.home:
                this.finish();
                break;
        }

        // Returns true for every item, so all menu selections count as handled, but only the home
        // arrow closes the screen.
        return true;
    }

    public void reviewStar(String dataSource) {
        // Guards against rating before the asynchronous request has succeeded; in that case no
        // review UI appears.
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(AiAboutActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> {

            });
        }
    }
}
