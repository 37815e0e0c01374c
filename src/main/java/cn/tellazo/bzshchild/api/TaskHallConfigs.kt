/*
 * Defines the task status codes "0" to "3" as strings, matching the String status parameters of
 * the task calls.
 */
package cn.tellazo.bzshchild.api

object TaskHallConfigs {

    /**
     * 待完成
     */
    const val WAIT_COMPLETED = "0"

    /**
     * 待审核
     */
    const val WAIT_CHECKING = "1"


    /**
     *  已通过
     */
    const val PASS = "2"

    /**
     * 未通过
     */
    const val NOT_PASS = "3"

}
