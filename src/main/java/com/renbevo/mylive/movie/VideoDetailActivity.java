/*
 * Shows one movie's detail screen. It reads a movie id from the launching intent, reports the
 * open, and requests the movie's info from the VIP movie API. On success it either hands the play
 * URL to the player manager or shows a membership cover with a tip. The parsed MovieInfoData is
 * shared state: the completion callback and onStart read it to decide whether the cover shows, and
 * its list feeds the related-movies adapter. The player follows the activity lifecycle (resume in
 * onStart, pause in onStop, release in onDestroy), and rotation resizes the player area in
 * onConfigurationChanged.
 */
package com.renbevo.mylive.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ReportManager;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.yr.base.Config;
import com.yr.player.listener.SimpleOnVideoControlListener;
import com.yr.player.listener.SimplePlayerCallback;
import com.yr.player.manage.SuperPlayerControlManager;
import com.yr.player.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

public class VideoDetailActivity extends BaseActivity {

    /**
     * Read from the intent in initData and reused for reporting, the info request and the VIP
     * screen launch.
     */
    private int movie_id;
    /**
     * Built in initView with a 5dp radius and zero margin, then combined with a center crop for
     * the related-movie covers.
     */
    RoundedCornersTransformation roundedTransformation;
    MultiTransformation<Bitmap> multiTransformation;
    private RecyclerView relevant_movie_list;
    private Activity activity;
    private MovieItemAdapter adapter;
    private SuperPlayerControlManager mVideoPlayerManager;
    private RelativeLayout container;
    private RelativeLayout rl_super_content;
    /**
     * Portrait height of the player area: 200dp in pixels, restored when the screen turns back to
     * portrait.
     */
    private int height;
    /**
     * Overlay shown when playback is not allowed or a play_status 2 video finishes; its iv_cover
     * child opens the VIP screen.
     */
    private View rl_cover;
    private TextView tv_tips;
    /**
     * Null until a successful response is parsed; onCompletion reads it without a null check,
     * since playback only starts after setInfo assigns it.
     */
    private MovieInfoData mMovieInfoData;
    /**
     * Makes the first-play report happen once per activity instance.
     */
    private boolean isReady = false;

