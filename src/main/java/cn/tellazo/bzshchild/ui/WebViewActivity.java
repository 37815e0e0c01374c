/*
 * Web page screen whose URL is the "url" string extra of its launching intent, with an
 * EmptyPresenter supplied to BaseWebviewActivity.
 */
package cn.tellazo.bzshchild.ui;

import cn.tellazo.basiclib.base.activity.BaseWebviewActivity;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

public class WebViewActivity
        extends BaseWebviewActivity implements BaseView {
    @Override
    public BasePresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
