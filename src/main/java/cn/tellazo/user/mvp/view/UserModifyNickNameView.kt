package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

/**
 * Marker interface; the screen needs nothing beyond the BaseView methods.
 */
interface UserModifyNickNameView: BaseView
