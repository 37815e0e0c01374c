/*
 * Click listener whose handler ignores every click, for views needing one.
 */
package cn.tellazo.user.ui

import android.view.View

object NoOpClickListener: View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
