/*
 * Dialog shown when the balance is too low; its title states the price needed to watch a private
 * video. The recharge button opens RechargeActivity with the stored originId, and the cancel
 * button closes the dialog.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;

/**
 * 功能:金额不足弹窗充值
 */
public class MiCoinLossPop extends Dialog {
    /**
     * Inserted as given into the title through %s, so it must already be formatted for display.
     */
    private String price ;
    private int originId ;

    public MiCoinLossPop(@NonNull Context context,String price,int originId) {
        super(context, R.style.pop_base_dialog);
        this.price=price;
        this.originId=originId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_coin_less);
        TextView tvTitle =findViewById(R.id.tv_title);
        tvTitle.setText(String.format("观看女神私密视频需%s米币",price));
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after this call; only the cancel button dismisses it.
                RechargeActivity.actionStart(getContext(),2,originId);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
