/*
 * Applies one fixed WebView setup: JavaScript, DOM and database storage, file access, zoom and
 * wide viewport, mixed-content compatibility, focus and scrollbar behaviour, plus the caller's
 * clients and a user-agent suffix. A null WebView is left untouched.
 */
package app.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {

    public static void setup(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        if (webView== null) return;
        WebSettings webSettings = webView.getSettings();

        //表单数据保存
        webSettings.setSaveFormData(true);
        // 设置是否启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置保存密码
        webSettings.setSavePassword(true);
        //JavaScript开启
        webSettings.setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The suffix is appended after a space to the current agent string, so calling setup twice
        // on one WebView appends it twice.
        webSettings.setUserAgentString(webSettings.getUserAgentString()+" "+getUserAgentSuffix());
        // 页面适应屏幕
        //调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置此属性，可任意比例缩放大视图
        webSettings.setUseWideViewPort(true);
        //是否支持缩放
        webSettings.setSupportZoom(true);
        // 文字缩放比例
        webSettings.setTextZoom(100);
        //设置是否显示网页缩放按钮
        webSettings.setDisplayZoomControls(false);
        //启用内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 渲染的模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.supportMultipleWindows();
        //是否支持多窗口
        webSettings.setSupportMultipleWindows(false);
        
        webSettings.setDomStorageEnabled(true);                //打开本地DOM存储
        webSettings.setDatabaseEnabled(true);                  //本地存储一些数据
        
        webSettings.setBlockNetworkImage(false);               //是否不加载图片
        
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // The later call wins, so the cache mode in effect is LOAD_DEFAULT.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        
        //设置支持网页获得焦点
        webSettings.setNeedInitialFocus(true);
        //默认文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //可获得焦点
        webView.setFocusable(true);
        
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //禁止过度滚动
        
        webView.setFocusableInTouchMode(true);
        
        //mixed,compatibility mode
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        
        //设置WebViewClient
        webView.setWebViewClient(webViewClient);
        //设置WebChromeClient
        webView.setWebChromeClient(webChromeClient);
        //滚动条覆盖在内容外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //启用渐逝的滚动条
        webView.setScrollbarFadingEnabled(true);
    }
    
    public static String getUserAgentSuffix() {
        // Returns the text that setup appends to the user agent.
        return "Civet/1.0.3/android";
    }
}
