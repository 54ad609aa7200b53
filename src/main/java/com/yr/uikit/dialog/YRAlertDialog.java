/*
 * Builds a message dialog from a Builder whose values are read in onCreate, which runs on the
 * first show, so Builder setters called after create() but before show() still take effect.
 * onCreate sets up the window, the message and its gravity, and bindButton wires each button to
 * the shared listener.
 */
package com.yr.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yr.uikit.R;

/**
 * A message with a confirm and a cancel button. Either button closes the dialog, then tells the
 * listener which one was pressed. A button whose text was not set is hidden.
 */
public class YRAlertDialog extends Dialog {

    /**
     * Shared with the Builder, not copied; the dialog reads it only when its content is created.
     */
    private final Builder mBuilder;

    private YRAlertDialog(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; the window rejects feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uikit_dialog_alert);
        Window window = getWindow();
        if (window != null) {
            // Clears the default dialog background so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView message = findViewById(R.id.uikit_alert_message);
        message.setText(mBuilder.mMessage);
        // Start and vertically centred unless setMessageGravity changed it.
        message.setGravity(mBuilder.mMessageGravity);

        TextView positive = findViewById(R.id.uikit_alert_positive);
        TextView negative = findViewById(R.id.uikit_alert_negative);
        bindButton(positive, mBuilder.mPositiveText, true);
        bindButton(negative, mBuilder.mNegativeText, false);
    }

    private void bindButton(TextView button, String text, final boolean positive) {
        // Null and empty text both hide the button, so a dialog can show one button or none.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the dialog closes even with no listener set.
                dismiss();
                OnClickListener listener = mBuilder.mOnClickListener;
                if (listener == null) {
                    return;
                }
                if (positive) {
                    listener.onPosClick();
                } else {
                    listener.onNegClick();
                }
            }
        });
    }

    /**
     * Both methods must be implemented even when only one button is shown.
     */
    public interface OnClickListener {
        void onPosClick();

        void onNegClick();
    }

    public static class Builder {
        private final Context mContext;
        private String mMessage;
        private int mMessageGravity = Gravity.START | Gravity.CENTER_VERTICAL;
        private String mPositiveText;
        private String mNegativeText;
        private OnClickListener mOnClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mMessageGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            mOnClickListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog sharing this Builder.
         */
        public YRAlertDialog create() {
            return new YRAlertDialog(this);
        }
    }
}
