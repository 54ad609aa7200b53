/*
 * Plays a list of videos one per full-screen page in a vertical pager, starting at the item the
 * caller tapped. The list, the page number to continue from and the start position come in the
 * launching intent; without a list the screen closes, and without a logged-in user it stops before
 * the pager is set up. Each page selection releases the current player, plays the newly selected
 * video when it is paid for, and sets the uploader avatar's online animation. Scrolling to the end
 * requests the next page through the presenter, and lifecycle calls are forwarded to the player
 * once one exists.
 */
package com.yr.discovermodule.discover.child.smallvideo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.OrientationHelper;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.discovermodule.R;
import com.yr.discovermodule.adapter.TrainItemAdapter;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.player.manage.SuperPlayerManager;
import com.yr.usermanager.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * des: 视频播放
 */

public class SmallVideoListActivity extends YRBaseActivity<SmallVideoListContract.Presenter> implements View.OnClickListener, SmallVideoListContract.View {
    private ViewPagerLayoutManager viewPagerLayoutManager;
    private ImageView setting_back;
    private Dialog statusDialog;
    private TrainItemAdapter trainItemAdapter;
    /**
     * Page number received from the caller; incremented for each load-more request.
     */
    private int page;
    private XRecyclerView listView;
    /**
     * Created on the first playable page and reused afterwards; null until then.
     */
    private SuperPlayerManager mVideoPlayerManager;
    private OnViewPagerListener listener;
    /**
     * Index into orderItemList of the selected page, one less than the pager position.
     */
    private int currentItemPosition;
    private int currentBuyPrice;
    private boolean mIsOneSelf = false;
    private List<RecommendVideo> orderItemList = new ArrayList<RecommendVideo>();
    private int index;
    private boolean isfirstcalloff = true;


    @Override
    protected int getLayoutId() {
        return R.layout.dismodule_activity_smallvideolist;
    }

    @Override
    protected SmallVideoListContract.Presenter initPresenter() {
        return new SmallVideoPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        Intent intent = getIntent();
        // Expects the caller's serialized list under this key; a missing or empty list ends the
        // screen at once.
        orderItemList = (List<RecommendVideo>) intent.getSerializableExtra("ARRAYLIST");
        if (orderItemList == null || orderItemList.size() == 0) {
            finish();
            return;
        }
        // The fragment sends its current page here; 0 if absent.
        page = intent.getIntExtra("page", 0);
        index = intent.getIntExtra("index", 0);
        setting_back = (ImageView) findViewById(R.id.setting_back);
        setting_back.setOnClickListener(this);
        listView = (XRecyclerView) findViewById(R.id.listView);
        //检查登录状态
        if (TextUtils.isEmpty(UserManager.getInstance(SmallVideoListActivity.this).getUserId())) {
            return;
        }
        viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        listView.setLayoutManager(viewPagerLayoutManager);
        listener = new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, final int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Pager positions are one ahead of orderItemList, matching the index the caller
                // passes; for example position 3 selects data index 2.
                currentItemPosition = position - 1;
                if (mVideoPlayerManager != null) {
                    // Stops the previous page's video before the new page is handled.
                    mVideoPlayerManager.release();
                }
                RecommendVideo entity = orderItemList.get(currentItemPosition);
                // Only a paid item with a video address is played, and only into a visible video
                // container, looping.
                if (entity.getPay_status() == 1 && !TextUtils.isEmpty(entity.getVideo())) {
                    FrameLayout mVideoViewParent = (FrameLayout) viewPagerLayoutManager.findViewByPosition(position).findViewById(R.id.video_view_parent);
                    if (mVideoViewParent.getVisibility() == View.VISIBLE) {
                        if (mVideoPlayerManager == null) {
                            mVideoPlayerManager = new SuperPlayerManager(SmallVideoListActivity.this);
                        }
                        mVideoPlayerManager.getVodPlayer().setLoop(true);
                        mVideoPlayerManager.setRenderMode(1);
                        mVideoPlayerManager.play(mVideoViewParent, entity.getVideo());
                        entity.getVideo_id();
                    }
                }
                View itemView = viewPagerLayoutManager.findViewByPosition(position);
                ImageView avatar = itemView.findViewById(R.id.avatar);
                SVGAImageView svga_image = itemView.findViewById(R.id.svga_image);
                // The viewer's own video shows no online indicator; other uploaders get the avatar
                // animation and the SVGA animation from assets only when online_status is 1.
                if (UserManager.getInstance(SmallVideoListActivity.this).getUserId().equals(String.valueOf(entity.getUser_id()))) {
                    if (avatar.getAnimation() != null) {
                        avatar.clearAnimation();
                    }
                    svga_image.setVisibility(View.GONE);
                } else {
                    if (entity.getOnline_status() == 1) {
                        if (avatar.getAnimation() != null) {
                            avatar.clearAnimation();
                        }
                        avatar.startAnimation(AnimationUtils.loadAnimation(SmallVideoListActivity.this, R.anim.dismodule_animation_head_online));
                        svga_image.setVisibility(View.VISIBLE);
                        SVGAParser parser = new SVGAParser(SmallVideoListActivity.this);
                        parser.decodeFromAssets("head_online.svga", new SVGAParser.ParseCompletion() {
                            @RequiresApi(api = Build.VERSION_CODES.P)
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                                if (svga_image != null) {
                                    svga_image.setVideoItem(svgaVideoEntity);
                                    svga_image.stepToFrame(0, true);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        avatar.clearAnimation();
                        svga_image.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Fires the first selection once after the first layout, when findViewByPosition can
        // return the start page's view; the listener removes itself so later layouts do not
        // reselect.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listener.onPageSelected(index, false);
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        viewPagerLayoutManager.setOnViewPagerListener(listener);
        // Pull-to-refresh is turned off; only load-more at the bottom is used.
        listView.setPullRefreshEnabled(false);
        // The adapter shares orderItemList, the same list the selection listener indexes into.
        trainItemAdapter = new TrainItemAdapter(mContext, orderItemList);
        listView.setAdapter(trainItemAdapter);
        // Jumps to the tapped item, whose pager position is index.
        viewPagerLayoutManager.scrollToPosition(index);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // A page of -10 stops further requests; any other value is advanced and requested.
                if (page == -10) {
                } else {
                    page++;
                    mPresenter.init(page);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 释放视频
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if a paid video was played, hence the null checks in these
        // lifecycle methods.
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onDestroy();
        }
    }

    /**
     * 视频恢复播放
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onResume();
        }
    }

    /**
     * 视频暂停播放
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onPause();
        }
    }

    @Override
    public void updataFollow(int position, boolean follow) {
    }
}
