/*
 * Time-manager settings view contract with no members beyond BaseView's.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface TimeManagerSettingView: BaseView {
}
