/*
 * Exercises the two publishing screens, image dynamics and priced small videos, by building their
 * activities with Robolectric and feeding them picker results. After publishing, each test reads
 * the newest row of the matching server table. A pick answers the activity's next
 * started-for-result intent with a PictureSelector result list, so each openPicker is followed by
 * one pick. Refusal toasts are read right after the click, while success toasts are awaited
 * because they follow a network reply.
 */
package com.yr.discovermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.discover.PublicMySmallVideoActivity;
import com.yr.discovermodule.discover.DiscoverFragment;
import com.yr.discovermodule.discover.child.publish.PublicMyTrendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishTest extends DiscoverTestSupport {

    /** A small file the picker would hand back. */
    private static LocalMedia media(String name, String mimeType, long size) throws Exception {
        // Files over 1024 bytes are sized with setLength, so one of just over 50 MB needs no
        // written data; smaller ones get a seven-byte header. The path and the compressed path
        // both point at the same cache file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (size > 1024) {
            try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
                r.setLength(size);
            }
        } else {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            }
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressPath(f.getPath());
        m.setMimeType(mimeType);
        return m;
    }

    /** Taps what opens the picker (the picker ignores a second open within 800 ms). */
    private static void openPicker(android.view.View view) throws Exception {
        // 850 ms is just past that window, so repeated opens within one test are accepted.
        Thread.sleep(850);
        clickView(view);
    }

    /** Answers the picker the screen opened, as PictureSelector returns its choice. */
    private static void pick(Activity activity, LocalMedia... picked) {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // Fails at once if the tap did not open the picker activity.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", opened.intent.getComponent().getClassName());
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia m : picked) list.add(m);
        // receiveResult delivers the list to onActivityResult with the request code the activity
        // used for that intent.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }

    private static Map<String, Object> newest(String table) {
        synchronized (SERVER.state()) {
            // Row 0 is read under the lock; the tests treat it as the row just published.
            return SERVER.state().table(table).get(0);
        }
    }

    @Test
    public void dynamicWithPickedImagesIsPublishedAndEmptyIsRefused() throws Exception {
        loginAs(10003);
        FragmentActivity square = host(new DiscoverFragment());
        clickView(square.findViewById(R.id.publish));
        // The image entry of the menu only records the start; the intent is then replayed into a
        // freshly built activity.
        clickView(ShadowDialog.getLatestDialog().findViewById(com.renbevo.mylive.R.id.tv_img_issue));
        Intent opened = shadowOf(square).getNextStartedActivity();
        assertEquals(PublicMyTrendActivity.class.getName(), opened.getComponent().getClassName());
        PublicMyTrendActivity activity = Robolectric.buildActivity(PublicMyTrendActivity.class, opened).setup().get();
        // With neither text nor images, publishing is refused with a toast.
        click(activity, R.id.application);
        assertEquals("内容不能为空，请重新上传", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        layout(grid);
        // The first grid cell opens the picker. Two picks give 3 items, so the grid keeps one cell
        // beyond the images, and a third pick through image1 gives 4.
        openPicker(grid.getChildAt(0));
        pick(activity, media("a.png", "image/png", 7), media("b.png", "image/png", 7));
        layout(grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        openPicker(activity.findViewById(R.id.image1));
        pick(activity, media("c.png", "image/png", 7));
        layout(grid);
        assertEquals(4, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.content)).setText("海边的三张照片");
        click(activity, R.id.application);
        // The activity finishes only once the success toast has shown. The stored dynamic then has
        // the text, three images and user 10003.
        waitForToast("发布成功");
        assertTrue(activity.isFinishing());
        Map<String, Object> d = newest("dynamics");
        assertEquals("海边的三张照片", d.get("describe"));
        assertEquals(3, ((List<?>) d.get("images")).size());
        assertEquals(10003, ((Number) d.get("user_id")).intValue());
    }

    @Test
    public void smallVideoIsUploadedAndPublishedAtTheChosenPrice() throws Exception {
        loginAs(10002);
        PublicMySmallVideoActivity activity = Robolectric.buildActivity(PublicMySmallVideoActivity.class).setup().get();
        RecyclerView prices = activity.findViewById(R.id.recharge_recycle);
        // The price list has to load its four options from the server before anything else is
        // tried.
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 4);
        click(activity, R.id.application);
        assertEquals("内容不能为空，请重新上传", ShadowToast.getTextOfLatestToast());

        openPicker(activity.findViewById(R.id.image1));
        // 52428801 bytes, one byte over 50 MB, is refused with the size toast.
        pick(activity, media("big.mp4", "video/mp4", 50L * 1024 * 1024 + 1));
        assertEquals("视频大小不能超过50M", ShadowToast.getTextOfLatestToast());

        openPicker(activity.findViewById(R.id.image1));
        // A 4096-byte clip is uploaded as soon as it is picked, and its toast must appear before
        // publishing.
        pick(activity, media("clip.mp4", "video/mp4", 4096));
        waitForToast("上传成功");

        layout(prices);
        // Tapping the 10-coin option makes the stored price 10.
        clickView(rowWithText(prices, "10米币"));
        ((EditText) activity.findViewById(R.id.content)).setText("傍晚散步");
        click(activity, R.id.application);
        waitForToast("发布成功");
        Map<String, Object> v = newest("small_videos");
        assertEquals("傍晚散步", v.get("title"));
        assertEquals(10, ((Number) v.get("price")).intValue());
        assertEquals(10002, ((Number) v.get("user_id")).intValue());
    }

    @Test
    public void aVideoPublishedWithoutTappingAPriceGoesAtTheHighlightedOne() throws Exception {
        loginAs(10002);
        PublicMySmallVideoActivity activity = Robolectric.buildActivity(PublicMySmallVideoActivity.class).setup().get();
        RecyclerView prices = activity.findViewById(R.id.recharge_recycle);
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 4);
        openPicker(activity.findViewById(R.id.image1));
        pick(activity, media("clip.mp4", "video/mp4", 4096));
        waitForToast("上传成功");

        ((EditText) activity.findViewById(R.id.content)).setText("清晨跑步");
        click(activity, R.id.application);
        waitForToast("发布成功");
        layout(prices);
        // No price was tapped, so the 20-coin option stays highlighted, and 20 is the price
        // stored.
        assertTrue(rowWithText(prices, "20米币").isSelected());
        assertEquals(20, ((Number) newest("small_videos").get("price")).intValue());
    }
}
