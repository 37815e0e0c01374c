package cn.tellazo.basiclib.api.user

import java.io.Serializable

/**
 * A child of the parent account; a blank uuid marks the "add child" tile.
 */
class ChildLisetResponse : Serializable {
    /**
     * The defaults keep missing keys non-null, so a blank uuid can also come from a missing key.
     */
    var uuid: String = ""
    var name: String = ""
    var avatar: String = ""
}
