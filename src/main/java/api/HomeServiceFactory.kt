/*
 * Gives the home screen's requests one entry point. Each function builds a HomeService proxy,
 * calls the matching endpoint with its arguments unchanged, and returns what pipeline makes of
 * that Observable. No state is kept between calls. The @JvmStatic members can be called from Java
 * as plain static methods.
 */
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
import cn.tellazo.basiclib.rx.RefreshTokenHelper.pipeline
import io.reactivex.Observable

/**
 * Wraps each HomeService call in the pipeline of TaskServiceFactory: errors through
 * RefreshTokenHelper, work on io, results on the main thread.
 */
object HomeServiceFactory {

    /**
     * Asks BaseApi for the Retrofit on every call instead of caching a proxy. After
     * BaseApi.setBaseUrl clears the cached Retrofit, the next request is therefore built against
     * the new base URL.
     */
    private fun service() = BaseApi.getRetrofit().create(HomeService::class.java)

    @JvmStatic
    fun config(type: String): Observable<ConfigResponse> = pipeline(service().config(type))

    @JvmStatic
    fun banner(type: String): Observable<BasePageListResponse<BannerResponse>> = pipeline(service().banner(type))

    @JvmStatic
    fun guide(type: String): Observable<GuideResponse> = pipeline(service().guide(type))

    /**
     * Passes the two page pairs straight through in one GET. For example, index(1, 10, 1, 10) asks
     * for wish_page_index=1, wish_page_size=10, take_page_index=1 and take_page_size=10.
     */
    @JvmStatic
    fun index(wishPageIndex: Int, wishPageSize: Int, takePageIndex: Int, takePageSize: Int): Observable<HomeResponse> =
            pipeline(service().index(wishPageIndex, wishPageSize, takePageIndex, takePageSize))

    /**
     * getNumberInfo and notificationCount call different endpoints (kid/notification/number and
     * kid/notification/count) and are decoded into different types.
     */
    @JvmStatic
    fun getNumberInfo(): Observable<NoticationNumberBean> = pipeline(service().getNumberInfo())

    /**
     * 通知列表, type "0" 公告 / "1" 消息
     */
    @JvmStatic
    fun notificationList(type: String, pageIndex: Int, pageSize: Int): Observable<BaseListResponse<NotificationEntity>> =
            pipeline(service().notificationList(type, pageIndex, pageSize))

    @JvmStatic
    fun notificationInfo(uuid: String): Observable<BaseResponse<NotificationEntity>> = pipeline(service().notificationInfo(uuid))

    @JvmStatic
    fun readNotification(uuid: String): Observable<BaseScalarResponse> = pipeline(service().readNotification(uuid))

    @JvmStatic
    fun notificationCount(): Observable<MessageCountEntity> = pipeline(service().notificationCount())
}
