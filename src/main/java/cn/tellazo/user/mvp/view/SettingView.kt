package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

/**
 * Adds no methods; only the BaseView contract applies to this screen.
 */
interface SettingView: BaseView{
}
