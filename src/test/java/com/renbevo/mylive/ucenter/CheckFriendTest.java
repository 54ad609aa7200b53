package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.friend.CheckFriendActivity;
import com.renbevo.mylive.ucenter.user.PersonalCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CheckFriendTest extends UcenterTestBase {

    private static CheckFriendActivity friends(int type) throws Exception {
        CheckFriendActivity activity = Robolectric.buildActivity(CheckFriendActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        waitFor(() -> !((TextView) activity.findViewById(R.id.number_text)).getText().toString().isEmpty());
        return activity;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.visit_time)).getText().toString();
    }

    /** The first row showing a user (the replacement list may put a header before them). */
    private static View firstUser(CheckFriendActivity activity, int listId) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        for (int p = 0; ; p++) {
            View row = row(list, p);
            if (row != null && row.findViewById(R.id.visit_time) != null) return row;
        }
    }

    @Test
    public void listsFollowsFansVisitorsAndFootprintsBlurredWithoutVip() throws Exception {
        signIn(16003);
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.getInstance(RuntimeEnvironment.getApplication(), 16001)).setup().get();
        View follow = page.findViewById(R.id.btn_follow);
        waitFor(() -> "云朵".equals(((TextView) page.findViewById(R.id.user_name)).getText().toString()));
        follow.performClick();
        waitFor(follow::isSelected);

        assertEquals("云朵", name(firstUser(friends(1), R.id.friend_fans_recycle_list2)));
        assertEquals("云朵", name(firstUser(friends(4), R.id.friend_fans_recycle_list2)));

        signIn(16001);
        assertEquals("阿杰", name(firstUser(friends(2), R.id.friend_fans_recycle_list2)));
        CheckFriendActivity visitors = friends(3);
        View blurred = firstUser(visitors, R.id.friend_fans_recycle_list);
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.scroll_viedw).getVisibility());
        assertEquals("阿杰", name(blurred));
        blurred.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(visitors).peekNextStartedActivity());

        synchronized (SERVER.state()) {
            SERVER.userById(16001).put("vip_level", 2);
        }
        try {
            CheckFriendActivity vip = friends(3);
            assertEquals("阿杰", name(firstUser(vip, R.id.friend_fans_recycle_list2)));
        } finally {
            synchronized (SERVER.state()) {
                SERVER.userById(16001).put("vip_level", 1);
            }
        }
    }
}
