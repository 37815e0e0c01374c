/*
 * Serializable record of a time string with a mutable selected flag.
 */
package cn.tellazo.user.entity

import java.io.Serializable

data class TimeManagerEntity(var isSelected: Boolean, var time: String) : Serializable
