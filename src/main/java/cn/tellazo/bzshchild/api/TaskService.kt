/*
 * Declares the task-hall HTTP endpoints, for which Retrofit builds an implementation at runtime.
 * Each method returns a cold RxJava Observable that sends its request only when subscribed, and
 * sends it again on every subscription. Reads use GET with query or path values. Creating a
 * submission sends a form-encoded POST to kid/take, while resubmitting sends a form-encoded PUT to
 * kid/take/{uuid}. No scheduler or error handling is set here; TaskServiceFactory adds both.
 */
package cn.tellazo.bzshchild.api

import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.BaseScalarResponse
import cn.tellazo.bzshchild.entity.SearchListEntity
import cn.tellazo.bzshchild.entity.TaskDetailEntity
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.entity.TaskListNumberEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskService {

    /**
     * 任务大厅
     */
    @GET("kid/take")
    fun getKidTakeList(@Query("status") status:String,
                        @Query("page_index") page_index: Int,
                        @Query("page_size") page_size: Int,
                        @Query("keyword") keyword:String):Observable<BaseListResponse<TaskListEntity>>

    /**
     * 任务大厅首页
     */
    @GET("kid/take/category-info")
    fun getTakeCategoryInfo():Observable<TaskListNumberEntity>

    /**
     * 任务大厅详情
     */
    @GET("kid/take/{uuid}")
    fun getTakeDetail(@Path("uuid") uuid: String):Observable<BaseResponse<TaskDetailEntity>>

    /**
     * 提交任务
     * @param uuid 待完成的任务
     * @param submit_content 任务结果内容
     * @param submit_img_src  图片列表
     */
    @FormUrlEncoded
    @POST("kid/take")
    fun submitKidTake(@Field("uuid")uuid: String, @Field("submit_content")submit_content:String,
                        @Field("submit_img_src[]")submit_img_src:List<String>):Observable<BaseScalarResponse>

    /**
     * 重新提交任务
     * @param uuid 未通过的任务
     * @param submit_content 任务结果内容
     * @param submit_img_src  图片列表
     */
    @FormUrlEncoded
    @PUT("kid/take/{uuid}")
    fun reSubmitKidTake(@Path("uuid")uuid: String,@Field("submit_content")submit_content:String,
                        @Field("submit_img_src[]")submit_img_src:List<String>):Observable<BaseScalarResponse>

    /**
     * 热词
     * @param type   任务---0  愿望---1
     */

    @GET("kid/take/search-list")
    fun serchList(@Query("type")type:String):Observable<BaseListResponse<SearchListEntity>>

    /**
     * 任务大厅搜索历史--/删除
     * @param type   任务---0  愿望---1
     */
    @FormUrlEncoded
    @POST("kid/take/delete-history")
    fun deleteHistory(@Field("type")type:String):Observable<BaseScalarResponse>

}
