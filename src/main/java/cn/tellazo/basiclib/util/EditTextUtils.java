/*
 * Attaches an editor-action listener to an EditText that turns IME send actions, unspecified
 * actions and Enter key events into a newline appended to the end of its text.
 */
package cn.tellazo.basiclib.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextUtils {

    /**
     * 控制回车
     */
    public static void addEnterListener(EditText editText) {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for pure IME actions, so the key-code check is guarded before it
                // is read; any one matching condition appends a single newline.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    editText.setText(editText.getText().toString() + "\n");
                    // setText replaced the whole content, so the cursor is moved back to the end,
                    // after the new newline.
                    editText.setSelection(editText.getText().length());
                }

                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs after the newline is added.
                return false;
            }
        });

    }
}
