/*
 * Modal confirm dialog. iv_bind calls the optional OnOkClickListener and then dismisses. tv_cancel
 * only dismisses. Taps outside are ignored. The listener is read at click time, so
 * setOnOkClickListener works both before and after the dialog is shown.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renbevo.mylive.R;

public class PersonageRzPop extends Dialog {
    /**
     * May be null, in which case iv_bind only dismisses.
     */
    private OnOkClickListener onOkClickListener;

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public PersonageRzPop(@NonNull Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_personage);
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still showing while it runs.
                if(onOkClickListener!=null){
                    onOkClickListener.onClickOk();
                }
                PersonageRzPop.this.dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonageRzPop.this.dismiss();
            }
        });
    }
    /**
     * VideoBuyPop also uses this interface as the type of its own listener.
     */
    public interface OnOkClickListener{
        void onClickOk();
    }


}
