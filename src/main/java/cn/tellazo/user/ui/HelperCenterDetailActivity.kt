/*
 * Shows one help-center entry: the question id arrives in uuid through ARouter injection,
 * initComponents binds the title and views, then fetchDetail requests the entry and fills the
 * question text and the answer web view. The loading dialog opens before the request and is closed
 * on both success and failure.
 */
package cn.tellazo.user.ui

import android.widget.TextView

import api.UserServiceFactory

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.user.R
import cn.tellazo.user.mvp.presenter.EmptyPresenter

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.rxkotlin.subscribeBy

import kotlin.jvm.JvmField

@Route(path = "/user/HelperCenterDetailActivity")
class HelperCenterDetailActivity : BaseActivity<EmptyPresenter>() {

    private lateinit var answerView: DKWebView
    private lateinit var questionView: TextView

    /**
     * JvmField exposes uuid as a plain field, which the injector class assigns directly.
     */
    @JvmField
    @Autowired(name = "question")
    var uuid: String = ""

    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_helper_detail
    }

    override fun initComponents() {
        addSindleTitleBar("问题详情")
        questionView = findViewById(R.id.question)
        answerView = findViewById(R.id.answer)
        fetchDetail()
    }

    private fun fetchDetail() {
        showLoadingDialog()
        UserServiceFactory.helperCenterDetail(uuid)
                .subscribeBy(
                        onNext = {
                            dismissLoadingDialog()
                            questionView.text = it.data[0].question
                            WebViewUtil.loadData(answerView, it.data[0].answer)
                        },
                        onError = {
                            dismissLoadingDialog()
                        }
                )
    }

}
