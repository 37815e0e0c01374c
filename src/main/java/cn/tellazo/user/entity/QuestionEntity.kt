package cn.tellazo.user.entity

import java.io.Serializable

/**
 * Both fields default to empty strings, so a no-argument constructor exists.
 */
data class QuestionEntity(var question: String = "", var answer: String = "") : Serializable
