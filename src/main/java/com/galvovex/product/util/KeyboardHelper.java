/*
 * Wraps one EditText so its soft keyboard can be hidden later.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：收起绑定输入框的键盘
 */
public class KeyboardHelper {

    private final EditText editText;

    private KeyboardHelper(EditText editText) {
        this.editText = editText;
    }

    public static KeyboardHelper attach(EditText editText) {
        return new KeyboardHelper(editText);
    }

    public void hide() {
        // The keyboard is dismissed through the EditText's window token, and the call is skipped
        // if the input service is unavailable.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
