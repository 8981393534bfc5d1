/*
 * Runs the launch screen: it registers the user if none is stored, asks for privacy consent, then
 * tries a splash ad before opening the home screen. Every step goes through mHandler messages on
 * the main looper, so network and ad callbacks from any thread end up running regSuccess,
 * showAppOpen or toHome on the UI thread. A ten-second CountDownTimer fills the progress bar and
 * goes home if no ad callback does. showAppOpen, toHome and onDestroy cancel that timer. The
 * static isInit flag stops registration from starting twice until toHome clears it.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.BaseActivity;
import com.solrezo.dayzw.aivpn.ai_base.request.RequestReg;
import com.solrezo.dayzw.aivpn.ai_base.response.ResponseReg;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;

import java.util.concurrent.atomic.AtomicBoolean;

import app.utils.AesCipher;
import app.utils.AppUtils;
import app.utils.DeviceInfo;
import app.utils.GsonHelper;
import app.utils.ThreadPoolManager;

import app.vpn.AppContext;
import app.vpn.AppLog;
import app.vpn.HttpPoster;
import app.vpn.KvStore;
import app.vpn.ReferrerTracker;
import app.vpn.ResponseCallback;
import app.vpn.VpnManager;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

/**
 * 广告启动页面,初始化一些内容,并且注册用户
 */
@ContentView(R.layout.activity_open_ai)
public class AiOpenActivity extends BaseActivity {

    @ViewInject(R.id.start_progress_view)
    private ProgressBar progressBar;

