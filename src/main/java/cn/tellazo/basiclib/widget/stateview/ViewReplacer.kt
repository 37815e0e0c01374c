package cn.tellazo.basiclib.widget.stateview

import android.view.View
import android.view.ViewGroup

/**
 * Swaps target, in its parent, for another view with the same layout params, and back.
 */
class ViewReplacer(private val target: View) {

    private var current: View = target

    fun replace(view: View) {
        // Swapping in the view that is already shown does nothing.
        if (view === current) return
        val parent = current.parent as ViewGroup
        val index = parent.indexOfChild(current)
        parent.removeViewAt(index)
        (view.parent as? ViewGroup)?.removeView(view)
        // Every swap uses target's params, so each replacement takes target's place and size.
        parent.addView(view, index, target.layoutParams)
        current = view
    }

    fun restore() {
        replace(target)
    }

    companion object {
        val VIEW_CONTENT = 0
        val VIEW_EMPTY = 1
        val VIEW_LOADING = 2
        val VIEW_ERROR = 3
    }
}
