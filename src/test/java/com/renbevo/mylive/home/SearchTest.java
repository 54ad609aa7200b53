/*
 * Tests the search screen. search types a keyword and fires the IME search action, as the keyboard
 * would. waitForRow repeatedly lays out the result list until a row with the given nickname shows.
 * The tests cover opening a profile from a result, history kept from one screen instance to the
 * next, and a blank keyword that leaves the result list with no adapter.
 */
package com.renbevo.mylive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends HomeScreensTestBase {

    private static void search(SearchActivity activity, String text) {
        EditText et = activity.findViewById(R.id.et_search);
        et.setText(text);
        // Sends the search action to the EditText's editor listener, so no key events are needed.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The shown row whose nickname is the text. */
    static View waitForRow(RecyclerView list, String nickname) throws Exception {
        // A one-element array, so the lambda can hand the found row back out.
        View[] found = new View[1];
        waitFor(() -> {
            // RecyclerView creates and binds rows during layout. So each try measures and lays out
            // the list at a fixed 1080 by 1920 size, picking up results that arrived since the
            // last try.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.nickname);
                // Keeps scanning after a match, so if two rows share the nickname the last one
                // wins.
                if (name != null && nickname.equals(name.getText().toString())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aKeywordListsTheUsersAndARowOpensTheProfile() throws Exception {
        login();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "若晴");
        RecyclerView list = activity.findViewById(R.id.search_result_list);
        View row = waitForRow(list, "若晴");
        row.performClick();
        Intent started = waitForStarted(activity);
        assertEquals("com.renbevo.mylive.ucenter.user.PersonalCenterActivity", started.getComponent().getClassName());
        assertEquals("15001", started.getStringExtra("uid"));
    }

    @Test
    public void aSearchedKeywordIsInTheHistoryWhenSearchOpensAgain() throws Exception {
        login();
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(first, "若晴");
        waitForRow(first.findViewById(R.id.search_result_list), "若晴");
        // The keyword is expected to stay in the history after this instance is finished.
        first.finish();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View history = again.findViewById(R.id.history_contain);
        // Measured and laid out the same way as the result list before it is searched for the
        // keyword.
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 1920);
        assertNotNull(withText(history, "若晴"));
    }

    @Test
    public void aBlankKeywordSendsNoSearch() throws Exception {
        login();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "   ");
        // Runs pending main-thread work, gives background work 300 ms, and then runs the main
        // thread again to deliver any result. A still-null adapter shows no results were ever set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) activity.findViewById(R.id.search_result_list)).getAdapter());
    }
}
