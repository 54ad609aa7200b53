// Placeholder (mainscreen, issue 4) for com.yr.privatemodule.ui.activity.VideoDetailActivity of
// the discover area, which is not on main yet: only the start its callers use. Delete this file
// when the real one lands.
package com.yr.privatemodule.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class VideoDetailActivity extends AppCompatActivity {

    public static void actionStart(Context context, int movie_id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("movie_id", movie_id);
        context.startActivity(intent);
    }
}
