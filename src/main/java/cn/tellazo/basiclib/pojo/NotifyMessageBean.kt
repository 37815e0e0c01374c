package cn.tellazo.basiclib.pojo

class NotifyMessageBean {
    /*
     * 接收到未读消息的设备
     * */
    var device: String? = ""
    /*
     * 消息标识 1：表示红点 2：表示没有消息
     * */
    var icon: Int? = 0
    //发送消息的用户
    var other_uuid: String? = ""
    /*
    * 消息的uuid标识，用于更新消息接口的id
    * */
    var uuid: String? = ""
    //判断为儿童表还是家长端 1 儿童表 2手机
    var type: Int? = 0

}
