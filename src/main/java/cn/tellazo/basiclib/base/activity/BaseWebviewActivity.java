package cn.tellazo.basiclib.base.activity;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;

/**
 * A screen holding one web view: it opens getUrl() when a subclass gives one, or shows HTML passed
 * to loadData.
 */
public abstract class BaseWebviewActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_webview;
    }

    @Override
    protected void initComponents() {
        // Null means no page is opened; the subclass then fills the view through loadData.
        String url = getUrl();
        if (url != null) {
            webView().loadUrl(url);
        }
    }

    public String getUrl() {
        return null;
    }

    public void loadData(String html) {
        WebViewUtil.loadData(webView(), html);
    }

    private DKWebView webView() {
        // The view is looked up on each call and is only found after setContentView.
        return findViewById(R.id.dkWebView);
    }
}
