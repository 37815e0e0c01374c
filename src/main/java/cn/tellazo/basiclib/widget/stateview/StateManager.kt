/*
 * Switches a parent view between its content and optional empty, loading and error views, driven
 * by integer states from a LiveData. The Builder collects the replacement views and wraps the
 * parent in a ViewReplacer; createObserverForever maps each posted value to replace or restore on
 * it. The views are copied from the builder once, at construction.
 */
package cn.tellazo.basiclib.widget.stateview

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData

class StateManager private constructor(
    private val viewReplacer: ViewReplacer,
    builder: Builder
) {
    private var emptyView: View? = builder.emptyView
    private var loadingView: View? = builder.loadingView
    private var errorView: View? = builder.errorView

    // Shows the view matching each state; content or unknown states restore the original view
    fun createObserverForever(state: MutableLiveData<Int>) {
        // observeForever takes no lifecycle owner, so the observer stays registered until removed;
        // a state whose view is null leaves the current view in place.
        state.observeForever {
            when (it) {
                ViewReplacer.VIEW_CONTENT -> viewReplacer.restore()
                ViewReplacer.VIEW_EMPTY -> emptyView?.let { view -> viewReplacer.replace(view) }
                ViewReplacer.VIEW_LOADING -> loadingView?.let { view -> viewReplacer.replace(view) }
                ViewReplacer.VIEW_ERROR -> errorView?.let { view -> viewReplacer.replace(view) }
                else -> {
                    viewReplacer.restore()
                }
            }
        }
    }

    fun getErrorView(): View? {
        return errorView
    }

    fun getEmptyView(): View? {
        return emptyView
    }

    class Builder(private val context: Context, private val parentView: View) {
        var emptyView: View? = null
        var loadingView: View? = null
        var errorView: View? = null

        /**
         * The default argument builds a fresh EmptyView on each call made without one.
         */
        fun createEmptyView(view: EmptyView? = EmptyView.Builder(context).build()) =
            apply {
                this.emptyView = view
            }

        fun createLoadingView(view: View? = LoadingView.Builder(context).build()) =
            apply {
                this.loadingView = view
            }

        fun build(): StateManager {
            return StateManager(
                ViewReplacer(parentView),
                this
            )
        }
    }

}
