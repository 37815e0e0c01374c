package cn.tellazo.basiclib.api

import cn.tellazo.basiclib.pojo.MessageCountEntity
import cn.tellazo.basiclib.pojo.NoticationNumberBean
import cn.tellazo.basiclib.pojo.home.BannerResponse
import cn.tellazo.basiclib.pojo.home.ConfigResponse
import cn.tellazo.basiclib.pojo.home.GuideResponse
import cn.tellazo.basiclib.pojo.home.HomeResponse
import cn.tellazo.basiclib.pojo.home.NotificationEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit endpoints of the home screen, app configs and notifications.
 */
interface HomeService {

    /**
     * @param type kid_strategy, kid_about_us, use_phone
     */
    @GET("app/config")
    fun config(@Query("type") type: String): Observable<ConfigResponse>

    /**
     * Unlike notificationList, the items come back under "list" (BasePageListResponse) rather than
     * "data".
     */
    @GET("app/banner")
    fun banner(@Query("type") type: String): Observable<BasePageListResponse<BannerResponse>>

    /**
     * The body is decoded straight into GuideResponse, as config's is into ConfigResponse, rather
     * than through a data wrapper.
     */
    @GET("app/guide")
    fun guide(@Query("type") type: String): Observable<GuideResponse>

    /**
     * 首页: one page of wishes and one page of tasks
     */
    @GET("kid/index")
    fun index(@Query("wish_page_index") wishPageIndex: Int, @Query("wish_page_size") wishPageSize: Int,
              @Query("take_page_index") takePageIndex: Int, @Query("take_page_size") takePageSize: Int): Observable<HomeResponse>

    /**
     * 未读/已读通知数
     */
    @GET("kid/notification/number")
    fun getNumberInfo(): Observable<NoticationNumberBean>

    /**
     * 通知列表
     * @param type 0 公告  1 消息
     */
    @GET("kid/notification")
    fun notificationList(@Query("type") type: String, @Query("page_index") page_index: Int,
                         @Query("page_size") page_size: Int): Observable<BaseListResponse<NotificationEntity>>

    /**
     * 通知详情
     */
    @GET("kid/notification/{uuid}")
    fun notificationInfo(@Path("uuid") uuid: String): Observable<BaseResponse<NotificationEntity>>

    /**
     * 标记已读
     */
    @FormUrlEncoded
    @POST("kid/notification/read")
    fun readNotification(@Field("uuid") uuid: String): Observable<BaseScalarResponse>

    /**
     * 未读数: number_1 公告, number_2 消息
     */
    @GET("kid/notification/count")
    fun notificationCount(): Observable<MessageCountEntity>
}
