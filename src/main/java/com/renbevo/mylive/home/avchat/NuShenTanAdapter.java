/*
 * Shows a vertical list of user cards, each with a nickname, price, signature, avatar, cover image
 * and online badge, and autoplays one card's looping video. A scroll listener works out which card
 * sits nearest the list's middle and stores that in mCurrentPlayVideoPosition, then rebinds every
 * row. onBindViewHolder compares each bind index with that position, releases the player and,
 * after a 200 ms delay, plays the item's call_video in that row's container. Playback only starts
 * once resumePlayer has set mIsOpenVideoPlayer; pausePlayer clears it and cancels any pending
 * start.
 */
package com.renbevo.mylive.home.avchat;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.player.manage.SuperPlayerManager;

import java.util.List;

/**
 * One SuperPlayerManager is shared by all rows, so only one card can play at a time and each new
 * start first releases the previous one.
 */
public class NuShenTanAdapter extends RecyclerView.Adapter<NuShenTanAdapter.NushTanViewHolder> {
    private static final int DEFAULT_RADIUS = 5;//默认5的圆角
    private Context     mContext;
    private RecyclerView mRecyclerView;
    private List<NushentanItemData> mCouponUsedItems;
    private SuperPlayerManager mVideoPlayerManager;
    /**
     * 当前播放视频的列表位置
     */
    private int         mCurrentPlayVideoPosition       = 0;
    /**
     * Starts false, so no video is scheduled until resumePlayer runs.
     */
    private boolean mIsOpenVideoPlayer = false;
    /**
     * The pending delayed start and the holder it targets, kept so a later bind or pausePlayer can
     * cancel the start before it plays into a reused row.
     */
    private Runnable mPlayRunnable;
    private NushTanViewHolder mPlayHolder;
    /**
     * videoView高度
     */
    private int  mVideoViewHeight;
    private int  mVideoViewTop;
    public NuShenTanAdapter(Context context, List<NushentanItemData> list, final RecyclerView recyclerView){
        this.mContext = context;
        this.mCouponUsedItems = list;
        this.mRecyclerView = recyclerView;
        // The constructor registers the scroll listener right away, so the RecyclerView must
        // already be created when the adapter is built.
        mVideoPlayerManager = new SuperPlayerManager(mContext);

        mVideoViewHeight = (int)dp2px(180);
        mVideoViewTop = (int)dp2px(5);
        setListener();
    }
    public float dp2px(float dp)
    {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the later int cast round to the nearest pixel instead of truncating,
        // e.g. 180 × 2.0 + 0.5 = 360.5, which becomes 360.
        return dp*scale + 0.5f;
    }


