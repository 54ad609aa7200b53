/*
 * Tests the withdrawal screen against SERVER: a withdrawal from the income, the refusal of an
 * empty amount, the redirects when no Alipay account is bound or no real-name check is done, and
 * the rate popup. open signs in and waits until the shown amount equals the user's income string,
 * so every test starts from loaded data. withdrawals counts the user's rows in the withdrawals
 * table, which tells whether a request reached the server.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.packet.AccountBindingActivity;
import com.renbevo.mylive.ucenter.packet.WithdrawActivity;
import com.renbevo.mylive.ucenter.setting.SettingIDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class WithdrawTest extends WalletTestBase {

    private WithdrawActivity open(int user) throws Exception {
        signIn(user);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.account_number);
        // income must be set on the user as a String before open: it is cast to String and
        // compared with equals, and a missing income throws.
        String income = (String) SERVER.userById(user).get("income");
        waitFor(() -> income.equals(balance.getText().toString()));
        return activity;
    }

    private static int withdrawals(int user) {
        synchronized (SERVER.state()) {
            int n = 0;
            for (Map<String, Object> w : SERVER.state().table("withdrawals")) {
                if (intOf(w, "user_id") == user) n++;
            }
            return n;
        }
    }

    /**
     * Reads the standard android.R.id.message view, so it works only for alert-style dialogs that
     * use that id; with no dialog shown it throws.
     */
    private static String latestDialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aBoundCheckedProviderWithdrawsFromTheIncome() throws Exception {
        // Funds, account name, account and realname_status 1 are all set so that every pre-check
        // passes.
        int provider = newUser(2);
        SERVER.setUserField(provider, "income", "88.5");
        SERVER.setUserField(provider, "withdraw_alipay_name", "张三");
        SERVER.setUserField(provider, "withdraw_alipay_account", "pay@example.com");
        SERVER.setUserField(provider, "realname_status", 1);
        WithdrawActivity activity = open(provider);
        assertEquals("pay@example.com", ((TextView) activity.findViewById(R.id.alipay_account)).getText().toString());

        type(activity, R.id.withdraw_number, "20");
        click(activity, R.id.withdraw_button);

        waitForToast("提现申请已提交");
        assertEquals(1, withdrawals(provider));
        // 88.5 - 20 leaves 68.5. Income is held as text, so the value is compared with the string
        // "68.5", and the screen must then show the same value.
        assertEquals("68.5", SERVER.userById(provider).get("income"));
        waitFor(() -> "68.5".equals(((TextView) activity.findViewById(R.id.account_number)).getText().toString()));
    }

    @Test
    public void anEmptyAmountIsRefused() throws Exception {
        int provider = newUser(2);
        SERVER.setUserField(provider, "income", "50.0");
        WithdrawActivity activity = open(provider);

        // No amount is typed, so the refusal is a toast raised by the click, and no withdrawal row
        // appears.
        click(activity, R.id.withdraw_button);

        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, withdrawals(provider));
    }

    @Test
    public void withoutAnAccountOrIdCheckTheUserIsSentToBindOrCheck() throws Exception {
        int provider = newUser(2);
        SERVER.setUserField(provider, "income", "50.0");
        WithdrawActivity activity = open(provider);
        type(activity, R.id.withdraw_number, "10");

        click(activity, R.id.withdraw_button);
        // With an amount but no bound account, the account check fires first, and its positive
        // button starts AccountBindingActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "请先绑定支付宝账号".equals(latestDialogMessage()));
        confirmLatestDialog();
        assertEquals(AccountBindingActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());

        // Binding an account on SERVER lets the next click pass that check and reach the real-name
        // check, which leads to SettingIDActivity; neither path creates a withdrawal.
        SERVER.setUserField(provider, "withdraw_alipay_name", "张三");
        SERVER.setUserField(provider, "withdraw_alipay_account", "pay@example.com");
        click(activity, R.id.withdraw_button);
        waitFor(() -> "请先完成实名认证".equals(latestDialogMessage()));
        confirmLatestDialog();
        assertEquals(SettingIDActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals(0, withdrawals(provider));
    }

    @Test
    public void theRatePopShowsTheLevelAndRates() throws Exception {
        int provider = newUser(2);
        SERVER.setUserField(provider, "income", "50.0");
        WithdrawActivity activity = open(provider);

        click(activity, R.id.discount_description);

        // The popup is awaited because it appears only after its data loads.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("一级", ((TextView) pop.findViewById(R.id.grade_now)).getText().toString());
        assertEquals("90%", ((TextView) pop.findViewById(R.id.percent_now)).getText().toString());
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) pop.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // tap idles the main looper, so the dismissal has run before isShowing is checked.
        tap(pop.findViewById(R.id.ok));
        assertTrue(!pop.isShowing());
    }
}
