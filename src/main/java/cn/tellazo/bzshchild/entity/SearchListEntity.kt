/*
 * Serializable holder for one saved search's id and keyword, both nullable.
 */
package cn.tellazo.bzshchild.entity

import java.io.Serializable

class SearchListEntity : Serializable {

    /**
     * uuid : 搜索记录的id
     * keyword : 搜索的关键字
     */

    var uuid: String? = null
    var keyword: String? = null
}
