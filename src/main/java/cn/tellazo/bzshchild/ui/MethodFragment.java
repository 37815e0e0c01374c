/*
 * Shows the "kid_strategy" config content in a DKWebView. initComponents styles the status bar,
 * binds the web view and then starts the fetch. A successful response's content is loaded into the
 * web view, and a failure shows the message produced by ExceptionHandle as a toast.
 */
package cn.tellazo.bzshchild.ui;

import androidx.lifecycle.Lifecycle;

import api.HomeServiceFactory;

import cn.tellazo.basiclib.base.fragment.BaseFragment;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.pojo.home.ConfigResponse;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;
import cn.tellazo.bzshchild.R;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.functions.Consumer;

public class MethodFragment extends BaseFragment {

    DKWebView dkWebView;
    @Override
    protected void initComponents() {
        ImmersionBar.with(this)
        .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        // Must be bound before getKidStrategy, because the success callback writes into dkWebView.
        dkWebView = mContentView.findViewById(R.id.dkWebView);
        getKidStrategy();
    }
    private void getKidStrategy() {
        HomeServiceFactory.config("kid_strategy")
                .subscribe(new Consumer<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse configResponse) throws Exception {
                        // The content string from the config value is passed to WebViewUtil as it
                        // is, with no checks here.
                        WebViewUtil.loadData(dkWebView, configResponse.getValue().getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort( ExceptionHandle.handleException(throwable).getMsg());
                    }
                });
    }

    @Override
    public void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_method;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return null;
    }
}
