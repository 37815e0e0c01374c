package api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.KidActivityService
import cn.tellazo.basiclib.pojo.activity.ActivityBean
import cn.tellazo.basiclib.pojo.activity.ActivityCategoryBean
import cn.tellazo.basiclib.pojo.activity.ActivityDetailBean
import cn.tellazo.basiclib.rx.RefreshTokenHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Wraps each KidActivityService call in the pipeline of TaskServiceFactory.
 */
object KidActivityServiceFactory {

    private fun service() = BaseApi.getRetrofit().create(KidActivityService::class.java)

    private fun <T> call(observable: Observable<T>): Observable<T> =
            observable
                    .onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())

    fun getActivityCategoryList(): Observable<BaseListResponse<ActivityCategoryBean>> =
            call(service().getActivityCategoryList())

    fun getActivityList(categoryUuid: String, pageIndex: Int, pageSize: Int): Observable<BaseListResponse<ActivityBean>> =
            call(service().getActivityList(categoryUuid, pageIndex, pageSize))

    fun getActivityDetail(uuid: String): Observable<BaseResponse<ActivityDetailBean>> =
            call(service().getActivityDetail(uuid))
}
