/*
 * Supplies the wish-error layout resource as the view for this Callback state.
 */
package cn.tellazo.basiclib.widget.loadsir

import cn.tellazo.basiclib.R
import cn.tellazo.basiclib.widget.loadsir.callback.Callback

class WishErrorCallback:Callback(){

    override fun onCreateView(): Int {
        return R.layout.layout_wish_error
    }

}