    @ViewInject(R.id.view_privacy)
    private FrameLayout viewPrivacy;
    @ViewInject(R.id.text_privacy)
    private TextView textPrivacy;
    @ViewInject(R.id.text_agree)
    private TextView textAgree;
    @ViewInject(R.id.view_loading)
    private FrameLayout viewLoading;
    /**
     * Created only by progress() and null until then, so every cancel checks for null first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so it is shared by every instance of this screen and survives the activity being
     * recreated.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an existing task forward, this new instance closes at once so
        // the startup flow does not run a second time over the screens already open.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // A blank user ID means registration is still needed. Otherwise message 1000 skips
        // straight to the post-registration step. Both branches show the loading view and hide
        // consent until regSuccess decides.
        if (AppUtils.isBlank(VpnManager.getUserId())) {
            viewPrivacy.setVisibility(View.GONE);
            viewLoading.setVisibility(View.VISIBLE);
            preInit();
        } else {
            viewPrivacy.setVisibility(View.GONE);
            viewLoading.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(1000);
        }
        textAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing is stored first, so the second run of regSuccess triggered by 1000
                // takes the ad branch instead of showing consent again.
                VpnManager.getInstance().agreePrivacy();
                viewPrivacy.setVisibility(View.GONE);
                viewLoading.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(1000);
                VpnManager.getInstance().reportEvent("event_privacy_agreed", "");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000: // 注册完成
                    regSuccess();
                    break;
                case 1002: // 进行app_open 显示
                    showAppOpen();
                    break;
                case 1003: // 注册失败
                    VpnManager.getInstance().reportEvent("event_reg_error", "");
                    break;
                case 1004: // 进入home
                    toHome();
                    break;
            }
        }
    };

    private void preInit() {
        if (isInit.get()) {
            return;
        }
        isInit.set(true);
        DeviceInfo.getInstance().reportDeviceInfo(this);
        // The advertising ID lookup blocks, so it runs on the pool thread. If it throws, gaId
        // stays empty, nothing is stored, and registration still proceeds.
        ThreadPoolManager.getInstance().getFirstExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String gaId = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
                    gaId = adInfo.getId();
                    KvStore.putString("googleId", gaId);
                } catch (Throwable ignored) {
                }
                registerUser(gaId);
            }
        });
    }

    private void regSuccess() {
        // A ban flag is only reported as an event; the launch flow continues unchanged.
        if (KvStore.getBoolean("BAN", false)) {
            VpnManager.getInstance().reportEvent("event_user_ban", "");
        }
        // Everything outside the consent branch runs on each call. On a first launch with consent
        // pending, the VPN list request, showAds, referrer tracking and prefetch therefore run
        // once after registration and again after the user agrees.
        VpnManager.getInstance().requestVpnList(null, false);
        if (!VpnManager.getInstance().isPrivacyAgreed()) {
            viewPrivacy.setVisibility(View.VISIBLE);
            viewLoading.setVisibility(View.GONE);
            textPrivacy.setText(getClickableSpan(getString(R.string.we_do_not_collect)));
            // Without LinkMovementMethod the ClickableLinkSpan regions would draw but never
            // receive taps.
            textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            loadAppOpenAd();
        }
        ReferrerTracker.getInstance().trackInstallReferrer(AppContext.getContext());
        VpnManager.getInstance().showAds(this);
        AdSourceLoader.getInstance().prefetchAdSources();
    }

    private void progress() {
        // The timer runs for 10,000 ms with 100 ms ticks, about 100 ticks, each adding 1 to the
        // bar. The bar nears 100 as onFinish sends the user home as a fallback.
        countDownTimer = new CountDownTimer(10_000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int progress = progressBar.getProgress();
                progress = progress + 1;
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                toHome();
            }
        };
        countDownTimer.start();
    }

    private void loadAppOpenAd() {
        progress();
        VpnManager.getInstance().showAds(this);
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("appopen", "splash"));
        // A splash ad already cached is shown at once through message 1002. Otherwise one is
        // requested and the timer keeps running meanwhile.
        if (AdSourceLoader.getInstance().isAdReady("splash")) {
            mHandler.sendEmptyMessage(1002);
        } else {
            AdSourceLoader.getInstance().requestBanner(this, "splash", new AdListener() {
                @Override
                public void onAdLoaded(String pos) {
                    super.onAdLoaded(pos);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(100);
                        }
                    });
                    mHandler.sendEmptyMessageDelayed(1004, 100);
                }

                @Override
                public void onAdFailed() {
                    super.onAdFailed();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(100);
                        }
                    });
                    mHandler.sendEmptyMessage(1002);
                }
            });
        }
    }

    private void showAppOpen() {
        // Stopping the fallback timer keeps its onFinish from racing the ad. From here, only the
        // splash listener below leads home.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // 加载广告失败。或者获取广告成功
        AdSourceLoader.getInstance().showSplash(this, "splash", new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Both closing and loading the splash ad lead home after 100 ms; toHome runs once.
                mHandler.sendEmptyMessageDelayed(1004, 100);
            }

            @Override
            public void onAdLoaded(String pos) {
                super.onAdLoaded(pos);
                mHandler.sendEmptyMessageDelayed(1004, 100);
            }

            @Override
            public void onAdFailed() {
                super.onAdFailed();
                // The timer is cancelled, so a splash ad that fails to load or show goes home here.
                mHandler.sendEmptyMessage(1004);
            }
        });
    }

    private void toHome() {
        // A second go-home message, or one after the user left, finds this screen finishing.
        if (isFinishing()) {
            return;
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Clearing the flag lets a later launch of this screen start registration again.
        isInit.set(false);
        startActivity(new Intent(this, AiHomeActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // The fallback timer would otherwise still open home after the user has left.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void registerUser(String gaId) {
        RequestReg requestReg = new RequestReg();
        // gaId only fills in a Google ID that the request does not already carry, and may itself
        // be empty.
        if (AppUtils.isBlank(requestReg.getGoogleId())) {
            requestReg.setGoogleId(gaId);
        }
        String jReg = GsonHelper.getInstance().toJson(requestReg);
        AppLog.verbose(jReg);
        // The JSON body is encrypted with AesCipher before posting, and the reply is decrypted the
        // same way.
        String requestBody = AesCipher.encrypt(jReg);
        HttpPoster.getInstance().post("https://api.service.example/v1/register.php", requestBody, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                String decrypt = AesCipher.decrypt(result);
                // An empty decrypted reply is treated like a failure: the user ID becomes
                // "unknown" and the flow still continues.
                if (!AppUtils.isBlank(decrypt)) {
                    AppLog.verbose(decrypt);
                    ResponseReg responseReg = GsonHelper.getInstance().fromJson(decrypt, ResponseReg.class);
                    VpnManager.setUserId(responseReg.getData().getUserid());
                    VpnManager.setRegisterTime(responseReg.getData().getRegtime());
                    mHandler.sendEmptyMessage(1000);
                } else {
                    VpnManager.setUserId("unknown");
                    mHandler.sendEmptyMessage(1000);
                }
            }

            @Override
            public void onError(String error) {
                // A network error also stores "unknown" and sends 1000, so the launch never stalls
                // on registration.
                VpnManager.setUserId("unknown");
                mHandler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Builds the consent text with two tappable, underlined regions, found by searching for the
     * privacy-policy and terms strings inside txt.
     */
    private SpannableString getClickableSpan(String txt) {
        // 创建一个 SpannableString对象
        SpannableString sp = new SpannableString(txt);
        try {
            // 设置点击事件
            View.OnClickListener l = v -> {
                // Opens the web view with page index 0; the terms block below uses index 1.
                AiWebViewActivity.intentTo(getApplicationContext(), 0);
            };
            String linkText = getString(R.string.privacy_policy);
            // If the link text is absent, indexOf returns -1 and setSpan throws. The catch leaves
            // that phrase plain while the other link is still applied. For example, a match at 20
            // with length 14 covers characters 20 to 34.
            int start = txt.indexOf(linkText);
            int length = linkText.length();
            sp.setSpan(new ClickableLinkSpan(l), start, start + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan(), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable ignored) {
        }
        try {
            // 设置点击事件
            View.OnClickListener l = v -> {
                AiWebViewActivity.intentTo(getApplicationContext(), 1);
            };
            String linkText = getString(R.string.terms_policy);
            int start = txt.indexOf(linkText);
            int length = linkText.length();
            sp.setSpan(new ClickableLinkSpan(l), start, start + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan(), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable ignored) {
        }
        return sp;
    }

    /**
     * Colours the link text and turns off ClickableSpan's own underline, which the separate
     * UnderlineSpan replaces. Taps are forwarded to the listener given at construction.
     */
    public class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

        public final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener l) {
            listener = l;

        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(Color.parseColor("#55B7FF"));
            tp.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }
}
