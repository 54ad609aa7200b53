/*
 * Tests the income screen and the account-binding screen. The income amount comes from a user
 * field set on SERVER, and the withdrawal account is checked as stored fields on the user after
 * the bind button succeeds.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.packet.AccountBindingActivity;
import com.renbevo.mylive.ucenter.packet.MyIncomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class IncomeTest extends WalletTestBase {

    @Test
    public void incomeShowsTheServersAmountAndLeadsToBindingAnAccount() throws Exception {
        int provider = newUser(2);
        // The income is stored as a string; the screen only has to show text containing it.
        SERVER.setUserField(provider, "income", "88.5");
        signIn(provider);
        MyIncomeActivity activity = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        TextView income = activity.findViewById(R.id.my_income);
        waitFor(() -> income.getText().toString().contains("88.5"));

        click(activity, R.id.recharge_bt);
        assertEquals(AccountBindingActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void bindingAnAccountNeedsBothFields() throws Exception {
        int provider = newUser(2);
        signIn(provider);
        AccountBindingActivity activity = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();

        // With only one of the two fields filled, binding is refused with a toast and nothing is
        // stored.
        type(activity, R.id.ali_pay, "pay@example.com");
        click(activity, R.id.bind_button);
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(SERVER.userById(provider).get("withdraw_alipay_account"));

        type(activity, R.id.real_name, "张三");
        click(activity, R.id.bind_button);
        // Once the real name is filled too, both the account and the name land on the user.
        waitFor(() -> "pay@example.com".equals(SERVER.userById(provider).get("withdraw_alipay_account")));
        assertEquals("张三", SERVER.userById(provider).get("withdraw_alipay_name"));
    }
}
