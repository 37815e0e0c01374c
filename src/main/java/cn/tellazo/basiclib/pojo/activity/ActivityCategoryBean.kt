/*
 * Activity category with a display name and a uuid, both nullable.
 */
package cn.tellazo.basiclib.pojo.activity

class ActivityCategoryBean {

    var name: String? = null
    var uuid: String? = null

}
