package cn.tellazo.user.ui

import android.util.Log

import api.UserServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.UserResponseBody
import cn.tellazo.basiclib.util.ToastUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON

import io.reactivex.rxkotlin.subscribeBy

import java.io.File

// Uploads the avatar, then submits the child's profile with the uploaded key.
class AvatarUploadHandler(private val activity:ChildProfileActivity): (File?) -> Unit {

    /**
     * Assumes the loading dialog is already showing. Both upload failure and request failure close
     * it, and so does success.
     */
    override fun invoke(file: File?) {
        val uploadHelper = UploadHelper()
        uploadHelper.uploadQiniuPic(object : QiniuUpload.UploadListener {
            override fun onError(string: String?) {
                activity.dismissLoadingDialog()
                // A null error message becomes an empty toast text.
                ToastUtils.showShort(string ?: "")
            }

            override fun onSucess(filepath: String?, key: String?) {

                // Runs only after the upload succeeds, so the submitted avatar is the returned
                // key. The other fields are read from the activity now, not when the upload began.
                // On success its tokens and kid info replace the stored user's before the page
                // closes and routing continues.
                UserServiceFactory.addChild(key, activity.name, activity.sex, activity.birthday, activity.grade, activity.type, activity.uuid, activity.kidUUID)
                        .subscribeBy(
                                onError = {
                                    activity.dismissLoadingDialog()
                                    Log.d("ChildProfileActivity", JSON.toJSONString(it))
                                    val e = ExceptionHandle.handleException(it)
                                    ToastUtils.showShort(e.msg)
                                },
                                onNext = {
                                    activity.dismissLoadingDialog()
                                    ToastUtils.showShort("提交成功!")
                                    val bean = UserResponseBody.TokenBean()
                                    bean.accessToken = it.info.accessToken
                                    bean.expiryTime = it.info.expiryTime
                                    bean.refreshToken = it.info.refreshToken
                                    DKUserManager.updateUserToken(bean)
                                    DKUserManager.updateUserInfo(it.info.kidInfo)
                                    DKUserManager.initMessage()
                                    activity.finish()
                                    ARouter.getInstance().build("/app/ShowOtherApplicationTopActivity").navigation()
                                }
                        )
            }

            // Progress is ignored, so the only feedback is the loading dialog.
            override fun onUpload(percent: Double) {

            }

        }, file?.absolutePath)
    }

}
