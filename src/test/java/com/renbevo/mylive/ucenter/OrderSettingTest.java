package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.okamiorderset.GetOrderSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderSettingTest extends WalletTestBase {

    private static Map<String, Object> addSkill(int provider, int receipts) {
        Map<String, Object> s = new LinkedHashMap<>();
        synchronized (SERVER.state()) {
            s.put("okami_skill_id", 400 + provider);
            s.put("user_id", provider);
            s.put("skill_name", "王者荣耀");
            s.put("price", "20");
            s.put("price_type", "局");
            s.put("price_unit", "元/局");
            s.put("receipts", receipts);
            s.put("tags", "");
            SERVER.state().table("okami_skills").add(s);
        }
        return s;
    }

    @Test
    public void theRobbingSwitchAndAnUnlockedPriceAreStored() throws Exception {
        int provider = newUser(3);
        Map<String, Object> skill = addSkill(provider, 12);
        signIn(provider);
        GetOrderSettingActivity activity = Robolectric.buildActivity(GetOrderSettingActivity.class).setup().get();
        RecyclerView skills = activity.findViewById(R.id.my_game_list);
        row(skills, 0);

        tap(activity.findViewById(R.id.u_switch_bt));
        waitFor(() -> table("okami_settings", "user_id", provider) != null
                && intOf(table("okami_settings", "user_id", provider), "robbing_status") == 1);

        tap(row(skills, 0).findViewById(R.id.set_game_a_prize));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.prize_list) != null);
        Dialog prices = ShadowDialog.getLatestDialog();
        RecyclerView steps = prices.findViewById(R.id.prize_list);
        // 50 needs 50 orders: locked, a tap does nothing
        tap(row(steps, 2));
        tap(row(steps, 1));
        waitFor(() -> "30".equals(skill.get("price")));
    }

    @Test
    public void aLockedPriceOrAFourthTagIsRefusedByTheServer() throws Exception {
        int provider = newUser(3);
        Map<String, Object> skill = addSkill(provider, 0);
        String token = SERVER.loginAs(provider);
        assertEquals(400, post("/v4/okami/modify_skill_price", token, "okami_skill_id=" + skill.get("okami_skill_id") + "&price=30").get("error_code"));
        assertEquals(400, post("/v4/okami/modify_skill_tag", token, "okami_skill_id=" + skill.get("okami_skill_id")
                + "&tags=" + java.net.URLEncoder.encode("技术好,声音好听,耐心,幽默", "UTF-8")).get("error_code"));
        assertNull(post("/v4/okami/modify_skill_tag", token, "okami_skill_id=" + skill.get("okami_skill_id")
                + "&tags=" + java.net.URLEncoder.encode("技术好,耐心", "UTF-8")).get("error_code"));
        assertEquals("20", skill.get("price"));
        assertEquals("技术好,耐心", skill.get("tags"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String path, String token, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(SERVER.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("access-token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            Map<String, Object> m = new com.google.gson.Gson().fromJson(new String(in.readAllBytes(), "UTF-8"), Map.class);
            if (m.get("error_code") != null) m.put("error_code", ((Number) m.get("error_code")).intValue());
            return m;
        }
    }
}
