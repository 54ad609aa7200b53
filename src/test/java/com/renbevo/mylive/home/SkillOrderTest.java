package com.renbevo.mylive.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.home.quick.SubmitOrderActivity;
import com.renbevo.mylive.home.recommend.OkamiSkillHpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A provider's skill page (OkamiSkillHpActivity) and ordering it (SubmitOrderActivity). */
public class SkillOrderTest extends HomeScreensTestBase {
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
        settings.put("receipt_status", busy ? 2 : 1);
        settings.put("robbing_status", 2);
        synchronized (SERVER.state()) {
            SERVER.state().table("okami_skills").add(skill);
            SERVER.state().table("okami_settings").add(settings);
        }
        return nextSkill++;
    }

    private static <T extends android.app.Activity> T start(Class<T> type, int skill) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("okami_skill_id", skill);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theSkillPageShowsTheProviderAndOrderOpensTheOrderScreen() throws Exception {
        login();
        int skill = newSkill(false);
        OkamiSkillHpActivity activity = start(OkamiSkillHpActivity.class, skill);
        TextView name = activity.findViewById(R.id.like_id);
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
        assertEquals(80, ((Number) SERVER.userById(me).get("balance")).intValue());
        List<Map<String, Object>> orders = SERVER.state().table("user_orders");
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
        int before = SERVER.state().table("user_orders").size();
        click(activity, R.id.submit);
        waitForToast("余额不足，请先充值");
        assertEquals(before, SERVER.state().table("user_orders").size());
    }
}
