/*
 * A frame layout that inflates one child layout and shows a text message in it. Every constructor
 * is private, so instances come from the nested Builder, whose build() creates the view and passes
 * itself to setBuilder. Text is then set through setMsg or setIconAndMsg, which both write only
 * the message.
 */
package cn.tellazo.basiclib.widget.stateview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import cn.tellazo.basiclib.R

class EmptyView : FrameLayout {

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
        // The child is inflated with attachToRoot false so that addView attaches it once; tvMsg is
        // looked up only afterwards, because findViewById searches this view's own children.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_reward_empty, this, false))
        tvMsg = findViewById(R.id.tv_msg)
    }

    fun setIconAndMsg(msg: String) {
        tvMsg.text = msg
    }

    fun setMsg(msg: String) {
        tvMsg.text=msg
    }

    private fun setBuilder(builder: Builder) {

    }


    class Builder(private val context: Context) {
        internal var img: Int = -1
        internal var msg: String = ""

        fun image(@DrawableRes imgId: Int) = apply {
            this.img = imgId
        }

        fun msg(msg: String) = apply {
            this.msg = msg
        }

        fun build():EmptyView {
            val view = EmptyView(context)
            view.setBuilder(this)
            return view
        }
    }

}
