package cn.tellazo.basiclib.common.qiniu;

import android.util.Log;

import cn.tellazo.basiclib.api.BaseApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the photo store settings (GET app/qiniu): the upload token and URL, and the domain that
 * prefixes stored image keys.
 */
public class QiniuTokenHolder {

    public interface Callback {
        void onInit();
    }

    /**
     * Created eagerly, so there is one per process.
     */
    private static final QiniuTokenHolder INSTANCE = new QiniuTokenHolder();

    /**
     * Empty until init has fetched the settings.
     */
    private QiniuConfigResponse qiniuTokenResponse = new QiniuConfigResponse();

    public static QiniuTokenHolder getInstance() {
        return INSTANCE;
    }

    public QiniuConfigResponse getQiniuTokenResponse() {
        return qiniuTokenResponse;
    }

    /**
     * Fetches the settings; callback runs on the main thread once they are kept.
     */
    public void init(Callback callback) {
        // On failure only a log line is written and callback never runs, so callers must not wait
        // on it.
        BaseApi.getRetrofit().create(QiniuService.class).getQiniu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The object is replaced whole, never merged, so readers get either the empty
                    // settings or the fetched object.
                    qiniuTokenResponse = response;
                    callback.onInit();
                }, e -> Log.e("QiniuTokenHolder", "app/qiniu", e));
    }
}
