/*
 * Shows a text page selected by the routed "type" extra. It titles the screen for the two known
 * types, then asks AboutPresenter for the matching content. The string that comes back through
 * setContent is rendered in a web view.
 */
package cn.tellazo.user.ui

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.user.R
import cn.tellazo.user.mvp.presenter.AboutPresenter
import cn.tellazo.user.mvp.view.AboutView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/AboutActivity")
class AboutActivity : BaseActivity<AboutPresenter>(), AboutView {

    lateinit var tv_content: DKWebView

    @JvmField
    @Autowired(name = "type")
    var type = ""


    /**
     * This AboutView callback writes into tv_content, so it depends on initComponents having
     * assigned that view first.
     */
    override fun setContent(content: String) {
        Logger.e(content)
        WebViewUtil.loadData(tv_content, content)
    }

    override fun createPresenter(): AboutPresenter {
        return AboutPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_about
    }

    override fun initComponents() {
        // Any other type, including the empty default, adds no title bar but still requests
        // content.
        if (type == "kid_about_us") {
            addSindleTitleBar("关于我们")
        } else if (type == "use_phone") {
            addSindleTitleBar("手机使用时间说明")
        }
        tv_content = findViewById(R.id.tv_content)
        mPresenter.getAbout(type)
    }


}
