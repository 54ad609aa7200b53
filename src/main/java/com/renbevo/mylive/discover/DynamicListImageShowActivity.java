/*
 * Shows one image full screen from the URL passed in the "image_url" extra. actionStart puts the
 * URL into the intent, and initData reads it back and loads it with Glide into a zoomable
 * PhotoView. Tapping either the image or the back icon closes the screen.
 */
package com.renbevo.mylive.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import indi.liyi.viewer.scimgv.PhotoView;

public class DynamicListImageShowActivity extends BaseActivity {
    private PhotoView show_image;

    @Override
    public int intiLayout() {
        return R.layout.activity_dynamiclist_imageshow;
    }

    @Override
    public void initView() {
        // From Lollipop on, the status bar is made transparent and content is laid out behind it.
        // The second setSystemUiVisibility call replaces the flags set by the first, leaving a
        // full-screen layout with a light status bar style.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                            .SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            // On KitKat, only a translucent status bar is available, so that flag is used instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        show_image = findViewById(R.id.show_image);
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        show_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    /**
     * The extra key must match the one initData reads, or the viewer gets no URL.
     */
    public static void actionStart(Context context, String image_path) {
        Intent intent = new Intent(context, DynamicListImageShowActivity.class);
        intent.putExtra("image_url", image_path);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String image_url = intent.getStringExtra("image_url");
        Glide.with(this).load(GlideUtil.getGlideUrlByUrl(image_url)).into(show_image);
    }
}
