/*
 * Tests registration. A new number with its SMS code and a password creates the user, logs the IM
 * client in and moves to sex choice. Local checks refuse bad fields in order, and the server
 * refuses a number that already has an account.
 */
package com.renbevo.mylive.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.netease.nimlib.sdk.StubIM;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.yr.loginmodule.business.SexChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ResistTest extends AppTestBase {

    private ResistActivity open() {
        return Robolectric.buildActivity(ResistActivity.class).setup().get();
    }

    @Test
    public void registersLogsInToImAndChoosesSex() throws Exception {
        ResistActivity activity = open();
        type(activity, R.id.input_resist_phoneNumber, "13655550001");
        click(activity, R.id.get_code_bt);
        waitFor(() -> SERVER.lastSmsCode("13655550001") != null);
        type(activity, R.id.input_resist_code, SERVER.lastSmsCode("13655550001"));
        type(activity, R.id.input_resist_password, "secret1");
        click(activity, R.id.resist_bt);

        assertEquals(SexChooseActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        Map<String, Object> user = SERVER.userByMobile("13655550001");
        assertEquals("secret1", user.get("password"));
        // The IM account is the new user's id with the yx prefix. It is awaited because the login
        // may complete after the screen change.
        waitFor(() -> ("yx" + user.get("user_id")).equals(StubIM.currentAccount()));
    }

    @Test
    public void badPhoneEmptyCodeAndEmptyPasswordAreRefused() {
        ResistActivity activity = open();
        // Seven digits fail the format check before the code or password are looked at.
        type(activity, R.id.input_resist_phoneNumber, "1365555");
        click(activity, R.id.resist_bt);
        assertEquals("手机号码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.input_resist_phoneNumber, "13655550002");
        click(activity, R.id.resist_bt);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.input_resist_code, "1234");
        click(activity, R.id.resist_bt);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAlreadyRegisteredNumberIsRefusedByTheServer() throws Exception {
        ResistActivity activity = open();
        // This number is already registered, so a code can be sent but the registration itself is
        // refused.
        type(activity, R.id.input_resist_phoneNumber, "13800000002");
        click(activity, R.id.get_code_bt);
        waitFor(() -> SERVER.lastSmsCode("13800000002") != null);
        type(activity, R.id.input_resist_code, SERVER.lastSmsCode("13800000002"));
        type(activity, R.id.input_resist_password, "x");
        click(activity, R.id.resist_bt);
        // Empty toasts, and any containing the text shared with the empty-code message, are
        // skipped. Only another message, such as the server's refusal, ends the wait.
        waitFor(() -> ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty()
                && !ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
