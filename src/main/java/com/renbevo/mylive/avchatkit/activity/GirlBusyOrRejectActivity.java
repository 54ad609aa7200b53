/*
 * Shows a screen after a call goes unanswered, with the other user's avatar and nickname, a
 * not-answered line and one action button. actionStart packs the avatar, nickname and accid into
 * the intent. initView binds the views and click handlers. initData then reads the extras back and
 * picks the text and the button image from isgoddness. Pressing the button opens a peer-to-peer
 * session with the stored accid and closes this screen; back only closes it.
 */
package com.renbevo.mylive.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.yr.usermanager.UserManager;

public class GirlBusyOrRejectActivity extends BaseActivity implements View.OnClickListener {
    private TextView back;
    private ImageView send_gift_ll;
    private ImageView avatar_header;
    private TextView name_text;
    private TextView busy_reject_text;
    private String mAvatar;
    private String mNickname;
    private String mYunxinAccid;
    private int isgoddness;

    /**
     * No isgoddness extra is put here, so a screen started this way reads the default 0 and shows
     * the first text with the gift image.
     */
    public static void actionStart(Context context, String avatar, String nickname, String yunxinAccid) {
        Intent intent = new Intent(context, GirlBusyOrRejectActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("yunxin_accid", yunxinAccid);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_gift_ll:
                // With isgoddness 0, true is stored under is_homepage_gift_ds before
                // startP2PSession is called.
                if (isgoddness == 0) {
                    UserManager.getInstance(GirlBusyOrRejectActivity.this).put("is_homepage_gift_ds", true);
                }
                SessionHelper.startP2PSession(this, mYunxinAccid);
                // Finishing after the session starts removes this screen, so going back from the
                // session does not return here.
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        avatar_header = (ImageView) findViewById(R.id.avatar_header);
        name_text = (TextView) findViewById(R.id.name_text);
        back = (TextView) findViewById(R.id.back);
        send_gift_ll = (ImageView) findViewById(R.id.send_gift_ll);
        busy_reject_text = (TextView) findViewById(R.id.busy_reject_text);
        // Only these two views get this listener, which is why onClick handles just their ids.
        send_gift_ll.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_supper_girl_busy_or_reject;
    }

    @Override
    public void initData() {
        // Needs initView to have run first, because it writes into avatar_header, name_text,
        // busy_reject_text and send_gift_ll.
        Intent intent = getIntent();
        mAvatar = intent.getStringExtra("avatar");
        mNickname = intent.getStringExtra("nickname");
        mYunxinAccid = intent.getStringExtra("yunxin_accid");
        isgoddness = intent.getIntExtra("isgoddness", 0);
        Glide.with(this).load(mAvatar).into(avatar_header);
        name_text.setText(mNickname);
        // isgoddness 0, which is also the value when the extra is absent, gives 女神未接听 with the
        // gift image. Any other value, such as 1, gives 用户未接听 with the chat image.
        if (isgoddness == 0) {
            busy_reject_text.setText("女神未接听");
            send_gift_ll.setImageResource(R.drawable.call_wjt_gift);
        } else {
            busy_reject_text.setText("用户未接听");
            send_gift_ll.setImageResource(R.drawable.call_wjt_chat);
        }


    }

}
