/*
 * Meant for compose(): apply returns the upstream wrapped in takeUntil, so downstream observers
 * see a normal completion, not an error, once the signal emits and the upstream is disposed.
 */
package cn.tellazo.basiclib.base.lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Ends the upstream when the given lifecycle signal emits (see BaseActivity.bindUntilEvent).
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    private final Observable<?> observable;

    public LifecycleTransformer(Observable<?> observable) {
        this.observable = observable;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(observable);
    }
}
