package cn.tellazo.bzshchild.entity

import cn.tellazo.basiclib.api.BaseErrorResponse

import java.io.Serializable

class DraftDetailEntity : Serializable {

    /**
     * title : 任务标题
     * content : 任务内容
     * img_src : image1,image2,...
     * error : {"code":"error code","message":""}
     */

    var title: String? = null
    var content: String? = null
    var img_src: List<String>? = null
    var error: BaseErrorResponse? = null
}
