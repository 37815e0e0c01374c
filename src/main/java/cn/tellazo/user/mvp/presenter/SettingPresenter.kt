/*
 * Presenter for SettingView, adding nothing to BasePresenter.
 */
package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.SettingView

class SettingPresenter : BasePresenter<SettingView>()
