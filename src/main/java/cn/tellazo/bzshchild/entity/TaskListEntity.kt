/*
 * Serializable task list row; every field defaults to empty text, never null.
 */
package cn.tellazo.bzshchild.entity

import java.io.Serializable

class TaskListEntity : Serializable {

    var uuid: String = ""
    var title: String = ""
    var create_time: String = ""
    var gold: String = ""
    var status: String = ""
}
