package cn.tellazo.bzshchild.ui

import android.view.View
import android.widget.EditText

import api.UserServiceFactory

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.protocol.UserProtocol
import cn.tellazo.basiclib.setting.EmptyPresenter
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.rxkotlin.subscribeBy

/**
 * 绑定设备: the child types the parent's account code; the account it names lists its children.
 */
@Route(path = "/app/BindDeviceActivity")
class BindDeviceActivity : BaseActivity<EmptyPresenter>() {

    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_device
    }

    override fun initComponents() {
        addSindleTitleBar("绑定设备")
        val codeView = findViewById<EditText>(R.id.et_account_code)
        findViewById<View>(R.id.tv_bind).setOnClickListener {
            // The code is trimmed, so blank input is refused before any request.
            val code = codeView.text.toString().trim()
            if (code.isEmpty()) {
                ToastUtils.showShort("请输入家长账号")
                return@setOnClickListener
            }
            showLoadingDialog()
            // On success the returned scalar goes to the child list as KEY_UUID, and this screen
            // finishes so Back skips it.
            UserServiceFactory.bindDevice(code).subscribeBy(onError = {
                dismissLoadingDialog()
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }, onNext = {
                dismissLoadingDialog()
                if (it.scalar == null) {
                    // A reply with no scalar counts as a failure; the server's message is shown
                    // when there is one.
                    ToastUtils.showShort(it.error?.message ?: "绑定失败")
                    return@subscribeBy
                }
                ARouter.getInstance().build(UserProtocol.ChildListActivity.NAME)
                        .withString(UserProtocol.ChildListActivity.KEY_UUID, it.scalar)
                        .navigation()
                finish()
            })
        }
    }
}
