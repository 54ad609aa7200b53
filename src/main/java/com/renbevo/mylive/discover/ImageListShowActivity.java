/*
 * Pages through images full screen in a ViewPager and shows "n/total" above them. The list comes
 * from a serialized ImageInfo list under images, from URL strings under image_list wrapped into
 * ImageInfo, or from both, appended in that order. The start page comes from position, falling
 * back to index and then to 0. Each page change rewrites the counter.
 */
package com.renbevo.mylive.discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.ucenter.user.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's album images full screen, paged, opened at the tapped one, with "n/total" above them.
 * The dynamic_image_show route opens it with image addresses ("image_list") and "index".
 */
public class ImageListShowActivity extends BaseActivity {
    private List<ImageInfo> mImages = new ArrayList<>();
    private TextView mIndex;

    /**
     * Copies images into an ArrayList so that the extra is Serializable whatever list type the
     * caller holds. ImageInfo must itself be Serializable for the extra to be written.
     */
    public static void actionStart(Context context, List<ImageInfo> images, int position, String uid) {
        Intent intent = new Intent(context, ImageListShowActivity.class);
        intent.putExtra("images", (Serializable) new ArrayList<>(images));
        intent.putExtra("position", position);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_image_list_show;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        if (getIntent().getSerializableExtra("images") != null) {
            // Replaces the empty default list with the passed one; image_list entries below are
            // then appended to it.
            mImages = (List<ImageInfo>) getIntent().getSerializableExtra("images");
        }
        if (getIntent().getSerializableExtra("image_list") != null) {
            // Each URL becomes an ImageInfo holding only its source URL.
            for (String url : (List<String>) getIntent().getSerializableExtra("image_list")) {
                ImageInfo info = new ImageInfo();
                info.setSource_url(url);
                mImages.add(info);
            }
        }
        mIndex = findViewById(R.id.tv_index);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView is made per page and removed again in destroyItem, so the
                // container holds only the pages the ViewPager keeps alive.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImageListShowActivity.this).load(GlideUtil.getGlideUrlByUrl(mImages.get(position).getSource_url())).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // position wins over index. For example, with only index 2 the pager opens page 2 and the
        // counter reads 3/total; with neither extra it opens page 0.
        int position = getIntent().getIntExtra("position", getIntent().getIntExtra("index", 0));
        pager.setCurrentItem(position);
        // Called directly because, at least for position 0, setCurrentItem causes no page change
        // and so no onPageSelected.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a 1-based index: position 0 of 5 images reads 1/5.
        mIndex.setText((position + 1) + "/" + mImages.size());
    }

    @Override
    public void initData() {
    }
}
