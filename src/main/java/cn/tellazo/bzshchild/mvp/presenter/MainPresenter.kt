package cn.tellazo.bzshchild.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.base.mvp.BaseView

/**
 * MainActivity's presenter: the tabs do their own work, so it adds nothing.
 */
class MainPresenter : BasePresenter<BaseView>()
