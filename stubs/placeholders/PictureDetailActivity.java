// Placeholder (home, issue 5) for com.renbevo.mylive.movie.PictureDetailActivity of the discover
// area, which is not in the build yet: only the start its callers use. Delete this file when the
// real one joins the build.
package com.renbevo.mylive.movie;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class PictureDetailActivity extends AppCompatActivity {

    public static void actionStart(Context context, int movie_id) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("movie_id", movie_id);
        context.startActivity(intent);
    }
}
