package cn.tellazo.basiclib.pojo.user

class UserAppBean {
    //app 数量
    var number: Int? = 0
    //app 代表的种类名称
    var name: String? = ""
    //app 唯一标识，类型和应用时长的 id 一样两边传啥 看啥就行
    var id: String? = ""
    //app 详细信息
    var app_info: MutableList<AppInfo>? = null


    /**
     * Unlike AppInfoBean, is_banned here is a String coded 1/2, and use_time is non-null with an
     * empty default.
     */
    class AppInfo {
        //app 图标
        var mAppIcon: String? = ""
        //app 应用名称
        var mAppName: String? = ""
        //是否禁用 1 禁用 2 未禁用
        var is_banned: String? = ""
        //应用最长使用时长  禁用时不需要传
        var use_time: String = ""
        //app 包名
        var mPackageName: String? = ""
    }
}
