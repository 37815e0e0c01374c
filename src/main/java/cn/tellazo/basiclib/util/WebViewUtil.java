package cn.tellazo.basiclib.util;

import cn.tellazo.basiclib.widget.DKWebView;

public final class WebViewUtil {

    private WebViewUtil() {
    }

    /**
     * Shows an HTML fragment (null shows an empty page), with images fitted to the width.
     */
    public static void loadData(DKWebView webView, String html) {
        // The viewport and the img rule keep wide images inside the screen width.
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        // There is no base URL, so relative links and images in the fragment cannot resolve.
        // Giving utf-8 keeps Chinese text from being misread.
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
