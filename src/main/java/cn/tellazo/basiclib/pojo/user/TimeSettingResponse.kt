package cn.tellazo.basiclib.pojo.user

import java.io.Serializable

/**
 * A time-mode row of TimeModeAdapter; it shows nothing yet.
 */
class TimeSettingResponse : Serializable
