/*
 * Tests the goddess authentication screen with users made for each test. An unfinished user sees
 * the step as not done and is stopped by the ID upload and submit checks. A user with every step
 * done submits from the Me tab and then sees the review state. A user without a phone number is
 * asked to bind one.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.pop.AuthenTypeSuccessPop;
import com.renbevo.mylive.pop.BindPhonePop;
import com.renbevo.mylive.ucenter.setting.AuthenticationActivity;
import com.renbevo.mylive.ucenter.setting.SettingIDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationTest extends UcenterTestBase {

    /**
     * Passes phone_number only when one is given. The last test opens with none to reach the
     * bind-phone prompt.
     */
    private static AuthenticationActivity open(String phone) throws Exception {
        Intent intent = new Intent();
        if (phone != null) intent.putExtra("phone_number", phone);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        TextView base = activity.findViewById(R.id.tv_base_authentication);
        // loaded: the real-name step shows either its state or its done mark
        waitFor(() -> !base.getText().toString().isEmpty()
                || activity.findViewById(R.id.iv_base_ok).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsStatusAndRefusesIncompleteIdAndSubmit() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("gender", 2);
        fields.put("mobile", "13700003333");
        int userId = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        signIn(userId);
        AuthenticationActivity activity = open("13700003333");
        assertEquals("未完成", ((TextView) activity.findViewById(R.id.tv_base_authentication)).getText().toString());

        click(activity, R.id.ll_base_auth);
        // Robolectric only records started activities, so the ID screen is built from the intent
        // the authentication screen started. Committing it with no images uploaded is refused with
        // a toast.
        SettingIDActivity id = Robolectric.buildActivity(SettingIDActivity.class, waitForStarted(activity)).setup().get();
        click(id, R.id.btn_commit);
        waitForToast("国徽面图例上传失败，请重新上传");

        // Submitting in the unfinished state must leave goddess_status unset. This is checked
        // right after the click.
        click(activity, R.id.tv_commit);
        Map<String, Object> me = SERVER.userById(userId);
        assertEquals(null, me.get("goddess_status"));
    }

    @Test
    public void anApplicantWithEveryStepDoneSubmitsFromTheMeTab() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", "申请人");
        fields.put("gender", 2);
        fields.put("mobile", "13700004444");
        // The real name, call image and join steps are marked 1 and the two goddess steps 0, which
        // the screen must count as every step done.
        fields.put("realname_status", 1);
        fields.put("call_image_status", 1);
        fields.put("goddess_auth_video_status", 0);
        fields.put("goddess_auth_image_status", 0);
        fields.put("join_status", 1);
        int userId = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        signIn(userId);
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        View tab = host.show(new UcenterFragment()).getView();
        // The nickname appearing shows the Me tab has loaded the user before its auth entry is
        // clicked.
        waitFor(() -> "申请人".equals(((TextView) tab.findViewById(R.id.user_nickname)).getText().toString()));
        tab.findViewById(R.id.ll_auth_goddess).performClick();
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, waitForStarted(host)).setup().get();
        waitFor(() -> activity.findViewById(R.id.iv_base_ok).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals("提交审核", ((TextView) activity.findViewById(R.id.tv_commit)).getText().toString());

        click(activity, R.id.tv_commit);
        // Submitting sets goddess_status to 3 on the server and shows the success pop. A freshly
        // opened screen then shows 审核中 on its commit button.
        waitFor(() -> Integer.valueOf(3).equals(SERVER.userById(userId).get("goddess_status")));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenTypeSuccessPop);
        TextView commit = open("13700004444").findViewById(R.id.tv_commit);
        waitFor(() -> "审核中".equals(commit.getText().toString()));
    }

    @Test
    public void withoutPhoneNumberAsksToBindOne() throws Exception {
        signIn(16003);
        open(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindPhonePop);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
