package cn.tellazo.user.entity

import cn.tellazo.basiclib.pojo.user.UserAppBean

/**
 * Per-app usage row (name, time used): the app-center's AppInfo.
 */
typealias StatisticsEntity = UserAppBean.AppInfo
