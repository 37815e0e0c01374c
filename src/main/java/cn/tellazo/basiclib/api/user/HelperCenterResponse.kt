package cn.tellazo.basiclib.api.user

import java.io.Serializable

/**
 * A help question; answer is html.
 */
class HelperCenterResponse : Serializable {
    var uuid: String = ""
    var question: String = ""
    /**
     * Empty when the key is missing, never null.
     */
    var answer: String = ""
}
