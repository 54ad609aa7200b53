/*
 * Checks where the shared dialog helpers lead. Each dialog is shown over a bare AppCompatActivity
 * host and a button is tapped; the test then reads the activity started from that host and whether
 * the host or the dialog was closed. One host serves the VIP dialog, which finishes it. A second
 * host then serves the balance, youth-mode bedtime and authentication dialogs in turn.
 */
package com.renbevo.mylive.myutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.renbevo.mylive.main.business.index.view.dialog.AuthenticationPop;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.renbevo.mylive.ucenter.setting.AuthenticationActivity;
import com.renbevo.mylive.youngpeople.view.YoungPeoplePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AppCompatActivity;

public class MyDialogUtilsTest extends AppTestBase {

    /**
     * Builds and starts a plain AppCompatActivity with no screen of the app's own, so only the
     * dialogs decide what is started.
     */
    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void dialogsLeadWhereTheirButtonsSay() {
        AppCompatActivity host = host();

        // VIP: opens the VIP screen with the privilege and tab, and closes the caller
        MyDialogUtils.showToVipDialog(host, "开通会员才能查看", true, 3, 1);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("开通会员才能查看", ((TextView) vip.findViewById(R.id.tip_text)).getText().toString());
        vip.findViewById(R.id.be_vip).performClick();
        Intent toVip = shadowOf(host).getNextStartedActivity();
        assertEquals(BeVIPActivity.class.getName(), toVip.getComponent().getClassName());
        assertTrue(host.isFinishing());

        // balance out: recharge
        AppCompatActivity other = host();
        // Unlike the VIP call, this one passes false, and the host is expected to stay open.
        MyDialogUtils.showBalanceOutDialog(other, "余额不足", false, 2, 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertFalse(other.isFinishing());

        // bedtime in youth mode: only closing youth mode goes on
        MyDialogUtils.YoungPeoplelongtimeDialog(other, 2, 4);
        Dialog bedtime = ShadowDialog.getLatestDialog();
        assertEquals("睡觉时间", ((TextView) bedtime.findViewById(R.id.tip_text)).getText().toString());
        bedtime.findViewById(R.id.btn_goon).performClick();
        Intent password = shadowOf(other).getNextStartedActivity();
        assertEquals(YoungPeoplePasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(4, password.getIntExtra("PASSWORDTYPE", 0));
        // Choosing to go on also dismisses the dialog.
        assertFalse(bedtime.isShowing());

        // the authentication prompt opens authentication
        AuthenticationPop ask = new AuthenticationPop(other);
        ask.show();
        ask.findViewById(R.id.iv_bind).performClick();
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        // Tapping bind both starts authentication and closes the prompt.
        assertFalse(ask.isShowing());
    }
}
