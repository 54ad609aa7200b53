/*
 * Shows a dialog with a title and an error text, both passed to the constructor and set when the
 * dialog is created; its only button dismisses it.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;

/**
 * Shows why a submission was refused: a title and the server's reason, closed with one button.
 */
public class ErrorTipsPop extends Dialog {
    /**
     * Kept from construction until onCreate, when the views exist and the text can be set.
     */
    private final String error;
    private final String title;

    public ErrorTipsPop(@NonNull Context context, String error, String title) {
        super(context, R.style.pop_base_dialog);
        this.error = error;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_tips);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(error);
        // The only way out besides the back key; nothing else happens on tap.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorTipsPop.this.dismiss();
            }
        });
    }
}
