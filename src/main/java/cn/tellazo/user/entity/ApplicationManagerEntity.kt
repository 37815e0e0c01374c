package cn.tellazo.user.entity

import java.io.Serializable

/**
 * Both fields are required; unlike QuestionEntity, neither has a default.
 */
data class ApplicationManagerEntity(var appName: String, var appIcon: String) : Serializable
