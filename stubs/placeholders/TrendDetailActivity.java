// Placeholder (im, issue 7) for com.renbevo.mylive.discover.TrendDetailActivity of the discover
// area, which is not in the build yet: only the start its caller (the interaction messages) uses.
// Delete this file when the real one lands.
package com.renbevo.mylive.discover;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class TrendDetailActivity extends AppCompatActivity {

    public static void actionStart(Context context, int dynamicId) {
        Intent intent = new Intent(context, TrendDetailActivity.class);
        intent.putExtra("dynamic_id", dynamicId);
        context.startActivity(intent);
    }
}
