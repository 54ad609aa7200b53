/*
 * Tests the user center fragment inside FragmentHostActivity for signed-in fixture users.
 * openMeTab sets the shared host and view fields and waits for the nickname, so it must run before
 * the other helpers. shown lays the tab out at 720x1280 and asserts that a view is visible and
 * sized. clickAndGetStarted clicks such a view and returns the intent the host started, which the
 * tests check by class name.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.yr.usermanager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UcenterFragmentTest extends UcenterTestBase {

    /**
     * Both fields are null until openMeTab runs and are replaced on each call.
     */
    private FragmentHostActivity host;
    private View view;

    private void openMeTab(int userId) throws Exception {
        String nickname = (String) SERVER.userById(userId).get("nickname");
        signIn(userId);
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        view = host.show(new UcenterFragment()).getView();
        waitFor(() -> nickname.equals(((TextView) view.findViewById(R.id.user_nickname)).getText().toString()));
    }

    /** Lays the tab out at a phone size and returns the view, asserting it is shown with a size. */
    private View shown(int id) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        View v = view.findViewById(id);
        // isShown needs the view and all its ancestors to be visible. The size check also catches
        // a view that is visible but laid out with zero width or height.
        assertTrue(v.isShown());
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    private Intent clickAndGetStarted(int id) throws Exception {
        shown(id).performClick();
        return waitForStarted(host);
    }

    @Test
    public void showsTheUserAndTogglesDoNotDisturb() throws Exception {
        // The balance is set before the tab opens, so both the view and the UserManager copy must
        // read 120.
        SERVER.setUserField(10001, "balance", 120);
        openMeTab(10001);
        assertEquals("阿明", ((TextView) view.findViewById(R.id.user_nickname)).getText().toString());
        assertEquals("ID: 10001", ((TextView) view.findViewById(R.id.user_id)).getText().toString());
        assertEquals("120", ((TextView) view.findViewById(R.id.balance)).getText().toString());
        assertEquals(120, UserManager.getInstance(host).getUserInfo().getBalance());
        // a man sees no goddess authentication entry
        assertEquals(View.GONE, view.findViewById(R.id.ll_auth_goddess).getVisibility());

        View disturb = shown(R.id.set_all_status_button);
        assertFalse(disturb.isSelected());
        // The selected state flips at once on click. The server's is_disturb is then expected to
        // become 2 when it is on and 1 after the second click.
        disturb.performClick();
        assertTrue(disturb.isSelected());
        waitFor(() -> Integer.valueOf(2).equals(SERVER.userById(10001).get("is_disturb")));
        disturb.performClick();
        waitFor(() -> Integer.valueOf(1).equals(SERVER.userById(10001).get("is_disturb")));
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        openMeTab(10003);
        // Unlike 10001 in the previous test, user 10003 sees the goddess authentication entry, so
        // it can be clicked here.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_auth_goddess).getVisibility());
        assertEquals("com.renbevo.mylive.ucenter.setting.AuthenticationActivity",
                clickAndGetStarted(R.id.ll_auth_goddess).getComponent().getClassName());
        assertEquals("com.renbevo.mylive.ucenter.mydata.EditMyDataActivity",
                clickAndGetStarted(R.id.ll_ucenter_head).getComponent().getClassName());
        Intent profile = clickAndGetStarted(R.id.goto_user_center);
        assertEquals("com.renbevo.mylive.ucenter.user.PersonalCenterActivity", profile.getComponent().getClassName());
        Intent fans = clickAndGetStarted(R.id.u_my_fans_container);
        assertEquals("com.renbevo.mylive.ucenter.friend.CheckFriendActivity", fans.getComponent().getClassName());
        assertEquals("com.renbevo.mylive.userinfo.business.setting.SettingActivity",
                clickAndGetStarted(R.id.ll_set_system).getComponent().getClassName());
        assertEquals("com.renbevo.mylive.ucenter.setting.HideSettingActivity",
                clickAndGetStarted(R.id.ll_hide_setting).getComponent().getClassName());
        assertEquals("com.renbevo.mylive.ucenter.packet.MyPacketActivity",
                clickAndGetStarted(R.id.u_wallet).getComponent().getClassName());
        assertEquals("com.renbevo.mylive.ucenter.call_list.CallListsRecordActivity",
                clickAndGetStarted(R.id.ll_my_records).getComponent().getClassName());
        assertEquals("com.renbevo.mylive.avchatkit.activity.SetBeautyActivity",
                clickAndGetStarted(R.id.ll_set_beauty).getComponent().getClassName());
    }
}
