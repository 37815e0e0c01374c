package cn.tellazo.bzshchild.entity

import java.io.Serializable

class WishDetailsEntity : Serializable {

    /**
     * status : 用户愿望当前状态
     * remark : 用户兑换时备注信息
     * reason : 后台审核不通过时的原因
     * reason_img : 举例图片,images的格式
     * is_parent : 是否是家长给孩子创建的愿望
     * create_time : 创建愿望的时间
     * exchange_time : 兑换愿望的时间
     * achieve_time : 实现愿望的时间
     * check_time : 审核愿望的时间
     * cancel_time : 撤销愿望的时间
     * reason_time : 撤销审核原因的时间
     */

    var title: String? = null
    var content: String? = null
    var img_src: List<String>? = ArrayList()
    var gold: String? = null
    var status: String = ""
    var remark: String? = null
    var reason: String? = null
    var reason_img: List<String>? = ArrayList()
    var is_parent: String? = null
    var create_time: String? = null
    var exchange_time: String? = null
    var achieve_time: String? = null
    var check_time: String? = null
    var cancel_time: String? = null
    var reason_time: String? = null
    var cancel: String? = null
}
