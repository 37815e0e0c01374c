/*
 * View contract with one string-based refresh call per profile field: avatar, nickname, birthday,
 * gender and level.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface UserProfileView: BaseView {
    fun refreshAvatar(avatar: String)
    fun refreshNickName(name: String)
    fun refreshBrithday(birthday:String)
    fun refreshGender(sex:String)
    fun refreshLevel(level:String)


}
