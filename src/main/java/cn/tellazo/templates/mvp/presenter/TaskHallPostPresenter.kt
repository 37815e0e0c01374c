/*
 * Backs the task submission screen by loading a task's details and sending the child's text and
 * images for that task. Both requests open a loading dialog that each callback closes, and errors
 * become a short toast. A successful submission posts an empty value on the TaskHallDetailsRefresh
 * channel of LiveDataBus and finishes the top activity.
 */
package cn.tellazo.templates.mvp.presenter

import android.util.Log
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.TaskServiceFactory
import cn.tellazo.bzshchild.mvp.view.TaskHallPostView
import com.alibaba.fastjson.JSON
import com.donkingliang.imageselector.utils.StringUtils
import io.reactivex.rxkotlin.subscribeBy

class TaskHallPostPresenter : BasePresenter<TaskHallPostView>() {
    fun getTaskHallDetails(uuid:String){
        proxyView.showLoadingDialog()
        TaskServiceFactory.getTakeDetail(uuid).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val exceptionHandle = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exceptionHandle.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setTallHallDetails(it.data)
        })
    }

    /**
     * An empty status sends a first submission through submitKidTake; any other status resubmits
     * through reSubmitKidTake.
     */
    fun confirm(status:String,uuid:String,content:String,imgSrc:List<String>){
        proxyView.showLoadingDialog()

        Log.d("TaskHallPostPresenter","上传图片:${JSON.toJSONString(imgSrc)}")

        // Entries that StringUtils treats as empty are dropped, so ["a.jpg", ""] becomes
        // ["a.jpg"], and ["", ""] ends up as [""] after the next step.
        val imgList = ArrayList<String>()
        imgSrc.forEach {
            if (!StringUtils.isEmptyString(it)) {
                imgList.add(it)
            }
        }
        // With no images left, a single empty entry is sent
        if (imgList.size == 0) {
            imgList.add("")
        }

        if (StringUtils.isEmptyString(status)) {
            TaskServiceFactory.submitKidTake(uuid, content, imgList)
        } else {
            TaskServiceFactory.reSubmitKidTake(uuid, content, imgList)
        }.subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val exceptionHandle = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exceptionHandle.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            ToastUtils.showShort("提交成功")
            LiveDataBus.get().with("TaskHallDetailsRefresh", String::class.java).postValue("")

            ActivityUtils.getTopActivity().finish()
        })
    }
}
