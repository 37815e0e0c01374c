package cn.tellazo.bzshchild.entity

import java.io.Serializable

/**
 * A wish row; is_parent "1" = posted by the parent, status "0".."5".
 */
class WishListEntity : Serializable {
    /**
     * The class is Serializable, so renaming a field breaks instances serialized under the old
     * name.
     */
    var uuid: String = ""
    var title: String = ""
    var create_time: String = ""
    var gold: String = ""
    var status: String = ""
    var is_parent: String = ""
}
