/*
 * Base for dialogs that wrap a CustomDialog. The constructor stores the context and calls
 * initDialog, where the subclass must build and assign dialog. The other methods forward to that
 * dialog, and show and dismiss first check isShowing, so repeated calls do nothing.
 */
package cn.tellazo.basiclib.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

public abstract class  BaseDialog {

    public CustomDialog dialog;
    public Context context;

    public BaseDialog(Context context) {
        this.context = context;
        // initDialog runs inside this constructor, before any subclass field initializers. It may
        // read context but not the subclass's own fields.
        initDialog();
    }

    public abstract void initDialog();

    public void show(){
        if(dialog.isShowing()==false){
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setText(@IdRes int id, @StringRes int strId){
        dialog.setText(id,strId);
    }

    public void setText(@IdRes int id, CharSequence charSequence){
        dialog.setText(id,charSequence);
    }

    public void setTextColor(@IdRes int id, @ColorInt int color){
        dialog.setTextColor(id,color);
    }

    public void setTextSize(@IdRes int id, int size){
        dialog.setTextSize(id,size);
    }

    public void setViewClick(@IdRes int id, View.OnClickListener listener){
        dialog.addViewOnclick(id,listener);
    }
}
