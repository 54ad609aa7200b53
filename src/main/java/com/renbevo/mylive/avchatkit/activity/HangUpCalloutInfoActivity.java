/*
 * Parses the JSON handed to actionStart into InfoData and writes its four strings into the views.
 * The same parsing runs on first creation through initData, and again in onNewIntent when a
 * running instance receives a new summary. The back arrow closes the screen.
 */
package com.renbevo.mylive.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.yr.base.YRBaseBizAppLike;

/**
 * The caller's summary after a call, built from the settlement's JSON in the "data" extra: whom
 * was called, how long, and what it cost.
 */
public class HangUpCalloutInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView nickname;
    private TextView duration;
    private TextView gold;
    private TextView gold_name;
    private ImageView title_back;

    public static void actionStart(Context context, String data) {
        Intent intent = new Intent(context, HangUpCalloutInfoActivity.class);
        intent.putExtra("data", data);
        // CLEAR_TOP closes any screens above an existing instance in the task; onNewIntent covers
        // the case where that instance gets the intent rather than being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_chat_service_comment_out;
    }

    @Override
    public void initView() {
        nickname = (TextView) findViewById(R.id.nickname);
        duration = (TextView) findViewById(R.id.duration);
        gold = (TextView) findViewById(R.id.gold);
        gold_name = (TextView) findViewById(R.id.gold_name);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
    }

    /**
     * Null or malformed data ends in the caught exception and leaves the views as they were; a
     * field absent from the JSON stays null, and its view shows no text.
     */
    private void getData(Intent intent) {
        try {
            InfoData info = YRBaseBizAppLike.getInstance().getGson().fromJson(intent.getStringExtra("data"), InfoData.class);
            nickname.setText(info.nickname);
            duration.setText(info.duration);
            gold.setText(info.gold);
            gold_name.setText(info.gold_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    /**
     * Gson fills these by field name, so the JSON keys must be exactly nickname, duration, gold
     * and gold_name.
     */
    static class InfoData {
        String nickname;
        String duration;
        String gold;
        String gold_name;
    }
}
