/*
 * Checks the bind-mobile screen, opened with a token in the wehcat_user_token extra. A valid
 * number, its SMS code and a password attach the number to the account holding that token and go
 * on to sex choice. Bad input is refused without any screen opening.
 */
package com.renbevo.mylive.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.yr.loginmodule.business.SexChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class BindMobileTest extends AppTestBase {

    private BindMobileActivity open(String weChatToken) {
        return Robolectric.buildActivity(BindMobileActivity.class,
                new Intent().putExtra("wehcat_user_token", weChatToken)).setup().get();
    }

    @Test
    public void bindsTheNumberToTheWeChatAccount() throws Exception {
        // The server gets an account whose wechat_id equals the token passed in, so the bind has
        // an account to attach the number and password to.
        Map<String, Object> weChatUser = new HashMap<>();
        weChatUser.put("wechat_id", "wx-bind-code-1");
        SERVER.addUser(weChatUser);
        BindMobileActivity activity = open("wx-bind-code-1");
        type(activity, R.id.input_forget_phoneNumber, "13655550011");
        click(activity, R.id.get_code_bt);
        waitFor(() -> SERVER.lastSmsCode("13655550011") != null);
        type(activity, R.id.input_forget_code, SERVER.lastSmsCode("13655550011"));
        type(activity, R.id.input_password, "pw1234");
        click(activity, R.id.sure_bt);

        assertEquals(SexChooseActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals("pw1234", SERVER.userByMobile("13655550011").get("password"));
    }

    @Test
    public void badPhoneAndMissingCodeOrPasswordAreRefused() {
        // Validation stops at the first bad field. A three-digit number fails the format check,
        // and a valid number with no code or password gets the empty-fields toast.
        BindMobileActivity activity = open("wx-bind-code-2");
        type(activity, R.id.input_forget_phoneNumber, "136");
        click(activity, R.id.sure_bt);
        assertEquals("手机号格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.input_forget_phoneNumber, "13655550012");
        click(activity, R.id.sure_bt);
        assertEquals("验证码或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
