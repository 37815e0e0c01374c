package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.UserProfileView

/**
 * No behaviour of its own; everything comes from BasePresenter.
 */
class UserProfilePresenter : BasePresenter<UserProfileView>()
