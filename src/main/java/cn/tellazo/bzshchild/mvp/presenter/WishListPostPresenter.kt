/*
 * Backs the wish posting screen, which loads a draft, saves or updates one, and publishes a wish,
 * all through WishServiceFactory. Every request shows the view's loading dialog and dismisses it
 * in both callbacks, and errors are reduced to a toast of the ExceptionHandle message. saveDraft
 * and publicKidWish clean the image list the same way before sending. Each of them then picks
 * between a create call and repulish, and on success posts to LiveDataBus channels and finishes
 * the top activity.
 */
package cn.tellazo.bzshchild.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.WishServiceFactory
import cn.tellazo.bzshchild.entity.DraftDetailEntity
import cn.tellazo.bzshchild.mvp.view.WishPostView

import com.donkingliang.imageselector.utils.StringUtils

import io.reactivex.rxkotlin.subscribeBy

class WishListPostPresenter : BasePresenter<WishPostView>() {

    /**
     * Takes no identifier and passes the emitted value itself to setDraftDetail, whereas
     * wishDetails below builds a DraftDetailEntity first.
     */
    fun getDraftDetail() {
        proxyView.showLoadingDialog()
        WishServiceFactory.draftDetail().subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val exceptionEntity = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exceptionEntity.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setDraftDetail(it)
            }
        )
    }

    /**
     * status picks the endpoint. Only the exact value "update" calls repulish with the given uuid;
     * any other value, including the default empty string, calls saveDraft, and uuid is then
     * unused.
     */
    fun saveDraft(title: String, content: String, type: String, imgSrc: List<String>,uuid: String,status : String = "") {
        proxyView.showLoadingDialog()
        //这里需要处理未选择图片的情况
        val img = ArrayList<String>()
        // Entries that StringUtils.isEmptyString reports as empty are dropped, e.g. ["", "a.png",
        // ""] becomes ["a.png"].
        imgSrc.forEach {
            if (!StringUtils.isEmptyString(it)) {
                img.add(it)
            }
        }
        // If nothing is left, a single empty string is added, so the list sent is never empty:
        // both [] and [""] end up as [""].
        if (img.size == 0) {
            img.add("")
        }

        // An update posts "1" to both the wishList_REFESH and WishListDetails channels, while the
        // saveDraft branch posts to neither. In both branches the toast appears only when type is
        // "1".
        if (status == "update"){
            WishServiceFactory.repulish(uuid,title, content, img, type).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val exceptionEntity = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(exceptionEntity.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    if (type == "1") {
                        ToastUtils.showShort("保留成功")
                    }
                    LiveDataBus.get().with("wishList_REFESH", String::class.java).postValue("1")
                    LiveDataBus.get().with("WishListDetails", String::class.java).postValue("1")
                    ActivityUtils.getTopActivity().finish()
                }
            )
        } else{
            WishServiceFactory.saveDraft(title, content, type, img).subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val exceptionEntity = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(exceptionEntity.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    if (type == "1") {
                        ToastUtils.showShort("保留成功")
                    }
                    ActivityUtils.getTopActivity().finish()
                }
            )
        }

    }

    /**
     * Every parameter but is_draft is nullable. Null title and content are sent as empty strings,
     * and a null imgSrc skips the loop below, so the list becomes [""].
     */
    fun publicKidWish(
        uuid: String?,
        title: String?,
        content: String?,
        imgSrc: List<String>?,
        is_draft: String = ""
    ) {
        proxyView.showLoadingDialog()
        //这里需要处理未选择图片的情况
        val img = ArrayList<String>()
        imgSrc?.forEach {
            if (!StringUtils.isEmptyString(it)) {
                img.add(it)
            }
        }

        if (img.size == 0) {
            img.add("")
        }

        // An empty uuid creates a wish through publicKidWish, which takes is_draft. Otherwise the
        // existing wish is resent through repulish with type "3", and is_draft is not used.
        if (StringUtils.isEmptyString(uuid)) {
            WishServiceFactory.publicKidWish(title ?: "", content ?: "", is_draft, img)
                .subscribeBy(
                    onError = {
                        proxyView.dismissLoadingDialog()
                        val exceptionEntity = ExceptionHandle.handleException(it)
                        ToastUtils.showShort(exceptionEntity.msg)
                    },
                    onNext = {
                        proxyView.dismissLoadingDialog()
                        ToastUtils.showShort("愿望请求发送成功啦")
                        LiveDataBus.get().with("wishList_REFESH", String::class.java).postValue("1")
                        LiveDataBus.get().with("WishListDetails", String::class.java)
                            .postValue("1")
                        ActivityUtils.getTopActivity().finish()
                    }
                )
        } else {
            // Both branches handle success the same way: a toast, "1" posted to both bus channels,
            // then the top activity is finished.
            WishServiceFactory.repulish(uuid ?: "", title ?: "", content ?: "", img,"3").subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    val exceptionEntity = ExceptionHandle.handleException(it)
                    ToastUtils.showShort(exceptionEntity.msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort("愿望请求发送成功啦")
                    LiveDataBus.get().with("wishList_REFESH", String::class.java).postValue("1")
                    LiveDataBus.get().with("WishListDetails", String::class.java)
                        .postValue("1")
                    ActivityUtils.getTopActivity().finish()
                }
            )
        }
    }

    /**
     * Loads an existing wish for editing. It copies only title, content and img_src from the
     * response data into a new DraftDetailEntity and passes that to setDraftDetail, the same view
     * method that getDraftDetail feeds.
     */
    fun wishDetails(uuid: String) {
        proxyView.showLoadingDialog()
        WishServiceFactory.wishDetails(uuid).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val exceptionEntity = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exceptionEntity.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                val data = DraftDetailEntity()
                data.apply {
                    // Any other DraftDetailEntity fields keep whatever values its no-argument
                    // constructor gives them.
                    title = it.data.title
                    content = it.data.content
                    img_src = it.data.img_src
                }
                proxyView.setDraftDetail(data)
            }
        )
    }

}
