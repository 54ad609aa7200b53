/*
 * Opens the video viewer and the image pager through NavigationHelper and checks what each shows.
 * textOf gathers the text of every TextView under a view, depth first, so the video check only
 * needs the played address to appear somewhere in the player's view tree.
 */
package com.renbevo.mylive.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.yr.discovermodule.DiscoverTestSupport;
import com.yr.discovermodule.NavigationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class ViewersTest extends DiscoverTestSupport {

    private static String textOf(View view) {
        // Views that are neither text nor groups add nothing, giving an empty string.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void aDynamicsVideoPlaysAndItsImagesPageFromTheTappedOne() throws Exception {
        loginAs(10001);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        NavigationHelper.toVoideShow(from, SERVER.url("/static/dynamic_video.mp4"));
        DynamicVideoShowActivity video = Robolectric.buildActivity(DynamicVideoShowActivity.class, waitForStarted(from)).setup().get();
        assertTrue(textOf(video.findViewById(R.id.video_view_parent)).contains("dynamic_video.mp4"));

        // Opening at index 1 of two images shows the counter "2/2", counted from 1.
        NavigationHelper.toDynamicImageShow(from, new ArrayList<>(Arrays.asList(SERVER.url("/static/a.png"), SERVER.url("/static/b.png"))), 1);
        ImageListShowActivity images = Robolectric.buildActivity(ImageListShowActivity.class, waitForStarted(from)).setup().get();
        assertEquals("2/2", ((TextView) images.findViewById(R.id.tv_index)).getText().toString());
    }
}
