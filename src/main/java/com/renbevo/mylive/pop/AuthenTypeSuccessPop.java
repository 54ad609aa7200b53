/*
 * Modal notice dialog that shows a title and a message given by the caller. Its single button,
 * iv_bind, only dismisses it, and taps outside are ignored. There is no callback of its own, so a
 * caller learns that it closed only through Dialog's standard dismiss listener.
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

public class AuthenTypeSuccessPop extends Dialog {
    private String title,content;
    public AuthenTypeSuccessPop(@NonNull Context context,String title,String content) {
        super(context, R.style.pop_base_dialog);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_authen_type_success);
        // The texts are applied only here, when the dialog is first created. No setter exists, so
        // the title and content must be passed to the constructor.
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenTypeSuccessPop.this.dismiss();
            }
        });
    }

}
