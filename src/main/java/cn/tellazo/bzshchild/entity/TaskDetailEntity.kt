package cn.tellazo.bzshchild.entity

import java.io.Serializable

class TaskDetailEntity : Serializable {

    /**
     * title : 任务标题
     * content : 任务内容
     * status : 任务状态
     * reason : 此处为审核不通过的描述
     * gold : 金币数
     * times : 奖励次数
     * img_src : image1,image2,...
     * submit_content : 提交的任务内容
     * submit_img_src : image1,image2,...
     * create_time : 创建任务时间
     * check_time : 审核任务时间
     * submit_time : 提交任务时间
     */

    var title: String? = null
    var content: String? = null
    var status: String? = null
    var reason: String? = null
    var gold: String? = null
    var times: String? = null
    var img_src: List<String>? = ArrayList()
    var submit_content: String? = null
    var submit_img_src: List<String>? = null
    var create_time: String? = null
    var check_time: String? = null
    var submit_time: String? = null
}
