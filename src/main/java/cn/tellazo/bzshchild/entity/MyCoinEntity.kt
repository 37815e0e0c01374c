/*
 * Holds content, time and number as non-null strings; equal fields compare equal.
 */
package cn.tellazo.bzshchild.entity

data class MyCoinEntity(
        var content: String,
        var time: String,
        var number: String
)
