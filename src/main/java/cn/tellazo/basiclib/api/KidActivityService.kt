/*
 * Retrofit endpoint declarations for kid activities, each returning an RxJava Observable: the
 * category list, a paged activity list for one category, and one activity's detail.
 */
package cn.tellazo.basiclib.api

import cn.tellazo.basiclib.pojo.activity.ActivityBean
import cn.tellazo.basiclib.pojo.activity.ActivityCategoryBean
import cn.tellazo.basiclib.pojo.activity.ActivityDetailBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface KidActivityService {


    @GET("kid/Activity/category-list")
    fun getActivityCategoryList(): Observable<BaseListResponse<ActivityCategoryBean>>


    /**
     * Each argument is sent as a query parameter; page_index and page_size pick one page of
     * results.
     */
    @GET("kid/activity")
    fun getActivityList(@Query("category_uuid") category_uuid: String,
                        @Query("page_index") page_index: Int,
                        @Query("page_size") page_size: Int): Observable<BaseListResponse<ActivityBean>>

    @GET("kid/activity/{uuid}")
    fun getActivityDetail(@Path("uuid") uuid: String): Observable<BaseResponse<ActivityDetailBean>>
}
