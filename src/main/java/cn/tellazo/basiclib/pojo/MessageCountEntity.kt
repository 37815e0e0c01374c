/*
 * Holds two nullable message counts, both defaulting to zero.
 */
package cn.tellazo.basiclib.pojo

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
