/*
 * Turns each TaskService call into a stream a screen can subscribe to directly. Each method
 * creates a TaskService proxy from the Retrofit instance that BaseApi.getRetrofit() returns. It
 * then chains an error handler that RefreshTokenHelper builds from that same bare request, runs
 * the request on the IO scheduler, delivers results on the Android main thread and disposes on IO.
 * The object keeps no state, and nothing is sent until the caller subscribes.
 */
package cn.tellazo.bzshchild.api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.BaseScalarResponse
import cn.tellazo.basiclib.rx.RefreshTokenHelper
import cn.tellazo.bzshchild.entity.SearchListEntity
import cn.tellazo.bzshchild.entity.TaskDetailEntity
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.entity.TaskListNumberEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every method repeats the same four-operator chain, so a change to threading or error handling
 * has to be made in each method to keep them alike.
 */
object TaskServiceFactory {

    /**
     * 任务大厅任务列表
     */
    fun getKidTakeList(status: String,page_index: Int, page_size: Int,keyword: String="") :
            Observable<BaseListResponse<TaskListEntity>> {
        // The default empty keyword is still sent as keyword= in the query, because Retrofit
        // leaves out only null query values.
        val observable = BaseApi.getRetrofit()
                .create(TaskService::class.java)
                .getKidTakeList(status,page_index,page_size,keyword)
        // On failure, onErrorResumeNext switches to the Observable returned by the function built
        // from the unscheduled request. Because this operator sits before observeOn, items from
        // that replacement stream also reach subscribers on the main thread.
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 任务大厅首页
     */
    fun getTakeCategoryInfo():Observable<TaskListNumberEntity> {
        // The category info arrives as a bare TaskListNumberEntity, not inside BaseResponse.
        val observable = BaseApi.getRetrofit()
                .create(TaskService::class.java)
                .getTakeCategoryInfo()
        // unsubscribeOn(Schedulers.io()) moves disposal off the main thread, and disposal is what
        // cancels the underlying HTTP call.
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 任务大厅详情
     */
    fun getTakeDetail(uuid: String):Observable<BaseResponse<TaskDetailEntity>> {
        // Retrofit URL-encodes the uuid by default before placing it in the kid/take/{uuid} path.
        val observable = BaseApi.getRetrofit()
                .create(TaskService::class.java)
                .getTakeDetail(uuid)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 提交任务
     * @param uuid 未提交
     * @param submit_content 任务结果内容
     * @param submit_img_src  图片列表
     */
    fun submitKidTake(uuid: String, submit_content:String,
                      submit_img_src:List<String>):Observable<BaseScalarResponse> {
        // Each image string becomes its own submit_img_src[] form field; with an empty list, only
        // uuid and submit_content are posted.
        val observable = BaseApi.getRetrofit()
                .create(TaskService::class.java)
                .submitKidTake(uuid,submit_content,submit_img_src)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 重新提交任务
     * @param uuid 未通过
     * @param submit_content 任务结果内容
     * @param submit_img_src  图片列表
     */
    fun reSubmitKidTake(uuid: String, submit_content:String,
                      submit_img_src:List<String>):Observable<BaseScalarResponse> {
        // Unlike submitKidTake, this sends a PUT and carries the uuid in the path rather than as a
        // form field.
        val observable = BaseApi.getRetrofit()
                .create(TaskService::class.java)
                .reSubmitKidTake(uuid,submit_content,submit_img_src)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * 热词列表
     * @param type    任务大厅的---0    愿望列表的---1
     */
    fun serchList(type: String):Observable<BaseListResponse<SearchListEntity>> {
        // type is passed through unchecked as a query string, so any text reaches the server.
        val observable = BaseApi.getRetrofit()
                .create(TaskService::class.java)
                .serchList(type)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     *  搜索历史--/删除
     * @param type    任务大厅的---0    愿望列表的---1
     */
    fun deleteHistory(type: String):Observable<BaseScalarResponse> {
        // Sends a form-encoded POST whose only field is type.
        val observable = BaseApi.getRetrofit()
                .create(TaskService::class.java)
                .deleteHistory(type)
        return observable
                .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }
}
