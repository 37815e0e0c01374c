/*
 * Collects a child's profile (nickname, gender, birthday, grade, avatar) and submits it with
 * UserServiceFactory.addChild. Click handlers and pickers write the chosen values into the string
 * fields, and fetchGrade fills gradeList, which the grade picker reads. An avatar picked through
 * ChangeAvatarDialog comes back in onActivityResult and is uploaded, and the returned key goes
 * into mAvatar. On save, doBind checks the nickname. If mAvatar is still empty, it renders a
 * default head image for the gender, writes it as a PNG, uploads it, and only then calls addChild.
 * A successful submit stores the returned tokens and kid info in DKUserManager, finishes, and
 * routes to another activity.
 */
package cn.tellazo.user.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import api.UserServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.api.user.GradeResponse
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.UserResponseBody
import cn.tellazo.basiclib.protocol.UserProtocol
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.TextChangeListener
import cn.tellazo.user.R
import cn.tellazo.user.bus.UserProfileBus
import cn.tellazo.user.dialog.ChangeAvatarDialog
import cn.tellazo.user.mvp.presenter.ChildProfilePresenter
import cn.tellazo.user.mvp.view.ChildProfileView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.shehuan.niv.NiceImageView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmField

@Route(path = "/user/ChildProfileActivity")
class ChildProfileActivity : BaseActivity<ChildProfilePresenter>(), ChildProfileView {

    /**
     * Filled from the "uuid", "type" and "kid_uuid" intent extras by the generated Autowired
     * injector; all three are passed unchanged to addChild.
     */
    @JvmField
    @Autowired(name = "uuid")
    var uuid = ""
    @JvmField
    @Autowired(name = "type")
    var type = ""
    @JvmField
    @Autowired(name = "kid_uuid")
    var kidUUID = ""


    private lateinit var nickNameView: EditText
    lateinit var genderView: TextView
    lateinit var birthdayView: TextView
    lateinit var gradeView: TextView
    private lateinit var goldView: TextView
    lateinit var avatarView: NiceImageView

    /**
     * Request code that onActivityResult matches to upload the path last received on the
     * "photo_path" bus.
     */
    val REQUEST_CODE_PHOTO = 16


    /**
     * Form state written by the pickers and read by doBind; sex holds "1" or "2", matching the
     * gender picker below.
     */
    var name = ""
    var sex = ""
    var birthday = ""
    var grade = ""
    /**
     * Upload key of the avatar; while empty, doBind generates and uploads a default avatar before
     * submitting.
     */
    var mAvatar = ""
    /**
     * Appended to by fetchGrade; until that response arrives, the grade picker gets an empty list.
     */
    var gradeList = ArrayList<GradeResponse>()

    private fun initPhoto() {
        // Observation is bound to this activity's lifecycle, so mPhotoPath always holds the latest
        // path posted while the screen is active.
        LiveDataBus.get().with("photo_path", String::class.java).observe(this, Observer<String> {
            mPhotoPath = it
        })
    }

