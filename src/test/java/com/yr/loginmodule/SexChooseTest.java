/*
 * Tests the sex-choice screen against a user created directly on SERVER. That user is logged in by
 * placing its token in both UserManager and HttpReqManager. Submitting without a choice is refused
 * with a toast. Choosing woman and submitting opens the main screen, and the result is checked
 * both on SERVER and in the saved UserInfo.
 */
package com.yr.loginmodule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renbevo.mylive.AppTestBase;
import com.yr.loginmodule.business.SexChooseActivity;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.enums.PerfectInfoStatusEnum;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class SexChooseTest extends AppTestBase {

    @Test
    public void choosingASexCompletesTheProfileAndOpensMainIndex() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", "newbie");
        // addUser returns the created record; user_id comes back as some Number, so intValue
        // normalizes it.
        int userId = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        String token = SERVER.loginAs(userId);
        UserInfo userInfo = UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        userInfo.setAccessToken(token);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).updateOrSaveUserInfo(userInfo);
        // The token is set in both places: the saved UserInfo and the network manager used for
        // requests.
        HttpReqManager.getInstance().setToken(token);

        SexChooseActivity activity = Robolectric.buildActivity(SexChooseActivity.class,
                new Intent().putExtra(SexChooseActivity.EXTRA_NICKNAME, "newbie")).setup().get();
        click(activity, R.id.btn_submit);
        // Before a radio button is checked, submit stops at the toast asking for a sex.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.rb_woman);
        click(activity, R.id.btn_submit);
        assertEquals("com.renbevo.mylive.MainActivity", waitForStarted(activity).getComponent().getClassName());
        // Choosing woman stores gender 2 on SERVER and perfect_info_status 1, which matches
        // HaveSelectSex in the local UserInfo.
        assertEquals(2, ((Number) SERVER.userById(userId).get("gender")).intValue());
        assertEquals(1, ((Number) SERVER.userById(userId).get("perfect_info_status")).intValue());
        assertEquals(PerfectInfoStatusEnum.HaveSelectSex, UserManager.getInstance(activity).getUserInfo().getPerfectInfoStatus());
    }
}
