/*
 * Defines wish status codes as strings; codes 1 and 3 have no constant.
 */
package cn.tellazo.bzshchild.api

object WishConfigs {

    /**
     * 心愿清单
     */
    const val WISHLIST = "0"

    /**
     * 待实现
     */
    const val WAIT_REALIZED = "2"

    /**
     *  未通过
     */
    const val NOT_PASS = "4"
}
