package cn.tellazo.basiclib.pojo.user

import java.io.Serializable

/**
 * A pocket-money request: gold coins for money yuan; status "0" pending, "1" done.
 */
class ExchangeRecordResponse : Serializable {
    /**
     * Fields start as "", so a key the answer lacks leaves empty text rather than null.
     */
    var gold: String = ""
    var money: String = ""
    var status: String = ""
}
