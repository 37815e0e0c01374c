/*
 * Presenter typed to the generic BaseView, with an empty body that adds nothing to BasePresenter.
 */
package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

class EmptyPresenter : BasePresenter<BaseView>() {
}
