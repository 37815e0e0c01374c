/*
 * Forwards the kid's profile, coin, help, app-center, location and device-binding requests to
 * UserService, each through pipeline, with the arguments passed on unchanged. It keeps no state.
 * The Authorization header comes from BaseApi's interceptor, which reads DKUserManager's token
 * when each request is sent, so calls made before a token is stored go out without one. Only the
 * members marked @JvmStatic are static to Java; the rest are reached through
 * UserServiceFactory.INSTANCE.
 */
package api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseScalarResponse
import cn.tellazo.basiclib.api.UserService
import cn.tellazo.basiclib.api.user.ChildLisetResponse
import cn.tellazo.basiclib.api.user.GradeResponse
import cn.tellazo.basiclib.api.user.HelperCenterResponse
import cn.tellazo.basiclib.pojo.UserInfoBean
import cn.tellazo.basiclib.pojo.home.BindKidInfoResponse
import cn.tellazo.basiclib.pojo.user.ExchangeRecordResponse
import cn.tellazo.basiclib.pojo.user.GoldDetailResponse
import cn.tellazo.basiclib.pojo.user.TimeModeResponse
import cn.tellazo.basiclib.pojo.user.UserAppBean
import cn.tellazo.basiclib.rx.RefreshTokenHelper.pipeline
import io.reactivex.Observable

/**
 * Wraps each UserService call in the pipeline of TaskServiceFactory: errors through
 * RefreshTokenHelper, work on io, results on the main thread.
 */
object UserServiceFactory {

    /**
     * Builds a new proxy per call from BaseApi's lazily built Retrofit, so a base URL change
     * applies from the next request.
     */
    private fun service() = BaseApi.getRetrofit().create(UserService::class.java)

    @JvmStatic
    fun getUserInfo(): Observable<UserInfoBean> = pipeline(service().getUserInfo())

    @JvmStatic
    fun addTimeSwitch(): Observable<String> = pipeline(service().addTimeSwitch())

    @JvmStatic
    fun getUserAppCenter(): Observable<BaseListResponse<UserAppBean>> = pipeline(service().getUserAppCenter())

    fun deleteApp(userUUID: String, uuid: String, packageName: String): Observable<BaseScalarResponse> =
            pipeline(service().deleteApp(userUUID, uuid, packageName))

    /**
     * Page values are Strings here, unlike the Int pages of HomeServiceFactory, and go out as
     * query text. For example, goldDetail("1", "20") sends page_index=1&page_size=20.
     */
    fun goldDetail(pageIndex: String, pageSize: String): Observable<BaseListResponse<GoldDetailResponse>> =
            pipeline(service().goldDetail(pageIndex, pageSize))

    fun exchange(number: String): Observable<BaseScalarResponse> = pipeline(service().exchange(number))

    fun exchangeRecord(pageIndex: String, pageSize: String): Observable<BaseListResponse<ExchangeRecordResponse>> =
            pipeline(service().exchangeRecord(pageIndex, pageSize))

    @JvmStatic
    fun timeMode(): Observable<TimeModeResponse> = pipeline(service().timeMode())

    @JvmStatic
    fun location(latitude: String, longitude: String): Observable<BaseScalarResponse> =
            pipeline(service().location(latitude, longitude))

    fun helperCenter(key: String, pageIndex: String, pageSize: String): Observable<BaseListResponse<HelperCenterResponse>> =
            pipeline(service().helperCenter(key, pageIndex, pageSize))

    fun helperCenterDetail(uuid: String): Observable<BaseListResponse<HelperCenterResponse>> =
            pipeline(service().helperCenterDetail(uuid))

    fun bindDevice(code: String): Observable<BaseScalarResponse> = pipeline(service().bindDevice(code))

    fun childList(uuid: String): Observable<BaseListResponse<ChildLisetResponse>> = pipeline(service().childList(uuid))

    fun refreshDevice(uuid: String): Observable<BindKidInfoResponse> = pipeline(service().refreshDevice(uuid))

    fun addChild(avatar: String?, name: String, sex: String, birthday: String, grade: String, type: String,
                 uuid: String, kidUUID: String): Observable<BindKidInfoResponse> =
            pipeline(service().addChild(avatar, name, sex, birthday, grade, type, uuid, kidUUID))

    fun gradeList(): Observable<BaseListResponse<GradeResponse>> = pipeline(service().gradeList())

    fun editInfo(avatar: String?, name: String): Observable<BaseScalarResponse> = pipeline(service().editInfo(avatar, name))

    /**
     * Retrofit sends each list element as its own img_src[] field, so two images give
     * img_src[]=a&img_src[]=b. An empty list sends only content.
     */
    fun feedback(content: String, images: List<String>): Observable<BaseScalarResponse> =
            pipeline(service().feedback(content, images))
}
