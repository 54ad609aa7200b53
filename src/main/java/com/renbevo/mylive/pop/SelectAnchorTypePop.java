/*
 * Bottom-anchored dialog with two choices labelled by the caller, plus a cancel button. Tapping
 * tv_btn1 or tv_btn2 reports 1 or 2 to the OnButtonClickListener, if one is set, then dismisses.
 * tv_cancel dismisses without any callback. Taps outside don't close it.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;

public class SelectAnchorTypePop extends Dialog {
    String btn1;
    String btn2;

    OnButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public SelectAnchorTypePop(@NonNull Context context, String btn1, String btn2) {
        // Uses the bind_phone_dialog style, unlike most dialogs in this package, which use
        // pop_base_dialog.
        super(context, R.style.bind_phone_dialog);
        this.btn1 = btn1;
        this.btn2 = btn2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_anchor);
        setCanceledOnTouchOutside(false);//点击外部不进行消失
        Window window = getWindow();
        // setGravity(BOTTOM) places the dialog window at the bottom edge of the screen. x = 0
        // leaves it with no horizontal offset.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.gravity = Gravity.BOTTOM;

        TextView tvBtn1 = (TextView) findViewById(R.id.tv_btn1);
        TextView tvBtn2 = (TextView) findViewById(R.id.tv_btn2);
        tvBtn1.setText(btn1);
        tvBtn2.setText(btn2);
        // The listener is read when the click happens, so it may be set before or after show.
        // Without a listener, tapping simply closes the dialog.
        findViewById(R.id.tv_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    // The index is reported, not the label. For example, a dialog built with
                    // labels "A" and "B" sends 2 when "B" is tapped.
                    onButtonClickListener.onSelected(1);
                }
                SelectAnchorTypePop.this.dismiss();
            }
        });
        findViewById(R.id.tv_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onSelected(2);
                }
                SelectAnchorTypePop.this.dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAnchorTypePop.this.dismiss();
            }
        });
    }

    public interface OnButtonClickListener {
        //1 第一个按钮 2 第二个按钮
        void onSelected(int i);
    }

}
