/*
 * Tests the forgotten-password screen. An SMS code plus a new password replaces the stored
 * password, returns to mobile login and finishes this screen. Fields are checked in a fixed order,
 * and server errors appear as toasts.
 */
package com.renbevo.mylive.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.yr.loginmodule.business.mobilelogin.MobileLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordTest extends AppTestBase {

    private ForgetPasswordActivity open() {
        return Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeAndReturnsToLogin() throws Exception {
        ForgetPasswordActivity activity = open();
        type(activity, R.id.input_forget_phoneNumber, "13800000003");
        click(activity, R.id.get_code_bt);
        // The code is read from SERVER once it has been sent, which is the same code a user would
        // type.
        waitFor(() -> SERVER.lastSmsCode("13800000003") != null);
        type(activity, R.id.input_forget_code, SERVER.lastSmsCode("13800000003"));
        type(activity, R.id.input_forget_password, "n3wpass");
        click(activity, R.id.sure_bt);

        assertEquals(MobileLoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals("n3wpass", SERVER.userByMobile("13800000003").get("password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badPhoneEmptyCodeAndEmptyPasswordAreRefusedInThatOrder() {
        ForgetPasswordActivity activity = open();
        // An eleven-digit number starting with 2 is refused, so the format check covers more than
        // length.
        type(activity, R.id.input_forget_phoneNumber, "23800000003");
        click(activity, R.id.sure_bt);
        assertEquals("手机号码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());

        // Fixing each field in turn moves the refusal to the next one: phone, then code, then
        // password.
        type(activity, R.id.input_forget_phoneNumber, "13800000003");
        click(activity, R.id.sure_bt);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.input_forget_code, "123456");
        click(activity, R.id.sure_bt);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownNumberShowsTheServersError() throws Exception {
        // 13700000009 has no account, so the request passes the local checks but fails on the
        // server. Any toast ends the wait because its text comes from the server, and no screen
        // may open.
        ForgetPasswordActivity activity = open();
        type(activity, R.id.input_forget_phoneNumber, "13700000009");
        type(activity, R.id.input_forget_code, "123456");
        type(activity, R.id.input_forget_password, "x");
        click(activity, R.id.sure_bt);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
