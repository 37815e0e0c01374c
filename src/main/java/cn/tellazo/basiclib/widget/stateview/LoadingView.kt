/*
 * A frame layout showing an image and a message, where the image can be a frame animation started
 * on request. Every constructor is private, so views come from the nested Builder, whose build()
 * creates the view and passes itself to setBuilder. Callers then set the content through
 * setIconAndMsg.
 */
package cn.tellazo.basiclib.widget.stateview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import cn.tellazo.basiclib.R

class LoadingView : FrameLayout {

    private lateinit var ivImg: ImageView
    private lateinit var tvMsg: TextView

    private constructor(context: Context) : super(context) {
        initView()
    }

    private constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Both lookups below depend on this inflated child being added first, since findViewById
        // searches only this view's hierarchy.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_task_empty, this, false))
        ivImg = findViewById(R.id.iv_img)
        tvMsg = findViewById(R.id.tv_msg)
    }

    fun setIconAndMsg(@DrawableRes icon: Int, msg: String, animal: Boolean = false) {
        ivImg.setImageResource(icon)
        tvMsg.text = msg
        // With animal true the drawable from icon must be an AnimationDrawable, or the cast throws
        // a ClassCastException; with false any drawable works and nothing is started.
        if (animal) {
            (ivImg.drawable as AnimationDrawable).start()
        }
    }

    private fun setBuilder(builder: Builder) {

    }


    class Builder(private val context: Context) {
        internal var img: Int = -1
        internal var msg: String = ""
        /**
         * Defaults to true here, unlike the false default of setIconAndMsg.
         */
        internal var animal = true

        fun image(@DrawableRes imgId: Int) = apply {
            this.img = imgId
        }

        fun isAnimal(animal: Boolean) = apply {
            this.animal = animal
        }
        fun msg(msg: String) = apply {
            this.msg = msg
        }

        fun build():LoadingView {
            val view = LoadingView(context)
            view.setBuilder(this)
            return view
        }
    }

}
