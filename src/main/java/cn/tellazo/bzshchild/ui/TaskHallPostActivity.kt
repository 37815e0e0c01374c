/*
 * Screen for submitting a task result as text plus up to nine images. The presenter loads any
 * earlier submission into setTallHallDetails, and the confirm button sends the trimmed text and
 * postImgList through the presenter. Images picked in onActivityResult are uploaded to Qiniu. Each
 * successful key is posted as a type 222222 message on the "TaskHallPost" bus channel, whose
 * observer in initRecycler inserts it at the front, while a type 111111 message removes a key.
 * postImgList and the adapter are kept in step by hand, with an empty-string slot kept last while
 * fewer than nine images exist.
 */
package cn.tellazo.bzshchild.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.util.EditTextUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.PostImgAdapter
import cn.tellazo.bzshchild.entity.TargetReleaseUploadBus
import cn.tellazo.bzshchild.entity.TaskDetailEntity
import cn.tellazo.bzshchild.mvp.view.TaskHallPostView
import cn.tellazo.templates.mvp.presenter.TaskHallPostPresenter

import com.donkingliang.imageselector.utils.StringUtils

class TaskHallPostActivity : BaseActivity<TaskHallPostPresenter>(), TaskHallPostView {
    /**
     * Set from the "photo_path" bus channel in initPhoto and read when a request-16 result
     * arrives; empty means no path has been received yet.
     */
    private var mPhotoPath = ""
    lateinit var etContent: EditText
    lateinit var tv_size: TextView
    lateinit var tvImgSize: TextView
    lateinit var recyclerViewImg: RecyclerView
    lateinit var confirm: AppCompatButton
    lateinit var imgAdapter: PostImgAdapter
    /**
     * Image keys in display order, mirroring the adapter's data; the trailing "" slot counts
     * toward size, so the shown count subtracts one while that slot is present.
     */
    val postImgList = ArrayList<String>()
    /**
     * Latest raw editor text, updated on each keystroke to drive the length label and the button
     * state.
     */
    var content = ""
    var type: String = ""
    var uuid: String = ""

    /**
     * Replaces the list and adapter with the stored images. A trailing "" slot is appended only
     * while fewer than 9 images exist.
     */
    override fun setTallHallDetails(entity: TaskDetailEntity) {
        etContent.setText(entity.submit_content)
        if (entity.submit_img_src != null) {
            // Clearing both before adding drops the initial "" slot from initRecycler and keeps
            // list and adapter aligned; for example 4 stored images become 4 entries plus "",
            // shown as 4/9.
            postImgList.clear()
            imgAdapter.setNewData(ArrayList())
            postImgList.addAll(entity.submit_img_src!!)
            imgAdapter.addData(entity.submit_img_src!!)
            if (postImgList.size < 9) {
                postImgList.add("")
                imgAdapter.addData("")
                tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"
            } else {
                tvImgSize.text = "上传图片 (${postImgList.size}/9)"
            }
        }
    }

    override fun createPresenter() = TaskHallPostPresenter()

    private fun initPhoto() {
        LiveDataBus.get().with<String>("photo_path", String::class.java)
                .observe(this, object : Observer<String> {
                    override fun onChanged(t: String?) {
                        // A null value on this channel would throw here.
                        mPhotoPath = t!!
                    }

                })
    }


    override fun initComponents() {
        type = intent.getStringExtra("type") ?: ""
        // A missing "uuid" extra throws; the value is needed both to load details and to confirm.
        uuid = intent.getStringExtra("uuid")!!
        if (type == "resubmit") {
            addSindleTitleBar(getString(R.string.resubmit))
        } else {
            addSindleTitleBar(getString(R.string.complete_submit))
        }
        initPhoto()
        tvImgSize = findViewById(R.id.tv_img_size)
        tv_size = findViewById(R.id.tv_size)
        recyclerViewImg = findViewById(R.id.recyclerView_img)
        etContent = findViewById(R.id.et_content)
        confirm = findViewById(R.id.button_confirm)
        // Stays disabled until the text watcher sees non-empty content, which also covers text
        // from setTallHallDetails because setText fires the watcher.
        confirm.isEnabled = false
        EditTextUtils.addEnterListener(etContent)
        initListener()
        initRecycler()
        // Views must be bound and imgAdapter created before this call, because its result writes
        // into lateinit etContent and imgAdapter.
        mPresenter.getTaskHallDetails(uuid)
    }

