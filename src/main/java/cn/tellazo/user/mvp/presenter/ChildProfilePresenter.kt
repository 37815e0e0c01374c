package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.ChildProfileView

/**
 * Declares no members; it only binds ChildProfileView to BasePresenter.
 */
class ChildProfilePresenter : BasePresenter<ChildProfileView>() {
}
