/*
 * Summary row for one activity in the list: title, cover, times and uuid.
 */
package cn.tellazo.basiclib.pojo.activity

class ActivityBean {
    var create_time: String? = null
    var end_time: String? = null
    var img_src: String? = null  //封面


    var start_time: String? = null
    var title: String? = null
    var uuid: String? = null
}
