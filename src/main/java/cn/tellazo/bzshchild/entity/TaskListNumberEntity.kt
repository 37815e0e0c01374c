package cn.tellazo.bzshchild.entity

import java.io.Serializable

class TaskListNumberEntity : Serializable {
    /**
     * processing_number : 待提交数量
     * uncheck_number : 待审核数量
     * pass_number : 审核通过数量
     * unpass_number : 审核不通过数量
     * total_number : 全部任务数量
     */

    var processing_number: String? = null
    var uncheck_number: String? = null
    var pass_number: String? = null
    var unpass_number: String? = null
    var total_number: String? = null

}
