/*
 * Builds and shows a centered dialog, sized to its content, from an inflated layout with a fixed
 * icon, title and text. The close view only dismisses it. The button dismisses it and then routes
 * to a deep link. A new Dialog is made on each call, and both click listeners capture it, so calls
 * share no state.
 */
package com.yr.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yr.base.R;
import com.yr.router.Router;

public class DialogUtils {

    public static void showMiZuPowerDialog(final Context context) {
        final Dialog tipDialog = new Dialog(context, R.style.pop_base_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its size comes from the window attributes set
        // below rather than from a container.
        LinearLayout main = (LinearLayout) inflater.inflate(R.layout.dialog_mizupower_thzk, null);

        View mizuClose = main.findViewById(R.id.im_mizu_dialog_close);
        mizuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });

        ImageView mizuFlagIv = (ImageView) main.findViewById(R.id.im_mizu_dialog_flag);
        TextView mizuTitleTv = (TextView) main.findViewById(R.id.im_mizu_dialog_title);
        TextView mizuContentTv = (TextView) main.findViewById(R.id.im_mizu_dialog_content);
        ImageView mizuButton = (ImageView) main.findViewById(R.id.im_mizu_dialog_button);

        mizuFlagIv.setImageResource(R.drawable.basemodule_mz_ic_mzthzk);
        mizuTitleTv.setText("通话折扣");
        mizuContentTv.setText("米族与女神语音/视频通话拥有折扣优惠");
        mizuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Navigation uses the caller's context and sends fixed extras, origin 1 and
                // origin_id 0; the dialog is dismissed first so it does not stay over the new
                // screen.
                Router.getInstance().buildWithUrl("demoapp://m.app.example/user_info/bemizuvip").withInt("origin", 1).withInt("origin_id", 0).navigation(context);
            }
        });

        tipDialog.setContentView(main);
        Window dialogWindow = tipDialog.getWindow();
        // The window exists once setContentView has run, so its attributes are changed here, after
        // the content is set.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The dialog closes on a touch outside it or on back, without routing anywhere.
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

}
