// Placeholder (mainscreen, issue 4) for com.renbevo.mylive.ucenter.be_vip.BeVIPActivity of the
// wallet area, which is not on main yet: only the start its callers use. Delete this file when the
// real one lands.
package com.renbevo.mylive.ucenter.be_vip;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class BeVIPActivity extends AppCompatActivity {

    public static void actionStart(Context context, int origin, int originId) {
        Intent intent = new Intent(context, BeVIPActivity.class);
        intent.putExtra("origin", origin);
        intent.putExtra("origin_id", originId);
        context.startActivity(intent);
    }
}
