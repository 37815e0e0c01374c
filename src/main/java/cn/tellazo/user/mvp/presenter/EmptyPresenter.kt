package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

/**
 * Bound to plain BaseView; it adds no behaviour of its own.
 */
class EmptyPresenter : BasePresenter<BaseView>() {
}
