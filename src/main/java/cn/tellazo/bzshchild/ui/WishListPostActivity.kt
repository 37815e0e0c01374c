/*
 * A screen for composing a wish post with a title, text and up to nine images, which it publishes
 * through the presenter or saves as a draft when leaving. postImgList holds uploaded image keys
 * and is kept in step with imgAdapter's data, with a trailing empty string as the add slot while
 * fewer than nine images are present. Picker and camera results are uploaded with UploadHelper,
 * and each returned key is posted on the "WishListPost" LiveDataBus channel. The observer
 * registered in initRecycler applies these keys to the list and the count label. initComponents
 * must bind the views before setListener and initRecycler run, then loads either the wish details
 * or the draft.
 */
package cn.tellazo.bzshchild.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.common.qiniu.QiniuUpload
import cn.tellazo.basiclib.common.qiniu.UploadHelper
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.EditTextUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.PostImgAdapter
import cn.tellazo.bzshchild.entity.DraftDetailEntity
import cn.tellazo.bzshchild.entity.TargetReleaseUploadBus
import cn.tellazo.bzshchild.mvp.presenter.WishListPostPresenter
import cn.tellazo.bzshchild.mvp.view.WishPostView

import com.donkingliang.imageselector.utils.StringUtils
import com.vondear.rxui.view.dialog.RxDialogSureCancel

class WishListPostActivity : BaseActivity<WishListPostPresenter>(), WishPostView {
    /**
     * Replaces both text fields and sets is_draft to "1". When img_src is present, it rebuilds the
     * list and adapter from scratch. For example, 4 images become 4 keys plus the add slot, and
     * the label shows 4/9. With 9 images no slot is added and the label shows 9/9. A null img_src
     * leaves the existing images untouched.
     */
    override fun setDraftDetail(draftDetailEntity: DraftDetailEntity) {
        etTitle.setText(if (draftDetailEntity.title == null) "" else draftDetailEntity.title)
        etContent.setText(if (draftDetailEntity.content == null) "" else draftDetailEntity.content)
        is_draft = "1"
        if (draftDetailEntity.img_src != null) {
            postImgList.clear()
            imgAdapter.setNewData(arrayListOf())
            postImgList.addAll(draftDetailEntity.img_src!!)
            imgAdapter.addData(draftDetailEntity.img_src!!)
            if (postImgList.size < 9) {
                postImgList.add("")
                imgAdapter.addData("")
                tvImgSize.text = "上传图片 (" + (postImgList.size - 1) + "/9)"
            } else {
                tvImgSize.text = "上传图片 (" + postImgList.size + "/9)"
            }
        }
    }

    lateinit var tvContentSize: TextView
    lateinit var tvTitleSize: TextView
    lateinit var tvImgSize: TextView
    lateinit var recyclerViewImg: RecyclerView
    lateinit var etContent: EditText
    lateinit var etTitle: EditText
    lateinit var confirm: AppCompatButton
    var uuid: String? = null
    override fun getLayoutId() = R.layout.activity_post_wish


    /**
     * Its data must mirror postImgList index for index, because the bus observer edits both by the
     * same positions.
     */
    lateinit var imgAdapter: PostImgAdapter
    /**
     * Sent with every publish. It stays "0" unless setDraftDetail has loaded a draft.
     */
    var is_draft = "0"
    /**
     * Holds image keys first and at most one empty add-slot entry last. It reaches 10 entries only
     * briefly, inside the add branch of the bus observer.
     */
    val postImgList = ArrayList<String>()
    /**
     * Untrimmed copies of the fields kept by the text watchers. Publish and saveDraft read the
     * EditTexts and trim them instead.
     */
    var content: String = ""
    var title: String = ""
    /**
     * Read from the intent extra. "update" loads an existing wish through wishDetails; any other
     * value loads the draft.
     */
    var type: String = ""
    override fun createPresenter() = WishListPostPresenter()



