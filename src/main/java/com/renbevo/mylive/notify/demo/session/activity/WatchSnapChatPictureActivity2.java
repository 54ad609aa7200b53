/*
 * Shows an image message hidden behind a blurred cover until the user presses on it, then hides
 * the image for good after ten seconds. start packs the message into the intent, initData reads it
 * back and loads a blurred copy and the full image, and the touch listener set in initView swaps
 * between them. The first press starts a one-shot timer shared through the timer field, and when
 * it fires the cover and image are hidden and the destroyed notice is shown.
 */
package com.renbevo.mylive.notify.demo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class WatchSnapChatPictureActivity2 extends BaseActivity {

    private static final String INTENT_EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";
    private LinearLayout photo_destroy;
    private ImageView show_photo;
    private ImageView show_mh_photo;

    private FrameLayout show_mh_photo_layout;

    private IMMessage message;  //传递过来的图片message




    /**
     * The message travels as a serializable extra under INTENT_EXTRA_IMAGE, the same key initData
     * reads it back with.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_IMAGE, message);
        intent.setClass(context, WatchSnapChatPictureActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        show_photo = (ImageView) findViewById(R.id.show_photo);
        show_mh_photo = (ImageView) findViewById(R.id.show_mh_photo);
        photo_destroy = (LinearLayout) findViewById(R.id.photo_destroy);
        show_mh_photo_layout = (FrameLayout) findViewById(R.id.show_mh_photo_layout);
        // Returning true consumes the whole gesture, which is what lets ACTION_UP reach this
        // listener after ACTION_DOWN.
        show_mh_photo_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //按下
                        show_mh_photo_layout.setVisibility(View.GONE);
                        // Every press calls this, but only the first one schedules the countdown,
                        // so holding again does not extend the ten seconds.
                        time_free_tostop();
                        break;
                    case MotionEvent.ACTION_UP: //松开
                        // Once the timer has fired, photo_destroy is visible, so releasing no
                        // longer brings the cover back over the now hidden image.
                        if (photo_destroy.getVisibility() != View.VISIBLE) {
                            show_mh_photo_layout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        this.message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);
        // The attachment must be a FileAttachment, or this cast throws.
        FileAttachment attachment = (FileAttachment) message.getAttachment();

        //使用Glide加载毛玻璃效果
        String uri_mh;
        // The blurred cover takes the first non-empty source: thumbnail path, then local path,
        // then remote URL; with no thumbnail but a local file, the local path is used.
        if (!TextUtils.isEmpty(attachment.getThumbPath())) {
            uri_mh = attachment.getThumbPath();
        } else if (!TextUtils.isEmpty(attachment.getPath())) {
            uri_mh = attachment.getPath();
        } else {
            uri_mh = attachment.getUrl();
        }
        // Blur radius 30 makes the cover unreadable, and the default image is shown both while
        // loading and on failure.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new BlurTransformation(30)) //图片模糊处理
                .placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default);
        Glide.with(this)
                .load(GlideUtil.getGlideUrlByUrl(uri_mh))
                .apply(requestOptions)
                .into(show_mh_photo);

        //使用Glide加载正常图片效果
        String uri = attachment.getUrl();
        Glide.with(this)
                .load(GlideUtil.getGlideUrlByUrl(uri))
                .into(show_photo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending task from touching views after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.glx_watch_snapchat_activity;
    }

    //10秒销毁
    private Timer timer = null;

    private void time_free_tostop() {
        if (null != timer) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // TimerTask runs on the Timer's own thread, so the view changes are
                               // posted to the UI thread.
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       show_mh_photo_layout.setVisibility(View.GONE);
                                       show_photo.setVisibility(View.GONE);
                                       photo_destroy.setVisibility(View.VISIBLE);
                                   }
                               });
                           }
                       }
                , 10 * 1000);// 设定指定的时间time
    }


}
