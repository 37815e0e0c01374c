/*
 * Full record of one activity as returned by the detail endpoint; every field, including flags and
 * times, is a nullable string defaulting to null.
 */
package cn.tellazo.basiclib.pojo.activity

class ActivityDetailBean {
    var content: String? = null
    var create_time: String? = null
    var device: String? = null
    var end_time: String? = null
    var img_src: String? = null
    var is_mobile: String? = null
    var mobile: String? = null
    var start_time: String? = null
    var title: String? = null
    var update_time: String? = null
    var url: String? = null
    var url_name: String? = null

}
