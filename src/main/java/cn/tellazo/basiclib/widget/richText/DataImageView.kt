/*
 * Image view that carries a bitmap and a path alongside the image it shows, and can draw a stroked
 * rectangular border over that image.
 */
package cn.tellazo.basiclib.widget.richText

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class DataImageView : AppCompatImageView {

    var bitmap: Bitmap? = null

    private var showBorder: Boolean = false

    var borderColor: Int = Color.GRAY

    var borderWidth = 5

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    var absolutePath = ""

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first, so the border is painted on top of it.
        super.onDraw(canvas)
        if (showBorder) {
            canvas.apply {
                // The border follows the canvas clip bounds, and the stroke is centred on them, so
                // roughly half of borderWidth (about 2.5 of the default 5 px) falls outside and is
                // clipped.
                val clipBounds = clipBounds
                val paint = Paint()
                paint.color = borderColor
                paint.strokeWidth = borderWidth.toFloat()
                paint.style = Paint.Style.STROKE
                drawRect(clipBounds, paint)
            }
        }
    }


}
