/*
 * Serializable data holder pairing a mutable app name with an app icon string.
 */
package cn.tellazo.user.entity

import java.io.Serializable

data class ApplicationManagerEntity(var appName: String, var appIcon: String) : Serializable
