/*
 * Holds the event key string used to signal nickname updates.
 */
package cn.tellazo.user.bus

object UserProfileBus {

    val UPDATE_NICKNAME = "update_nick_name"

}
