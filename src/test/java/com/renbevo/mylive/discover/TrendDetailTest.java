/*
 * Tests TrendDetailActivity against shared server tables. Each test logs in, opens a dynamic by
 * id, waits until its content text has loaded, and then works the like, comment, follow and delete
 * controls, checking both the views and the stored rows. saveServer copies the row lists of the
 * four tables before each test and restoreServer puts those lists back afterwards, because the
 * server state lasts for the whole test run.
 */
package com.renbevo.mylive.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.R;
import com.yr.discovermodule.DiscoverTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrendDetailTest extends DiscoverTestSupport {

    private static final String[] TABLES = {"dynamics", "dynamic_likes", "dynamic_comments", "follows"};
    /**
     * Table name to the row list saved before the test; the lists are copied, the row maps are
     * shared.
     */
    private final Map<String, List<Map<String, Object>>> saved = new LinkedHashMap<>();

    /** The stand-in lives as long as the test JVM: what these tests change is put back. */
    @Before
    public void saveServer() {
        for (String t : TABLES) saved.put(t, new ArrayList<>(SERVER.state().table(t)));
    }

    @After
    public void restoreServer() {
        // Each table is emptied and refilled under the state lock, so no request sees it half
        // restored.
        synchronized (SERVER.state()) {
            for (String t : TABLES) {
                SERVER.state().table(t).clear();
                SERVER.state().table(t).addAll(saved.get(t));
            }
        }
    }

    private static TrendDetailActivity open(int dynamicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendDetailActivity.class).putExtra("dynamic_id", dynamicId);
        TrendDetailActivity detail = Robolectric.buildActivity(TrendDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.trend_content);
        // The content text is filled by a server reply; after it arrives the decor view is laid
        // out so the like and comment lists bind their rows.
        waitFor(() -> content.getText().length() > 0);
        layout(detail.getWindow().getDecorView());
        return detail;
    }

    private static String text(TrendDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static boolean listShows(TrendDetailActivity detail, int listId, String text) {
        XRecyclerView list = detail.findViewById(listId);
        // False both when the list view is absent and when no row shows the text.
        return list != null && rowWithText(list, text) != null;
    }

    private static int count(String table, String key, Object value) {
        synchronized (SERVER.state()) {
            int n = 0;
            for (Map<String, Object> r : SERVER.state().table(table)) {
                // Both sides are compared as strings, so a stored 2 matches a given 2 whatever
                // number type holds it.
                if (String.valueOf(value).equals(String.valueOf(r.get(key)))) n++;
            }
            return n;
        }
    }

    @Test
    public void likeCommentAndFollowOnADynamic() throws Exception {
        // 10001 opens dynamic 2, whose author is 10003: the follow button shows and the delete
        // button is hidden.
        loginAs(10001);
        TrendDetailActivity detail = open(2);
        assertEquals("新买的裙子好看吗", text(detail, R.id.trend_content));
        assertEquals("晓婷", text(detail, R.id.g_like_id));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.follow_bt).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.clear).getVisibility());

        // like: the count goes up and the like list names me; again takes it back
        click(detail, R.id.like_icon);
        // The like count and selected icon change only after the server answers, hence the wait.
        waitFor(() -> "1".equals(text(detail, R.id.like_num)));
        assertTrue(detail.findViewById(R.id.like_icon).isSelected());
        assertEquals(1, count("dynamic_likes", "user_id", 10001));
        waitFor(() -> listShows(detail, R.id.agree_content, "阿明"));
        click(detail, R.id.like_icon);
        waitFor(() -> "0".equals(text(detail, R.id.like_num)));
        assertEquals(0, count("dynamic_likes", "user_id", 10001));
        waitFor(() -> !listShows(detail, R.id.agree_content, "阿明"));

        // comment: empty is refused, text is stored and listed
        click(detail, R.id.send);
        waitForToast("评论内容不能为空");
        assertEquals(0, count("dynamic_comments", "dynamic_id", 2));
        type(detail, R.id.input_comment, "真好看");
        click(detail, R.id.send);
        waitFor(() -> listShows(detail, R.id.content, "真好看"));
        assertEquals(1, count("dynamic_comments", "content", "真好看"));
        // A stored comment also empties the input field.
        assertEquals("", text(detail, R.id.input_comment));

        // follow the author
        click(detail, R.id.follow_bt);
        // Following stores one follows row pointing at the author, 10003.
        waitFor(() -> "已关注".equals(text(detail, R.id.follow_bt)));
        assertEquals(1, count("follows", "to_user_id", 10003));
    }

    @Test
    public void authorDeletesHerDynamicAfterConfirming() throws Exception {
        // 10002 opens dynamic 1, her own: no follow button, and deleting after confirming closes
        // the screen and removes the row.
        loginAs(10002);
        TrendDetailActivity detail = open(1);
        assertEquals(View.GONE, detail.findViewById(R.id.follow_bt).getVisibility());
        click(detail, R.id.clear);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(0, count("dynamics", "dynamic_id", 1));
    }
}