    @NonNull
    @Override
    public NushTanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.goddess_item_for_man, parent, false);
        final NushTanViewHolder holder=new NushTanViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is shifted down by one before it indexes the list, so the
                // tapped row opens the homepage of the item one place above it.
                int position=holder.getAdapterPosition()-1;
                NushentanItemData item=mCouponUsedItems.get(position);
                UserHomepageActivity.actionStart(mContext,item.getUser_id());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NushTanViewHolder holder, int i) {
        final NushentanItemData item = mCouponUsedItems.get(i);
        Log.d(NuShenTanAdapter.class.getSimpleName(), "i=" + i + " mCurrentPlayVideoPosition=" + mCurrentPlayVideoPosition);
        holder.godness_name.setText(item.getNickname());
        holder.video_price.setText(""+item.getVideo_price());
        holder.video_title.setText(item.getPer_sign());
        String avatar =item.getAvatar();
        if(!TextUtils.isEmpty(avatar)){
            GlideUrl glideUrl = new GlideUrl(avatar, new LazyHeaders.Builder()
                    .addHeader("referer", "http://media.example")
                    .build());
            Glide.with(mContext).load(glideUrl).into(holder.rim_user_portrait);
        }

        String call_images =item.getCall_images();
        if(!TextUtils.isEmpty(call_images)){
            GlideUrl glideUrl = new GlideUrl(call_images, new LazyHeaders.Builder()
                    .addHeader("referer", "http://media.example")
                    .build());

            Glide.with(mContext).load(glideUrl).apply(new RequestOptions().error(R.drawable.default_img_loading_bg)).into(holder.my_img_a);
        }

        // Case 2 and the default branch draw the same offline badge, so any value other than 1 or
        // 3 shows as offline.
        int online_status=item.getOnline_status();//1在线|3繁忙|其余离线
        switch (online_status){
            case 1:
                holder.in_line.setBackgroundResource(R.drawable.corner_4_inline);
                holder.state.setText("在线");
                break;
            case 2:
                holder.in_line.setBackgroundResource(R.drawable.corner_4_outline);
                holder.state.setText("离线");
                break;
            case 3:
                holder.in_line.setBackgroundResource(R.drawable.corner_4_busy);
                holder.state.setText("繁忙");
                break;
            default:
                holder.in_line.setBackgroundResource(R.drawable.corner_4_outline);
                holder.state.setText("离线");
                break;
        }
        //自动播放视频
        if (mCurrentPlayVideoPosition == i || holder == mPlayHolder) {
            mRecyclerView.removeCallbacks(mPlayRunnable);
        }
        // Rows other than the chosen one return here, after their text and images are bound.
        if (mCurrentPlayVideoPosition != i) {
            return;
        }
        // Stopping the old video happens before the open check, so a rebind at the play position
        // while paused still stops playback.
        if (mVideoPlayerManager != null)
            mVideoPlayerManager.release();
        if(!mIsOpenVideoPlayer) {
            return;
        }
        if(TextUtils.isEmpty(item.getCall_video())) {
            return;
        }
        mPlayHolder = holder;
        mPlayRunnable = new Runnable() {
            @Override
            public void run() {
                // The container is rounded and looping is set only when the delayed task runs,
                // just before play is called on the same container.
                RadiusViewUtil.setRadiusView(holder.videoViewParent, DEFAULT_RADIUS);
                mVideoPlayerManager.getVodPlayer().setLoop(true);
                mVideoPlayerManager.play(holder.videoViewParent, item.getCall_video());
            }
        };
        // The 200 ms delay lets several quick rebinds during scrolling cancel each other, so only
        // the last one starts a video.
        mRecyclerView.postDelayed(mPlayRunnable, 200);
    }

    @Override
    public int getItemCount() {
        return mCouponUsedItems.size();
    }
    /**
     * Clearing the flag first means any rebind that happens after this returns early and schedules
     * nothing.
     */
    public void pausePlayer() {
        mIsOpenVideoPlayer = false;
        mRecyclerView.removeCallbacks(mPlayRunnable);
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onPause();
        }
    }

    public void resumePlayer() {
        mIsOpenVideoPlayer = true;
        // A full rebind makes onBindViewHolder schedule a start for the current play position now
        // that the flag is true.
        notifyDataSetChanged();
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onResume();
        }
    }
    /**
     * Returns the view's screen position as {x, y}; callers use only the y value.
     */
    public int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
    /**
     * 这是滚动监听。监听滚动，满足条件开始播放视频
     */
    private void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition=linearLayoutManager.findLastVisibleItemPosition();
                Log.d(NuShenTanAdapter.class.getSimpleName(), " firstVisibleItemPosition=" + firstVisibleItemPosition);
                Log.d(NuShenTanAdapter.class.getSimpleName(), " lastVisibleItemPosition=" + lastVisibleItemPosition);
                int recyclerTopY= getViewScreenLocation(mRecyclerView)[1];
                int recyclerBottomY =recyclerTopY+ mRecyclerView.getHeight();
                //recyclerView的中心位置
                int recyclerCenterY =(recyclerTopY+recyclerBottomY)/2;
                //重新赋值给mCurrentPlayVideoPosition
                int minDx=Integer.MAX_VALUE;
                // Defaults to the current position, so if dy is 0 the choice stays the same and
                // nothing is rebound.
                int index=mCurrentPlayVideoPosition;

                if(dy > 0) {//向下滚动
                    for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                        View view = linearLayoutManager.findViewByPosition(position);
                        if(view != null)
                        {
                            int [] viewYS=getViewScreenLocation(view);
                            int viewCenterY = viewYS[1] + view.getHeight() / 2;
                            int calculateDx = Math.abs(recyclerCenterY - viewCenterY);
                            // A card counts only if its top plus the video height is above the
                            // list bottom; with the numbers above, a card at top 400 and height
                            // 300 has its centre at 550, so dx is 50, and 400 + 360 = 760 < 1100,
                            // so it qualifies. The stored index is one less than the layout
                            // position.
                            if (viewYS[1] + mVideoViewHeight < recyclerBottomY && minDx > calculateDx) {
                                minDx = calculateDx;
                                index = position - 1;
                            }
                        }
                    }
                }else if(dy < 0) {//向上滚动
                    View view = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                    int viewTopY = getViewScreenLocation(view)[1];
                    Log.d(NuShenTanAdapter.class.getSimpleName(), " viewTopY=" + viewTopY);
                    Log.d(NuShenTanAdapter.class.getSimpleName(), " recyclerTopY=" + recyclerTopY);
                    // When scrolling up, only the first visible card is checked: if its top is
                    // more than mVideoViewTop below the list top, the index is one before it,
                    // otherwise it is the card itself.
                    if(viewTopY + mVideoViewTop > recyclerTopY) {
                        index = firstVisibleItemPosition - 1;
                    }else{
                        index = firstVisibleItemPosition;
                    }
                }
                // Rebinding only when the choice changes keeps each scroll step from restarting
                // the same video.
                if (index !=mCurrentPlayVideoPosition ){
                    mCurrentPlayVideoPosition =index;
                    notifyDataSetChanged();
                }
            }

        });
    }
    /**
     * Looks up each row's views once, including the FrameLayout that receives the player while
     * that row is playing.
     */
    public class NushTanViewHolder extends RecyclerView.ViewHolder {
        TextView video_price;
        TextView state;
        TextView video_title;
        TextView godness_name;
        ImageView my_img_a;
        View in_line;
        RoundedImageView rim_user_portrait;
        FrameLayout videoViewParent;



        public NushTanViewHolder(@NonNull View itemView) {
            super(itemView);
            video_price=itemView.findViewById(R.id.video_price);
            state=itemView.findViewById(R.id.state);
            video_title=itemView.findViewById(R.id.video_title);
            godness_name=itemView.findViewById(R.id.godness_name);
            my_img_a=itemView.findViewById(R.id.my_img_a);
            in_line=itemView.findViewById(R.id.in_line);
            rim_user_portrait=itemView.findViewById(R.id.rim_user_portrait);
            videoViewParent = itemView.findViewById(R.id.video_view_parent);
        }

    }
    /**
     * Holds the same views as NushTanViewHolder but has no video container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView video_price;
        TextView state;
        TextView video_title;
               TextView godness_name;
        ImageView my_img_a;
        View in_line;
        RoundedImageView rim_user_portrait;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            video_price=itemView.findViewById(R.id.video_price);
            state=itemView.findViewById(R.id.state);
            video_title=itemView.findViewById(R.id.video_title);
            godness_name=itemView.findViewById(R.id.godness_name);
             my_img_a=itemView.findViewById(R.id.my_img_a);
            in_line=itemView.findViewById(R.id.in_line);
            rim_user_portrait=itemView.findViewById(R.id.rim_user_portrait);

        }
    }

}
