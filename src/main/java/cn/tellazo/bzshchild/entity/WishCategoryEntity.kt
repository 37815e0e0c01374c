package cn.tellazo.bzshchild.entity

import java.io.Serializable

class WishCategoryEntity : Serializable {
    /**
     * list_number : 共多少个愿望
     * unpass_number : 共多少个未通过
     * unrealize_number : 共多少个待实现
     * total_number : 共多少个，所有
     */

    var list_number: String = ""
    var unpass_number: String = ""
    var unrealize_number: String = ""
    var total_number: String = ""
}
