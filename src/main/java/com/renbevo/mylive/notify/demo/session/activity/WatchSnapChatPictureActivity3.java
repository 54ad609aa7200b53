/*
 * Shows a notice that an item has been destroyed, choosing the text from the int extra "type" that
 * actionStart puts into the intent.
 */
package com.renbevo.mylive.notify.demo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

public class WatchSnapChatPictureActivity3 extends BaseActivity {
    private int mType;
    private TextView tip_text;

    public static void actionStart(Context context, int type) {

        Intent intent = new Intent(context, WatchSnapChatPictureActivity3.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        tip_text = (TextView) findViewById(R.id.tip_text);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 1, so the image text is shown.
        mType = intent.getIntExtra("type", 1);

        // Values other than 1 and 2 leave the text as the layout sets it.
        switch (mType) {
            case 1:
                tip_text.setText("图片已销毁");
                break;
            case 2:

                tip_text.setText("视频已销毁");
                break;
        }


    }

    @Override
    public int intiLayout() {
        return R.layout.glx_watch_snapchat_activity_destory;
    }
}
