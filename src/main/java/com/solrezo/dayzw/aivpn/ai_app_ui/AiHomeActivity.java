/*
 * Runs the home screen of the VPN client. It shows the chosen server, starts and stops the tunnel,
 * and opens the result page, the server list and the feature pages. Taps, VPN state callbacks, bus
 * events and timers all post numbered messages to one main-looper handler, which makes every UI
 * change and page launch in order. Connecting parses the selected server's config into a profile
 * for the controller, and the CONNECTED state then waits up to ten seconds for an interstitial
 * before the result page opens. Disconnecting shows a loading dialog, waits the same way, shows an
 * interstitial and then stops the service bound in onCreate; the connecting flag is shared by both
 * paths.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.AdView;
import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.AiLifeCallbacks;
import com.solrezo.dayzw.aivpn.ai_base.BaseActivity;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.ai_widget.BoldTextView;
import com.solrezo.dayzw.aivpn.core.core.ConfigParser;
import com.solrezo.dayzw.aivpn.core.core.IOpenVPNService;
import com.solrezo.dayzw.aivpn.core.core.OpenVPNService;
import com.solrezo.dayzw.aivpn.core.core.VpnController;
import com.solrezo.dayzw.aivpn.core.core.VpnLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import dialog.CustomDialog;
import dialog.DialogHolder;
import dialog.DialogHost;
import dialog.DialogListener;

import openvpn.VpnProfile;

import app.utils.AppUtils;
import app.utils.RxBus;

import app.vpn.AppLog;
import app.vpn.KvStore;
import app.vpn.ValueHolder;
import app.vpn.VpnListCallback;
import app.vpn.VpnManager;

import vpnstate.ConnectionLevel;

import app.ads.loader.AdListener;
import app.ads.loader.AdSourceLoader;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AiHomeActivity extends BaseActivity implements VpnLog.StateListener, VpnLog.MessageListener, DrawerLayout.DrawerListener, View.OnClickListener, VpnListCallback {

    private RelativeLayout bestView, speedView, locationView, securityView,gameView;
    private FrameLayout connectView;
    private ImageView connectImage,bestFlashImage,bestFlagImage,bestRedImage;
    private BoldTextView bestNameText,connectText;
    private LottieAnimationView connectAnimation;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TextView downloadSpeedText, uploadSpeedText;
    private AdView adView;
    private LinearLayout functionLayout;
    /**
     * Re-entry guard for connect and disconnect. It is set in connectBestServer and on the
     * disconnect tap. It is cleared when a result page is launched, when VPN permission is
     * cancelled, after the stop call and when the profile cannot be applied. While it is set,
     * connect taps are ignored and feature pages only show a toast.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Set when the VPN_GENERATE_CONFIG state arrives and cleared on USER_VPN_PERMISSION_CANCELLED.
     * While it is set, a NOPROCESS state resets the button to the not-connected look.
     */
    private AtomicBoolean configGenerating = new AtomicBoolean(false);
    private FrameLayout adContainer;
    /**
     * Shared by startWaitCountdown and startResultCountdown. Each cancels the running timer before
     * making a new one, so only one ad wait posts its message.
     */
    private CountDownTimer interstitialTimer;
    /**
     * Polls for the banner slot name in showBanner's fallback branch. It is replaced on each
     * fallback call and cancelled in onDestroy.
     */
    private CountDownTimer bannerTimer;
    /**
     * Binder proxy to the VPN service, set by serviceConnection. It is null until binding
     * completes and after the service disconnects, and MSG_VPN_STOP_CALL calls stopVpn only when
     * it is set.
     */
    private IOpenVPNService vpnService;
    /**
     * Every child page is opened through this launcher, which is registered at field setup before
     * the activity starts. A page that returns the extra PAGE = "connect" makes the activity
     * connect to the current selected server and redraw the best-server row.
     */
    private ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getData() != null && "connect".equals(result.getData().getStringExtra("PAGE"))) {
            connectBestServer();
            this.handler.sendEmptyMessage(MSG_SHOW_BEST_AGAIN);
        }
    });

    private ReviewManager reviewManager;

    /**
     * Time of the previous onResume, with 0 meaning none yet. onResume compares it with the
     * current time to decide whether to reload the banner.
     */
    private long lastResumeTime = 0L;
    /**
     * Written only when a banner is loaded through a resolved slot. showBanner skips loading when
     * fewer than 7 seconds have passed since then.
     */
    private long lastBannerTime = 0L;

    /**
     * Message codes for the handler below. They only need to differ from one another, because
     * every post is an empty message chosen by its what value.
     */
    private static final int MSG_CONNECT_BEST = 257;
    private static final int MSG_BANNER_SHOW = 258;
    private static final int MSG_CONNECTING_UI = 259;
    private static final int MSG_CONNECTED_UI = 260;
    private static final int MSG_TO_RESULT = 261;
    private static final int MSG_CONNECTED_UI_RESULT = 262;
    private static final int MSG_VPN_STOP_CALL = 263;
    private static final int MSG_INTER_DISMISS = 264;
    private static final int MSG_DISCONNECTED_UI = 265;
    private static final int MSG_SHOW_BEST_AGAIN = 266;


    /**
     * Bound to the main looper, so posts from VPN callbacks, timer ticks and ad listeners all run
     * their view changes on the UI thread, one at a time in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BANNER_SHOW:
                    showBanner();
                    break;
                case MSG_CONNECT_BEST:
                    connectBestServer();
                    break;
                case MSG_CONNECTING_UI:
                    // Drops the static background and plays the rotating animation in a loop. It
                    // keeps playing until updateConnectedUi pauses and hides it.
                    connectView.setBackgroundResource(0);
                    connectAnimation.setSpeed(1.0f);
                    connectAnimation.setAnimation("Rotate_json.zip");
                    connectAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    connectAnimation.setVisibility(View.VISIBLE);
                    connectAnimation.playAnimation();
                    connectText.setText(R.string.state_connecting);
                    break;
                case MSG_CONNECTED_UI:
                    // Reports the connected event with the server IP, then starts the ad wait. The
                    // result page opens later through MSG_CONNECTED_UI_RESULT and MSG_TO_RESULT.
                    if (VpnManager.getInstance().getSelectedVpn() != null) {
                        VpnManager.getInstance().reportEvent("event_vpn_connected", VpnManager.getInstance().getSelectedVpn().getIp());
                    }
                    startResultCountdown();
                    break;
                case MSG_TO_RESULT:
                    // End of the connect path. It draws the connected state and opens the result
                    // page with the selected server as PAGE_VALUE, and it swallows launch failures
                    // so the flag below is still cleared.
                    AppLog.warn(" --------------> MSG_TO_RESULT ");
                    updateConnectedUi();

                    try {
                        Intent intent = new Intent(AiHomeActivity.this, AiResultActivity.class);
                        intent.putExtra("PAGE_VALUE", VpnManager.getInstance().getSelectedVpn());
                        resultLauncher.launch(intent);
                    } catch (Throwable e) {
                    }

                    // Cleared here rather than on CONNECTED, so connect and feature taps stay
                    // blocked through the ad wait and the interstitial.
                    connecting.set(false);
                    break;
                case MSG_CONNECTED_UI_RESULT:
                    showInterstitialThenResult();
                    break;
                case MSG_DISCONNECTED_UI:
                    // End of the disconnect path. The result page gets the recommended server,
                    // which the disconnect tap set to the server that was just in use.
                    AppLog.warn(" --------------> MSG_TO_DISCONNECT_RESULT ");
                    showDisconnectedUi();
                    try {
                        Intent intent = new Intent(AiHomeActivity.this, AiResultActivity.class);
                        intent.putExtra("PAGE_VALUE", VpnManager.getInstance().getRecommendedVpn());
                        resultLauncher.launch(intent);
                    } catch (Throwable e) {
                    }

                    connecting.set(false);
                    break;
                case MSG_VPN_STOP_CALL:
                    // Stops through the controller and then through the binder. The finally block
                    // clears the flags and posts the disconnected page even when the remote call
                    // throws.
                    VpnController.stop(AiHomeActivity.this);
                    if (vpnService != null) {
                        try {
                            vpnService.stopVpn(false);
                        } catch (RemoteException e) {
                            VpnLog.logError(e);
                        } finally {
                            connecting.set(false);
                            VpnManager.setConnected(false);
                            sendEmptyMessage(MSG_DISCONNECTED_UI);
                        }
                    }
                    break;
                case MSG_INTER_DISMISS:
                    // Closes the loading dialog opened by startWaitCountdown before the
                    // interstitial. A failed dismiss is ignored, so the ad and the stop still
                    // follow.
                    try {
                        getLoadingDialog().dismiss();
                    } catch (Throwable e) {

                    }

                    showInterstitialAd();
                    break;

                case MSG_SHOW_BEST_AGAIN:
                    // Redraws the best-server row. If the connected server is marked chosen, it
                    // shows the generic best label; otherwise it shows the selected server's flag
                    // and "country city". For example, a server in country X and city Y shows "X
                    // Y".
                    if (VpnManager.getInstance().getConnectedVpn().isChosen()) {
                        bestFlashImage.setVisibility(View.VISIBLE);
                        bestFlagImage.setVisibility(View.GONE);
                        bestNameText.setText(R.string.best_server);
                    } else {
                        bestFlashImage.setVisibility(View.GONE);
                        VPNBean vpnBean = VpnManager.getInstance().getSelectedVpn();
                        int flag = VpnManager.getInstance().getCountryFlag(vpnBean.getCountry());
                        // A flag id of zero or less means no drawable, so the flag image keeps its
                        // earlier state.
                        if (flag > 0) {
                            bestFlagImage.setVisibility(View.VISIBLE);
                            bestFlagImage.setImageResource(flag);
                        }
                        bestNameText.setText(vpnBean.getCountry() + " " + vpnBean.getCity());
                    }
                    // The connect button is redrawn from VpnManager's connected flag, because a
                    // child page may have changed the connection while this screen was hidden.
                    if (VpnManager.isConnected()) {
                        updateConnectedUi();
                    } else {
                        showDisconnectedUi();
                    }
                    break;
            }
        }
    };

    // Event value 1005 from the bus triggers a new connection attempt
    private void handleBusEvent(ValueHolder holder) {
        try {
            // Any exception, including one from reading the value, is swallowed, and other values
            // are ignored.
            if (holder.getValue() == 1005) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectBestServer();
                    }
                });
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View view) {
        // All six listeners set in initViews end here, and pages are opened through resultLauncher
        // so their result can trigger a connect.
        switch (view.getId()) {
            case R.id.view_best:
                resultLauncher.launch(new Intent(AiHomeActivity.this, AiServerListActivity.class));
                break;

            case R.id.view_connect:
                // Ignored while a connect or disconnect is in flight. When connected, a tap starts
                // the disconnect: it keeps the current server as the recommended one for the
                // result page and waits for an ad. When not connected, it connects.
                if (connecting.get()) {
                    return;
                }
                if (VpnManager.isConnected()) {
                    connecting.set(true);
                    VpnManager.getInstance().setRecommendedVpn(VpnManager.getInstance().getSelectedVpn());
                    startWaitCountdown();
                } else {
                    connectBestServer();
                }
                break;

            case R.id.view_speed:
                // Each feature page is blocked with a toast while the connecting flag is set.
                if (connecting.get()) {
                    Toast.makeText(this, R.string.wait_for_connecting, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultLauncher.launch(new Intent(AiHomeActivity.this, AiSpeedPageActivity.class));
                break;

            case R.id.view_location:
                if (connecting.get()) {
                    Toast.makeText(this, R.string.wait_for_connecting, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultLauncher.launch(new Intent(AiHomeActivity.this, AiLocationPageActivity.class));
                break;

            case R.id.view_game:
                if (connecting.get()) {
                    Toast.makeText(this, R.string.wait_for_connecting, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultLauncher.launch(new Intent(AiHomeActivity.this, AiGamePageActivity.class));
                break;

            case R.id.view_security:
                if (connecting.get()) {
                    Toast.makeText(this, R.string.wait_for_connecting, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultLauncher.launch(new Intent(AiHomeActivity.this, AiSecurityPageActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound with BIND_AUTO_CREATE, which creates the service if it is not running. The binder
        // arrives later in serviceConnection.
        bindService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE), serviceConnection, Context.BIND_AUTO_CREATE);
        // Picks the layout from the stored screen size: 1 gives the large layout, 2 the normal
        // one, and any other value, including the default 3, the small one. Size 4 also gets the
        // small layout, and showBanner skips banners for it.
        int size = KvStore.getInt("SCREEN_SIZE", 3);
        if (size == 1) {
            AppLog.warn("LARGE_SCREEN");
            setContentView(R.layout.activity_main_large_ai);
        } else if (size == 2) {
            AppLog.warn("NORMAL_SCREEN");
            setContentView(R.layout.activity_main_normal_ai);
        } else {
            AppLog.warn("SMALL_SCREEN");
            setContentView(R.layout.activity_main_small_ai);
        }
        setTopPadding(findViewById(R.id.view_top));
        initViews();

        reviewManager = ReviewManagerFactory.create(this);

        // Registers the activity with VpnLog for state and message callbacks. onDestroy detaches
        // it.
        VpnLog.init(this);
        VpnLog.attach(this);
        VpnLog.listen(this);
        // Starts in the disconnected look. onResume's MSG_SHOW_BEST_AGAIN then redraws the screen
        // from VpnManager's state.
        showDisconnectedUi();
        if (VpnManager.getInstance().getConnectedVpn() != null && VpnManager.getInstance().getConnectedVpn().isChosen()) {
            bestFlashImage.setVisibility(View.VISIBLE);
            bestFlagImage.setVisibility(View.GONE);
            bestNameText.setText(R.string.best_server);
        }
        // On the very first launch it connects after 222 ms and clears the stored flag, so later
        // launches load a banner after 250 ms instead.
        if (KvStore.getBoolean("FIRST_IN", true)) {
            handler.sendEmptyMessageDelayed(MSG_CONNECT_BEST, 222L);
            KvStore.putBoolean("FIRST_IN", false);
        } else {
            handler.sendEmptyMessageDelayed(MSG_BANNER_SHOW, 250L);
        }
        // With no servers loaded it fetches the list with this activity as callback, and onLoaded
        // then posts a connect.
        if (VpnManager.getVpnList().size() == 0) {
            VpnManager.getInstance().requestVpnList(this, true);
        }
        subscribeToEvents();
    }

    @Override
    public void onDestroy() {
        try {
            // Detaches from VpnLog, cancels the banner poll, unbinds the service and destroys the
            // ad view. If any earlier step throws, the catch still destroys the ad view.
            VpnLog.detach(this);
            if (bannerTimer != null) {
                bannerTimer.cancel();
            }

                unbindService(serviceConnection);
                super.onDestroy();
                if (adView == null) {
                    return;
                }
                adView.destroy();

        } catch (Throwable e) {
            if (adView == null) {
                return;
            }
            adView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Reloads the banner when two resumes are at least 5 seconds apart. For example, resumes
        // at 100 000 ms and 108 000 ms are 8 seconds apart, so a banner is posted after 500 ms.
        // The first resume skips this because the stored time is still 0.
        if (lastResumeTime != 0 && AppUtils.secondsBetween(System.currentTimeMillis(), lastResumeTime) >= 5) {
            lastResumeTime = 0;
            handler.sendEmptyMessageDelayed(MSG_BANNER_SHOW, 500L);
        }

           lastResumeTime = System.currentTimeMillis();
           // Each resume redraws the best-server row and the button, because child pages may
           // change the selected server or the connection.
           handler.sendEmptyMessage(MSG_SHOW_BEST_AGAIN);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onMessage(String s) {

    }

    @Override
    public void onStateChanged(String state, String logmessage, int resid, ConnectionLevel level, Intent intent) {
        // Maps the controller's state names to UI messages and to VpnManager's connected flag.
        AppLog.warn("updateState --> state = " + state + " ,level = " + level.toString() + " ,logmessage = " + logmessage);
        // The connect has begun. It shows the spinner and a banner, reports the agreed event only
        // once by keeping a stored flag, and reports the connect event with the IP; that report is
        // skipped silently when no server is selected.
        if ("VPN_GENERATE_CONFIG".equals(state)) {
            configGenerating.set(true);
            handler.sendEmptyMessage(MSG_CONNECTING_UI);
            handler.sendEmptyMessage(MSG_BANNER_SHOW);
            if (!KvStore.getBoolean("event_vpn_agreed",false)){
                VpnManager.getInstance().reportEvent("event_vpn_agreed","");
                KvStore.putBoolean("event_vpn_agreed",true);
            }

            try {
                VpnManager.getInstance().reportEvent("event_vpn_connect", VpnManager.getInstance().getSelectedVpn().getIp());
            } catch (Throwable e) {
            }
        } else if ("USER_VPN_PERMISSION_CANCELLED".equals(state)) {
            // The user refused VPN permission, so both flags are cleared to unlock the screen and
            // a banner is retried after 250 ms.
            configGenerating.set(false);
            connecting.set(false);
            handler.sendEmptyMessageDelayed(MSG_BANNER_SHOW, 250L);
        } else if ("CONNECTRETRY".equals(state)) {
            // Marks the selected IP as failing and asks for a fresh list with this activity as
            // callback, so onLoaded reconnects after 222 ms.
            try {
                VpnManager.getInstance().addErrorIp(VpnManager.getInstance().getSelectedVpn().getIp());
            }catch (Throwable e){
            }

            VpnManager.getInstance().requestVpnList(this,true);
        } else if ("CONNECTED".equals(state)) {
            // Marks the tunnel up, stores the start time, shows ads and begins the result flow.
            VpnManager.setConnected(true);
            KvStore.putLong("START_TIME", System.currentTimeMillis());
            VpnManager.getInstance().showAds(AiHomeActivity.this);
            handler.sendEmptyMessage(MSG_CONNECTED_UI);
        } else {
            // Any other state name marks the tunnel down, so the connected flag holds only from
            // CONNECTED until the next state arrives.
            VpnManager.setConnected(false);
        }
        // Runs after the chain above, so NOPROCESS has already cleared the connected flag. The
        // button reset is wrapped in runOnUiThread for callbacks that arrive off the main thread.
        if (configGenerating.get() && "NOPROCESS".equals(state)) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectView.setBackgroundResource(R.mipmap.ap_state_disconnect);
                        connectText.setText(R.string.not_connect);
                    }
                });
            }catch (Throwable e){
            }

        }
    }

    private void showBanner() {

        // Three gates come before loading: size 4 never shows a banner, another activity on top
        // retries every 2 seconds, and a 7-second throttle applies.
        if (KvStore.getInt("SCREEN_SIZE", 3) == 4) {
            AppLog.warn("show banner error ---> size = 4");
            return;
        }
        if (AiLifeCallbacks.getInstance().getCurrentActivity() != null &&
                !AiLifeCallbacks.getInstance().getCurrentActivity().getLocalClassName().contains(AiHomeActivity.class.getSimpleName())) {
            AppLog.warn("show banner error ---> " + AiLifeCallbacks.getInstance().getCurrentActivity().getLocalClassName() + " " +
                    AiHomeActivity.class.getSimpleName());
            handler.sendEmptyMessageDelayed(MSG_BANNER_SHOW, 2000L);
            return;
        }
        if (AppUtils.secondsBetween(System.currentTimeMillis(), lastBannerTime) >= 7) {
            VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("home", "BANNER"));
            String adId = AdSourceLoader.getInstance().resolveSlotName("banner_one");
            // With no slot name yet, it falls back to VpnManager's banner and polls every 500 ms
            // for up to 60 seconds. Once the name resolves, it posts MSG_BANNER_SHOW and stops
            // polling.
            if (AppUtils.isBlank(adId)) {
                VpnManager.getInstance().showBannerAds(this);
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                }
                bannerTimer = new CountDownTimer(60 * 1000L, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!AppUtils.isBlank(AdSourceLoader.getInstance().resolveSlotName("banner_one"))) {
                            handler.sendEmptyMessage(MSG_BANNER_SHOW);
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            } else {
                AdSourceLoader.getInstance().showBanner(this, adContainer, adId, new AdListener() {
                    @Override
                    public void onAdLoaded(AdView adView) {
                        super.onAdLoaded(adView);
                        // Keeps the loaded AdView so onPause, onResume and onDestroy can pause,
                        // resume and destroy it.
                        AiHomeActivity.this.adView = adView;
                    }
                });
                lastBannerTime = System.currentTimeMillis();
            }

        }

    }

    private void showDisconnectedUi() {
        // Hides the connected marker and sets the disconnect images and text. It leaves the
        // animation and the feature row as they are.
        bestRedImage.setVisibility(View.INVISIBLE);
        connectImage.setBackgroundResource(R.mipmap.ap_ic_connect);
        connectView.setBackgroundResource(R.mipmap.ap_state_disconnect);
        connectText.setText(R.string.state_disconnected);
    }

    private void connectBestServer() {
        // Sets connecting before the profile is applied, so taps are blocked from the start. It
        // then stores the same server as both selected and recommended. With no selected server it
        // only requests the list, passing null instead of this activity, and the flag stays unset.
        try {
            VPNBean vpnBean = VpnManager.getInstance().getSelectedVpn();
            if (vpnBean != null) {
                connecting.set(true);
                applyOvpnProfile(vpnBean.getOvpn(), vpnBean.getIp(), vpnBean.getUser(), vpnBean.getPwd());
                AppLog.warn("connect ---------------> " + vpnBean.getIp() + " --> " + vpnBean.getCountry());
                VpnManager.getInstance().setSelectedVpn(vpnBean);
                VpnManager.getInstance().setRecommendedVpn(vpnBean);
            } else {
                VpnManager.getInstance().requestVpnList(null, true);
            }
        } catch (Throwable e) {
        }

    }

    @Override
    public void onLoaded(List<VPNBean> data) {
        // An empty list is ignored. Otherwise a connect is posted after 222 ms.
        if (data.size() == 0) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_CONNECT_BEST, 222L);
    }

    /**
     * Parses the config text as UTF-8 and builds a profile. The caller passes the server IP as
     * name, and the saved profile is looked up by that same name. The launch screen then receives
     * the profile UUID. Any failure is swallowed and clears connecting.
     */
    private void applyOvpnProfile(final String ovpn, final String name, final String username, final String password) {
        InputStream conf = new ByteArrayInputStream(ovpn.getBytes(Charset.forName("UTF-8")));
        InputStreamReader isr = new InputStreamReader(conf);
        BufferedReader br = new BufferedReader(isr);
        ConfigParser cp = new ConfigParser();
        try {
            cp.parseConfig(br);
            VpnProfile vp = cp.buildProfile();
            vp.mAllowedAppsVpnAreDisallowed = true;
            vp.mName = name;
            vp.mUsername = username;
            vp.mPassword = password;
            VpnController vc = VpnController.getInstance(this);
            vc.setConfig(vp);
            vc.start(AiHomeActivity.this);
            VpnController.bindProfile(this, vp);
            VpnProfile vpnProfile = vc.getProfile(name);

            // AiLaunch is started with ACTION_MAIN and the UUID under the shortcutProfileUUID key.
            // If the lookup by name returns null, getUUID throws and the catch below runs.
            Intent intent = new Intent(getApplicationContext(), AiLaunch.class);
            intent.putExtra("com.solrezo.dayzw.aivpn.core.shortcutProfileUUID", vpnProfile.getUUID().toString());
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
        } catch (Exception ignored) {
            // Nothing connects, so the connect button and the feature pages unlock again.
            connecting.set(false);
        }
    }

    private void showInterstitialAd() {
        // Disconnect path. The show event is reported even when no slot is set. Whether the ad
        // closes or fails, the stop is posted after 100 ms, and with a blank slot it is posted at
        // once.
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("home", "INTERSTITIAL"));

        String adId = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
        if (!AppUtils.isBlank(adId)) {
            AdSourceLoader.getInstance().showInterstitial(AiHomeActivity.this, adId, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    handler.sendEmptyMessageDelayed(MSG_VPN_STOP_CALL, 100L);
                }

                @Override
                public void onAdFailed(String errorCode) {
                    super.onAdFailed(errorCode);

                    handler.sendEmptyMessageDelayed(MSG_VPN_STOP_CALL, 100L);
                }
            });
        } else {
            handler.sendEmptyMessage(MSG_VPN_STOP_CALL);
        }
    }

    private void showInterstitialThenResult() {
        // Same shape as showInterstitialAd, but every outcome leads to MSG_TO_RESULT, which ends
        // the connect path.
        VpnManager.getInstance().reportEvent("event_user_show", VpnManager.getInstance().buildPageParams("home", "INTERSTITIAL"));

        String adId = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
        if (!AppUtils.isBlank(adId)) {
            AdSourceLoader.getInstance().showInterstitial(AiHomeActivity.this, adId, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    handler.sendEmptyMessageDelayed(MSG_TO_RESULT, 100L);

                }

                @Override
                public void onAdFailed(String errorCode) {
                    super.onAdFailed(errorCode);
                    handler.sendEmptyMessageDelayed(MSG_TO_RESULT, 100L);
                }
            });
        } else {
            handler.sendEmptyMessage(MSG_TO_RESULT);
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    private void initViews() {
        // Must run after setContentView, because every view is looked up in the chosen layout.
        drawerLayout = findViewById(R.id.drawerLayout);
        toolbar = findViewById(R.id.toolbar);
        bestView = findViewById(R.id.view_best);
        bestFlashImage = findViewById(R.id.image_bestFlash);
        bestFlagImage = findViewById(R.id.image_bestFlag);
        bestNameText = findViewById(R.id.text_bestName);
        bestRedImage = findViewById(R.id.image_bestRed);
        downloadSpeedText = findViewById(R.id.text_downloadSpeed);
        uploadSpeedText = findViewById(R.id.text_uploadSpeed);
        connectView = findViewById(R.id.view_connect);
        connectAnimation = findViewById(R.id.lottie_connect);
        connectImage = findViewById(R.id.image_connect);
        // The connect icon starts hidden, and the animation view stands in its place.
        connectImage.setVisibility(View.GONE);
        connectText = findViewById(R.id.tv_connect);
        functionLayout = findViewById(R.id.view_function);
        speedView = findViewById(R.id.view_speed);
        locationView = findViewById(R.id.view_location);
        securityView = findViewById(R.id.view_security);
        gameView = findViewById(R.id.view_game);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        drawerLayout.addDrawerListener(this);
        actionBarDrawerToggle.syncState();
        // The drawer toggle is synced but its navigation icon is removed, so the toolbar shows no
        // drawer button; only the "more" view opens a page, the about page.
        toolbar.setNavigationIcon(null);
        bestView.setOnClickListener(this);
        connectView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        securityView.setOnClickListener(this);
        gameView.setOnClickListener(this);
        adContainer = findViewById(R.id.view_adview);
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AiHomeActivity.this, AiAboutActivity.class);
                resultLauncher.launch(intent);
            }
        });
    }

    /**
     * Built once by getLoadingDialog and reused for every disconnect.
     */
    private DialogHost loadingDialog = null;

    private void startWaitCountdown() {
        // Shows the loading dialog, then polls every 200 ms for up to 10 seconds until the
        // interstitial_two ad is ready. Both readiness and timeout post MSG_INTER_DISMISS. For
        // example, if the ad is ready at 1.4 seconds, the wait ends at the next tick instead of at
        // 10 seconds.
        getLoadingDialog().show(getSupportFragmentManager());
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
        }
        interstitialTimer = new CountDownTimer(10 * 1000, 200) {
            @Override
            public void onTick(long l) {
                if (AdSourceLoader.getInstance().isAdReady("interstitial_two")) {
                    cancel();
                    handler.sendEmptyMessage(MSG_INTER_DISMISS);
                }
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(MSG_INTER_DISMISS);
            }
        };
        interstitialTimer.start();
    }

    private void startResultCountdown() {
        // Same wait without a dialog, for the connect path. It posts MSG_CONNECTED_UI_RESULT on
        // readiness or on timeout.
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
        }
        interstitialTimer = new CountDownTimer(10 * 1000, 200) {
            @Override
            public void onTick(long l) {
                if (AdSourceLoader.getInstance().isAdReady("interstitial_two")) {
                    cancel();
                    handler.sendEmptyMessage(MSG_CONNECTED_UI_RESULT);
                }
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(MSG_CONNECTED_UI_RESULT);
            }
        };
        interstitialTimer.start();
    }

    public DialogHost getLoadingDialog() {
        // Lazily builds a 320 by 320 loading dialog with a fade style, 0.8 dim and outside-touch
        // cancel turned off. Its convert listener binds nothing.
        if (loadingDialog == null) {
            loadingDialog = CustomDialog.init()
                    .setLayoutId(R.layout.dialog_loading_ai)
                    .setConvertListener(new DialogListener() {
                        @Override
                        public void convertView(DialogHolder holder, DialogHost dialog) {
                        }
                    }).setWidth(320).setHeight(320)
                    .setShowBottom(false).setAnimStyle(R.style.Fade_Dialog).setDimAmount(0.8f)
                    .setOutCancel(false);
        }
        return loadingDialog;
    }

    private void subscribeToEvents() {
        // Observes on the looper of the calling thread, which is the main looper because onCreate
        // calls this.
        addDisposable(RxBus.getInstance()
                .toObservable(ValueHolder.class)
                .observeOn(AndroidSchedulers.from(Looper.myLooper()))
                .subscribe(event -> handleBusEvent(event)));
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Turns the raw binder into the service interface that MSG_VPN_STOP_CALL uses.
            vpnService = IOpenVPNService.ServiceStub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            vpnService = null;
        }
    };

    private void updateConnectedUi (){
        // Shows the connected marker and the feature row, sets the connected images and text, and
        // stops and hides the connecting animation.
        bestRedImage.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.VISIBLE);
        connectImage.setBackgroundResource(R.mipmap.ap_ic_connected);
        connectView.setBackgroundResource(R.mipmap.ap_state_connect);
        connectText.setText(R.string.state_connected);
        connectAnimation.pauseAnimation();
        connectAnimation.setVisibility(View.GONE);
    }

    @Override
    public void updateTrafficStats(long in, long out, long diffIn, long diffOut) {
        // Shows the totals and the rates for download and upload. Each rate is formatted from its
        // diff halved, with formatBytes' second flag set to true. Any formatting failure is
        // swallowed, leaving the old text in place.
        try {
            String downloadStatus = String.format(getString(R.string.download_bytecount),
                    OpenVPNService.formatBytes(in, false, getResources()),
                    OpenVPNService.formatBytes(diffIn / 2L, true, getResources()));
            downloadSpeedText.setText(downloadStatus);
            String uploadStatus = String.format(getString(R.string.upload_bytecount),
                    OpenVPNService.formatBytes(out, false, getResources()),
                    OpenVPNService.formatBytes(diffOut / 2L, true, getResources()));
            uploadSpeedText.setText(uploadStatus);
        } catch (Throwable e) {
        }

    }
}
