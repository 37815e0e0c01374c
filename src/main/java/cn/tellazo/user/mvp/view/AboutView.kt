package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface AboutView: BaseView {
    /**
     * Receives the content string to display on the about screen.
     */
    fun setContent(content:String)
}
