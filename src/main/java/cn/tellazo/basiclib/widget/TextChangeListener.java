package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Keeps a nickname field to MAX_LENGTH characters, telling the user when input is cut.
 */
public class TextChangeListener implements TextWatcher {

    private static final int MAX_LENGTH = 10;
    private final Context context;

    public TextChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
            Toast.makeText(context, "昵称最多" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
        }
    }
}
