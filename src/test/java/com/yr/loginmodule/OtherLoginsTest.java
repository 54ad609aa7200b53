/*
 * Each test opens the login-type screen, triggers one login path and passes the started intent to
 * assertLoggedInAsNewUser. The WeChat path clicks nothing. Instead it feeds a successful
 * authorization response straight into WXEntryActivity while the login-type activity is open. It
 * then expects the next screen to be started from the login-type activity.
 */
package com.yr.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yr.loginmodule.business.SexChooseActivity;
import com.yr.loginmodule.business.selectlogintype.SelectLoginTypeActivity;
import com.yr.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Guest, QQ, one-key and WeChat logins from the login-type screen.
 */
public class OtherLoginsTest extends AppTestBase {

    private SelectLoginTypeActivity open() {
        return Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get();
    }

    /**
     * Shared check: the next screen must be sex choice, and the token saved in UserManager must
     * resolve to a SERVER user; a null or unknown token fails assertNotNull.
     */
    private void assertLoggedInAsNewUser(SelectLoginTypeActivity activity, Intent next) {
        assertEquals(SexChooseActivity.class.getName(), next.getComponent().getClassName());
        String token = UserManager.getInstance(activity).getUserInfo().getAccessToken();
        assertNotNull(SERVER.userByToken(token));
    }

    @Test
    public void guestLogin() throws Exception {
        SelectLoginTypeActivity activity = open();
        click(activity, R.id.ll_login_guest);
        assertLoggedInAsNewUser(activity, waitForStarted(activity));
    }

    @Test
    public void qqLoginCarriesTheNicknameToSexChoice() throws Exception {
        SelectLoginTypeActivity activity = open();
        click(activity, R.id.ll_login_qq);
        Intent next = waitForStarted(activity);
        assertLoggedInAsNewUser(activity, next);
        String token = UserManager.getInstance(activity).getUserInfo().getAccessToken();
        // The nickname SERVER holds for the new user must reach sex choice in the EXTRA_NICKNAME
        // extra.
        assertEquals(SERVER.userByToken(token).get("nickname"), next.getStringExtra(SexChooseActivity.EXTRA_NICKNAME));
    }

    @Test
    public void oneKeyLogin() throws Exception {
        SelectLoginTypeActivity activity = open();
        click(activity, R.id.btn_one_key_login);
        assertLoggedInAsNewUser(activity, waitForStarted(activity));
    }

    @Test
    public void weChatAnswerLogsIn() throws Exception {
        SelectLoginTypeActivity activity = open();
        // The entry activity is built after the login screen, and the response is handed to onResp
        // directly rather than through the SDK.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK together with a code is the success case; the resulting login must show up as a
        // start from the login-type activity, not from the entry activity.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        entry.onResp(resp);
        assertLoggedInAsNewUser(activity, waitForStarted(activity));
    }
}
