/*
 * Feedback form where the user types text, with a live character count, and attaches images
 * uploaded through UploadHelper, whose returned keys go into UploadAdapter's list. That list
 * starts as one empty string, and each insert shown here goes to index 0, so the empty entry stays
 * last and the image count is size minus one. Images arrive in onActivityResult, either from a
 * selector result or from a path posted earlier on the LiveDataBus "photo_path" channel.
 * Submitting drops the trailing entry and sends text and keys to UserServiceFactory.feedback
 * behind a loading dialog.
 */
package cn.tellazo.user.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.UserServiceFactory

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.adapter.UploadAdapter
import cn.tellazo.user.mvp.presenter.EmptyPresenter

import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils

import io.reactivex.rxkotlin.subscribeBy

@Route(path = "/user/FeedbackActivity")
class FeedbackActivity : BaseActivity<EmptyPresenter>() {
    private lateinit var contentView:EditText
    private lateinit var countView: TextView
    private lateinit var imageCount: TextView
    private lateinit var adapter: UploadAdapter
    private lateinit var submitView: TextView

    override fun getLayoutId() = R.layout.user_activity_feedback

    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    /**
     * Latest path posted on the photo_path channel; it stays empty until a post arrives, which the
     * request-16 branch of onActivityResult checks before uploading.
     */
    private var mPhotoPath: String = ""

    private fun initPhoto() {
        // The observer is bound to this activity's lifecycle and is registered from
        // initComponents, so it is in place before any result returns.
        LiveDataBus.get().with("photo_path",String::class.java).observe(this,
            Observer { s ->
                mPhotoPath =s
            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initComponents() {
        addSindleTitleBar("意见反馈")
        val recyclerView = findViewById<RecyclerView>(R.id.photoList)

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        // The callback refreshes the count label, but imageCount is only assigned further down, so
        // the adapter must not invoke it before that assignment.
        adapter = UploadAdapter(R.layout.user_item_upload, mutableListOf("")) {
            imageCount.text = "上传图片（${adapter.datas.size - 1}/9）"
        }

        recyclerView.adapter = adapter

        contentView = findViewById(R.id.et_content)
        imageCount = findViewById(R.id.tv_img_count)
        countView = findViewById(R.id.tv_count)
        submitView = findViewById(R.id.tv_submit)


        initPhoto()
        contentView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the full text length against 200 without truncating input; typing "hello"
                // displays 5/200.
                countView.text = s.toString().length.toString() + "/200"
            }

        })

        submitView.setOnClickListener {
            val text = contentView.text.toString()
            val datas = adapter.datas
            // Rejects only when the text is empty and the list holds just the trailing empty
            // entry, meaning no image has been uploaded.
            if (StringUtils.isEmptyString(text) && datas.size == 1) {
                ToastUtils.showShort("请输入反馈内容或上传图片")
            } else {
                showLoadingDialog()

                val photos = ArrayList<String>()

                // Copying into a new list keeps the removal off the adapter's list; for example
                // ["k2","k1",""] is sent as ["k2","k1"].
                photos.addAll(datas)
                photos.removeAt(photos.lastIndex)

                UserServiceFactory.feedback(text, photos)
                    .subscribeBy(
                        onError = {
                            ToastUtils.showShort("上传失败!")
                            dismissLoadingDialog()
                        },
                        onNext = {
                            dismissLoadingDialog()
                            if (it.error != null) {
                                // A response carrying an error keeps the form open for another
                                // attempt; only a response without an error closes the screen.
                                ToastUtils.showShort(it.error!!.message)
                            } else {
                                ToastUtils.showShort("反馈成功")
                                finish()
                            }
                        }
                    )
            }

        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UserProfileActivity.REQUEST_CODE_IMAGE) {

                // Requires a non-null intent, and only the first path in select_result is
                // uploaded.
                val stringArrayListExtra = data!!.getStringArrayListExtra("select_result")
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onSucess(filepath: String?, key: String?) {
                        // An empty key adds nothing; inserting at index 0 keeps the empty entry
                        // last.
                        if (!StringUtils.isEmptyString(key)) {

                            adapter.addData(0, key!!)
                            // With two keys plus the trailing empty entry, size is 3 and the label
                            // reads 2/9.
                            imageCount.text = "上传图片（${adapter.datas.size - 1}/9）"
                        }
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error" + string)
                    }

                    override fun onUpload(percent: Double) {

                    }

                }, stringArrayListExtra[0])
            } else if (requestCode == 16) {

                // For request code 16 the file comes from mPhotoPath rather than the intent; if
                // nothing has been posted yet the method returns after a toast.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)) {
                    ToastUtils.showShort("未获取图片")
                    return
                }
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onSucess(filepath: String?, key: String?) {
                        if (!StringUtils.isEmptyString(key)) {
                            adapter.addData(0, key!!)
                            imageCount.text = "上传图片（${adapter.datas.size - 1}/9）"
                        }
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error" + string)
                    }

                    override fun onUpload(percent: Double) {

                    }

                }, mPhotoPath)
            }
        }

    }


}
