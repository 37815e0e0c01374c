/*
 * Lists what each MVP view offers its presenter: token expiry, toasts, loading dialogs, tracking
 * of request disposables, and a transformer tied to a lifecycle event.
 */
package cn.tellazo.basiclib.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer;

import io.reactivex.disposables.Disposable;

public interface BaseView extends LifecycleObserver {

    void tokenInvalid();

    void showToast(String message);

    void addNetworkRequest(Disposable disposable);

    void showLoadingDialog();

    void dismissLoadingDialog();

    <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event);
}
