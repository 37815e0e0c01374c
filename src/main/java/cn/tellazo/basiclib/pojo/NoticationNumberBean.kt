package cn.tellazo.basiclib.pojo

import java.io.Serializable

class NoticationNumberBean : Serializable {
    /**
     * The count is kept as a String, so parse it before any arithmetic.
     */
    var unread_number: String? = ""
    /*
     * 消息已读
     * */
    var read_number: String? = ""

}
