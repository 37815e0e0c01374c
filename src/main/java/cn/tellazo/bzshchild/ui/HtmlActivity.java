/*
 * Shows the HTML string passed in the "html" extra, as sent by the home banner's content-type-3
 * click, in the base web view activity under a "详情" title bar.
 */
package cn.tellazo.bzshchild.ui;

import cn.tellazo.basiclib.base.activity.BaseWebviewActivity;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

public class HtmlActivity extends BaseWebviewActivity implements BaseView {
    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public void initComponents() {
        addSindleTitleBar("详情");
        loadData(getIntent().getStringExtra("html"));
    }
}
