package cn.tellazo.basiclib.pojo

/**
 * Both counts default to 0 but are nullable, so readers still need a null check.
 */
class MessageCountEntity {
    /*
     * 消息返回的数量
     * */
    var number_1: Int? = 0
    /*
     * 消息红点
     * */
    var number_2: Int? = 0

}
