/*
 * Presenter for TimeManagerSettingView, adding nothing to BasePresenter.
 */
package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.TimeManagerSettingView

class TimeManagerSettingPresenter : BasePresenter<TimeManagerSettingView>()
