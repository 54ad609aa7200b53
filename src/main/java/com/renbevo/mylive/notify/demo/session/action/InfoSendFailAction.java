/*
 * Input-panel action whose plain click does nothing; it reacts only to send failures, through
 * onClick with a tag and an error message.
 */
package com.renbevo.mylive.notify.demo.session.action;

import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.commonutils.T;
import com.renbevo.mylive.pop.MiZuVipDialogPop;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class InfoSendFailAction extends BaseAction {

    public InfoSendFailAction() {
        super(R.drawable.message_plus_guess_selector, R.string.input_panel_guess);
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClick(int tag, String errorMsg) {

        // Tag 3 shows the error as a toast. Tag 2 opens the membership dialog, whose pay button
        // starts RechargeActivity. Any other tag is ignored.
        switch (tag) {
            case 3:
                T.showShort(getActivity(), errorMsg);
                break;

            case 2:
                // The dialog shows the server's error text; closing it takes no action.
                new MiZuVipDialogPop(getActivity(), errorMsg, "开通米族 免费畅聊", false, false, 6, 0, new MiZuVipDialogPop.OnCloseclick() {
                    @Override
                    public void onCloseclick() {
                    }

                    @Override
                    public void payMoney() {
                        RechargeActivity.actionStart(getActivity(), 2, 5);
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
