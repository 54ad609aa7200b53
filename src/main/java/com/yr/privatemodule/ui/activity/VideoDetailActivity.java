/*
 * Shows one video screen: it plays a movie or shows a membership cover, lists related movies under
 * a header, and routes taps to other screens. The movie id comes from the launching intent, and
 * the presenter is asked for details at startup. The presenter calls back into showData, which
 * decides between playback and the cover, builds the list adapter and then adds the header, in
 * that order. The player manager shared by these methods follows the activity lifecycle and
 * orientation changes. Back presses pass through a player lock check, a once-per-day popup and an
 * exit from landscape before the screen closes.
 */
package com.yr.privatemodule.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yr.base.interfaces.IAllowCallVideoChat;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.util.GlideUtil;
import com.yr.base.util.RouterUtil;
import com.yr.player.listener.SimpleOnVideoControlListener;
import com.yr.player.listener.SimplePlayerCallback;
import com.yr.player.manage.SuperPlayerControlManager;
import com.yr.player.utils.DisplayUtils;
import com.yr.privatemodule.NavigationHelper;
import com.yr.privatemodule.R;
import com.yr.privatemodule.bean.ImageInfoData;
import com.yr.privatemodule.bean.MovieInfoData;
import com.yr.privatemodule.bean.VideoDetailInfo;
import com.yr.privatemodule.pop.ShowMoreOnlinePoP;
import com.yr.router.Router;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.BeObjType;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.yr.tool.YRSPUtil;
import com.yr.uikit.loading.LoadingView;
import com.yr.usermanager.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class VideoDetailActivity extends YRBaseActivity<DetailContract.Presenter> implements IAllowCallVideoChat, DetailContract.View {

    /**
     * Rounds corners by 5dp with margin 0; built in initEventAndData, so it is null until then.
     */
    RoundedCornersTransformation transformation;
    /**
     * Center-crops first and then rounds the corners; shared by the header avatar and every list
     * cover.
     */
    MultiTransformation<Bitmap> multiTransformation;

    private RecyclerView relevant_movie_list;

    /**
     * Set from the intent extra and read by the cover click, the statistics calls and the
     * presenter request.
     */
    private int movie_id;
    private LoadingView mLoadingInit;
    private TextView tv_tips;
    private MovieItemAdapter adapter;
    private View rl_cover;

    /**
     * Starts a new detail screen for the given id; the id travels in the "movie_id" extra that
     * initEventAndData reads back.
     */
    public static void actionStart(Context context, int movie_id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("movie_id", movie_id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privatemodule_activity_video_detail;
    }

    private SuperPlayerControlManager mVideoPlayerManager;
    private RelativeLayout container;
    private RelativeLayout rl_super_content;
    /**
     * Player area height in pixels for portrait, derived from 200dp once at startup and applied
     * again on each rotation back to portrait.
     */
    private int height;
    /**
     * Holds this activity for the anonymous listeners and the inner adapter, which pass it to
     * navigation and image loading.
     */
    private Activity activity;
    /**
     * Null until showData runs; onStart and isTodayFirstBack check for null before using it.
     */
    private MovieInfoData mMovieInfoData;

    @Override
    protected void initEventAndData(Bundle bundle) {

        activity = this;

        int dp2px = DeviceUtils.dp2px(this, 5);
        transformation = new RoundedCornersTransformation(dp2px, 0);

        multiTransformation = new MultiTransformation<>(new CenterCrop(), transformation);

        mLoadingInit = findViewById(R.id.loading_init);
        relevant_movie_list = findViewById(R.id.rcy_content);
        tv_tips = findViewById(R.id.tv_tips);
        rl_cover = findViewById(R.id.rl_cover);

        relevant_movie_list.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values 3 and the current movie id are passed as they stand to the VIP page.
                NavigationHelper.toVipPage(activity, 3, movie_id);
            }
        });

        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mVideoPlayerManager = new SuperPlayerControlManager(this);
        container = findViewById(R.id.container);
        rl_super_content = findViewById(R.id.rl_super_content);

        height = DeviceUtils.dp2px(this, 200);

        // Routes the player's own back and full-screen buttons to this activity, so they follow
        // the same lock, popup and orientation rules as the system back key.
        mVideoPlayerManager.mSuperPlayerView.mediaController.setOnVideoControlListener(new SimpleOnVideoControlListener() {
            @Override
            public void onBack() {
                VideoDetailActivity.this.onBackPressed();
            }

            @Override
            public void onFullScreen() {
                DisplayUtils.toggleScreenOrientation(VideoDetailActivity.this);
            }

            @Override
            public void onRetry(int playerType) {

            }
        });

        mVideoPlayerManager.mSuperPlayerView.setOnSimplePlayerCallback(new SimplePlayerCallback() {
            @Override
            public void onCompletion() {

                // A play status of 2 brings the cover back up when playback ends; any other status
                // loops the video through rePlay.
                if (mMovieInfoData.getPlay_status() == 2) {
                    rl_cover.setVisibility(View.VISIBLE);
                } else {
                    mVideoPlayerManager.rePlay();
                }
            }

            @Override
            public void onFirstView() {

                // The flag makes the play statistic fire only for the first rendered frame of this
                // activity instance, even after a replay.
                if (!isReady) {
                    isReady = true;

                    AppStatisticsUtil.onPageAction(ModuleType.Action, "sf-spbf", PageId.sf_spbf_play, BeObjType.Video, String.valueOf(movie_id));
                }
            }
        });

        // Falls back to 1 when the intent carries no "movie_id" extra.
        movie_id = getIntent().getIntExtra("movie_id", 1);

        // The loading view is shown before the request so that showData, showDataEmpty or
        // handleError can replace it.
        showInitLoadingView();
        mPresenter.getVideoDes(movie_id);

        AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.sf_spbf, BeObjType.Video, String.valueOf(movie_id));

    }

    /**
     * False until the player reports its first frame; never reset afterwards.
     */
    private boolean isReady = false;

    @Override
    protected DetailContract.Presenter initPresenter() {
        return new DetailPresenter(this, this);
    }

    @Override
    public void showData(MovieInfoData mMovieInfoData) {
        hideInitLoadingView();
        this.mMovieInfoData = mMovieInfoData;

        // Playback starts when the movie has a trial (has_try 1) or a play status of 1; in every
        // other case only the cover and the membership tip are shown. For example, has_try 0 with
        // play_status 2 shows the cover.
        if (this.mMovieInfoData.getHas_try() == 1 || this.mMovieInfoData.getPlay_status() == 1) {
            VideoDetailInfo info = new VideoDetailInfo();
            info.setTitle(this.mMovieInfoData.getTitle());
            info.setVideoPath(this.mMovieInfoData.getPlay_url());
            mVideoPlayerManager.playControl(container, info);
        } else {
            rl_cover.setVisibility(View.VISIBLE);
            tv_tips.setText("观看完整视频，请开通会员");
        }

        // The adapter must exist before initBanner, because initBanner attaches the header to it.
        adapter = new MovieItemAdapter(this.mMovieInfoData.getLists());

        relevant_movie_list.setAdapter(adapter);

        initBanner(this.mMovieInfoData);

    }

    @Override
    public void showData(ImageInfoData mImageInfoData) {
    }

    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataLoading();
        mLoadingInit.startLoadingAnim();

    }

    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.stopLoadingAnim();
    }

    @Override
    public void showDataEmpty() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.stopLoadingAnim();
        mLoadingInit.showDataEmpty();
    }

    /**
     * The incoming text only decides whether the fixed toast appears; an empty or null message
     * shows no toast but still switches to the empty state.
     */
    public void handleError(String msg) {
        if (!TextUtils.isEmpty(msg))
            toastMessage("请求异常,请稍后再试");

        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.stopLoadingAnim();
        mLoadingInit.showDataEmpty();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width always fills the parent, while height switches between the fixed portrait value
        // and the full screen. Other orientation values keep whatever height was set before.
        ViewGroup.LayoutParams layoutParams = rl_super_content.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = height;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        rl_super_content.setLayoutParams(layoutParams);
    }

    /**
     * Builds the header view from the movie data and adds it above the related-movie rows.
     */
    private void initBanner(MovieInfoData mMovieInfoData) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.privatemodule_video_detail_header, null);

        TextView video_title = inflate.findViewById(R.id.video_title);
        ImageView video_avatar = inflate.findViewById(R.id.video_avatar);
        ImageView video_ad_image = inflate.findViewById(R.id.video_ad_image);
        TextView video_nicakname = inflate.findViewById(R.id.video_nicakname);

        video_title.setText(mMovieInfoData.getTitle());

        Glide.with(this)
                .load(GlideUtil.getGlideUrlByUrl(mMovieInfoData.getAvatar()))
                .apply(RequestOptions.bitmapTransform(multiTransformation))
                .into(video_avatar);

        video_nicakname.setText(mMovieInfoData.getNickname());

        // The ad image is hidden when there is no ad or its image address is empty; only otherwise
        // is a click handler attached.
        if (mMovieInfoData.getAd() == null || TextUtils.isEmpty(mMovieInfoData.getAd().getImages())) {
            video_ad_image.setVisibility(View.GONE);
        } else {
            Glide.with(this)
                    .load(GlideUtil.getGlideUrlByUrl(mMovieInfoData.getAd().getImages()))
                    .into(video_ad_image);

            video_ad_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner click is recorded first, so it is counted even for ads of type 2,
                    // which then do nothing.
                    AppStatisticsUtil.onPageAction(ModuleType.Action, PageId.spbf_clikcbanner);
                    if (mMovieInfoData.getAd().getType() == 2) {
                        return;
                    }

                    // Jump types other than 1 to 6 match no case, so those taps only record the
                    // statistic.
                    switch (mMovieInfoData.getAd().getJump_type()) {
                        case 1://网页
                            RouterUtil.clickMenuLink(VideoDetailActivity.this, mMovieInfoData.getAd().getUrl());
                            break;
                        case 2://开通VIP
                            Router.getInstance()
                                    .buildWithUrl("miyueapp://m.renbevo.com/user_info/be_vip")
                                    .withInt("origin", 3)
                                    .withInt("origin_id", 0)
                                    .navigation(VideoDetailActivity.this);
                            break;
                        case 3://充值
                            Router.getInstance()
                                    .buildWithUrl("miyueapp://m.renbevo.com/user_info/recharge")
                                    .withInt("origin", 3)
                                    .withInt("origin_id", 0)
                                    .navigation(VideoDetailActivity.this);
                            break;
                        case 4://约图
                            Router.getInstance()
                                    .buildWithUrl("miyueapp://m.renbevo.com/private_room/picture_detail")
                                    .withInt("movie_id", mMovieInfoData.getAd().getJump_id())
                                    .navigation(VideoDetailActivity.this)
                            ;
                            break;
                        case 5://约视频
                            Router.getInstance()
                                    .buildWithUrl("miyueapp://m.renbevo.com/private_room/video_detail")
                                    .withInt("movie_id", mMovieInfoData.getAd().getJump_id())
                                    .navigation(VideoDetailActivity.this)
                            ;
                            break;
                        case 6://首页
                            Router.getInstance()
                                    .buildWithUrl("miyueapp://m.renbevo.com/main/index")
                                    .withString("tab_type", "INDEX")
                                    .navigation(VideoDetailActivity.this);
                            break;
                    }

                }
            });

        }
        // Depends on adapter having been created in showData just before this call.
        adapter.addHeaderView(inflate);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses whenever the screen stops being visible and resumes in onStart.
        mVideoPlayerManager.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On return, for example from the VIP page, the cover is hidden only for movies that have
        // a trial; other movies keep the cover.
        if (mMovieInfoData != null && mMovieInfoData.getHas_try() == 1) {
            rl_cover.setVisibility(View.GONE);
        }
        mVideoPlayerManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayerManager.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the player is locked, every back press is swallowed, including the player's own
        // back button.
        if (mVideoPlayerManager.mSuperPlayerView.isLock()) {
            return;
        }

        // When the popup shows, that press is used up; the next press goes on to the orientation
        // check or closes the screen. The goddess list is only read after isTodayFirstBack has
        // already checked that it is non-empty.
        if (isTodayFirstBack()) {
            ShowMoreOnlinePoP showMoreOnlinePoP = new ShowMoreOnlinePoP(this, mMovieInfoData.getGoddess_lists());
            showMoreOnlinePoP.show();
            return;
        }
        // In landscape, back first rotates to portrait; only a press made in portrait finishes the
        // activity.
        if (!DisplayUtils.isPortrait(this)) {
            DisplayUtils.toggleScreenOrientation(this);
        } else {
            super.onBackPressed();
        }
    }

    private static final String SP_FINA_NAME = "renbevo_video";
    private static final String SP_KEY_NAME = "video_todayfirstopen";

    /**
     * Returns true at most once per calendar day, and only for VIP users when the movie carries a
     * non-empty goddess list. Example: the stored value starts as "", today's date string differs
     * from it, so the date is saved and true is returned. A later call on the same day finds a
     * matching string and returns false. Because the date is saved inside this check, calling it
     * counts as the day's first back even if nothing is shown afterwards.
     */
    public boolean isTodayFirstBack() {
        if (mMovieInfoData == null || mMovieInfoData.getGoddess_lists() == null || mMovieInfoData.getGoddess_lists().size() < 1)
            return false;

        if (!UserManager.getInstance(this).getUserInfo().getIsVip()) {
            return false;
        }

        String string = YRSPUtil.getString(this, SP_FINA_NAME, SP_KEY_NAME, "");
        // Dates are formatted in the device's default time zone, so the "day" rolls over at local
        // midnight.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean todayFirst = false;
        if (!string.equals(format)) {
            YRSPUtil.put(this, SP_FINA_NAME, SP_KEY_NAME, format);
            todayFirst = true;
        }

        return todayFirst;
    }

    /**
     * Binds related-movie rows: badge, title, author name, view count, cover and author avatar.
     */
    public class MovieItemAdapter extends BaseQuickAdapter<MovieInfoData.MovieListItemData, BaseViewHolder> {

        public MovieItemAdapter(@Nullable List<MovieInfoData.MovieListItemData> data) {
            super(R.layout.privatemodule_movie_vip_recy_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MovieInfoData.MovieListItemData item) {

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picked movie as a new screen and finishes this one, so moving
                    // between related movies does not stack detail screens.
                    VideoDetailActivity.actionStart(activity, item.getMovie_id());
                    finish();
                }
            });

            // Only one badge is shown, picked in the order trial, recommended, hot. For example,
            // an item with has_try 1 and is_hot 1 shows the trial icon. In this adapter library,
            // setGone with true makes the badge visible and false removes it from layout.
            if (item.getHas_try() == 1) {
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.drawable.privatemodule_icon_shikan);

            } else if (item.getIs_recommend() == 1) {
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.drawable.privatemodule_icon_tuijian);

            } else if (item.getIs_hot() == 1) {

                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.drawable.privatemodule_icon_hot);
            } else {
                helper.setGone(R.id.rim_tip, false);
            }

            helper.setText(R.id.movie_title, item.getTitle());

            helper.setText(R.id.tv_name, item.getUser_nickname());

            // The view count is joined with a fixed suffix and shown without number formatting.
            helper.setText(R.id.tv_num_view, item.getView_num() + "次观看");

            // Covers use the shared crop-and-round transformation, with the loading logo shown
            // both while loading and on failure.
            Glide
                    .with(activity)
                    .load(GlideUtil.getGlideUrlByUrl(item.getCover()))
                    .apply(RequestOptions
                            .bitmapTransform(multiTransformation)
                            .error(R.drawable.privatemodule_loading_logo01)
                            .placeholder(R.drawable.privatemodule_loading_logo01))
                    .into((ImageView) helper.getView(R.id.my_img_a));

            Glide.with(activity)
                    .load(GlideUtil.getGlideUrlByUrl(item.getUser_avatar()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.privatemodule_default_user)
                            .error(R.drawable.privatemodule_default_user)
                    )
                    .into((ImageView) helper.getView(R.id.rim_user_portrait));

        }
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> source) {
        return false;
    }
}
