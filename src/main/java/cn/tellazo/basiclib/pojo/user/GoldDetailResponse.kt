package cn.tellazo.basiclib.pojo.user

import java.io.Serializable

/**
 * A coin record: payType "income" or "expend", money the number of coins.
 */
class GoldDetailResponse : Serializable {
    var remark: String = ""
    var createTime: String = ""
    /**
     * The sign comes from payType: "expend" rows subtract money and "income" rows add it.
     */
    var payType: String = ""
    var money: String = ""
}
