package cn.tellazo.basiclib.api

import cn.tellazo.basiclib.api.user.ChildLisetResponse
import cn.tellazo.basiclib.api.user.GradeResponse
import cn.tellazo.basiclib.api.user.HelperCenterResponse
import cn.tellazo.basiclib.pojo.UserInfoBean
import cn.tellazo.basiclib.pojo.home.BindKidInfoResponse
import cn.tellazo.basiclib.pojo.user.ExchangeRecordResponse
import cn.tellazo.basiclib.pojo.user.GoldDetailResponse
import cn.tellazo.basiclib.pojo.user.TimeModeResponse
import cn.tellazo.basiclib.pojo.user.UserAppBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit endpoints of the signed-in kid: profile, coins, help, app center, and device binding
 * (childList, refreshDevice, addChild are called before a token exists).
 */
interface UserService {

    /**
     * The answer is the bare profile, not wrapped in "data".
     */
    @GET("kid/user/info")
    fun getUserInfo(): Observable<UserInfoBean>

    /**
     * 开启时间管控; the answer is a bare JSON string
     */
    @POST("kid/user/time-switch")
    fun addTimeSwitch(): Observable<String>

    /**
     * The apps come back under "data".
     */
    @GET("kid/app-center")
    fun getUserAppCenter(): Observable<BaseListResponse<UserAppBean>>

    @FormUrlEncoded
    @POST("kid/app-center/delete")
    fun deleteApp(@Field("user_uuid") userUUID: String, @Field("uuid") uuid: String,
                  @Field("package_name") packageName: String): Observable<BaseScalarResponse>

    /**
     * 金币明细
     */
    @GET("kid/gold")
    fun goldDetail(@Query("page_index") page_index: String,
                   @Query("page_size") page_size: String): Observable<BaseListResponse<GoldDetailResponse>>

    /**
     * 金币兑换零花钱
     */
    @FormUrlEncoded
    @POST("kid/gold/exchange")
    fun exchange(@Field("number") number: String): Observable<BaseScalarResponse>

    /**
     * Paging goes out as text like goldDetail, with the same page_index and page_size keys.
     */
    @GET("kid/gold/exchange-record")
    fun exchangeRecord(@Query("page_index") page_index: String,
                       @Query("page_size") page_size: String): Observable<BaseListResponse<ExchangeRecordResponse>>

    /**
     * The answer comes unwrapped, like getUserInfo.
     */
    @GET("kid/time-mode")
    fun timeMode(): Observable<TimeModeResponse>

    /**
     * 上报位置
     */
    @FormUrlEncoded
    @POST("kid/location")
    fun location(@Field("latitude") latitude: String, @Field("longitude") longitude: String): Observable<BaseScalarResponse>

    /**
     * 帮助中心; an empty keyword lists all
     */
    @GET("kid/help")
    fun helperCenter(@Query("keyword") keyword: String, @Query("page_index") page_index: String,
                     @Query("page_size") page_size: String): Observable<BaseListResponse<HelperCenterResponse>>

    /**
     * The detail arrives as a list under "data", the same shape as the search.
     */
    @GET("kid/help/{uuid}")
    fun helperCenterDetail(@Path("uuid") uuid: String): Observable<BaseListResponse<HelperCenterResponse>>

    /**
     * 绑定设备: the parent's account code gives the parent account uuid as scalar
     */
    @FormUrlEncoded
    @POST("kid/bind")
    fun bindDevice(@Field("code") code: String): Observable<BaseScalarResponse>

    /**
     * children of the parent account uuid
     */
    @GET("kid/child")
    fun childList(@Query("uuid") uuid: String): Observable<BaseListResponse<ChildLisetResponse>>

    /**
     * bind this device to an existing child: new tokens and kid info
     */
    @FormUrlEncoded
    @POST("kid/child/refresh-device")
    fun refreshDevice(@Field("uuid") uuid: String): Observable<BindKidInfoResponse>

    /**
     * create (type "1") a child under the parent uuid and bind this device to it
     */
    @FormUrlEncoded
    @POST("kid/child")
    fun addChild(@Field("avatar") avatar: String?, @Field("name") name: String, @Field("sex") sex: String,
                 @Field("birthday") birthday: String, @Field("grade") grade: String, @Field("type") type: String,
                 @Field("uuid") uuid: String, @Field("kid_uuid") kidUUID: String): Observable<BindKidInfoResponse>

    /**
     * Each grade's shown name and submitted code come back under "data".
     */
    @GET("kid/grade")
    fun gradeList(): Observable<BaseListResponse<GradeResponse>>

    /**
     * a null avatar is not sent
     */
    @FormUrlEncoded
    @PUT("kid/user/info")
    fun editInfo(@Field("avatar") avatar: String?, @Field("name") name: String): Observable<BaseScalarResponse>

    @FormUrlEncoded
    @POST("kid/feedback")
    fun feedback(@Field("content") content: String,
                 @Field("img_src[]") images: List<String>): Observable<BaseScalarResponse>
}
