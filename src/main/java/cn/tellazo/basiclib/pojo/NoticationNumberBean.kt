/*
 * Serializable holder of unread and read notification counts, kept as strings.
 */
package cn.tellazo.basiclib.pojo

import java.io.Serializable

class NoticationNumberBean : Serializable {
    var unread_number: String? = ""
    /*
     * 消息已读
     * */
    var read_number: String? = ""

}
