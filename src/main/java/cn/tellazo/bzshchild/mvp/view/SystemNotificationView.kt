package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.MessageCountEntity
import cn.tellazo.basiclib.pojo.home.NotificationEntity

/**
 * Notification screen: the first page of a tab, the next pages, and the unread badges.
 */
interface SystemNotificationView : BaseView {
    /**
     * Called for page 1 after a refresh. The list is empty when the server sends no data.
     */
    fun refreshMessageList(list: List<NotificationEntity>)
    /**
     * Called for each later page; the list may be empty.
     */
    fun addMessageList(list: List<NotificationEntity>)
    fun setMessageCount(mce: MessageCountEntity)
}
