package com.solrezo.dayzw.aivpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrezo.dayzw.aivpn.ai_app_ui.AiOpenActivity;
import com.solrezo.dayzw.aivpn.core.core.OpenVPNService;
import com.solrezo.dayzw.aivpn.core.core.VpnController;
import com.solrezo.dayzw.aivpn.core.core.VpnLog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.ads.loader.AdSourceLoader;
import app.ads.loader.BannerInterstitialLoader;
import app.utils.RxBus;
import app.vpn.HttpPoster;
import app.vpn.KvStore;
import app.vpn.VpnManager;
import vpnstate.ConnectionLevel;

/**
 * Android's part under Robolectric, as a phone that has given VPN consent: starts the activities
 * the app starts and hands results back, stops the finished ones, runs OpenVPNService for starts
 * and binds, and keeps the main looper and the clock running in real time.
 */
public final class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> screens = new ArrayList<>();
    private final ServiceController<OpenVPNService> vpnService;
    private Toast lastToast = ShadowToast.getLatestToast();
    /** What the app asked another app to show (the store, a share sheet, the consent prompt). */
    public final List<Intent> outside = new ArrayList<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /** A new start of the app's process on this phone (its files kept, as an earlier run left them). */
    public Phone() throws IOException {
        newProcess();
        ShadowVpnService.setPrepareResult(null);
        ShadowVpnServiceBuilder.installProgram(app);
        vpnService = ShadowVpnServiceBuilder.createService(app);
    }

    /**
     * What a new process of the app starts with: Robolectric keeps one class loader for all tests, so
     * the app's statics are set back as a new process has them, then the Application is created again.
     */
    public static void newProcess() {
        KvStore.kv = null;
        VpnManager.userId = VpnManager.appKey = null;
        VpnManager.registerTime = 0;
        VpnManager.vpnList.clear();
        VpnManager.selectedVpn = VpnManager.connectedVpn = VpnManager.recommendedVpn = null;
        VpnManager.setConnected(false);
        HttpPoster.instance = null;
        RxBus.instance = null;
        ReflectionHelpers.<AtomicBoolean>getStaticField(AiOpenActivity.class, "isInit").set(false);
        ReflectionHelpers.<List<?>>getStaticField(VpnLog.class, "stateListeners").clear();
        ReflectionHelpers.<List<?>>getStaticField(VpnLog.class, "messageListeners").clear();
        VpnLog.updateState("NOPROCESS", "", 0, ConnectionLevel.LEVEL_NOTCONNECTED);
        AdSourceLoader.requestCache.clear();
        AdSourceLoader.lastFailTimes.clear();
        AdSourceLoader.failCounts.clear();
        AdSourceLoader.adSourceJsonCache.clear();
        BannerInterstitialLoader.loadingKeys.clear();
        BannerInterstitialLoader.interstitialCache.clear();
        BannerInterstitialLoader.bannerCache.clear();
        BannerInterstitialLoader.rewardCache.clear();
        BannerInterstitialLoader.adConfigs.clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Stops the VPN the app may have connected, so that no openvpn program outlives the test. */
    public void close() {
        VpnController.stopVpnService(app);
        run(300);
    }

    /** The length of the replacement server's log (stubs/server) now, to read what comes after. */
    public static long serverLogSize() {
        try {
            return Files.size(Paths.get(System.getProperty("phone.log")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The lines the replacement server logged after that offset: a request and its answer a line. */
    public static List<String> serverLog(long from) {
        try {
            byte[] all = Files.readAllBytes(Paths.get(System.getProperty("phone.log")));
            String text = new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
            return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\n"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the launcher activity of the manifest, as a tap on the app's icon. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setComponent(app.getPackageManager().resolveActivity(main, 0).getComponentInfo().getComponentName());
        open(main, -1);
        settle();
        return front();
    }

    public Activity front() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context owner = dialog.getContext();
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == front() ? dialog : null;
    }

    /** A toast shown since the last call, or null. */
    public String newToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == lastToast) {
            return null;
        }
        lastToast = toast;
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the given time pass on the phone: other threads run, the main looper keeps up. */
    public void run(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /** Runs until the condition holds; false when it still fails after the given seconds. */
    public boolean until(BooleanSupplier condition, int seconds) {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; run(100)) {
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    public <T extends Activity> boolean untilFront(Class<T> type, int seconds) {
        return until(() -> type.isInstance(front()), seconds);
    }

    /**
     * Taps the view with that id name, in the dialog when one shows. Where the view's text has
     * links, index picks the link; otherwise it picks among the shown views with that id.
     */
    public boolean tap(String idName, int index) {
        List<View> found = shown(idName);
        if (found.size() == 1 && found.get(0) instanceof TextView && ((TextView) found.get(0)).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) found.get(0)).getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > index) {
                links[index].onClick(found.get(0));
                settle();
                return true;
            }
        }
        if (found.size() <= index) {
            return false;
        }
        clickable(found.get(index)).performClick();
        settle();
        return true;
    }

    /** A finger pulling the view with that id name down from its top. */
    public boolean pull(String idName) {
        List<View> found = shown(idName);
        if (found.isEmpty()) {
            return false;
        }
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            touch(found.get(0), i * 50, actions[i], 100, 10 + Math.min(i, 2) * 400);
        }
        run(100);
        return true;
    }

    /** A finger tapping the middle of the given star of the rating bar with that id name. */
    public boolean rate(String idName, int stars) {
        List<View> found = shown(idName);
        if (found.isEmpty() || !(found.get(0) instanceof RatingBar)) {
            return false;
        }
        RatingBar bar = (RatingBar) found.get(0);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (stars - 0.5f) / bar.getNumStars();
        touch(bar, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        run(100);
        return true;
    }

    private static void touch(View view, long after, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t + after, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Restarts the app as Android does: the process ends (the VPN stopped, the files kept), the icon is tapped. */
    public Phone restart() throws IOException {
        close();
        Phone next = new Phone();
        next.launch();
        return next;
    }

    /** The shown views with that id name (the app's, else Android's), in the dialog when one shows. */
    private List<View> shown(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        collect(dialog() != null ? dialog().getWindow().getDecorView() : front().getWindow().getDecorView(), id, found);
        return found;
    }

    /** The view a finger on it reaches: itself, or in a container that takes no taps, the first child that does. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    /** The back key, to the dialog when one shows. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The front screen (and its dialog) as a person sees it: the shown texts, tappable ids in brackets. */
    public String describe() {
        StringBuilder out = new StringBuilder(front() == null ? "(no screen)" : front().getClass().getSimpleName());
        describe(front() == null ? null : front().getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.append("\n  dialog:");
            describe(dialog().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (view == null || !view.isShown()) {
            return;
        }
        String id = view.getId() > 0 && ((view.getId() >>> 24) == 0x7f || (view.getId() >>> 24) == 0x01) ? app.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim()
                : view instanceof WebView ? "(page " + ((WebView) view).getUrl() + ")" : "";
        boolean links = view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, text.length(), ClickableSpan.class).length > 0;
        if (!text.isEmpty() || (id != null && view.hasOnClickListeners())) {
            out.append("\n  ").append(id != null && (links || view.hasOnClickListeners()) ? "[" + id + (links ? " N" : "") + "] " : "")
                    .append(text.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Does what Android would do for the starts and finishes that the app asked for. */
    private void settle() {
        ShadowVpnServiceBuilder.deliverStarts(app, vpnService);
        for (ShadowActivity.IntentForResult start; front() != null
                && (start = shadowOf(front()).getNextStartedActivityForResult()) != null; ) {
            shadowOf(app).getNextStartedActivity();
            open(start.intent, start.requestCode);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            if (screen.controller.get().isFinishing()) {
                close(i);
            }
        }
    }

    private void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        Activity below = front();
        if (below != null) {
            screens.get(screens.size() - 1).controller.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.isFinishing()) {
            screens.get(screens.size() - 2).controller.stop();
        }
    }

    private void close(int index) {
        Screen screen = screens.remove(index);
        boolean wasFront = index == screens.size();
        if (wasFront) {
            screen.controller.pause();
            Activity caller = front();
            if (caller != null) {
                if (screen.requestCode >= 0) {
                    deliverResult(caller, screen);
                }
                screens.get(screens.size() - 1).controller.restart().resume();
            }
        }
        screen.controller.stop().destroy();
    }

    private static void deliverResult(Activity caller, Screen screen) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(caller, screen.requestCode, shadowOf(screen.controller.get()).getResultCode(),
                    shadowOf(screen.controller.get()).getResultIntent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
