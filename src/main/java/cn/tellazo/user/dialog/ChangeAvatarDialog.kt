/*
 * Builds a full-width dialog that offers camera, gallery or cancel, and starts the chosen activity
 * from the caller's activity. init must run before show, since show force-unwraps the Dialog that
 * init creates. The camera path asks for camera permission, creates a timestamped JPEG in the
 * public Pictures directory, and posts its path on the "photo_path" LiveDataBus channel. It then
 * starts capture with request code 16. The gallery path starts a single-image selector with
 * galleryCode. Both results arrive in the activity's onActivityResult.
 */
package cn.tellazo.user.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.user.R
import cn.tellazo.user.ui.UserProfileActivity
import cn.tellazo.user.utils.cn.tellazo.basiclib.PermissionUtils

import com.donkingliang.imageselector.utils.ImageSelector

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * galleryCode is the request code the gallery selector returns with, defaulting to
 * UserProfileActivity's image code.
 */
open class ChangeAvatarDialog(private val galleryCode: Int = UserProfileActivity.REQUEST_CODE_IMAGE) : View.OnClickListener  {

    private var mDialog: Dialog? = null

    /**
     * Path of the latest camera file; it stays empty until openCamera creates one.
     */
    private var mPhotoPath = ""

    private fun checkPermissionAndCamera(activity: Activity) {
        PermissionUtils.cameraPermission {
            openCamera(activity)
        }
    }

    private fun openCamera(activity: Activity) {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity gives null when no app handles image capture, and then nothing is
        // launched.
        captureIntent.resolveActivity(activity.packageManager)?.let {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            // photoFile is null when creation threw IOException or storage was not mounted; in
            // either case the camera is not started.
            if (photoFile != null) {
                mPhotoPath = photoFile.absolutePath
                // The path is posted before launch so a listener knows which file the capture will
                // fill.
                LiveDataBus.get().with("photo_path", String::class.java).postValue(mPhotoPath)
                // The authority is the package name plus ".fileprovider"; getUriForFile throws if
                // no matching FileProvider is configured.
                val photoURI = FileProvider.getUriForFile(
                    activity,
                    activity.getPackageName() + ".fileprovider", photoFile
                )
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // Lets the capture app write into the content URI.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                activity.startActivityForResult(captureIntent, 16)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // Names have the form JPEG_yyyyMMdd_HHmmss.jpg, so two captures in the same second share a
        // file name.
        val imageFileName = String.format("JPEG_%s.jpg", timeStamp)

        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        if (storageDir.exists().not()) {
            // mkdir creates only the last directory level, and its result is ignored.
            storageDir.mkdir()
        }

        val imageF = File(storageDir, imageFileName)

        val state = EnvironmentCompat.getStorageState(imageF)
        // Returns null unless the file's storage state is mounted, which openCamera treats as no
        // file.
        return if (Environment.MEDIA_MOUNTED == state) imageF else null
    }

    fun init(activity: Activity) {
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.user_dialog_avatar, null)
        view.findViewById<View>(R.id.tv_carma)
            .setOnClickListener {
                // The dialog closes at once, and the permission callback still opens the camera
                // with the captured activity.
                checkPermissionAndCamera(activity)
                mDialog?.dismiss()
            }
        view.findViewById<View>(R.id.tv_photo)
            .setOnClickListener {
                ImageSelector.ImageSelectorBuilder()
                    .setSingle(true)
                    .start(activity, galleryCode)
                mDialog?.dismiss()
            }
        view.findViewById<View>(R.id.tv_cancel)
            .setOnClickListener { mDialog?.dismiss() }

        mDialog = Dialog(activity, R.style.user_transparentFrameWindowStyle)
        mDialog?.setContentView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        val window = mDialog?.window
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.user_main_menu_animstyle)
        // The window's own attributes object is edited in place and applied below.
        var wl = window?.attributes
        wl?.x = 0
        wl?.y = activity.windowManager.defaultDisplay.height
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Applies the edited position and size to the dialog window.
        mDialog?.onWindowAttributesChanged(wl)


        mDialog?.window?.decorView?.setPadding(0, 0, 0, 0)


        mDialog?.setCanceledOnTouchOutside(true)
    }

    fun show() {
        // Throws NullPointerException if init has not been called.
        mDialog!!.show()
    }

    private fun dismiss() {
        mDialog!!.dismiss()
    }

    override fun onClick(v: View?) {

    }
}
