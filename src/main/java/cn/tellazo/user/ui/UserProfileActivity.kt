/*
 * Shows the signed-in user's profile and lets the user change the avatar. On setup it binds the
 * views and wires taps for nickname editing, back and the avatar dialog. It then fetches the user
 * from the server, saves it to DKUserManager on success, and fills the views from that cache
 * either way. Two LiveDataBus channels feed it: "photo_path" holds a path for request code 16, and
 * "updateUser" with "updateName" reloads the name and title. A returned image is uploaded with
 * UploadHelper and its key sent through editInfo; only after that succeeds is the cache updated
 * and the change broadcast.
 */
package cn.tellazo.user.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import api.UserServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.dialog.ChangeAvatarDialog
import cn.tellazo.user.mvp.presenter.UserProfilePresenter
import cn.tellazo.user.mvp.view.UserProfileView

import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils
import com.shehuan.niv.NiceImageView

import io.reactivex.rxkotlin.subscribeBy

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string
 * rather than by class.
 */
@Route(path = "/user/UserProfileActivity")
class UserProfileActivity : BaseActivity<UserProfilePresenter>(), UserProfileView {

    /**
     * These lateinit views are assigned in initComponents, so touching any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var avatarView: NiceImageView
    private lateinit var nickNameView: TextView
    private lateinit var birthdayView: TextView
    private lateinit var genderView: TextView
    private lateinit var levelView: TextView
    private lateinit var tvTitle: TextView
    private lateinit var ivOnback: ImageView

    /**
     * Holds the last path posted on "photo_path". It starts empty, so the request-code-16 branch
     * shows a toast and stops if nothing was posted.
     */
    private var mPhotoPath: String = ""

    private fun initPhoto() {
        // The observer is bound to this activity's lifecycle, so values arrive only while it is at
        // least started, and the observer is dropped when the activity is destroyed.
        LiveDataBus.get().with("photo_path", String::class.java)
                .observe(this, { path ->
                    mPhotoPath = path
                })
    }

    override fun createPresenter(): UserProfilePresenter {
        return UserProfilePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_user_profile
    }

    override fun initComponents() {
        findViewById<View>(R.id.nickNameLayout).setOnClickListener { ActivityUtils.startActivity(UserModifyNickNameActivity::class.java) }
        tvTitle = findViewById(R.id.tv_title)

        // Registered before the dialog can open, so a path posted while picking is already
        // captured when the result returns.
        initPhoto()
        ivOnback = findViewById(R.id.iv_onback)
        ivOnback.setOnClickListener { onBackPressed() }


        avatarView = findViewById(R.id.iv_avatar)
        nickNameView = findViewById(R.id.tv_nick_name)
        birthdayView = findViewById(R.id.tv_birthday)
        genderView = findViewById(R.id.tv_gender)
        levelView = findViewById(R.id.tv_level)

        avatarView.setOnClickListener {
            // Each tap builds a fresh ChangeAvatarDialog tied to this activity.
            val dialog = ChangeAvatarDialog()
            dialog.init(this@UserProfileActivity)
            dialog.show()
        }

        // Both callbacks dismiss this dialog, so it never stays up after the request ends.
        showLoadingDialog()
        val observable = UserServiceFactory.getUserInfo()
        addNetworkRequest(observable.subscribeBy(
                onError = {
                    dismissLoadingDialog()
                    refreshUserInfo()
                },
                onNext = {
                    dismissLoadingDialog()
                    DKUserManager.updateUserInfo(it)
                    refreshUserInfo()
                }
        ))

        LiveDataBus.get().with("updateUser", String::class.java)
                .observe(this, {
                    // Any other value on this channel is ignored.
                    if (it == "updateName") {
                        nickNameView.text = DKUserManager.getUserInfo().name
                        tvTitle.text = DKUserManager.getUserInfo().name
                    }
                })
    }