    fun initListener() {
        confirm.setOnClickListener {
            // Only the text is trimmed; postImgList is passed as it stands, including any "" slot.
            mPresenter.confirm(type, uuid, etContent.text.trim().toString(), postImgList)
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                content = s.toString()
                tv_size.text = content.length.toString()
                confirm.isEnabled = !StringUtils.isEmptyString(content);
                confirm.isSelected = !StringUtils.isEmptyString(content);
            }
        })
    }

    private fun initRecycler() {
        recyclerViewImg.layoutManager = GridLayoutManager(this, 3)
        imgAdapter = PostImgAdapter(R.layout.item_img, "TaskHallPost")
        recyclerViewImg.adapter = imgAdapter
        // Starts with one "" slot so the grid has an entry before any image exists.
        postImgList.add(0, "")
        imgAdapter.addData(0, "")
        LiveDataBus.get().with("TaskHallPost", TargetReleaseUploadBus::class.java).observe(this, object : Observer<TargetReleaseUploadBus> {
            override fun onChanged(t: TargetReleaseUploadBus?) {
                // type 111111 removes an image, any other type adds an uploaded one
                if (t?.type == 111111) {
                    // With nine images there is no "" slot, so one is appended first; e.g. 9
                    // images become 10 entries, and after removing the key 9 remain, shown as 8/9.
                    if (postImgList.size == 9 && !StringUtils.isEmptyString(postImgList.get(postImgList.size - 1))) {
                        postImgList.add("")
                        imgAdapter.addData("")
                    }
                    postImgList.remove(t!!.key)
                    tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"
                } else {
                    t ?: return
                    // Inserting at index 0 keeps the "" slot last.
                    postImgList.add(0, t.key)
                    imgAdapter.addData(0, t.key)
                    // Ten entries means nine images plus the slot, so the slot is dropped; e.g. 8
                    // images plus "" is 9, inserting makes 10, and removing the last leaves 9
                    // shown as 9/9. The adapter index equals the list's new size, which is the old
                    // last index.
                    if (postImgList.size == 10) {
                        postImgList.removeAt(postImgList.size - 1)
                        imgAdapter.remove(postImgList.size)
                        tvImgSize.text = "上传图片 (${postImgList.size}/9)"
                    } else {
                        // The size includes the "" slot, hence the minus 1.
                        tvImgSize.text = "上传图片 (${postImgList.size - 1}/9)"

                    }
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 10002 is the image-selector result; only the first selected path is uploaded.
            if (requestCode == 10002) {
                val selectImages =
                        data!!.getStringArrayListExtra("select_result")
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onUpload(percent: Double) {
                    }

                    override fun onSucess(filepath: String?, key: String?) {
                        // Without a key nothing is posted, so the image list stays unchanged.
                        key ?: return
                        val upBus = TargetReleaseUploadBus()
                        upBus.key = key
                        // Any type other than 111111 is treated as an addition by the observer in
                        // initRecycler.
                        upBus.type = 222222
                        LiveDataBus.get().with("TaskHallPost", TargetReleaseUploadBus::class.java).postValue(upBus)
                    }

                    override fun onError(string: String?) {
                        // Upload failures are only shown as a toast; the image list is not
                        // touched.
                        ToastUtils.showShort("error$string")
                    }
                }, selectImages[0])
            } else if (requestCode == 16) {

                // Request 16 uses the path received earlier on "photo_path"; an empty path is
                // reported and nothing is uploaded.
                if (com.blankj.utilcode.util.StringUtils.isEmpty(mPhotoPath)) {
                    ToastUtils.showShort("未获取图片")
                    return
                }
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onUpload(percent: Double) {
                    }

                    override fun onSucess(filepath: String?, key: String?) {
                        key ?: return
                        val upBus = TargetReleaseUploadBus()
                        upBus.key = key
                        upBus.type = 222222
                        LiveDataBus.get().with("TaskHallPost", TargetReleaseUploadBus::class.java).postValue(upBus)
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error$string")
                    }
                }, mPhotoPath)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_post_task_hall

}
