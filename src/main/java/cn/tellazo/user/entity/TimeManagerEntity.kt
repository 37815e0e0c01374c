package cn.tellazo.user.entity

import java.io.Serializable

/**
 * Both fields are var, so selection and time can change after construction.
 */
data class TimeManagerEntity(var isSelected: Boolean, var time: String) : Serializable
