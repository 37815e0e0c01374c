/*
 * Presenter with no behaviour of its own, for screens without presenter logic.
 */
package cn.tellazo.basiclib.setting;

import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.base.mvp.BaseView;

public class EmptyPresenter extends BasePresenter<BaseView> {

}
