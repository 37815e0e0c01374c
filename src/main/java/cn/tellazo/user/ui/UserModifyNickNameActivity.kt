/*
 * Screen for editing the nickname: the save button hands the trimmed text of the edit field to the
 * presenter's doModify.
 */
package cn.tellazo.user.ui

import android.widget.EditText
import android.widget.TextView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.widget.TextChangeListener
import cn.tellazo.user.R
import cn.tellazo.user.mvp.presenter.UserModifyNickNamePresenter
import cn.tellazo.user.mvp.view.UserModifyNickNameView

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 修改昵称
 */
@Route(path = "/user/UserModifyNickNameActivity")
class UserModifyNickNameActivity:BaseActivity<UserModifyNickNamePresenter>(), UserModifyNickNameView {

    private lateinit var nickNameView:EditText

    override fun createPresenter(): UserModifyNickNamePresenter {
        return UserModifyNickNamePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_mofity_nickname
    }

    override fun initComponents() {
        addSindleTitleBar("昵称")
        nickNameView=findViewById(R.id.et_nick_name)
        nickNameView.addTextChangedListener(TextChangeListener(this))

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Trimming drops leading and trailing spaces, so "  Tom " is sent as "Tom" and a field
            // of only spaces is sent as an empty string.
            mPresenter.doModify(nickNameView.text.toString().trim())
        }
    }
}