    override fun initComponents() {
        addSindleTitleBar("孩子详情")
        avatarView = findViewById(R.id.iv_avatar)
        nickNameView = findViewById(R.id.tv_nick_name)
        genderView = findViewById(R.id.tv_gender)
        birthdayView = findViewById(R.id.tv_birthday)
        initPhoto()
        gradeView = findViewById(R.id.tv_grade)

        nickNameView.addTextChangedListener(TextChangeListener(this))

        avatarView.setOnClickListener {
            val changeAvatarDialog = ChangeAvatarDialog()
            changeAvatarDialog.init(this)
            changeAvatarDialog.show()
        }

        // 修改昵称
        findViewById<View>(R.id.rl_nick_name).setOnClickListener {
            // The edited nickname comes back through the UPDATE_NICKNAME bus observed at the end
            // of initComponents.
            ARouter.getInstance().build(UserProtocol.UserModifyNickNameActivity.NAME).navigation()
        }

        findViewById<View>(R.id.tv_save).setOnClickListener {
            doBind()
        }

        findViewById<View>(R.id.rl_gender).setOnClickListener {


            // Picks the initial picker row from the stored code: "2" maps to row 0 and "1" to row
            // 1; "0", empty or non-numeric codes fall back to row 0.
            var index = 0
            when (sex.toIntOrNull()) {
                0 -> {
                    index = 0
                }
                1 -> {
                    index = 1
                }
                2 -> {
                    index = 0
                }

            }
            PickerUtils.buildSex(this@ChildProfileActivity, object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    // Row index and stored code differ: row 0 stores "2" with "女", row 1 stores
                    // "1" with "男".
                    when (options1) {
                        0 -> {
                            sex = "2"
                            genderView.text = "女"
                        }
                        1 -> {
                            sex = "1"
                            genderView.text = "男"
                        }
                    }
                }
            }, index).show()
        }
        // 更改生日
        findViewById<View>(R.id.rl_birthday).setOnClickListener {
            // The picker opens on today's date; Calendar months are zero-based, so March yields 2.
            var year = Calendar.getInstance()[Calendar.YEAR]
            var month = Calendar.getInstance()[Calendar.MONTH]
            var day = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

            var startYear = 0

            var startMonth = 0
            var endMonth = 12

            var startDay = 0
            var endDay = 31

            PickerUtils.buildTime(this@ChildProfileActivity, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // The date is only applied when the view handed back is the birthday row.
                    when (v!!.id) {
                        R.id.rl_birthday -> {
                            // Formats as a four-digit year with two-digit month and day, the same
                            // string shown in birthdayView and sent to addChild.
                            val sdf = SimpleDateFormat("yyyy-MM-dd")
                            birthdayView.text = sdf.format(date)
                            birthday = sdf.format(date)
                        }
                    }
                }
            }, startYear, endMonth, startDay, endMonth, endDay, year, month, day, 0, 0, 0, 0, 0, 0).show(it)
        }

        // 更改年纪
        findViewById<View>(R.id.rl_grade).setOnClickListener {
            // Names are added in gradeList order, so the picker's options1 index is also a valid
            // gradeList index.
            var gradeNames = mutableListOf<String>()

            for (g in gradeList) {
                gradeNames.add(g.grade_description)
            }

            PickerUtils.buildGrade(this@ChildProfileActivity, object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    gradeView.text = gradeList[options1].grade_description

                    // The displayed description and the submitted grade code are kept separately;
                    // only the code is sent.
                    grade = gradeList[options1].grade
                }

            }, gradeNames).show()
        }

        // 获取年纪信息
        fetchGrade()

        LiveDataBus.get().with(UserProfileBus.UPDATE_NICKNAME, String::class.java).observe(this, Observer<String> {
            nickNameView.setText(it)
        })
    }

    override fun getLayoutId(): Int {

        return R.layout.user_activity_child_profile
    }

    override fun createPresenter(): ChildProfilePresenter {
        return ChildProfilePresenter()
    }


    /**
     * Set only by the "photo_path" bus observer registered in initPhoto.
     */
    private var mPhotoPath = ""

    @SuppressLint("CheckResult")
    internal fun doBind() {
        name = nickNameView.text.toString()

        if (StringUtils.isEmpty(name) || name.length > 5) {
            ToastUtils.showShort("昵称不能超过5个字")
            return
        }

        showLoadingDialog()
        if (StringUtils.isEmpty(mAvatar)) {
            // Without an uploaded avatar, a default head image chosen by gender is decoded and
            // written to a file on the io scheduler, and the result is delivered on the main
            // thread for upload.
            var bitbap: Bitmap?
            val observable = Observable.create<File> {
                // Only "2" selects ic_head_1; "1" and every other value, including an empty sex,
                // use ic_head_2.
                bitbap = if (sex == "1") {
                    BitmapFactory.decodeResource(resources, R.drawable.ic_head_2)
                } else if (sex == "2") {
                    BitmapFactory.decodeResource(resources, R.drawable.ic_head_1)
                } else {
                    BitmapFactory.decodeResource(resources, R.drawable.ic_head_2)
                }
                // The millisecond timestamp gives each generated avatar its own file name under
                // the child directory.
                val files = compressImage(bitbap!!, "kid_avatar" + System.currentTimeMillis())
                if (files == null) {
                    // compressImage returns null on any file error; that null becomes an error
                    // whose message is shown as a long toast.
                    it.onError(Throwable("失败"))
                } else {
                    it.onNext(files)
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            // 上传图片
            observable.subscribeBy(onError = {
                dismissLoadingDialog()
                ToastUtils.showLong(it.message)
            }, onNext = {
                UploadHelper().uploadFileListPic(object : QiniuUpload.UploadListener {
                    override fun onSucess(filePath: String?, key: String?) {
                        if (key == null) {
                            return
                        }
                        // The upload key replaces the empty avatar, so the addChild call below
                        // submits the generated image.
                        mAvatar = key!!

                        if (filePath != null) {
                            // Files from compressImage always end in "png", so the generated
                            // default avatar is removed once it has been uploaded.
                            if (filePath.endsWith("png")) {
                                File(filePath).delete()
                            }
                        }

                        // Submits the avatar key and form values along with the three routed
                        // identifiers.
                        val observable = UserServiceFactory.addChild(mAvatar, name, sex, birthday, grade, type, uuid, kidUUID)

                        observable.subscribeBy(onError = {
                            dismissLoadingDialog()

                            Log.d("ChildProfileActivity", JSON.toJSONString(it))
                            val error = ExceptionHandle.handleException(it)
                            ToastUtils.showShort(error.msg)
                        }, onNext = {

                            dismissLoadingDialog()
                            ToastUtils.showShort("提交成功!")

                            val tokenBean = UserResponseBody.TokenBean()
                            tokenBean.accessToken = it.info.accessToken
                            tokenBean.expiryTime = it.info.expiryTime
                            tokenBean.refreshToken = it.info.refreshToken
                            DKUserManager.updateUserToken(tokenBean)
                            DKUserManager.updateUserInfo(it.info.kidInfo)
                            DKUserManager.initMessage()
                            finish()
                            ARouter.getInstance().build("/app/ShowOtherApplicationTopActivity").navigation()


                        })
                    }

                    // Upload progress is not shown.
                    override fun onUpload(percent: Double) {
                    }

                    // Upload failure ends the loading state, and the form stays open for another
                    // try.
                    override fun onError(string: String?) {
                        dismissLoadingDialog()
                        ToastUtils.showShort("error" + string)
                    }


                }, it)
            })

        } else {
            // 提交注册信息
            val observable = UserServiceFactory.addChild(mAvatar, name, sex, birthday, grade, type, uuid, kidUUID)

            // Same submit handling as the upload path, used when an avatar key already exists. On
            // success, the response tokens and kid info replace the stored user data before the
            // screen finishes.
            observable.subscribeBy(onError = {
                dismissLoadingDialog()


                Log.d("ChildProfileActivity", JSON.toJSONString(it))
                val error = ExceptionHandle.handleException(it)
                ToastUtils.showShort(error.msg)
            }, onNext = {
                dismissLoadingDialog()
                ToastUtils.showShort("提交成功!")

                val tokenBean = UserResponseBody.TokenBean()
                tokenBean.accessToken = it.info.accessToken
                tokenBean.expiryTime = it.info.expiryTime
                tokenBean.refreshToken = it.info.refreshToken
                DKUserManager.updateUserToken(tokenBean)
                DKUserManager.updateUserInfo(it.info.kidInfo)
                DKUserManager.initMessage()
                finish()
                ARouter.getInstance().build("/app/ShowOtherApplicationTopActivity").navigation()

            })
        }

    }


    /**
     * Loads the grade options once from initComponents. A null response leaves gradeList
     * unchanged, and a successful one appends its data.
     */
    private fun fetchGrade() {
        showLoadingDialog()
        val observable = UserServiceFactory.gradeList()
        observable.subscribeBy(onError = {
            dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        }, onNext = {
            dismissLoadingDialog()
            if (null == it) {
                return@subscribeBy
            }

            gradeList.addAll(it.data)

        })
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap!!)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }


    /**
     * Writes the bitmap as a lossless PNG to "<external storage>/child/<fileName>.png", creating
     * the directory when needed. PNG ignores the quality value of 100. The result is null when
     * opening or writing fails.
     */
    fun compressImage(bitmap: Bitmap, fileName: String): File? {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // Creates the "child" directory under external storage if it is missing, before the file
        // is opened there.
        FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory().toString() + "/child")
        val file = File(Environment.getExternalStorageDirectory().toString() + "/child", "${fileName}.png")
        val fos: FileOutputStream
        try {
            fos = FileOutputStream(file)
            try {
                fos.write(baos.toByteArray())
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
                fos.close()
                return null
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }

        Log.d("=-=-=-=-=-", "compressImage: $file")

        return file
    }


    /**
     * Handles the two avatar sources, which both upload to Qiniu and, on success, store the key in
     * mAvatar and show it as a circular image. UserProfileActivity.REQUEST_CODE_IMAGE carries a
     * list of selected paths, of which only the first is uploaded; REQUEST_CODE_PHOTO uses
     * mPhotoPath. Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == UserProfileActivity.REQUEST_CODE_IMAGE) {
                if (data == null) {
                    throw NullPointerException()
                }
                val mSelected = data.getStringArrayListExtra("select_result")
                // 上传图片到七牛云
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onSucess(filePath: String?, key: String?) {

                        if (key == null) {
                            return
                        }
                        mAvatar = key!!
                        GlideUtils.loadCircleImage(this@ChildProfileActivity, key, avatarView)
                    }

                    override fun onUpload(percent: Double) {
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error" + string)
                    }


                }, mSelected[0])
            } else if (requestCode == REQUEST_CODE_PHOTO) {
                // No path has arrived on the bus yet, so nothing is uploaded.
                if (StringUtils.isEmpty(mPhotoPath)) {
                    ToastUtils.showShort("未获取图片")
                    return
                }
                // 上传图片到七牛云
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onSucess(filePath: String?, key: String?) {

                        if (key == null) {
                            return
                        }
                        mAvatar = key!!
                        GlideUtils.loadCircleImage(this@ChildProfileActivity, key, avatarView)
                    }

                    override fun onUpload(percent: Double) {
                    }

                    // A failed upload leaves mAvatar as it was, so a later save still falls back
                    // to the generated default avatar if no key was ever set.
                    override fun onError(string: String?) {
                        ToastUtils.showShort("error" + string)
                    }


                }, mPhotoPath)
            }
        }

    }
}
