/*
 * Turns each WishService call into a stream a screen can subscribe to directly. Each method
 * creates a WishService proxy from BaseApi.getRetrofit(). It then chains an error handler that
 * RefreshTokenHelper builds from the same bare request, subscribes on the IO scheduler, delivers
 * on the Android main thread and disposes on IO. The object holds no state, and each subscription
 * sends a fresh request.
 */
package cn.tellazo.bzshchild.api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.BaseScalarResponse
import cn.tellazo.basiclib.rx.RefreshTokenHelper
import cn.tellazo.bzshchild.entity.DraftDetailEntity
import cn.tellazo.bzshchild.entity.WishCategoryEntity
import cn.tellazo.bzshchild.entity.WishDetailsEntity
import cn.tellazo.bzshchild.entity.WishListEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * All methods share one chain, so a threading or error-handling change must be repeated in each of
 * them.
 */
object WishServiceFactory {

    /**
     * 心愿列表
     */
    fun getKidWish(status:String,page_index: Int,
                   page_size: Int,
                   keyword:String=""):Observable<BaseListResponse<WishListEntity>> {
        // The factory takes keyword last so callers can omit it, but kidWish expects it second.
        // page_index and page_size are both Int, so swapping them would still compile and send the
        // numbers under the wrong keys.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .kidWish(status,keyword,page_index,page_size)
        // Because onErrorResumeNext comes before observeOn, whatever stream it resumes with is
        // also delivered on the main thread.
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 发布心愿
     */
    fun publicKidWish(title: String,
                      content: String,
                      is_draft: String,
                      imgSrc: List<String>):Observable<BaseScalarResponse> {
        // is_draft is forwarded as given, with no check of its value, and each entry of imgSrc
        // becomes a separate img_src[] field.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .publicKidWish(title,content,is_draft,imgSrc)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 心愿详情
     */
    fun wishDetails(uuid: String):Observable<BaseResponse<WishDetailsEntity>> {
        // The uuid fills kid/wish/{uuid}, the same path that repulish targets with PUT.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .wishDetails(uuid)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 重新发布心愿(心愿清单-可重新编辑)
     */
    fun repulish(uuid: String,
                 title: String,
                 content: String,
                 imgSrc: List<String>,
                 type: String):Observable<BaseScalarResponse> {
        // The argument order matches WishService.repulish exactly, with type last after the image
        // list.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .repulish(uuid,title,content,imgSrc,type)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 兑现心愿
     */
    fun exchange(uuid: String):Observable<BaseScalarResponse> {
        // Sends only the uuid as a form field in a POST body.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .exchange(uuid)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 保存草稿箱
     */
    fun saveDraft( title: String,
                   content: String,
                   type: String,
                   imgSrc: List<String>):Observable<BaseScalarResponse> {
        // saveDraft takes type before the images, just as publicKidWish takes is_draft before
        // them, but the two calls post to different endpoints.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .saveDraft(title,content,type,imgSrc)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 草稿箱详情
     */
    fun draftDetail():Observable<DraftDetailEntity> {
        // No identifier is sent; the response is a bare DraftDetailEntity.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .draftDetail()
        // unsubscribeOn(Schedulers.io()) means disposing, which cancels the HTTP call, runs on an
        // IO thread rather than the main thread.
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 心愿分类信息
     */
    fun wishCategoryInfo():Observable<WishCategoryEntity> {
        // Like draftDetail, the category info is not wrapped in BaseResponse.
        val observable = BaseApi.getRetrofit()
                .create(WishService::class.java)
                .wishCategoryInfo()
        // If the stream returned by the RefreshTokenHelper function fails as well, that error
        // reaches the subscriber's onError on the main thread.
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }
}
