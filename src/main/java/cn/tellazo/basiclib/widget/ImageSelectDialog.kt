package cn.tellazo.basiclib.widget

import cn.tellazo.user.dialog.ChangeAvatarDialog

/**
 * The camera/gallery picker of the post screens: camera result 16 with the path on the
 * "photo_path" bus, gallery result 10002.
 */
class ImageSelectDialog : ChangeAvatarDialog(10002)
