package cn.tellazo.basiclib.common.qiniu;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface QiniuService {

    /**
     * Relative path, resolved against the Retrofit base URL; takes no parameters.
     */
    @GET("app/qiniu")
    Observable<QiniuConfigResponse> getQiniu();
}
