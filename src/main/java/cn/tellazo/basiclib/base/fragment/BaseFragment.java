/*
 * Gives a fragment the same BaseView contract as BaseActivity but owns only its network requests.
 * Toasts, the loading dialog and token loss are forwarded to the host activity when it is a
 * BaseView. The view is inflated in onCreateView, then initView and initComponents run in
 * onViewCreated, and requests are cleared when the view goes.
 */
package cn.tellazo.basiclib.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.tellazo.basiclib.base.mvp.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Inflates getLayoutId() into mContentView, then calls initView() and initComponents(). Toasts,
 * the loading dialog and token loss go through the host screen (a BaseActivity).
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected View mContentView;
    /**
     * Cleared, not disposed, in onDestroyView. A fragment can get a new view later, and a disposed
     * CompositeDisposable would immediately dispose every request added after that.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract void initComponents();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself.
        mContentView = inflater.inflate(getLayoutId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initComponents();
    }

    @Override
    public void onDestroyView() {
        requests.clear();
        super.onDestroyView();
    }

    private BaseView host() {
        // Null while the fragment is detached or when the host is not a BaseView; each forwarding
        // method below then does nothing.
        return getActivity() instanceof BaseView ? (BaseView) getActivity() : null;
    }

    @Override
    public void tokenInvalid() {
        if (host() != null) host().tokenInvalid();
    }

    @Override
    public void showToast(String message) {
        if (host() != null) host().showToast(message);
    }

    @Override
    public void addNetworkRequest(Disposable disposable) {
        requests.add(disposable);
    }

    @Override
    public void showLoadingDialog() {
        if (host() != null) host().showLoadingDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        if (host() != null) host().dismissLoadingDialog();
    }
}
