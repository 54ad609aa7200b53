/*
 * Tests of skill ordering and registration. The tests cover the robbing switch, price steps
 * unlocked by the number of receipts, server-side refusal of a locked price or a fourth tag, and
 * the three-step registration flow with its later edit. Skills are added straight to the
 * okami_skills table. Because the test reads back the same map object it inserted, later checks
 * observe the server's changes in that map. Direct API calls go through post with a token from
 * SERVER.loginAs. The registration test removes the provider's skills in finally.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.soundrecorder.RecordAudioDialogFragment;
import com.renbevo.mylive.ucenter.applyin.SkillResistOneActivity;
import com.renbevo.mylive.ucenter.applyin.SkillResistThreeActivity;
import com.renbevo.mylive.ucenter.applyin.SkillResistTwoActivity;
import com.renbevo.mylive.ucenter.okamiorderset.GetOrderSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiError;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderSettingTest extends WalletTestBase {

    /**
     * Creates one skill row for the provider with a fixed price of 20 and an id of 400 plus the
     * provider id. receipts decides which higher price steps are unlocked, and the same map is
     * returned so tests can watch its fields change.
     */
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
        // Fetching row 0 waits for the skill list to load before any tap.
        row(skills, 0);

        // Turning the switch on must create or update the provider's okami_settings row with
        // robbing_status 1.
        tap(activity.findViewById(R.id.u_switch_bt));
        waitFor(() -> rowWhere("okami_settings", "user_id", provider) != null
                && intOf(rowWhere("okami_settings", "user_id", provider), "robbing_status") == 1);

        tap(row(skills, 0).findViewById(R.id.set_game_a_prize));
        // The price picker is a dialog; it is found as the latest dialog once it holds prize_list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.prize_list) != null);
        Dialog prices = ShadowDialog.getLatestDialog();
        RecyclerView steps = prices.findViewById(R.id.prize_list);
        // 50 needs 50 orders: locked, a tap does nothing
        tap(row(steps, 2));
        // The second step, 30, is accepted with 12 receipts and is written into the skill's price.
        tap(row(steps, 1));
        waitFor(() -> "30".equals(skill.get("price")));
    }

    @Test
    public void aLockedPriceOrAFourthTagIsRefusedByTheServer() throws Exception {
        int provider = newUser(3);
        Map<String, Object> skill = addSkill(provider, 0);
        String token = SERVER.loginAs(provider);
        // With 0 receipts the server refuses the price 30 and a list of four tags with
        // BAD_REQUEST. A two-tag list is accepted, shown by a null error_code. The stored price
        // stays at 20 and the tags become the accepted pair.
        assertEquals(ApiError.BAD_REQUEST, post("/v4/okami/modify_skill_price", token, "okami_skill_id=" + skill.get("okami_skill_id") + "&price=30").get("error_code"));
        assertEquals(ApiError.BAD_REQUEST, post("/v4/okami/modify_skill_tag", token, "okami_skill_id=" + skill.get("okami_skill_id")
                + "&tags=" + java.net.URLEncoder.encode("技术好,声音好听,耐心,幽默", "UTF-8")).get("error_code"));
        assertNull(post("/v4/okami/modify_skill_tag", token, "okami_skill_id=" + skill.get("okami_skill_id")
                + "&tags=" + java.net.URLEncoder.encode("技术好,耐心", "UTF-8")).get("error_code"));
        assertEquals("20", skill.get("price"));
        assertEquals("技术好,耐心", skill.get("tags"));
    }

    /** Taps the grid's skill at position as the user would. */
    private static void tapSkill(GridView grid, int position) throws Exception {
        // The grid is not laid out, so getView builds the item view directly for performItemClick.
        // Idling the main looper then runs whatever the click posted.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a picture with the picker the view opens, waiting for its upload's answer. */
    private static void pickPicture(Activity activity, int view) throws Exception {
        Thread.sleep(850); // the picker ignores a second open within 800 ms
        // The toast count taken before the click lets the wait below end on the toast that answers
        // this upload.
        int toasts = ShadowToast.shownToastCount();
        click(activity, view);
        File f = File.createTempFile("skill", ".png");
        // A real PNG is downloaded from the test server so the upload carries a valid image rather
        // than dummy bytes.
        try (java.io.InputStream png = new java.net.URL(SERVER.baseUrl() + "/static/gallery.png").openStream()) {
            Files.write(f.toPath(), png.readAllBytes());
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressPath(f.getPath());
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        // The picked file reaches the screen as the picker's result, in the format PictureSelector
        // reads.
        shadowOf(activity).receiveResult(waitForStarted(activity), Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aSkillRegisteredInTheThreeStepsIsStoredAndItsChangeLands() throws Exception {
        int provider = newUser(3);
        signIn(provider);
        try {
            SkillResistOneActivity one = Robolectric.buildActivity(SkillResistOneActivity.class).setup().get();
            // the rules not yet accepted: the next step stays shut
            click(one, R.id.to_resist);
            // Without the agreement ticked, no next screen is started.
            assertNull(shadowOf(one).getNextStartedActivity());
            click(one, R.id.agree_rule);
            click(one, R.id.to_resist);
            ActivityController<SkillResistTwoActivity> two = Robolectric.buildActivity(SkillResistTwoActivity.class, waitForStarted(one)).setup();
            // Picking the first unregistered skill leads to step three.
            tapSkill(two.get().findViewById(R.id.gridview_no), 0);
            SkillResistThreeActivity three = Robolectric.buildActivity(SkillResistThreeActivity.class, waitForStarted(two.get())).setup().get();
            TextView level = three.findViewById(R.id.my_level);
            // The level text must show the expected grade label before any uploads.
            waitFor(() -> "钻石".equals(level.getText().toString()));
            pickPicture(three, R.id.upload_image);
            pickPicture(three, R.id.intelligence_content);

            // The record button is tapped once to start and once to stop; a new toast shows the
            // audio upload was answered.
            int toasts = ShadowToast.shownToastCount();
            click(three, R.id.add_my_voice);
            RecordAudioDialogFragment recorder = (RecordAudioDialogFragment) three.getSupportFragmentManager()
                    .findFragmentByTag(RecordAudioDialogFragment.class.getSimpleName());
            tap(recorder.getView().findViewById(R.id.record_audio_button));
            // Robolectric's recorder writes no file: the clip the microphone would have given
            java.lang.reflect.Field clip = RecordAudioDialogFragment.class.getDeclaredField("mFilePath");
            clip.setAccessible(true);
            Files.write(new File((String) clip.get(recorder)).toPath(), new byte[]{1, 2, 3});
            tap(recorder.getView().findViewById(R.id.record_audio_button));
            waitFor(() -> ShadowToast.shownToastCount() > toasts);

            type(three, R.id.add_introduce_in, "国服前百，带你上分");
            click(three, R.id.submit_but);
            waitFor(three::isFinishing);
            // The stored skill must carry the chosen name, the typed remarks and grade 1. Its
            // image, aptitude and audio fields must point to uploaded files whose paths start with
            // /static/skill_ followed by the field name.
            Map<String, Object> skill = rowWhere("okami_skills", "user_id", provider);
            assertEquals("王者荣耀", skill.get("skill_name"));
            assertEquals("国服前百，带你上分", skill.get("remarks"));
            assertEquals(1, intOf(skill, "skill_grade_id"));
            for (String file : new String[]{"image", "aptitude", "audio"}) {
                assertTrue(file, ((String) skill.get(file)).startsWith("/static/skill_" + file + "_"));
            }

            // back on the list the skill is the provider's: tapping it opens it for a change
            two.pause().resume();
            // After pausing and resuming the list screen, the new skill appears in
            // gridview_already; tapping it starts step three for that skill.
            tapSkill(two.get().findViewById(R.id.gridview_already), 0);
            SkillResistThreeActivity change = Robolectric.buildActivity(SkillResistThreeActivity.class, waitForStarted(two.get())).setup().get();
            TextView remarks = change.findViewById(R.id.add_introduce_in);
            // The edit screen loads the stored remarks before the new text is typed.
            waitFor(() -> "国服前百，带你上分".equals(remarks.getText().toString()));
            String image = (String) skill.get("image");
            type(change, R.id.add_introduce_in, "周末全天在线");
            click(change, R.id.submit_but);
            waitFor(change::isFinishing);
            assertEquals("周末全天在线", skill.get("remarks"));
            // Changing only the remarks keeps the uploaded image path unchanged.
            assertEquals(image, skill.get("image"));
        } finally {
            synchronized (SERVER.state()) {
                // Removing the provider's skills keeps them out of other tests that read
                // okami_skills.
                SERVER.state().table("okami_skills").removeIf(s -> intOf(s, "user_id") == provider);
            }
        }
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
