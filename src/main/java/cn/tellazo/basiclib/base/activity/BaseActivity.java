/*
 * Ties a screen's presenter, network requests, loading dialog and lifecycle events to the
 * Activity's own lifetime. onCreate injects ARouter extras, starts relaying lifecycle events,
 * attaches the presenter, then sets the layout and calls initComponents. onDestroy closes the
 * dialog, disposes the requests and detaches the presenter before calling super. Presenters talk
 * back to the screen through the BaseView methods.
 */
package cn.tellazo.basiclib.base.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.basiclib.protocol.AppProtocol;
import cn.tellazo.basiclib.util.TitleBarUtils;
import cn.tellazo.basiclib.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of every screen: creates and attaches the presenter, sets getLayoutId() and calls
 * initComponents(); requests added with addNetworkRequest are disposed with the screen.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Null when createPresenter() returns null; both lifecycle methods here check for that.
     */
    public P mPresenter;
    /**
     * Disposed, not cleared, in onDestroy. From then on RxJava disposes any request added at once,
     * so a late addNetworkRequest cannot outlive the screen.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Relays each lifecycle event as it happens and replays none, so a subscriber sees only the
     * events that come after it subscribes.
     */
    private final PublishSubject<Lifecycle.Event> lifecycleEvents = PublishSubject.create();
    private Dialog loadingDialog;

    public abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initComponents();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before createPresenter, so fields ARouter fills from the launching route
        // are already set when the presenter and initComponents read them.
        ARouter.getInstance().inject(this);
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleEvents.onNext(event));
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // The presenter is attached before this line, so initComponents can use it. The layout
        // must be set before initComponents, whose view lookups need it.
        setContentView(getLayoutId());
        initComponents();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        requests.dispose();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Puts a title bar (back button and title) above the content.
     */
    public void addSindleTitleBar(String title) {
        View bar = TitleBarUtils.init(this, R.layout.layout_single_text_title);
        ((TextView) bar.findViewById(R.id.tv_title)).setText(title);
        bar.findViewById(R.id.iv_onback).setOnClickListener(v -> onBackPressed());
    }

    /**
     * The same title bar without its background, over the screen's own.
     */
    public void addTransparentSindleTitleBar(String title) {
        addSindleTitleBar(title);
        findViewById(R.id.layout_title_bar).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void tokenInvalid() {
        // Clears the stored token and profile and drops the push alias before navigating, so the
        // binding screen starts with no signed-in kid.
        DKUserManager.logout();
        ARouter.getInstance().build(AppProtocol.BindDeviceActivity.NAME).navigation();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void addNetworkRequest(Disposable disposable) {
        requests.add(disposable);
    }

    @Override
    public void showLoadingDialog() {
        // Skipped once the screen is finishing, because the window is going away and onDestroy
        // would only close the dialog again.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.base_dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        // Each call filters the shared event stream, so bindUntilEvent(Lifecycle.Event.ON_PAUSE)
        // reacts only to the next ON_PAUSE. An ON_PAUSE that has already passed is not replayed.
        return new LifecycleTransformer<>(lifecycleEvents.filter(e -> e == event));
    }
}
