/*
 * AppCompatEditText that reports the back key, with the current text, to a registered listener
 * before the input method handles it. The listener is set through setOnEditTextImeBackListener;
 * while it is null, nothing is reported.
 */
package com.dranelio.pattern.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextBackEvent extends AppCompatEditText {

    private EditTextImeBackListener onImeBack;

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key release fires the listener, so one press reports once, not twice.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if (onImeBack != null) onImeBack.onImeBack(this, getText().toString());
            }
        }
        // The event still goes to the superclass, so normal back handling continues.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener eventListener) {
        onImeBack = eventListener;
    }

    public interface EditTextImeBackListener{
        void onImeBack(EditTextBackEvent ctrl, String text);
    }
}
