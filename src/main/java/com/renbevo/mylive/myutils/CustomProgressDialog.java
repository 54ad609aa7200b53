package com.renbevo.mylive.myutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renbevo.mylive.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog {

    private CustomProgressDialog() {
    }

    /**
     * A spinner with msg under it. It cannot be cancelled by the user: the caller dismisses it
     * when the work ends.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.myutils_dialog_loading, null);
        TextView tipText = view.findViewById(R.id.myutils_loading_tip);
        tipText.setText(msg);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
