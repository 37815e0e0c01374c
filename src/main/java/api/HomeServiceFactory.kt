package api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BasePageListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.BaseScalarResponse
import cn.tellazo.basiclib.api.HomeService
import cn.tellazo.basiclib.pojo.MessageCountEntity
import cn.tellazo.basiclib.pojo.NoticationNumberBean
import cn.tellazo.basiclib.pojo.home.BannerResponse
import cn.tellazo.basiclib.pojo.home.ConfigResponse
import cn.tellazo.basiclib.pojo.home.GuideResponse
import cn.tellazo.basiclib.pojo.home.HomeResponse
import cn.tellazo.basiclib.pojo.home.NotificationEntity
import cn.tellazo.basiclib.rx.RefreshTokenHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Wraps each HomeService call in the pipeline of TaskServiceFactory: errors through
 * RefreshTokenHelper, work on io, results on the main thread.
 */
object HomeServiceFactory {

    private fun service() = BaseApi.getRetrofit().create(HomeService::class.java)

    private fun <T> call(observable: Observable<T>): Observable<T> =
            observable
                    .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())

    @JvmStatic
    fun config(type: String): Observable<ConfigResponse> = call(service().config(type))

    @JvmStatic
    fun banner(type: String): Observable<BasePageListResponse<BannerResponse>> = call(service().banner(type))

    @JvmStatic
    fun guide(type: String): Observable<GuideResponse> = call(service().guide(type))

    @JvmStatic
    fun index(wishPageIndex: Int, wishPageSize: Int, takePageIndex: Int, takePageSize: Int): Observable<HomeResponse> =
            call(service().index(wishPageIndex, wishPageSize, takePageIndex, takePageSize))

    @JvmStatic
    fun getNumberInfo(): Observable<NoticationNumberBean> = call(service().getNumberInfo())

    /**
     * 通知列表, type "0" 公告 / "1" 消息
     */
    @JvmStatic
    fun notificationList(type: String, pageIndex: Int, pageSize: Int): Observable<BaseListResponse<NotificationEntity>> =
            call(service().notificationList(type, pageIndex, pageSize))

    @JvmStatic
    fun notificationInfo(uuid: String): Observable<BaseResponse<NotificationEntity>> = call(service().notificationInfo(uuid))

    @JvmStatic
    fun readNotification(uuid: String): Observable<BaseScalarResponse> = call(service().readNotification(uuid))

    @JvmStatic
    fun notificationCount(): Observable<MessageCountEntity> = call(service().notificationCount())
}
