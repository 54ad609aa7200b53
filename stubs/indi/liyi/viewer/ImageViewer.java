// Stand-in for liyi ImageViewer (indi.liyi.viewer): a full-screen picture viewer on an androidx
// ViewPager over a black background. It stays hidden until watch(position), then shows the
// pictures of imageData (each page an ImageDrawee filled by the ImageLoader) from that position,
// with an "n/total" index unless showIndex(false). Page changes reach the OnItemChangedListener;
// a tap reaches the OnItemClickListener and closes the viewer unless it returns true. There are
// no enter/exit animations and no progress display.
package indi.liyi.viewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import indi.liyi.viewer.listener.OnItemChangedListener;
import indi.liyi.viewer.listener.OnItemClickListener;

/**
 * Opens only through watch(), which installs a fresh page adapter while page-change callbacks are
 * muted, so the item listener hears the start page once. Pages are built on demand and tagged with
 * their position, and the listener gets the tagged page, or null if the pager has not built it
 * yet.
 */
public class ImageViewer extends FrameLayout {

    private final ViewPager mViewPager;
    private final TextView mIndexView;
    private final List<Object> mImageData = new ArrayList<>();
    private ImageLoader mImageLoader;
    private ViewGroup mViewGroup;
    private ProgressUI mProgressUI;
    private OnItemChangedListener mOnItemChangedListener;
    private OnItemClickListener mOnItemClickListener;
    private boolean mShowIndex = true;
    private boolean mPlayEnterAnim = true;
    private boolean mPlayExitAnim = true;
    private boolean mSilent;

    private final ImageLoader.LoadCallback mLoadCallback = new ImageLoader.LoadCallback() {
    };

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexView = new TextView(context);
        mIndexView.setTextColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mIndexView.setPadding(pad, pad, pad, pad);
        addView(mIndexView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mSilent) itemChanged(position);
            }
        });
        setVisibility(GONE);
    }

    public ImageViewer showIndex(boolean show) {
        mShowIndex = show;
        return this;
    }

    public ImageViewer playEnterAnim(boolean play) {
        mPlayEnterAnim = play;
        return this;
    }

    public ImageViewer playExitAnim(boolean play) {
        mPlayExitAnim = play;
        return this;
    }

    public ImageViewer imageData(List<?> list) {
        mImageData.clear();
        if (list != null) mImageData.addAll(list);
        return this;
    }

    public ImageViewer loadProgressUI(ProgressUI progressUI) {
        mProgressUI = progressUI;
        return this;
    }

    public ImageViewer imageLoader(ImageLoader loader) {
        mImageLoader = loader;
        return this;
    }

    /** The thumbnails the pictures open from (the real viewer animates from them). */
    public ImageViewer bindViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        return this;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Opens the viewer on the picture at position. */
    public void watch(int position) {
        mSilent = true;
        mViewPager.setAdapter(new Pages());
        mViewPager.setCurrentItem(position, false);
        mSilent = false;
        setVisibility(VISIBLE);
        itemChanged(position);
    }

    private void itemChanged(int position) {
        mIndexView.setVisibility(mShowIndex ? VISIBLE : GONE);
        mIndexView.setText((position + 1) + "/" + mImageData.size());
        if (mOnItemChangedListener != null) {
            ImageDrawee current = null;
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                View child = mViewPager.getChildAt(i);
                if (child instanceof ImageDrawee && Integer.valueOf(position).equals(child.getTag())) {
                    current = (ImageDrawee) child;
                }
            }
            mOnItemChangedListener.onItemChanged(position, current);
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageDrawee drawee = new ImageDrawee(container.getContext());
            drawee.setTag(position);
            if (mImageLoader != null) {
                mImageLoader.displayImage(mImageData.get(position), drawee.getImageView(), mLoadCallback);
            }
            drawee.getImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keep = mOnItemClickListener != null
                            && mOnItemClickListener.onItemClick(position, drawee.getImageView());
                    if (!keep) setVisibility(GONE);
                }
            });
            container.addView(drawee);
            return drawee;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
