/*
 * Numeric, masked code field capped at 4 characters. After every text change it tells the
 * listener, and when exactly 4 digits are present it also passes the full code.
 */
package com.renbevo.mylive.youngpeople;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A 4-digit code input: each change is reported, and a complete code is handed to the listener.
 */
public class VerificationCodeInputView extends AppCompatEditText {
    private static final int CODE_LENGTH = 4;

    private OnInputListener mOnInputListener;

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text at 4 or fewer, so the completion check below can only
        // see exactly 4 at the top.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, changes are not reported and a complete code is dropped.
                if (mOnInputListener == null) {
                    return;
                }
                mOnInputListener.onInput();
                // Example: typing 1, 2, 3, 4 calls onInput four times and onComplete("1234") once,
                // after the fourth; deleting a digit then calls only onInput.
                if (s.length() == CODE_LENGTH) {
                    mOnInputListener.onComplete(s.toString());
                }
            }
        });
    }

    /**
     * A later call replaces the listener; null stops all reports.
     */
    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    public interface OnInputListener {
        void onInput();

        void onComplete(String content);
    }
}
