/*
 * Wraps one app time rule: rest and game durations, the package names it covers, type and uuid;
 * JSONField maps rest_time and game_time onto camelCase names.
 */
package cn.tellazo.basiclib.pojo.user

import com.alibaba.fastjson.annotation.JSONField

class AppTimeBean {
    var list: AppTimeBeanList? = null

    class AppTimeBeanList {
        var type: String? = ""
        //休息时长
        @JSONField(name = "rest_time")
        var restTime: Int? = 0
        //游戏固定时长
        @JSONField(name = "game_time")
        var gameTime: Long? = 0
        //包名
        var list: List<String>? = null
        var uuid: String? = ""

    }
}
