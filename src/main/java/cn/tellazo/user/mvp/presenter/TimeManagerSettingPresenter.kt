package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.TimeManagerSettingView

/**
 * No behaviour of its own; everything comes from BasePresenter.
 */
class TimeManagerSettingPresenter : BasePresenter<TimeManagerSettingView>()
