package cn.tellazo.basiclib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: scripts on, and links open inside it.
 */
public class DKWebView extends WebView {

    public DKWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public DKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scripts and DOM storage are on for every page this view loads.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes link taps load in this view instead of leaving the app.
        setWebViewClient(new WebViewClient());
    }
}
