/*
 * Robolectric tests of the profile editor. The first test edits the nickname through
 * ModifyActivity, tags through MyTagsActivity, and album pictures through
 * UploadPhotoAlbumActivity, checking each change both in SERVER and on the editor. The second test
 * checks that avatar and birthday edits are refused while the profile is under review. Child
 * screens are run by hand: answer builds the started screen, lets the test act on it, waits for it
 * to finish, and feeds its result back to the editor, as the system would for a result-returning
 * start.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.mydata.EditMyDataActivity;
import com.renbevo.mylive.ucenter.mydata.UploadPhotoAlbumActivity;
import com.renbevo.mylive.ucenter.setting.ModifyActivity;
import com.renbevo.mylive.ucenter.setting.MyTagsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class EditMyDataTest extends UcenterTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Same measure-and-layout step as in the other list tests: the fixed 1080x1920 pass lets
        // findViewByPosition return bound rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Runs the started screen, lets {@code act} use it, and hands its result back to {@code from}. */
    private static <T extends Activity> T answer(Activity from, Class<T> type, java.util.function.Consumer<T> act) throws Exception {
        // The started screen must already be pending on from; the same intent is passed back in
        // receiveResult so the result matches the start.
        Intent started = waitForStarted(from);
        ActivityController<T> c = Robolectric.buildActivity(type, started).setup();
        T screen = c.get();
        act.accept(screen);
        // The result code and intent are only read after the screen is finishing, which is when
        // its setResult call has already run.
        waitFor(screen::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private EditMyDataActivity open(int userId) throws Exception {
        signIn(userId);
        EditMyDataActivity activity = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        // The id field holding the signed-in user's id shows the profile has loaded.
        waitFor(() -> String.valueOf(userId).equals(text(activity, R.id.tv_id)));
        return activity;
    }

    @Test
    public void editsNicknameTagsAndAlbum() throws Exception {
        EditMyDataActivity activity = open(16003);
        click(activity, R.id.edit_nickname);
        answer(activity, ModifyActivity.class, modify -> {
            type(modify, R.id.et_content, "杰哥");
            click(modify, R.id.tv_save);
        });
        // The nickname is checked on the server first, then on the editor, which must have
        // refreshed from the returned result.
        waitFor(() -> "杰哥".equals(SERVER.userById(16003).get("nickname")));
        assertEquals("杰哥", text(activity, R.id.edit_name));

        click(activity, R.id.rl_tags);
        answer(activity, MyTagsActivity.class, tags -> {
            try {
                RecyclerView list = tags.findViewById(R.id.recyclerView);
                // Four tags are tapped, but only three may be chosen. The fourth tap raises the
                // asserted toast, and only three tags reach the server.
                for (int i = 0; i < 4; i++) row(list, i).findViewById(R.id.textView).performClick();
            } catch (Exception e) {
                // Checked exceptions from row are wrapped because a Consumer cannot throw them.
                throw new AssertionError(e);
            }
            assertEquals("最多可选择3个 ", ShadowToast.getTextOfLatestToast());
            click(tags, R.id.tv_save);
        });
        waitFor(() -> myTags(16003).size() == 3);
        RecyclerView shown = activity.findViewById(R.id.rcv_tags);
        // The editor's own tag list must show the same three tags after the result returns.
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 3);

        click(activity, R.id.rl_btn);
        // The album screen is built from the intent the editor started.
        UploadPhotoAlbumActivity album = Robolectric.buildActivity(UploadPhotoAlbumActivity.class, waitForStarted(activity)).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        click(album, R.id.application);
        // Submitting with nothing picked is refused with a toast.
        assertEquals("上传数量不能为空", ShadowToast.getTextOfLatestToast());

        // Two small temp files stand in for picked images; setting both path and compressPath lets
        // whichever one the screen reads point to a real file.
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("album", ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            picked.add(m);
        }
        // Tapping the first grid cell opens the picker. Its answer is then delivered with
        // receiveResult in the format PictureSelector reads.
        row(grid, 0).findViewById(R.id.fiv).performClick();
        shadowOf(album).receiveResult(waitForStarted(album), Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        click(album, R.id.application);
        waitFor(album::isFinishing);
        // Both pictures must be stored as rows of user_albums for this user.
        assertEquals(2, albumSize(16003));
    }

    @Test
    public void avatarAndBirthdayRefusedWhileUnderReview() throws Exception {
        // While modify_status is 2 the editor refuses avatar and birthday changes. The key is
        // removed in finally so other tests see the seeded user.
        synchronized (SERVER.state()) {
            SERVER.userById(10003).put("modify_status", 2);
        }
        try {
            EditMyDataActivity activity = open(10003);
            click(activity, R.id.edit_avatar);
            assertEquals("资料审核中，头像和生日暂不能修改", ShadowToast.getTextOfLatestToast());
            click(activity, R.id.edit_age);
            // Tapping the age field starts no screen.
            assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        } finally {
            synchronized (SERVER.state()) {
                SERVER.userById(10003).remove("modify_status");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> myTags(int userId) {
        // Returns an empty list when the user has no my_tags yet or the value is not a List.
        Object t = SERVER.userById(userId).get("my_tags");
        return t instanceof List ? (List<String>) t : new ArrayList<>();
    }

    /**
     * Counts this user's rows in user_albums while holding the state lock, so the count does not
     * race with the server adding rows.
     */
    private static int albumSize(int userId) {
        synchronized (SERVER.state()) {
            int n = 0;
            for (java.util.Map<String, Object> a : SERVER.state().table("user_albums")) {
                if (Integer.valueOf(userId).equals(a.get("user_id"))) n++;
            }
            return n;
        }
    }
}
