package cn.tellazo.bzshchild.entity

/**
 * Data class, so equality covers all three fields; number is text, not numeric.
 */
data class MyCoinEntity(
        var content: String,
        var time: String,
        var number: String
)
