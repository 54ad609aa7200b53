/*
 * Smoke and flow tests for the remaining profile screens. The first test starts each listed
 * activity with one shared set of extras and collects every failure before asserting once. The
 * other two tests check that the voice switch toggles, and that the super-girl application uploads
 * an identification photo and video, each confirmed through fields on the user map returned by
 * SERVER.addUser.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.applyin.SkillResistOneActivity;
import com.renbevo.mylive.ucenter.applyin.SkillResistThreeActivity;
import com.renbevo.mylive.ucenter.applyin.SkillResistTwoActivity;
import com.renbevo.mylive.ucenter.applyingoddess.ServiceWeChatActivity;
import com.renbevo.mylive.ucenter.applyingoddess.SubmitSuperGirlDataActivity;
import com.renbevo.mylive.ucenter.applyingoddess.SuperStarSettingActivity;
import com.renbevo.mylive.ucenter.applyingoddess.UploadGoddessVideoIdentifyActivity;
import com.renbevo.mylive.ucenter.friend.MyFriendsActivity;
import com.renbevo.mylive.ucenter.mydata.EditAgeActivity;
import com.renbevo.mylive.ucenter.mydata.EditNicknameActivity;
import com.renbevo.mylive.ucenter.mydata.EditSexActivity;
import com.renbevo.mylive.ucenter.mydata.EditSignatureActivity;
import com.renbevo.mylive.ucenter.mydata.UserSettingActivity;
import com.renbevo.mylive.ucenter.mydata.VideoHomepageActivity;
import com.renbevo.mylive.ucenter.setting.NszlActivity;
import com.renbevo.mylive.ucenter.setting.OnlineServerActivity;
import com.renbevo.mylive.ucenter.setting.SettingAcountActivity;
import com.renbevo.mylive.ucenter.setting.SettingChangePasswordActivity;
import com.renbevo.mylive.ucenter.setting.acount_binding.WeBindingActivity;
import com.renbevo.mylive.ucenter.setting.forget_password.FPStep1Activity;
import com.renbevo.mylive.ucenter.setting.forget_password.FPStep2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherScreensTest extends UcenterTestBase {

    @Test
    public void eachOtherScreenOpensWhenStartedByIntent() throws Exception {
        signIn(10003);
        // A screen counts as failed when it throws or when its content view is missing, hidden or
        // empty.
        Class<?>[] screens = {EditNicknameActivity.class, EditSignatureActivity.class, EditAgeActivity.class,
                EditSexActivity.class, SettingAcountActivity.class, WeBindingActivity.class,
                SettingChangePasswordActivity.class, OnlineServerActivity.class, NszlActivity.class,
                FPStep1Activity.class, FPStep2Activity.class, SkillResistOneActivity.class,
                SkillResistTwoActivity.class, SkillResistThreeActivity.class, SubmitSuperGirlDataActivity.class,
                UploadGoddessVideoIdentifyActivity.class, ServiceWeChatActivity.class, SuperStarSettingActivity.class,
                VideoHomepageActivity.class, UserSettingActivity.class, MyFriendsActivity.class};
        List<String> failed = new ArrayList<>();
        for (Class<?> type : screens) {
            try {
                // One intent carries every extra that any listed screen reads, so each screen is
                // started with the same intent.
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<Activity>) type,
                        new Intent().putExtra("user_id", 10002).putExtra("mobile", "13800000003")
                        .putExtra("nickname", "晓婷").putExtra("sign", "你好")).setup().get();
                waitFor(() -> true);
                View content = activity.findViewById(android.R.id.content);
                if (content == null || content.getVisibility() != View.VISIBLE || ((android.view.ViewGroup) content).getChildCount() == 0) {
                    failed.add(type.getSimpleName() + ": shows nothing");
                }
            } catch (Throwable e) {
                StringWriter w = new StringWriter();
                e.printStackTrace(new PrintWriter(w));
                // Only the first six stack-trace lines are kept, which is enough to show where
                // each screen failed without flooding the message.
                failed.add(type.getSimpleName() + ": " + w.toString().lines().limit(6).reduce("", (a, b) -> a + "\n" + b));
            }
        }
        // The joined failures form the assertion message, so one run reports every broken screen
        // at once.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    @Test
    public void theGoddessVoiceSwitchTurnsOnAndOffAgain() throws Exception {
        signIn(10002);
        SuperStarSettingActivity settings = Robolectric.buildActivity(SuperStarSettingActivity.class).setup().get();
        View voice = settings.findViewById(R.id.voice_switch_im);
        // Each click flips the selected state, so two clicks bring it back off.
        click(settings, R.id.voice_switch_im);
        assertTrue(voice.isSelected());
        click(settings, R.id.voice_switch_im);
        assertFalse(voice.isSelected());
    }

    @Test
    public void superGirlApplicationUploadsTheIdentificationPhotoAndVideo() throws Exception {
        // The returned map is read again later, so the test depends on the server writing upload
        // results into this same map.
        Map<String, Object> me = SERVER.addUser(Map.of("gender", 2, "nickname", "小葵"));
        signIn(((Number) me.get("user_id")).intValue());
        SubmitSuperGirlDataActivity data = Robolectric.buildActivity(SubmitSuperGirlDataActivity.class).setup().get();
        waitFor(() -> "小葵".equals(((TextView) data.findViewById(R.id.edit_name)).getText().toString()));
        click(data, R.id.submit);

        UploadGoddessVideoIdentifyActivity identify = Robolectric.buildActivity(UploadGoddessVideoIdentifyActivity.class,
                waitForStarted(data)).setup().get();
        // Tapping id_pic opens the picker; only compressPath is set, which is the path this screen
        // uploads.
        click(identify, R.id.id_pic);
        File photo = File.createTempFile("human", ".png");
        try (java.io.InputStream png = new java.net.URL(SERVER.baseUrl() + "/static/human.png").openStream()) {
            java.nio.file.Files.write(photo.toPath(), png.readAllBytes());
        }
        LocalMedia p = new LocalMedia();
        p.setCompressPath(photo.getPath());
        shadowOf(identify).receiveResult(waitForStarted(identify), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(p))));
        waitFor(() -> me.get("human_avatar") != null);
        Thread.sleep(850); // the picker ignores a second open within 800 ms
        click(identify, R.id.id_video);
        File video = File.createTempFile("identify", ".mp4");
        // A small temp file carrying a few fixed bytes stands in for the picked video; setPath is
        // the field the screen reads here.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        LocalMedia m = new LocalMedia();
        m.setPath(video.getPath());
        shadowOf(identify).receiveResult(waitForStarted(identify), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
        waitFor(() -> me.get("identify_video") != null);
        // After the video upload, identify_video_status must be 1.
        assertEquals(1, me.get("identify_video_status"));
    }
}