    /**
     * Reads only from the DKUserManager cache, so it shows the server data only after
     * updateUserInfo has run.
     */
    private fun refreshUserInfo() {
        val bean = DKUserManager.getUserInfo()
        refreshAvatar(bean.avatar)
        refreshNickName(bean.name)
        // Sex "1" maps to the first label and "2" to the second; any other value, such as "3" or
        // an empty string, falls through to the third.
        refreshGender(if (bean.sex == "1") "男" else if (bean.sex == "2") "女" else "未设置")
        refreshBrithday(bean.birthday)
        refreshLevel(bean.grade)
        tvTitle.text = bean.name
    }

    override fun refreshNickName(name: String) {
        nickNameView.text = name
    }

    override fun refreshAvatar(avatar: String) {
        // An empty avatar returns early and leaves the current image in place.
        if (StringUtils.isEmptyString(avatar)) {
            return
        }
        // The image comes from the cached user's avatar passed through addHeaderUrl; the argument
        // only decides whether anything loads.
        GlideUtils.loadCircleImage(this, GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().avatar), avatarView)
    }

    override fun refreshGender(sex: String) {
        genderView.text = sex
    }

    override fun refreshBrithday(birthday: String) {
        birthdayView.text = birthday
    }

    override fun refreshLevel(level: String) {
        levelView.text = level
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE) {
                // The picker returns its paths under "select_result".
                val pathList: ArrayList<String> = data!!.getStringArrayListExtra("select_result")
                // Only the first selected path is used, both here and for the upload.
                val path = pathList[0]
                refreshAvatar(path)
                // upload the picked image, then store the returned key as the user's avatar
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onSucess(filepath: String?, key: String?) {
                        val bean = DKUserManager.getUserInfo()
                        // bean is a copy of the cached user; the cache takes the new key only when
                        // editInfo succeeds.
                        bean.avatar = key
                        val observable = UserServiceFactory.editInfo(key, bean.name)
                        // An error is shown; on success the cache is saved and "updateName"
                        // is posted, which makes every "updateUser" observer, this one included,
                        // reload the name and title.
                        observable.subscribeBy(onError = {
                            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                        }, onNext = {
                            GlideUtils.loadCircleImage(this@UserProfileActivity, GlideUtils.addHeaderUrl(bean.avatar), avatarView)
                            DKUserManager.updateUserInfo(bean)
                            LiveDataBus.get().with("updateUser", String::class.java)
                                    .postValue("updateName")
                        })
                    }

                    override fun onError(string: String?) {
                        // An upload failure shows "error" followed by the listener's message, and
                        // editInfo is never called.
                        ToastUtils.showShort("error${string}")
                    }

                    // Upload progress is not shown.
                    override fun onUpload(percent: Double) {
                    }
                }, pathList[0])

            } else if (requestCode == 16) {
                // A blank path means nothing was received on "photo_path", so the user sees a
                // toast and nothing is uploaded.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)) {
                    ToastUtils.showShort("未获取图片")
                    return
                }
                refreshAvatar(mPhotoPath)
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    // This follows the same flow as the picker branch: upload, then editInfo with
                    // the new key and the current name, then cache and broadcast on success.
                    override fun onSucess(filepath: String?, key: String?) {
                        val bean = DKUserManager.getUserInfo()
                        bean.avatar = key
                        val observable = UserServiceFactory.editInfo(key, bean.name)
                        observable.subscribeBy(onError = {
                            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                        }, onNext = {
                            GlideUtils.loadCircleImage(this@UserProfileActivity, GlideUtils.addHeaderUrl(bean.avatar), avatarView)
                            DKUserManager.updateUserInfo(bean)
                            LiveDataBus.get().with("updateUser", String::class.java).postValue("updateName")
                        })
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error${string}")
                    }

                    override fun onUpload(percent: Double) {
                    }
                }, mPhotoPath)
            }
        }
    }

    companion object {
        /**
         * Other classes can read this value, but only this class can change it.
         */
        var REQUEST_CODE_IMAGE = 10001
            private set
    }

}
