/*
 * Displays one of two bundled HTML pages, privacy or terms, in a WebView built in code and chosen
 * by the index extra.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.utils.WebViewHelper;

/**
 * Shows the privacy policy (0) or the terms (1), plain pages shipped in the app's assets.
 */
public class AiWebViewActivity extends Activity {
    /**
     * Indexed directly by the index extra, so callers pass 0 or 1; a missing extra defaults to 0,
     * the privacy page.
     */
    private static final String[] PAGES = {"file:///android_asset/privacy.html", "file:///android_asset/terms.html"};

    public static void intentTo(Context context, int index) {
        Intent intent = new Intent(context, AiWebViewActivity.class);
        intent.putExtra("index", index);
        // NEW_TASK lets a non-activity Context, such as the application, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        WebViewHelper.setup(webView, new WebViewClient(), new WebChromeClient());
        setContentView(webView);
        webView.loadUrl(PAGES[getIntent().getIntExtra("index", 0)]);
    }
}
