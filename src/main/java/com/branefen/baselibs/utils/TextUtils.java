package com.branefen.baselibs.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Lets a caller react to edits in an EditText without writing all three TextWatcher methods.
 */
public class TextUtils {

    /**
     * No text is passed; the callback reads the field itself if it needs the value.
     */
    public interface Callback {
        void callback();
    }

    /**
     * Calls back after every change of the field's text.
     */
    public static void addInputTextWatcher(EditText editText, final Callback callback) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs once the new text is in place, so a read of the field here gets the edited
                // value.
                callback.callback();
            }
        });
    }
}
