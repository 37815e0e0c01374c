/*
 * Wraps a service Observable so that its errors pass through a handler, its work runs on the io
 * scheduler and results arrive on the main thread. The handler checks for an expired session and,
 * while the user is logged in, logs out and opens the device binding screen. It then always
 * re-emits the error as a LocalException built by ExceptionHandle.
 */
package cn.tellazo.basiclib.rx;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.domain.HttpStatusCode;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.exception.LocalException;
import cn.tellazo.basiclib.protocol.AppProtocol;

import com.alibaba.android.arouter.launcher.ARouter;

import java.net.HttpURLConnection;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class RefreshTokenHelper {

    /**
     * The service factories' pipeline, as TaskServiceFactory builds it: errors through
     * refreshTokenFunc, work on io, results on the main thread.
     */
    public static <T> Observable<T> pipeline(Observable<T> source) {
        // onErrorResumeNext sits above observeOn, so the handler, including its logout and
        // navigation, runs on the thread the source signals on, not on the main thread.
        return source
                .onErrorResumeNext(refreshTokenFunc(source))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static  <T> Function<Throwable, ObservableSource<T>> refreshTokenFunc(final Observable<T> source) {
        return new Function<Throwable, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(Throwable e) throws Exception {
                // An unauthorized session logs the user out and returns to device binding
                if(e instanceof HttpException){
                    // A 401 triggers the logout and navigation only while isLogined is true.
                    if(HttpURLConnection.HTTP_UNAUTHORIZED==((HttpException) e).code()&& DKUserManager.isLogined()){
                        DKUserManager.logout();

                        ARouter.getInstance().build(AppProtocol.BindDeviceActivity.NAME).navigation();
                    }
                } else if (e instanceof LocalException) {
                    // Gives the same reaction for an already converted error whose code equals
                    // TOKEN_FAILURE.
                    if (HttpStatusCode.TOKEN_FAILURE==(((LocalException) e).getCode()) && DKUserManager.isLogined()) {
                        DKUserManager.logout();

                        ARouter.getInstance().build(AppProtocol.BindDeviceActivity.NAME).navigation();
                    }
                }

                // Reached on every path, so the subscriber always gets an error and never a value
                // from here. A LocalException comes back unchanged from handleException.
                return Observable.error(ExceptionHandle.handleException(e));
            }
        };
    }
}
