/*
 * Shows the full image of a message with no blur, touch handling or timer. start packs the message
 * into the intent under INTENT_EXTRA_IMAGE, and initData reads it back and loads the attachment's
 * remote URL into show_photo.
 */
package com.renbevo.mylive.notify.demo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class WatchSnapChatPictureActivity4 extends BaseActivity {

    private static final String INTENT_EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";
    private ImageView show_photo;

    private IMMessage message;  //传递过来的图片message

    /**
     * initData reads the message back with this same key, so both must match.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_IMAGE, message);
        intent.setClass(context, WatchSnapChatPictureActivity4.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        show_photo = (ImageView) findViewById(R.id.show_photo);

    }

    @Override
    public void initData() {
        this.message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);
        // The attachment must be a FileAttachment, or this cast throws.
        FileAttachment attachment = (FileAttachment) message.getAttachment();

        //使用Glide加载正常图片效果
        String uri = attachment.getUrl();
        Glide.with(this)
                .load(GlideUtil.getGlideUrlByUrl(uri))
                .into(show_photo);
    }

    @Override
    public int intiLayout() {
        return R.layout.glx_watch_snapchat_activity_yt;
    }

}
