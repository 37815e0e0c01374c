/*
 * Declares the wish HTTP endpoints that Retrofit implements at runtime. Reads use GET with a query
 * or path value. Writes send form-encoded bodies: POST to create, redeem or save a draft, and PUT
 * on kid/wish/{uuid} to edit. Every method returns a cold RxJava Observable that sends its request
 * only on subscription. WishServiceFactory adds scheduling and token-related error handling. Image
 * lists bound to img_src[] are sent as one form pair per element under that key, so an empty list
 * sends no image field.
 */
package cn.tellazo.bzshchild.api

import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.BaseScalarResponse
import cn.tellazo.bzshchild.entity.DraftDetailEntity
import cn.tellazo.bzshchild.entity.WishCategoryEntity
import cn.tellazo.bzshchild.entity.WishDetailsEntity
import cn.tellazo.bzshchild.entity.WishListEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * In kidWish, keyword sits before the paging values and defaults to an empty string, which is
 * still sent as keyword=. wishCategoryInfo and draftDetail return their entity types unwrapped,
 * unlike the BaseResponse and BaseListResponse results of the other reads.
 */
interface WishService {

    /**
     * 心愿分类信息
     */
    @GET("kid/wish/category-info")
    fun wishCategoryInfo():Observable<WishCategoryEntity>

    /**
     * 心愿列表
     * @param status  0 心愿清单   1待审核  2待实现  3已通过  4未通过
     */
    @GET("kid/wish")
    fun kidWish(@Query("status")status:String,
                @Query("keyword")keyword:String="",
                @Query("page_index")page_index:Int,
                @Query("page_szie")page_size:Int):Observable<BaseListResponse<WishListEntity>>

    /**
     * 发布心愿
     */
    @FormUrlEncoded
    @POST("kid/wish")
    fun publicKidWish(@Field("title")title:String,
                      @Field("content")content:String,
                      @Field("is_draft")is_draft:String,
                      @Field("img_src[]")img_src:List<String>):Observable<BaseScalarResponse>
/**
 * @param type 0心愿清单 1草稿箱 2已实现
 */
    @FormUrlEncoded
    @PUT("kid/wish/{uuid}")
    fun repulish(@Path("uuid")uuid: String,
                 @Field("title")title: String,
                 @Field("content")content: String,
                 @Field("img_src[]")img_src: List<String>,
                 @Field("type")type: String):Observable<BaseScalarResponse>

/**
 * 心愿详情
 */
    @GET("kid/wish/{uuid}")
    fun wishDetails(@Path("uuid")uuid: String):Observable<BaseResponse<WishDetailsEntity>>

    /**
     * 兑现心愿
     */
    @FormUrlEncoded
    @POST("kid/wish/exchange")
    fun exchange(@Field("uuid")uuid: String):Observable<BaseScalarResponse>

    /**
     * 保存草稿箱
     */
    @FormUrlEncoded
    @POST("kid/wish/save-draft")
    fun saveDraft( @Field("title")title: String,
              @Field("content")content: String,
              @Field("type")type: String,
              @Field("img_src[]")img_src: List<String>):Observable<BaseScalarResponse>

    /**
     * 草稿箱详情
     */
    @GET("kid/wish/draft-detail")
    fun draftDetail():Observable<DraftDetailEntity>

}