    /**
     * Starts this screen with the id under the "movie_id" extra, the key that initData reads back.
     */
    public static void actionStart(Context context, int movie_id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("movie_id", movie_id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // On Lollipop and later the content is laid out under a transparent status bar; the second
        // setSystemUiVisibility call replaces the flags of the first, so the final state is
        // layout-fullscreen with a light navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /*布局显示到状态栏上，如果不加这个状态栏遮住布局的上部*/
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour API, so only the translucent status flag is set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activity = this;
        // 5dp converted to pixels, used as the cover corner radius.
        int margin5 = DensityUtils.dp2px(this, 5);
        roundedTransformation = new RoundedCornersTransformation(margin5, 0);
        multiTransformation = new MultiTransformation(new CenterCrop(), roundedTransformation);
        relevant_movie_list = (RecyclerView) findViewById(R.id.relevant_movie_list);
        tv_tips = findViewById(R.id.tv_tips);
        rl_cover = findViewById(R.id.rl_cover);
        relevant_movie_list.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 and the current movie id to the VIP screen.
                BeVIPActivity.actionStart(VideoDetailActivity.this, 1, movie_id);
            }
        });


        // Created before the listeners below, which attach to its player view and media
        // controller.
        mVideoPlayerManager = new SuperPlayerControlManager(this);
        container = (RelativeLayout) findViewById(R.id.container);
        rl_super_content = findViewById(R.id.rl_super_content);
        // For example, on a screen with a density of 3, 200dp gives 600px.
        height = DeviceUtils.dp2px(this, 200);
        mVideoPlayerManager.mSuperPlayerView.mediaController.setOnVideoControlListener(new SimpleOnVideoControlListener() {

            @Override
            public void onFullScreen() {
                // Only flips the orientation; the player area is resized afterwards in
                // onConfigurationChanged.
                DisplayUtils.toggleScreenOrientation(VideoDetailActivity.this);
            }

            @Override
            public void onRetry(int state) {
            }

            @Override
            public void onBack() {
                VideoDetailActivity.this.onBackPressed();
            }
        });

        mVideoPlayerManager.mSuperPlayerView.setOnSimplePlayerCallback(new SimplePlayerCallback() {
            @Override
            public void onCompletion() {
                // A play_status of 2 ends on the membership cover; any other status restarts
                // playback through rePlay.
                if (mMovieInfoData.getPlay_status() == 2) {
                    rl_cover.setVisibility(View.VISIBLE);
                } else {
                    mVideoPlayerManager.rePlay();
                }
            }

            @Override
            public void onFirstView() {
                // Later calls find the flag set and do not report again.
                if (!isReady) {
                    isReady = true;
                    //首次播放记录
                    ReportManager.reportVideoPlay(VideoDetailActivity.this, 1, movie_id);
                }
            }
        });
    }


    @Override
    public void initData() {
        // Falls back to 1 when the extra is missing.
        movie_id = getIntent().getIntExtra("movie_id", 1);
        //详情数据上报
        ReportManager.reportVideoDesOpen(VideoDetailActivity.this, movie_id);
        // The request completes later through the callback, so nothing below this line can rely on
        // mMovieInfoData.
        setInfo(movie_id);
    }


    private void setInfo(int movie_id) {
        Map<String, String> param = new HashMap<>();
        param.put("movie_id", String.valueOf(movie_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_VIP_MOVIE_INFO, param, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                super.onError(call, exception, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body only shows a toast; the player and list stay unset.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        // A body containing error_msg is treated as a server error and also needs
                        // error_code; if that key is absent, get returns null and the resulting
                        // exception is caught below and shown as a toast.
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            Gson gson = new Gson();
                            mMovieInfoData = gson.fromJson(response, MovieInfoData.class);


                            // Playable when a trial exists or play_status is 1. For example,
                            // has_try 0 and play_status 2 skips the player and shows the cover
                            // with the membership tip.
                            if (mMovieInfoData.getHas_try() == 1 || mMovieInfoData.getPlay_status() == 1) {
                                VideoDetailInfo videoInfo = new VideoDetailInfo();
                                videoInfo.setTitle(mMovieInfoData.getTitle());
                                videoInfo.setVideoPath(mMovieInfoData.getPlay_url());
                                mVideoPlayerManager.playControl(container, videoInfo);
                            } else {
                                rl_cover.setVisibility(View.VISIBLE);
                                tv_tips.setText("观看完整视频，请开通会员");
                            }


                            // The related list is set whether or not the movie is playable.
                            adapter = new MovieItemAdapter(mMovieInfoData.getLists());
                            relevant_movie_list.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        // Any parse or cast failure, such as a JSON array body, ends here with the
                        // exception message as a toast.
                        toastShort(e.getMessage());
                    }
                }


            }


        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width is always match-parent. Height is 200dp in portrait and fills the screen in
        // landscape; any other orientation keeps the previous height.
        ViewGroup.LayoutParams layoutParams = rl_super_content.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = height;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        rl_super_content.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume in onStart so playback stops while the screen is hidden.
        mVideoPlayerManager.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start after data has loaded, a movie with a trial has its cover hidden. On the
        // first start the data is still null, so this is skipped.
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
        // While the player is locked, back does nothing.
        if (mVideoPlayerManager.mSuperPlayerView.isLock()) {
            return;
        }
        // In landscape, back first returns to portrait; only a portrait back leaves the screen.
        if (!DisplayUtils.isPortrait(this)) {
            DisplayUtils.toggleScreenOrientation(this);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_video_detail;
    }


    /**
     * Gson fills these private fields by name from the response keys; has_try and play_status
     * drive playback and the cover, and lists feeds the adapter.
     */
    public class MovieInfoData {
        private int has_try;
        private int play_status;
        private String play_url;
        private String title;
        private List<MovieListItemData> lists;

        public int getHas_try() {
            return has_try;
        }

        public int getPlay_status() {
            return play_status;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getTitle() {
            return title;
        }

        public List<MovieListItemData> getLists() {
            return lists;
        }

        /**
         * One related movie; is_hot and has_try choose the badge shown in the list.
         */
        class MovieListItemData {
            private String title;
            private String cover;
            private int movie_id;
            private int is_hot;
            private int has_try;
            private String user_avatar;
            private String user_nickname;
            private String view_num;


            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public int getMovie_id() {
                return movie_id;
            }

            public int getIs_hot() {
                return is_hot;
            }

            public int getHas_try() {
                return has_try;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public String getView_num() {
                return view_num;
            }
        }
    }


    /**
     * Binds the related-movie list and opens the tapped movie.
     */
    public class MovieItemAdapter extends RecyclerView.Adapter<MovieItemAdapter.ViewHolder> {

        private List<MovieInfoData.MovieListItemData> mCouponUsedItems;

        public MovieItemAdapter(List<MovieInfoData.MovieListItemData> couponUsedItems) {
            mCouponUsedItems = couponUsedItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_vip_recy_item, parent, false);
            final ViewHolder holder = new ViewHolder(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it matches the row's current place in
                    // the adapter.
                    int position = holder.getAdapterPosition();
                    MovieInfoData.MovieListItemData couponUsedItem = mCouponUsedItems.get(position);

                    // Opens the tapped movie in a new detail screen and finishes this one, so
                    // detail screens do not pile up on the back stack.
                    actionStart(activity, couponUsedItem.getMovie_id());
                    VideoDetailActivity.this.finish();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            MovieInfoData.MovieListItemData couponUsedItem = mCouponUsedItems.get(position);

            // Hot wins over trial. For example, is_hot 1 and has_try 1 shows the hot icon, and
            // is_hot 0 with has_try 1 shows the trial icon.
            if (couponUsedItem.getIs_hot() == 1 || couponUsedItem.getHas_try() == 1) {
                holder.rim_tip.setVisibility(View.VISIBLE);
                if (couponUsedItem.getIs_hot() == 1) {
                    holder.rim_tip.setImageResource(R.drawable.icon_hot);
                } else {
                    holder.rim_tip.setImageResource(R.drawable.icon_shikan);
                }

            } else {
                // Hidden explicitly because recycled holders may still show a badge from an
                // earlier row.
                holder.rim_tip.setVisibility(View.GONE);
            }

            holder.movie_title.setText(couponUsedItem.getTitle());
            holder.tv_name.setText(couponUsedItem.getUser_nickname());
            // The view count string is shown with a fixed suffix appended.
            holder.tv_num_view.setText(couponUsedItem.getView_num() + "次观看");
            String cover = couponUsedItem.getCover();
            // Cover is center-cropped with rounded corners, with the same default image as
            // placeholder and on error.
            Glide.with(activity).load(GlideUtil.getGlideUrlByUrl(cover))
                    .apply(RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.default_img_loading_bg)
                            .placeholder(R.drawable.default_img_loading_bg)).into(holder.my_img_a);

            String user_avatar = couponUsedItem.getUser_avatar();
            // Avatar loads without transformation and falls back to the default user image.
            Glide.with(activity).load(GlideUtil.getGlideUrlByUrl(user_avatar))
                    .apply(new RequestOptions().placeholder(R.drawable.default_user).error(R.drawable.default_user)).into(holder.rim_user_portrait);

        }

        @Override
        public int getItemCount() {
            // Row count is the size of the list passed to the constructor.
            return mCouponUsedItems.size();
        }

        /**
         * Looks up each row's child views once when the row is inflated, so binding only sets
         * their content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView movie_title;
            TextView tv_num_view;
            TextView tv_name;
            ImageView rim_user_portrait;
            ImageView my_img_a;
            ImageView rim_tip;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                movie_title = itemView.findViewById(R.id.movie_title);
                tv_num_view = itemView.findViewById(R.id.tv_num_view);
                tv_name = itemView.findViewById(R.id.tv_name);
                rim_user_portrait = itemView.findViewById(R.id.rim_user_portrait);
                my_img_a = itemView.findViewById(R.id.my_img_a);
                rim_tip = itemView.findViewById(R.id.rim_tip);
            }
        }
    }
}
