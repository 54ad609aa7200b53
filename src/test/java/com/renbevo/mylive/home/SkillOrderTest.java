/*
 * Tests a provider's skill page and ordering from it, using rows written straight into SERVER's
 * tables under its state lock. newSkill adds a provider with one skill and a settings row, and
 * returns the skill id. providerOf and follows read the tables back. start opens either screen
 * with the skill id as the okami_skill_id extra. The tests cover the page, a busy provider,
 * following, comments, sharing, and paying from the balance with and without a coupon.
 */
package com.renbevo.mylive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.home.quick.SubmitOrderActivity;
import com.renbevo.mylive.home.recommend.OkamiSkillHpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A provider's skill page (OkamiSkillHpActivity) and ordering it (SubmitOrderActivity). */
public class SkillOrderTest extends HomeScreensTestBase {
    /**
     * Static, so it keeps counting across tests in a run. The first newSkill call returns 9001 and
     * the next 9002, so no two skills share an id.
     */
    private static int nextSkill = 9001;

    /** A new provider 小雪 offering 王者荣耀 at 20 coins a round; busy: taking no orders. */
    private static int newSkill(boolean busy) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", "小雪");
        fields.put("gender", 2);
        fields.put("user_roles", 3);
        int provider = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        Map<String, Object> skill = new HashMap<>();
        skill.put("okami_skill_id", nextSkill);
        skill.put("user_id", provider);
        skill.put("skill_name", "王者荣耀");
        skill.put("price", "20");
        skill.put("price_type", "局");
        skill.put("receipts", 0);
        skill.put("tags", "");
        Map<String, Object> settings = new HashMap<>();
        settings.put("user_id", provider);
        // The busy flag maps to receipt_status 2, and a free provider gets 1.
        settings.put("receipt_status", busy ? 2 : 1);
        settings.put("robbing_status", 2);
        synchronized (SERVER.state()) {
            SERVER.state().table("okami_skills").add(skill);
            SERVER.state().table("okami_settings").add(settings);
        }
        // Returns the id just stored, then moves the counter on.
        return nextSkill++;
    }

    /** The provider of a skill made by newSkill. */
    private static int providerOf(int skill) {
        for (Map<String, Object> sk : SERVER.state().table("okami_skills")) {
            // Takes the first skill row with the id. It throws an AssertionError when none
            // matches, so the test fails right there rather than later on a bad id.
            if (((Number) sk.get("okami_skill_id")).intValue() == skill) return ((Number) sk.get("user_id")).intValue();
        }
        throw new AssertionError("no skill " + skill);
    }

    private static boolean follows(int userId, int toUserId) {
        // True if any follows row links the two users, so a duplicate row still reads as
        // following.
        for (Map<String, Object> f : SERVER.state().table("follows")) {
            if (((Number) f.get("user_id")).intValue() == userId && ((Number) f.get("to_user_id")).intValue() == toUserId) return true;
        }
        return false;
    }

    private static <T extends android.app.Activity> T start(Class<T> type, int skill) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Passed as an int extra, the same key and type that the skill page uses when it starts
        // the order screen, as the first test checks.
        intent.putExtra("okami_skill_id", skill);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theSkillPageShowsTheProviderAndOrderOpensTheOrderScreen() throws Exception {
        login();
        int skill = newSkill(false);
        OkamiSkillHpActivity activity = start(OkamiSkillHpActivity.class, skill);
        TextView name = activity.findViewById(R.id.like_id);
        // The provider's name showing means the page has loaded the skill before the order button
        // is pressed.
        waitFor(() -> "小雪".equals(name.getText().toString()));
        click(activity, R.id.order);
        Intent started = waitForStarted(activity);
        assertEquals(SubmitOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(skill, started.getIntExtra("okami_skill_id", 0));
    }

    @Test
    public void aBusyProviderTakesNoOrder() throws Exception {
        login();
        OkamiSkillHpActivity activity = start(OkamiSkillHpActivity.class, newSkill(true));
        TextView status = activity.findViewById(R.id.receipt_status);
        // Waits for the busy label so that the settings are loaded. Otherwise the order click
        // could act on a provider not yet known to be busy.
        waitFor(() -> "忙碌中".equals(status.getText().toString()));
        click(activity, R.id.order);
        waitForToast("对方正忙，暂不接受新订单");
    }

    @Test
    public void payingFromTheBalancePlacesTheOrderAndDebitsIt() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("balance", 100);
        int me = login(fields);
        SubmitOrderActivity activity = start(SubmitOrderActivity.class, newSkill(false));
        TextView skill = activity.findViewById(R.id.skill_name);
        waitFor(() -> "王者荣耀".equals(skill.getText().toString()));
        click(activity, R.id.submit);
        Intent started = waitForStarted(activity);
        assertEquals("com.renbevo.mylive.ucenter.orders.OrderDetailActivity", started.getComponent().getClassName());
        // 100 less the 20 coins for one round leaves 80.
        assertEquals(80, ((Number) SERVER.userById(me).get("balance")).intValue());
        List<Map<String, Object>> orders = SERVER.state().table("user_orders");
        // The newest order is the last row. Its id must match the order_id extra given to the
        // detail screen, and its status must be 2.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(started.getIntExtra("order_id", 0), ((Number) order.get("order_id")).intValue());
        assertEquals(me, ((Number) order.get("user_id")).intValue());
        assertEquals(2, ((Number) order.get("status")).intValue());
    }

    @Test
    public void withoutEnoughBalanceTheOrderIsRefused() throws Exception {
        login();
        SubmitOrderActivity activity = start(SubmitOrderActivity.class, newSkill(false));
        TextView skill = activity.findViewById(R.id.skill_name);
        waitFor(() -> "王者荣耀".equals(skill.getText().toString()));
        // Counted just before submitting. An equal count afterwards shows that no order row was
        // added.
        int before = SERVER.state().table("user_orders").size();
        click(activity, R.id.submit);
        waitForToast("余额不足，请先充值");
        assertEquals(before, SERVER.state().table("user_orders").size());
    }

    @Test
    public void followingTheProviderTogglesAndTheServerKeepsIt() throws Exception {
        int me = login();
        int skill = newSkill(false);
        int provider = providerOf(skill);
        OkamiSkillHpActivity activity = start(OkamiSkillHpActivity.class, skill);
        TextView follow = activity.findViewById(R.id.follow_bt);
        // Waits for the not-following label first, so the first click is known to follow rather
        // than unfollow.
        waitFor(() -> "关注".equals(follow.getText().toString()));
        click(activity, R.id.follow_bt);
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follows(me, provider));
        click(activity, R.id.follow_bt);
        waitFor(() -> "关注".equals(follow.getText().toString()));
        assertFalse(follows(me, provider));
    }

    @Test
    public void theCommentsOfTheSkillAreListed() throws Exception {
        int me = login();
        int skill = newSkill(false);
        Map<String, Object> order = new HashMap<>();
        // Offsetting from the skill id keeps order ids apart across tests; for example, skill 9001
        // gives order 99001.
        order.put("order_id", 90000 + skill);
        order.put("user_id", me);
        order.put("okami_user_id", providerOf(skill));
        order.put("skill_name", "王者荣耀");
        order.put("evaluate_status", 1);
        order.put("score", 5);
        order.put("comment", "带飞了，很厉害");
        order.put("order_time", "2026-01-02 20:00");
        synchronized (SERVER.state()) {
            SERVER.state().table("user_orders").add(order);
        }
        OkamiSkillHpActivity activity = start(OkamiSkillHpActivity.class, skill);
        // Searches from the page's root view, so the comment is found wherever the list sits in
        // the page.
        View comments = activity.findViewById(R.id.empty_tip).getRootView();
        waitFor(() -> withText(comments, "带飞了，很厉害") != null);
    }

    @Test
    public void sharingOffersWeChatFriendsAndMomentsAndAChoiceClosesTheSheet() throws Exception {
        login();
        OkamiSkillHpActivity activity = start(OkamiSkillHpActivity.class, newSkill(false));
        waitFor(() -> "小雪".equals(((TextView) activity.findViewById(R.id.like_id)).getText().toString()));
        click(activity, R.id.setting_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's views live under its window's decor view, not the activity's.
        View choices = sheet.getWindow().getDecorView();
        assertTrue(withText(choices, "微信好友") != null && withText(choices, "朋友圈") != null);
        sheet.findViewById(R.id.share_contain).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aChosenCouponLowersThePriceAndIsUsedByTheOrder() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("balance", 100);
        int me = login(fields);
        Map<String, Object> voucher = new HashMap<>();
        // Keyed by the user id, so each test's voucher gets its own id.
        voucher.put("voucher_id", 70000 + me);
        voucher.put("user_id", me);
        voucher.put("name", "新人券");
        voucher.put("range", "全部技能");
        voucher.put("deadline", "2099-12-31");
        voucher.put("condition", "满10可用");
        voucher.put("money", "5");
        voucher.put("used", 0);
        synchronized (SERVER.state()) {
            SERVER.state().table("vouchers").add(voucher);
        }
        SubmitOrderActivity activity = start(SubmitOrderActivity.class, newSkill(false));
        TextView skill = activity.findViewById(R.id.skill_name);
        waitFor(() -> "王者荣耀".equals(skill.getText().toString()));
        click(activity, R.id.coupon_choose_layout);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> withText(sheet.getWindow().getDecorView(), "新人券") != null);
        sheet.findViewById(R.id.submit).performClick();
        assertEquals("5", ((TextView) activity.findViewById(R.id.coupon)).getText().toString());
        // The 20-coin price less the 5 off gives 15, shown with one decimal.
        assertEquals("15.0金币/局", ((TextView) activity.findViewById(R.id.cast)).getText().toString());
        click(activity, R.id.submit);
        waitForStarted(activity);
        // 100 less the discounted 15 leaves 85, so the order was charged after the coupon.
        assertEquals(85, ((Number) SERVER.userById(me).get("balance")).intValue());
        // The stored voucher row is this same map, and the order marked it used.
        assertEquals(1, ((Number) voucher.get("used")).intValue());
    }
}
