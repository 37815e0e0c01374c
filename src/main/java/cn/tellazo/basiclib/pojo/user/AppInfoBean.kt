package cn.tellazo.basiclib.pojo.user

import com.alibaba.fastjson.annotation.JSONField

class AppInfoBean {
    //儿童表id
    var kid_uuid: String? = ""
    //用户id
    var user_uuid: String? = ""
    //app 种类
    var category_id: String? = ""
    //app名称
    var mAppName: String? = ""
    //app 包名
    var mPackageName: String? = ""
    var mUsedCount:  String? = ""
    //app 使用时长
    var mUsedTime:  String? = ""
    //app 图标
    var mAppIcon:  String? = ""
    //app 倒计时器时长
    var use_time: Int? = 0
    //创建时间
    var create_time: String? = ""
    //更新时间
    var update_time: String? = ""
    //是否被删除  0 未删除 2 已删除
    @JSONField(name = "is_delete")
    var delete: String? = ""
    //是否禁用 1禁用 0 启用
    @JSONField(name = "is_banned")
    var banned: Int? = 0
    var uuid: String? = ""


}
