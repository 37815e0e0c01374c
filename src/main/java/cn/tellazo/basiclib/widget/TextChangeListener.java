package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * The nickname fields' text watcher. The screens check the nickname themselves when it is saved
 * (empty, length), so the watcher adds no rule of its own.
 */
public class TextChangeListener implements TextWatcher {

    public TextChangeListener(Context context) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * No callback touches the text, so the input stays exactly as typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
