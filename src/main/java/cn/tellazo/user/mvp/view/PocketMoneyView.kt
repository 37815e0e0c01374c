/*
 * View contract for refreshing user info and a nullable list of exchange records.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.user.ExchangeRecordResponse

interface PocketMoneyView: BaseView {
    fun refreshUserInfo()
    fun refreshRecord(data: MutableList<ExchangeRecordResponse>?)
}
