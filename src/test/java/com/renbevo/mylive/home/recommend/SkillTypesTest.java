/*
 * Tests the grid of skill types and the provider list for one type against the test server.
 * newSkillType seeds a type with two grades, and through offer it adds two offers of that type,
 * each by a new provider. The first test taps the type's icon in the grid and checks the extras of
 * the screen it starts. The second test opens the provider list, picks the female option in the
 * filter popup and taps the remaining row. One id counter serves both skill ids and offer ids, so
 * the offer ids follow the type's id in a fixed order.
 */
package com.renbevo.mylive.home.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.renbevo.mylive.R;
import com.renbevo.mylive.home.HomeScreensTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** All skill types (AllGameTypeActivity) and one type's providers (GameTypeActivity). */
public class SkillTypesTest extends HomeScreensTestBase {
    /**
     * This one counter supplies both skill_id and okami_skill_id values; each newSkillType takes
     * three ids in a row: the type, the man's offer, then the woman's offer.
     */
    private static int nextId = 9101;

    /** A new skill type with two grades, offered by a man and a woman; the woman's offer is of grade 2. */
    private static int newSkillType(String name) {
        int skillId = nextId++;
        Map<String, Object> type = new HashMap<>();
        type.put("skill_id", skillId);
        type.put("name", name);
        type.put("icon", "/static/skill_" + skillId + ".png");
        type.put("grades", List.of(Map.of("skill_grade_id", 1, "name", "青铜"), Map.of("skill_grade_id", 2, "name", "星耀")));
        // One lock covers the type and both of its offers, so other code that locks the same state
        // sees all three rows added as one step.
        synchronized (SERVER.state()) {
            SERVER.state().table("skills").add(type);
            // Each nickname ends in the skill id, so the list lookups below match only this type's
            // providers.
            offer(name, "阿强" + skillId, 1, 1);
            // The gender 2, grade 2 offer is the one the female filter keeps; its okami_skill_id
            // is skillId + 2.
            offer(name, "小美" + skillId, 2, 2);
        }
        return skillId;
    }

    private static void offer(String skillName, String nickname, int gender, int grade) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", nickname);
        fields.put("gender", gender);
        int provider = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        Map<String, Object> skill = new HashMap<>();
        skill.put("okami_skill_id", nextId++);
        skill.put("user_id", provider);
        skill.put("skill_name", skillName);
        skill.put("price", "20");
        skill.put("price_type", "局");
        skill.put("receipts", 0);
        skill.put("skill_grade_id", grade);
        // offer is only called from inside newSkillType's synchronized block, so it adds the row
        // without taking the lock again.
        SERVER.state().table("okami_skills").add(skill);
    }

    @Test
    public void aTypesIconOpensItsProviders() throws Exception {
        login();
        int skillId = newSkillType("飞行棋");
        AllGameTypeActivity activity = Robolectric.buildActivity(AllGameTypeActivity.class).setup().get();
        View grid = activity.findViewById(R.id.game_type_recycle);
        // The grid fills asynchronously, so the lookup is repeated until the new type's label
        // appears.
        waitFor(() -> withText(grid, "飞行棋") != null);
        ((View) withText(grid, "飞行棋").getParent()).findViewById(R.id.r_game_img).performClick();
        Intent started = waitForStarted(activity);
        assertEquals(GameTypeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(skillId, started.getIntExtra("skill_id", 0));
        assertEquals("飞行棋", started.getStringExtra("name"));
    }

    @Test
    public void theProvidersListNarrowsByTheFilterAndARowOpensTheSkillPage() throws Exception {
        login();
        int skillId = newSkillType("五子棋");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTypeActivity.class);
        intent.putExtra("skill_id", skillId);
        intent.putExtra("name", "五子棋");
        GameTypeActivity activity = Robolectric.buildActivity(GameTypeActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.game_recycle);
        // Both providers must be listed before filtering, so that the later loss of the man's row
        // can only come from the filter.
        waitFor(() -> withText(list, "阿强" + skillId) != null && withText(list, "小美" + skillId) != null);

        PopupWindow[] shown = new PopupWindow[1];
        // The popup can open before its options are filled; a popup without the 女 option is
        // dismissed, and the filter is tapped again until one shows it.
        waitFor(() -> {
            click(activity, R.id.filter_layout);
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (withText(shown[0].getContentView(), "女") != null) return true;
            shown[0].dismiss();
            return false;
        });
        PopupWindow filter = shown[0];
        withText(filter.getContentView(), "女").performClick();
        withText(filter.getContentView(), "确定").performClick();
        // The filter counts as applied once the man's row has left the list.
        waitFor(() -> withText(list, "阿强" + skillId) == null);
        View row = (View) withText(list, "小美" + skillId).getParent();
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        Intent started = waitForStarted(activity);
        assertEquals(OkamiSkillHpActivity.class.getName(), started.getComponent().getClassName());
        // skillId + 2 is the woman's offer: newSkillType took skillId for the type, skillId + 1
        // for the man's offer, and then this id for hers.
        assertEquals(skillId + 2, started.getIntExtra("okami_skill_id", 0));
        assertNull(withText(list, "阿强" + skillId));
    }
}
