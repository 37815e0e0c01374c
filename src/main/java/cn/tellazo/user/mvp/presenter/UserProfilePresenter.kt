/*
 * Presenter for UserProfileView, adding nothing to BasePresenter.
 */
package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.UserProfileView

class UserProfilePresenter : BasePresenter<UserProfileView>()
