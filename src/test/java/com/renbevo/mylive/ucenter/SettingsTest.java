/*
 * Tests for the settings screens and their sub-screens, run against SERVER. The helpers start an
 * activity, read a TextView, press a button in the newest dialog, and lay out a list to reach a
 * row. open waits for the signed-in user's mobile number, and newUser creates and signs in a fresh
 * user. Tests that change shared fixture users undo those fields in a finally block, while tests
 * on fresh users leave them as they are.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.mydata.EditSexActivity;
import com.renbevo.mylive.ucenter.setting.HideSettingActivity;
import com.renbevo.mylive.ucenter.setting.IdBlacklistActivity;
import com.renbevo.mylive.ucenter.setting.InputWeiNumberActivity;
import com.renbevo.mylive.ucenter.setting.NszlActivity;
import com.renbevo.mylive.ucenter.setting.OnlineServerActivity;
import com.renbevo.mylive.ucenter.setting.SettingAboutActivity;
import com.renbevo.mylive.ucenter.setting.SettingAcountActivity;
import com.renbevo.mylive.ucenter.setting.SettingChangePasswordActivity;
import com.renbevo.mylive.ucenter.setting.UnRegActivity;
import com.renbevo.mylive.ucenter.setting.acount_binding.PhoneBindingActivity;
import com.renbevo.mylive.ucenter.setting.acount_binding.WeBindingActivity;
import com.renbevo.mylive.userinfo.business.setting.SettingActivity;
import com.yr.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsTest extends UcenterTestBase {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The mobile number shown on the screen proves that the profile has loaded. The user must have
     * a mobile field, because a null value throws inside the wait.
     */
    private SettingActivity open(int userId) throws Exception {
        signIn(userId);
        SettingActivity activity = start(SettingActivity.class, new Intent());
        String mobile = (String) SERVER.userById(userId).get("mobile");
        waitFor(() -> mobile.equals(text(activity, R.id.mobile_text)));
        return activity;
    }

    @Test
    public void clearsCacheTogglesNotificationsChecksVersionAndLogsOut() throws Exception {
        SettingActivity activity = open(10003);
        click(activity, R.id.setting_crash);
        clickInLatestDialog(R.id.uikit_alert_positive);
        // After the clear is confirmed, the cache size reads "0K".
        assertEquals("0K", text(activity, R.id.crash_display));

        assertTrue(activity.findViewById(R.id.shock_switch_im).isSelected());
        click(activity, R.id.shock_switch_im);
        assertFalse(activity.findViewById(R.id.shock_switch_im).isSelected());
        // The default passed here is true, so reading false proves the toggle wrote the setting,
        // rather than the key simply being missing.
        assertEquals(false, UserManager.getInstance(activity).get("sb_notify_toggle", true));

        click(activity, R.id.setting_about);
        SettingAboutActivity about = start(SettingAboutActivity.class, waitForStarted(activity));
        waitFor(() -> text(about, R.id.copyright_info).contains("Copyright"));

        click(activity, R.id.check_version);
        // The version check passes either on the up-to-date toast or on any started activity, so
        // the outcome is not pinned.
        waitFor(() -> ShadowToast.showedToast("当前为最新版本") || shadowOf(activity).peekNextStartedActivity() != null);

        click(activity, R.id.setting_exit_current);
        assertFalse(UserManager.getInstance(activity).isLogin());
    }

    @Test
    public void removesFromBlacklistSetsWechatAndBindsPhone() throws Exception {
        synchronized (SERVER.state()) {
            // This row blocks 10001 from 16001, so the blacklist that 16001 opens is not empty.
            Map<String, Object> black = new LinkedHashMap<>();
            black.put("user_id", 16001);
            black.put("to_user_id", 10001);
            SERVER.state().table("blacks").add(black);
        }
        SettingActivity activity = open(16001);
        click(activity, R.id.blacklist_ll);
        IdBlacklistActivity blacklist = start(IdBlacklistActivity.class, waitForStarted(activity));
        RecyclerView list = blacklist.findViewById(R.id.friend_like_recycle_list);
        View first = null;
        // Fetches positions 0, 1, 2 and so on, until a row has a clear_name button, which skips
        // rows without one.
        for (int p = 0; first == null || first.findViewById(R.id.clear_name) == null; p++) first = row(list, p);
        first.findViewById(R.id.clear_name).performClick();
        waitFor(() -> {
            synchronized (SERVER.state()) {
                // The wait ends only when no block row from 16001 remains, whatever its target.
                return SERVER.state().table("blacks").stream().noneMatch(r -> Integer.valueOf(16001).equals(r.get("user_id")));
            }
        });

        click(activity, R.id.wei_number_bind);
        InputWeiNumberActivity wechat = start(InputWeiNumberActivity.class, waitForStarted(activity));
        click(wechat, R.id.submit);
        // An empty submit only shows a toast. The typed value is then stored in the user's wechat
        // field.
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        type(wechat, R.id.number_text, "yunduo88");
        click(wechat, R.id.submit);
        waitFor(wechat::isFinishing);
        assertEquals("yunduo88", SERVER.userById(16001).get("wechat"));

        click(activity, R.id.setting_password);
        UnRegActivity unreg = start(UnRegActivity.class, waitForStarted(activity));
        // The setting_password button on UnRegActivity leads on to the phone binding screen.
        click(unreg, R.id.setting_password);
        PhoneBindingActivity bind = start(PhoneBindingActivity.class, waitForStarted(unreg));
        type(bind, R.id.moblie_num, "1390001");
        click(bind, R.id.bind_button);
        // The 7-digit number is refused before any code is sent. The 11-digit number then gets a
        // code, which is read back from SERVER.
        assertEquals("手机号码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.moblie_num, "13900016001");
        click(bind, R.id.get_sms);
        waitFor(() -> SERVER.lastSmsCode("13900016001") != null);
        type(bind, R.id.sms_code, SERVER.lastSmsCode("13900016001"));
        click(bind, R.id.bind_button);
        waitFor(bind::isFinishing);
        assertEquals("13900016001", SERVER.userById(16001).get("mobile"));
    }

    @Test
    public void hiddenSettingsAreForMiZuOnly() throws Exception {
        signIn(10001);
        HideSettingActivity hide = start(HideSettingActivity.class, new Intent());
        // Before the fields are added, the click shows a dialog instead of changing the setting.
        click(hide, R.id.if_hide_gift);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        synchronized (SERVER.state()) {
            // rice_level and gift_notice are set on the server, and the local user info is marked
            // MiZuVip. With these, the next screen shows the gift option selected at start, and a
            // click stores 1.
            SERVER.userById(10001).put("rice_level", 1);
            SERVER.userById(10001).put("gift_notice", 2);
        }
        try {
            com.yr.usermanager.model.UserInfo info = UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
            info.setMiZuVip(true);
            UserManager.getInstance(RuntimeEnvironment.getApplication()).updateOrSaveUserInfo(info);
            HideSettingActivity vip = start(HideSettingActivity.class, new Intent());
            View gift = vip.findViewById(R.id.if_hide_gift);
            waitFor(gift::isSelected);
            click(vip, R.id.if_hide_gift);
            waitFor(() -> Integer.valueOf(1).equals(SERVER.userById(10001).get("gift_notice")));
            waitFor(() -> !gift.isSelected());
        } finally {
            synchronized (SERVER.state()) {
                SERVER.userById(10001).remove("rice_level");
                SERVER.userById(10001).remove("gift_notice");
            }
        }
    }

    /** A new signed-in user with the given fields (key, value, ...). */
    private static int newUser(Object... keyValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("gender", 1);
        for (int i = 0; i < keyValues.length; i += 2) fields.put((String) keyValues[i], keyValues[i + 1]);
        int id = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        signIn(id);
        return id;
    }

    @Test
    public void feedbackIsKeptForTheServiceStaff() throws Exception {
        int id = newUser();
        OnlineServerActivity service = start(OnlineServerActivity.class, new Intent());
        // The screen waits until the service account is loaded before typing, so the form has
        // finished its first load.
        waitFor(() -> "mylive_kefu".equals(text(service, R.id.wei_number)));
        type(service, R.id.more_opinion, "通话经常断线");
        click(service, R.id.submit_tv);
        waitFor(service::isFinishing);
        synchronized (SERVER.state()) {
            assertTrue(SERVER.state().table("feedbacks").stream()
                    .anyMatch(f -> Integer.valueOf(id).equals(f.get("user_id")) && "通话经常断线".equals(f.get("content"))));
        }
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldOne() throws Exception {
        int id = newUser("password", "123456");
        SettingChangePasswordActivity change = start(SettingChangePasswordActivity.class, new Intent());
        // With the wrong old password, the toast appears and the server password stays "123456".
        // The second attempt changes only the old password field and keeps the new and confirm
        // values.
        type(change, R.id.old_password, "654321");
        type(change, R.id.password, "abc888");
        type(change, R.id.confirm_password, "abc888");
        click(change, R.id.submit);
        waitForToast("原密码错误");
        assertEquals("123456", SERVER.userById(id).get("password"));

        type(change, R.id.old_password, "123456");
        click(change, R.id.submit);
        waitFor(change::isFinishing);
        assertEquals("abc888", SERVER.userById(id).get("password"));
    }

    @Test
    public void theChosenGenderIsStored() throws Exception {
        int id = newUser();
        // The screen starts with gender 1. Choosing the girl layout stores 2, and the screen
        // finishes with result code 101.
        EditSexActivity sex = start(EditSexActivity.class, new Intent().putExtra("gender", 1));
        click(sex, R.id.girl_layout);
        click(sex, R.id.submit);
        waitFor(sex::isFinishing);
        assertEquals(2, SERVER.userById(id).get("gender"));
        assertEquals(101, shadowOf(sex).getResultCode());
    }

    @Test
    public void wechatIsUnboundFromTheAccountScreen() throws Exception {
        // wechat_id makes the account screen show the binding as bound. Unbinding removes that key
        // on the server.
        int id = newUser("mobile", "13900017001", "wechat_id", "wx-17001");
        ActivityController<SettingAcountActivity> controller = Robolectric.buildActivity(SettingAcountActivity.class, new Intent()).setup();
        SettingAcountActivity account = controller.get();
        assertEquals("已绑定", text(account, R.id.we_bind_show));
        click(account, R.id.we_set);
        WeBindingActivity wechat = start(WeBindingActivity.class, waitForStarted(account));
        assertEquals("解绑", text(wechat, R.id.submit));
        click(wechat, R.id.submit);
        waitFor(wechat::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.userById(id).containsKey("wechat_id"));
        // Pausing and resuming the account screen is what moves its label to 未绑定.
        controller.pause().resume();
        assertEquals("未绑定", text(account, R.id.we_bind_show));
    }

    @Test
    public void theCallBackgroundCallersSeeIsChosen() throws Exception {
        // With both a call image and a call video set, rb1 is checked at load and edit_tip is
        // hidden. Choosing rb2 stores call_bg_status 3.
        int id = newUser("call_image", "/static/call_image_n.png", "call_video", "/static/call_video_n.mp4");
        NszlActivity background = start(NszlActivity.class, new Intent());
        RadioButton image = background.findViewById(R.id.rb1);
        waitFor(image::isChecked);
        assertEquals(View.GONE, background.findViewById(R.id.edit_tip).getVisibility());
        click(background, R.id.rb2);
        click(background, R.id.submit);
        waitFor(background::isFinishing);
        assertEquals(3, SERVER.userById(id).get("call_bg_status"));
    }
}
