/*
 * Shows a summary after a call ends, decoded from a JSON string passed in the intent: nickname,
 * duration, gold amount and label, a text line, and an optional hang-up tip. actionStart puts the
 * JSON under the data key, and onCreate makes the status bar transparent. initView binds the
 * views. Both initData and onNewIntent then run getData, which parses the JSON with the app's
 * shared Gson into InfoData and fills the views. The back image closes the screen.
 */
package com.renbevo.mylive.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.yr.base.YRBaseBizAppLike;

public class HangUpCallinInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView nickname;
    private TextView duration;
    private TextView gold;
    private TextView gold_name;
    private TextView text_a;
    private ImageView title_back;
    private TextView hang_up_tags;
    private InfoData mInfoData;
    private LinearLayout ll_tip;
    public static void actionStart(Context context, String data) {
        Intent intent = new Intent(context, HangUpCallinInfoActivity.class);
        intent.putExtra("data", data);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this screen
        // in the task, rather than starting above them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and newer, the status bar is drawn transparent over the layout. The second
        // setSystemUiVisibility call replaces the flags from the first, leaving light status bar
        // icons with a fullscreen layout. On KitKat only the translucent status flag is added, and
        // older versions change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 修改系统状态栏为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            // 布局延伸到状态栏下，状态栏图标使用深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_chat_service_comment_in;
    }

    @Override
    public void initView() {
        nickname = (TextView) findViewById(R.id.nickname);
        duration = (TextView) findViewById(R.id.duration);
        gold = (TextView) findViewById(R.id.gold);
        gold_name = (TextView) findViewById(R.id.gold_name);
        text_a = (TextView) findViewById(R.id.text_a);
        title_back = (ImageView) findViewById(R.id.title_back);
        hang_up_tags = (TextView) findViewById(R.id.hang_up_tags);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        // Only title_back gets a click listener, so onClick handles just that id.
        title_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getData() {
        try {
            // A missing data extra makes fromJson return null, and a malformed one makes it throw.
            // In either case the catch prints the trace and the views keep what they showed
            // before.
            String data = getIntent().getStringExtra("data");
            mInfoData = YRBaseBizAppLike.getInstance().getGson().fromJson(data, InfoData.class);
            nickname.setText(mInfoData.getNickname());
            // duration and gold are strings, so setText shows them as text rather than reading
            // them as resource ids.
            duration.setText(mInfoData.getDuration());
            gold.setText(mInfoData.getGold());
            gold_name.setText(mInfoData.getGold_name());
            text_a.setText(mInfoData.getText_a());
            // The tip is hidden first and shown again only for a hang_up other than 0, so a later
            // getData call with hang_up 0 drops an earlier tip.
            ll_tip.setVisibility(View.GONE);
            if (mInfoData.getHang_up() != 0) {
                // This is the only place the hang_up_tags text is written, so with hang_up 0 it
                // keeps any earlier text while its container stays hidden.
                hang_up_tags.setText(mInfoData.getHang_up_tags());
                hang_up_tags.setVisibility(View.VISIBLE);
                ll_tip.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before getData, which reads getIntent(). Without it, the screen
        // would show the first intent's data again.
        setIntent(intent);
        getData();
    }

    /**
     * Gson target for the data JSON, with field names matching its keys. For example,
     * {"nickname":"A","hang_up":1,"hang_up_tags":"B"} fills those three fields and leaves the rest
     * 0 or null.
     */
    class InfoData {

        private String hang_up_tags;
        private int hang_up;
        private String avatar;
        private String nickname;
        private String gold;
        private String text_a;
        private String duration;
        private String gold_name;
        private int vip_level;

        public String getHang_up_tags() {
            return hang_up_tags;
        }

        public int getHang_up() {
            return hang_up;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGold() {
            return gold;
        }

        public String getDuration() {
            return duration;
        }

        public String getGold_name() {
            return gold_name;
        }

        public String getText_a() {
            return text_a;
        }

        public int getVip_level() {
            return vip_level;
        }
    }
}
