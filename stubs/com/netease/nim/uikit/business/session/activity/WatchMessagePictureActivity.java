// Stand-in for the NetEase IM UIKit (business.session.activity.WatchMessagePictureActivity): shows the
// picture of an image message full screen (plain: an ImageView).
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class WatchMessagePictureActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The local file of the message's attachment (its path, or a file: url), or null. */
    static String localFileOf(IMMessage message) {
        MsgAttachment attachment = message == null ? null : message.getAttachment();
        if (!(attachment instanceof FileAttachment)) {
            return null;
        }
        FileAttachment file = (FileAttachment) attachment;
        if (!TextUtils.isEmpty(file.getPath())) {
            return file.getPath();
        }
        String url = file.getUrl();
        return url != null && url.startsWith("file:") ? Uri.parse(url).getPath() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String file = localFileOf((IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE));
        if (file != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file, options);
            image.setImageBitmap(bitmap);
        }
        setContentView(image);
    }
}
