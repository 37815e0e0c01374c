/*
 * Forwards the kid-activity endpoints to KidActivityService and returns pipeline's version of each
 * Observable: the category list, the activities of one category page by page, and one activity's
 * detail. None of its functions is @JvmStatic, so Java callers reach them through
 * KidActivityServiceFactory.INSTANCE.
 */
package api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.KidActivityService
import cn.tellazo.basiclib.pojo.activity.ActivityBean
import cn.tellazo.basiclib.pojo.activity.ActivityCategoryBean
import cn.tellazo.basiclib.pojo.activity.ActivityDetailBean
import cn.tellazo.basiclib.rx.RefreshTokenHelper.pipeline
import io.reactivex.Observable

/**
 * Wraps each KidActivityService call in the pipeline of TaskServiceFactory.
 */
object KidActivityServiceFactory {

    /**
     * Builds a fresh proxy per call, so a base URL set later through BaseApi.setBaseUrl is used by
     * the next request.
     */
    private fun service() = BaseApi.getRetrofit().create(KidActivityService::class.java)

    fun getActivityCategoryList(): Observable<BaseListResponse<ActivityCategoryBean>> =
            pipeline(service().getActivityCategoryList())

    fun getActivityList(categoryUuid: String, pageIndex: Int, pageSize: Int): Observable<BaseListResponse<ActivityBean>> =
            pipeline(service().getActivityList(categoryUuid, pageIndex, pageSize))

    fun getActivityDetail(uuid: String): Observable<BaseResponse<ActivityDetailBean>> =
            pipeline(service().getActivityDetail(uuid))
}
