/*
 * Drives the phone-number login screen end to end through Robolectric. Each test builds a fresh
 * MobileLoginActivity, types into its fields and clicks its buttons. It then checks the toast, the
 * next started activity, and what SERVER and UserManager recorded. The successful paths request an
 * SMS code, read it back from SERVER and submit it, so the code must be requested before login is
 * clicked. Rejected input must leave no code on SERVER, no stored token and no started activity.
 */
package com.yr.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbevo.mylive.AppTestBase;
import com.yr.loginmodule.business.SexChooseActivity;
import com.yr.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MobileLoginTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * tests type or click.
     */
    private MobileLoginActivity open() {
        return Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
    }

    @Test
    public void newNumberGetsACodeLogsInAndChoosesSex() throws Exception {
        MobileLoginActivity activity = open();
        type(activity, R.id.phoneNumber, "13912345678");
        click(activity, R.id.get_code_bt);
        // The code request is asynchronous, so the test waits until SERVER holds a code for this
        // number before reading it.
        waitFor(() -> SERVER.lastSmsCode("13912345678") != null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Once a code has been sent the button stays disabled, so a second request cannot go out
        // straight away.
        assertFalse(activity.findViewById(R.id.get_code_bt).isEnabled());

        // The typed code is the one SERVER issued for this number, so login succeeds only if the
        // activity sent that same number.
        type(activity, R.id.input_resist_code, SERVER.lastSmsCode("13912345678"));
        click(activity, R.id.login_bt);
        Intent next = waitForStarted(activity);

        // A number with no account lands on sex choice rather than on the main screen.
        assertEquals(SexChooseActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> user = SERVER.userByMobile("13912345678");
        UserInfo saved = UserManager.getInstance(activity).getUserInfo();
        assertNotNull(saved.getAccessToken());
        // The stored token must resolve on SERVER to the record that owns this number, and the
        // network layer must carry that same token.
        assertEquals(user, SERVER.userByToken(saved.getAccessToken()));
        assertEquals("13912345678", saved.getPhoneNumber());
        assertEquals(saved.getAccessToken(), HttpReqManager.getInstance().getToken());
    }

    @Test
    public void registeredUserGoesStraightToMainIndex() throws Exception {
        MobileLoginActivity activity = open();
        type(activity, R.id.phoneNumber, "13800000001");
        click(activity, R.id.get_code_bt);
        waitFor(() -> SERVER.lastSmsCode("13800000001") != null);
        type(activity, R.id.input_resist_code, SERVER.lastSmsCode("13800000001"));
        click(activity, R.id.login_bt);

        // This number belongs to an existing account with user id 10001, so login skips sex choice
        // and opens the main screen.
        assertEquals("com.renbevo.mylive.MainActivity", waitForStarted(activity).getComponent().getClassName());
        assertEquals("10001", UserManager.getInstance(activity).getUserId());
    }

    @Test
    public void malformedNumberAndEmptyCodeAreRefused() {
        MobileLoginActivity activity = open();
        type(activity, R.id.phoneNumber, "1380000");
        click(activity, R.id.get_code_bt);
        // Seven digits fail the format check before any request is made, so SERVER records no
        // code.
        assertEquals("手机号码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(SERVER.lastSmsCode("1380000"));

        type(activity, R.id.phoneNumber, "13800000001");
        // With the code field left empty, login is refused locally and no activity starts.
        click(activity, R.id.login_bt);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStoresNothing() throws Exception {
        MobileLoginActivity activity = open();
        type(activity, R.id.phoneNumber, "13800000003");
        // No code was requested in this test, so SERVER has issued none and rejects this one with
        // a toast.
        type(activity, R.id.input_resist_code, "000000");
        click(activity, R.id.login_bt);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // A failed login must leave the stored user without a token.
        assertNull(UserManager.getInstance(activity).getUserInfo().getAccessToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementLinkOpensTheWebView() {
        MobileLoginActivity activity = open();
        click(activity, R.id.tv_userlogin_agreement);
        // The agreement link starts the web view activity and passes the agreement address in its
        // "url" extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renbevo.mylive.myutils.UWebViewActivity", web.getComponent().getClassName());
        assertEquals("http://dev.host.example:84/agree_user.html", web.getStringExtra("url"));
    }
}
