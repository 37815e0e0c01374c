/*
 * Retrofit GET request to app/qiniu that returns its configuration response as an Observable.
 */
package cn.tellazo.basiclib.common.qiniu;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface QiniuService {

    @GET("app/qiniu")
    Observable<QiniuConfigResponse> getQiniu();
}