    fun setListener() {


        confirm.setOnClickListener {
            // postImgList is passed as is, so the empty add-slot string is included whenever fewer
            // than nine images are present.
            mPresenter.publicKidWish(uuid, etTitle.text.trim().toString(), etContent.text.trim().toString(), postImgList, is_draft)
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                content = p0.toString()
                tvContentSize.text = content.length.toString()
                // Both watchers recompute this from the two cached strings. The button becomes
                // active only when neither is empty according to StringUtils.isEmptyString.
                confirm.isEnabled = !(StringUtils.isEmptyString(title) || StringUtils.isEmptyString(content))
                confirm.isSelected = !(StringUtils.isEmptyString(title) || StringUtils.isEmptyString(content))
            }

        })
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                title = p0.toString()
                tvTitleSize.text = title.length.toString()
                confirm.isEnabled = !(StringUtils.isEmptyString(title) || StringUtils.isEmptyString(content))
                confirm.isSelected = !(StringUtils.isEmptyString(title) || StringUtils.isEmptyString(content))

            }

        })
    }

    /**
     * Replaces the default back handling with a dialog. Both buttons dismiss it and call saveDraft
     * with the same arguments. Only the flag differs: "2" from the cancel button and "1" from the
     * sure button.
     */
    override fun onBackPressed() {
        val rxDialogSureCancel = RxDialogSureCancel(ActivityUtils.getTopActivity())
        rxDialogSureCancel.setContent(ResUtils.getString(cn.tellazo.bzshchild.R.string.keep_edit))
        rxDialogSureCancel.setSure(ResUtils.getString(cn.tellazo.bzshchild.R.string.keep))
        rxDialogSureCancel.cancelView.setTextColor(ResUtils.getColor(cn.tellazo.bzshchild.R.color.col_00B24C))
        rxDialogSureCancel.setCancel(ResUtils.getString(cn.tellazo.bzshchild.R.string.not_keep))
        rxDialogSureCancel.titleView.visibility = View.GONE

        rxDialogSureCancel.setCancelListener(View.OnClickListener {
            rxDialogSureCancel.dismiss()


            mPresenter.saveDraft(etTitle.text.trim().toString(), etContent.text.trim().toString(), "2", postImgList,
                    uuid ?: "", type)
        })

        rxDialogSureCancel.setSureListener(View.OnClickListener {
            rxDialogSureCancel.dismiss()


            mPresenter.saveDraft(etTitle.text.trim().toString(), etContent.text.trim().toString(), "1", postImgList,
                    uuid ?: "", type)
        })
        rxDialogSureCancel.show()

    }

    /**
     * Filled by the "photo_path" bus observer and read only by the request-16 branch of
     * onActivityResult. It stays empty until a path arrives.
     */
    private var mPhotoPath: String = ""

    private fun initPhoto() {
        LiveDataBus.get().with("photo_path", String::class.java).observe(this, androidx.lifecycle.Observer {
            mPhotoPath = it
        })
    }

    /**
     * The lateinit views must be assigned before setListener and initRecycler, which use them.
     * Note that a missing uuid extra becomes "" rather than null.
     */
    override fun initComponents() {

        type = intent.getStringExtra("type") ?: ""
        uuid = intent.getStringExtra("uuid") ?: ""
        initPhoto()
        tvContentSize = findViewById(R.id.tv_content_size)
        tvTitleSize = findViewById(R.id.tv_title_size)
        tvImgSize = findViewById(R.id.tv_img_size)
        recyclerViewImg = findViewById(R.id.recyclerView_img)
        etContent = findViewById(R.id.et_content)
        etTitle = findViewById(R.id.et_title)
        confirm = findViewById(R.id.button_confirm)
        // The button stays disabled until both text watchers have seen non-empty text.
        confirm.isEnabled = false
        EditTextUtils.addEnterListener(etTitle)
        EditTextUtils.addEnterListener(etContent)
        setListener()
        initRecycler()
        if (type == "update") {
            addSindleTitleBar(getString(R.string.republish))
            mPresenter.wishDetails(uuid ?: "")
        } else {
            mPresenter.getDraftDetail()
            addSindleTitleBar(getString(R.string.post_wishlist))
        }
    }

    private fun initRecycler() {
        recyclerViewImg.layoutManager = GridLayoutManager(this, 3)
        imgAdapter = PostImgAdapter(R.layout.item_img, "WishListPost")
        recyclerViewImg.adapter = imgAdapter
        // Seeds the add slot at index 0 in both the list and the adapter, so an empty post shows
        // one add cell.
        postImgList.add(0, "")
        imgAdapter.addData(0, "")
        // Type 111111 removes an image key; any other type adds an uploaded one
        LiveDataBus.get().with("WishListPost", TargetReleaseUploadBus::class.java).observe(this, Observer {
            if (it == null) return@Observer
            if (it.type == 111111) {
                // When the list holds nine real keys and no slot, a slot is appended first.
                // Removing a key then leaves 8 keys plus the slot, and the label reads 8/9. In
                // this branch only postImgList drops the key.
                if (postImgList.size == 9 && !StringUtils.isEmptyString(postImgList[postImgList.size - 1])) {
                    postImgList.add("")
                    imgAdapter.addData("")

                }
                postImgList.remove(it.key)
                tvImgSize.text = "上传图片 (" + (postImgList.size - 1) + "/9)"
            } else {
                // New keys go to the front of both the list and the adapter. For example, 3 keys
                // plus the slot grow to 5 entries, and the label shows 5−1 = 4/9.
                postImgList.add(0, it.key)
                imgAdapter.addData(0, it.key)
                // Adding the ninth key makes 10 entries. The trailing slot is removed from the
                // list, and after that removeAt the list size is 9, which is the adapter index of
                // its own last item. The label then shows 9/9.
                if (postImgList.size == 10) {
                    postImgList.removeAt(postImgList.size - 1)
                    imgAdapter.remove(postImgList.size)
                    tvImgSize.text = "上传图片 (" + postImgList.size + "/9)"
                } else {
                    tvImgSize.text = "上传图片 (" + (postImgList.size - 1) + "/9)"
                }
            }
        })
    }

    /**
     * Only RESULT_OK is handled. Request 10002 uploads the first path of the picker's
     * "select_result" list, and request 16 uploads mPhotoPath. data is force-unwrapped in the
     * 10002 branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10002) {


                val pathList = data!!.getStringArrayListExtra("select_result")


                // On success the key is wrapped with type 222222 and posted to the "WishListPost"
                // channel, so the add branch of the observer in initRecycler handles it. A null
                // key is ignored, and an error only shows a toast.
                UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                    override fun onSucess(filepath: String?, key: String?) {
                        if (key == null) return
                        val bus = TargetReleaseUploadBus()
                        bus.key = key
                        bus.type = 222222
                        LiveDataBus.get().with("WishListPost", TargetReleaseUploadBus::class.java).postValue(bus)
                    }

                    override fun onError(string: String?) {
                        ToastUtils.showShort("error" + string)
                    }

                    override fun onUpload(percent: Double) {

                    }
                }, pathList[0])
            } else if (requestCode == 16) {

                // With no path received from the bus, a toast is shown and nothing is uploaded.
                if (mPhotoPath.isEmpty()) {
                    ToastUtils.showShort("未获取图片")
                } else {
                    UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                        override fun onSucess(filepath: String?, key: String?) {
                            if (key == null) return
                            val bus = TargetReleaseUploadBus()
                            bus.key = key
                            bus.type = 222222
                            LiveDataBus.get().with("WishListPost", TargetReleaseUploadBus::class.java).postValue(bus)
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
}
