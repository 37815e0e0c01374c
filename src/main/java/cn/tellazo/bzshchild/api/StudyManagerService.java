/*
 * Declares the study endpoints as a Retrofit interface: GET calls send their arguments as query
 * parameters, form-encoded POST calls send them as body fields, and each method returns an RxJava
 * Observable, so no request is made until something subscribes.
 */
package cn.tellazo.bzshchild.api;

import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.BaseResponse;
import cn.tellazo.basiclib.api.BaseScalarResponse;
import cn.tellazo.bzshchild.entity.WordEntity;
import cn.tellazo.bzshchild.entity.WordInfoEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * association, spelling and winGold yield a scalar response, chineseWord a list of strings and
 * wordDetail a single WordInfoEntity; spelling sends spelling_type as a fourth form field next to
 * type.
 */
public interface StudyManagerService {


    /**
     * type goes out as a query parameter, and the reply is a list of WordEntity in the same shape
     * that errorList returns.
     */
    @GET("kid/study/daily-learn")
    Observable<BaseListResponse<WordEntity>> dailyLearn(@Query("type") String type);

    /**
     * @param chinese_uuid 中文部分uuid
     * @param english_uuid 英文部分uuid
     */
    @FormUrlEncoded
    @POST("kid/study/association")
    Observable<BaseScalarResponse> association(@Field("chinese_uuid") String chinese_uuid, @Field("english_uuid") String english_uuid);

    /**
     * @param content 答案
     * @param type    答题类型
     * @param uuid    题库uuid或者单词uuid
     */
    @FormUrlEncoded
    @POST("kid/study/spelling")
    Observable<BaseScalarResponse> spelling(@Field("content") String content, @Field("type") String type, @Field("uuid") String uuid, @Field("spelling_type") String spelling_type);

    /**
     * @param uuid 中文部分uuid
     */
    @FormUrlEncoded
    @POST("kid/study/chinese-word")
    Observable<BaseListResponse<String>> chineseWord(@Field("uuid") String uuid);

    /**
     * 获取错误词库列表
     */
    @GET("kid/study/error-lists")
    Observable<BaseListResponse<WordEntity>> errorList();

    /**
     * @param type 类型
     */
    @FormUrlEncoded
    @POST("kid/study/win-gold")
    Observable<BaseScalarResponse> winGold(@Field("type") String type);

    /**
     * 获取单词详情
     */
    @GET("kid/study/word-detail")
    Observable<BaseResponse<WordInfoEntity>> wordDetail(@Query("uuid") String uuid);

}
