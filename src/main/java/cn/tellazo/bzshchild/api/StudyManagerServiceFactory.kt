package cn.tellazo.bzshchild.api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.api.BaseScalarResponse
import cn.tellazo.basiclib.rx.RefreshTokenHelper.pipeline
import cn.tellazo.bzshchild.entity.WordEntity
import cn.tellazo.bzshchild.entity.WordInfoEntity
import io.reactivex.Observable

/**
 * Wraps each StudyManagerService call in the pipeline of TaskServiceFactory; static for the Java
 * study screens.
 */
object StudyManagerServiceFactory {

    /**
     * The service is built from whatever BaseApi returns at call time, on every call.
     */
    private fun service() = BaseApi.getRetrofit().create(StudyManagerService::class.java)

    @JvmStatic
    fun dailyLearn(type: String?): Observable<BaseListResponse<WordEntity>> = pipeline(service().dailyLearn(type))

    @JvmStatic
    fun association(chineseUuid: String?, englishUuid: String?): Observable<BaseScalarResponse> =
            pipeline(service().association(chineseUuid, englishUuid))

    @JvmStatic
    fun spelling(content: String?, type: String?, uuid: String?, spellingType: String?): Observable<BaseScalarResponse> =
            pipeline(service().spelling(content, type, uuid, spellingType))

    @JvmStatic
    fun chineseWord(uuid: String?): Observable<BaseListResponse<String>> = pipeline(service().chineseWord(uuid))

    @JvmStatic
    fun errorList(): Observable<BaseListResponse<WordEntity>> = pipeline(service().errorList())

    @JvmStatic
    fun winGold(type: String?): Observable<BaseScalarResponse> = pipeline(service().winGold(type))

    /**
     * 单词详情: the service's wordDetail
     */
    @JvmStatic
    fun wordInfo(uuid: String?): Observable<BaseResponse<WordInfoEntity>> = pipeline(service().wordDetail(uuid))
}
