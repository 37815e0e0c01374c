package cn.tellazo.basiclib.widget.loadsir

import cn.tellazo.basiclib.R
import cn.tellazo.basiclib.widget.loadsir.callback.Callback

class WishErrorCallback:Callback(){

    /**
     * Supplies layout_wish_error as the view for this load state.
     */
    override fun onCreateView(): Int {
        return R.layout.layout_wish_error
    }

}
