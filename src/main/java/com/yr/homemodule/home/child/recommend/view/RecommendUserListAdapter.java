/*
 * Binds the recommended-user rows and drives one shared video player that plays inline in a single
 * row at a time. A scroll listener picks the target adapter position and calls autoPlayVideo,
 * which releases the last playback, finds that row's view holder and starts the player in its
 * video container. The fields mCurrentPlayVideoPosition, mCurrentVideoIsMutePlayPosition and
 * mCurrentVideoIsFirstPlayEnd link scrolling, sound toggling and player events. mIsOpenVideoPlayer
 * starts false and only resumePlayer sets it true, so nothing plays until resumePlayer is called.
 */
package com.yr.homemodule.home.child.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yr.homemodule.home.R;
import com.yr.player.manage.SuperPlayerManager;
import com.yr.tool.YRDensityUtil;
import com.yr.tool.YRGlideUtil;
import com.yr.tool.YRLogger;
import com.yr.uikit.FullWidthLayout;
import com.yr.uikit.LiveStatusTagView;

public class RecommendUserListAdapter extends BaseQuickAdapter<RecommendUserItem, BaseViewHolder> {
    /**
     * Used as a dp value for the upward-scroll top tolerance.
     */
    private static final int DEFAULT_RADIUS = 5;

    private RecyclerView mRecyclerView;

    /**
     * The 180dp height in pixels; a downward scroll only picks a row if its top plus this height
     * lies above the list's bottom edge.
     */
    private int mVideoViewHeight;//视频播放控件高度
    private int mVideoViewTop;//顶部间距

    /**
     * An adapter position, so header rows count; 0 is treated as the start and shifted past the
     * headers in autoPlayVideo.
     */
    private int mCurrentPlayVideoPosition = 0;
    private boolean mIsOpenVideoPlayer = false;
    /**
     * -1 means no row is muted; otherwise it holds an adapter position so it can be compared with
     * mCurrentPlayVideoPosition.
     */
    private int mCurrentVideoIsMutePlayPosition = -1;
    /**
     * Reset to true by each autoPlayVideo call, so only the first 2007 event of a playback mutes
     * it.
     */
    private boolean mCurrentVideoIsFirstPlayEnd = true;

    private SuperPlayerManager mVideoPlayerManager;
    /**
     * The container and sound icon of the row that holds the player now; they are hidden again
     * when playback moves away.
     */
    private ViewGroup mCurrentPlayVideoParentView;
    private ImageView mCurrentPlayVideoImageView;

    public RecommendUserListAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.homemodule_layout_home_fragment_recommend_user_item);
        this.mContext = context;
        this.mRecyclerView = recyclerView;

        // One player manager is shared by all rows, and looping is turned on once here.
        mVideoPlayerManager = new SuperPlayerManager(mContext);
        mVideoPlayerManager.getVodPlayer().setLoop(true);

        mVideoViewHeight = YRDensityUtil.dp2px(context, 180.0F);
        mVideoViewTop = YRDensityUtil.dp2px(context, DEFAULT_RADIUS);

        setListener();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserItem item) {
        LiveStatusTagView viewLiveStatus = helper.getView(R.id.live_status);
        viewLiveStatus.setLiveStatus(item.getLiveStatus());

        ImageView iv_background = helper.getView(R.id.iv_background);
        String backgroundImageUrl = item.getIBackgroundImage();
        // A null URL clears whatever image the recycled view already shows.
        if (backgroundImageUrl != null) {
            YRGlideUtil.displayImage(mContext, backgroundImageUrl, iv_background);
        } else {
            iv_background.setImageDrawable(null);
        }

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        YRGlideUtil.displayImage(mContext, item.getIUserAvatar(), iv_avatar);
        helper.setText(R.id.tv_name, item.getIUserName());
        helper.setText(R.id.tv_signature, item.getIUserSign());
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());

        helper.setText(R.id.tx_mz_price, item.getRicePrice());

        helper.addOnClickListener(R.id.iv_sound_play);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.rl_mizu_price_dialog);
    }

    /**
     * The fragment's 200 ms delay after setNewData exists because this method needs the row's view
     * holder to be laid out.
     */
    public void autoPlayVideo() {
        // Reset first so that the first 2007 event of the new playback mutes it.
        mCurrentVideoIsFirstPlayEnd = true;
        if (mVideoPlayerManager != null) {
            // Playback is released and the old row's controls hidden before the paused check, so
            // scrolling while paused still stops and hides the previous video.
            mVideoPlayerManager.release();//释放视频播放控件
            if (mCurrentPlayVideoImageView != null) {
                mCurrentPlayVideoImageView.setVisibility(View.INVISIBLE);
            }
            if (mCurrentPlayVideoParentView != null) {
                mCurrentPlayVideoParentView.setVisibility(View.INVISIBLE);
            }
        }

        if (!mIsOpenVideoPlayer) {
            return;
        }

        // With one banner header, position 0 becomes 1, the first user row; with no header it
        // stays 0.
        if (mCurrentPlayVideoPosition == 0) {
            mCurrentPlayVideoPosition += getHeaderLayoutCount();
        }

        // Subtracting the header count turns the adapter position into a data index; if no item
        // comes back, nothing plays.
        RecommendUserItem item = getItem(mCurrentPlayVideoPosition - getHeaderLayoutCount());
        if (item == null) {
            return;
        }

        // The holder is null when the row is not laid out, for example straight after new data
        // arrives.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mCurrentPlayVideoPosition);
        if (viewHolder == null) {
            return;
        }

        View view = viewHolder.itemView;
        // Only rows whose root is a FullWidthLayout can host the player, which rules out header
        // views.
        if (!(view instanceof FullWidthLayout)) {
            return;
        }

        String videoUrl = item.getIVideoUrl();
        mCurrentPlayVideoImageView = view.findViewById(R.id.iv_sound_play);
        mCurrentPlayVideoParentView = view.findViewById(R.id.video_view_parent);
        // The container stays transparent until event code 2003 sets the player background.
        mCurrentPlayVideoParentView.setBackgroundResource(android.R.color.transparent);

        // An empty URL hides the row's controls and leaves the player released.
        if (TextUtils.isEmpty(videoUrl)) {
            mCurrentPlayVideoImageView.setVisibility(View.INVISIBLE);
            mCurrentPlayVideoParentView.setVisibility(View.INVISIBLE);
            return;
        } else {
            mCurrentPlayVideoImageView.setVisibility(View.VISIBLE);
            mCurrentPlayVideoParentView.setVisibility(View.VISIBLE);
        }

        // A row marked muted stays muted when it plays again and shows the pause icon; any other
        // row plays with sound.
        if (mCurrentVideoIsMutePlayPosition == mCurrentPlayVideoPosition) {
            mVideoPlayerManager.getVodPlayer().setMute(true);
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_pause, mCurrentPlayVideoImageView);
        } else {
            mVideoPlayerManager.getVodPlayer().setMute(false);
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_play, mCurrentPlayVideoImageView);
        }

        // The listener is replaced on every call and reads the position fields when each event
        // fires.
        mVideoPlayerManager.setPlayerListener(new SuperPlayerManager.SuperPlayerListener() {
            @Override
            public void onPlayEvent(int eventCode, Bundle bundle) {
                if (2003 == eventCode) {//显示播放器背景
                    mCurrentPlayVideoParentView.setBackgroundResource(R.drawable.homemodule_bg_video_player_view);
                }

                if (2007 == eventCode) {//首次触发时静音
                    if (mCurrentVideoIsFirstPlayEnd) {
                        // The header count is subtracted here because muteCurrentVideoSound adds
                        // it back.
                        muteCurrentVideoSound(mCurrentPlayVideoPosition - getHeaderLayoutCount());
                    }
                    mCurrentVideoIsFirstPlayEnd = false;
                }
            }
        });
        mVideoPlayerManager.play(mCurrentPlayVideoParentView, videoUrl);
    }

    /**
     * Toggles on whether the playing row is marked muted; the position argument is used only when
     * muting.
     */
    public void playOrMuteCurrentVideoSound(int position) {
        if (mCurrentVideoIsMutePlayPosition == mCurrentPlayVideoPosition) {
            playCurrentVideoSound();
        } else {
            muteCurrentVideoSound(position);
        }
    }

    private void muteCurrentVideoSound(int position) {
        // Stored as an adapter position, so a data index of 0 with one header is saved as 1,
        // matching mCurrentPlayVideoPosition.
        mCurrentVideoIsMutePlayPosition = position + getHeaderLayoutCount();

        mVideoPlayerManager.getVodPlayer().setMute(true);
        // The icon is only updated once some row has hosted the player.
        if (mCurrentPlayVideoImageView != null) {
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_pause, mCurrentPlayVideoImageView);
        }
    }

    private void playCurrentVideoSound() {
        mCurrentVideoIsMutePlayPosition = -1;

        mVideoPlayerManager.getVodPlayer().setMute(false);
        if (mCurrentPlayVideoImageView != null) {
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_play, mCurrentPlayVideoImageView);
        }
    }

    public void pausePlayer() {
        // Clearing the flag makes later autoPlayVideo calls, including those triggered by
        // scrolling, stop after the release.
        mIsOpenVideoPlayer = false;
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onPause();
        }
    }

    public void resumePlayer() {
        mIsOpenVideoPlayer = true;
        // Playback restarts from a fresh release rather than continuing from where onPause stopped
        // it.
        autoPlayVideo();
    }

    /**
     * Returns {x, y} on screen; the scroll logic uses only y so that list and row edges are
     * compared in the same space.
     */
    public int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    private void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                int recyclerStartLocation = getViewScreenLocation(mRecyclerView)[1];
                int recyclerEndLocation = recyclerStartLocation + mRecyclerView.getHeight();
                int recyclerMiddleLocation = (recyclerStartLocation + recyclerEndLocation) / 2;

                // The current position is the default, so a scroll event with dy of 0 never
                // changes the playing row.
                int optionalPosition = mCurrentPlayVideoPosition;
                int disTance = Integer.MAX_VALUE;

                // Example: the list spans y 200 to 1400, so its middle is 800. Visible rows
                // centred at 700 and 950 give distances 100 and 150. The row at 700 wins if its
                // top plus the video height is below 1400.
                if (dy > 0) {//向下滚动
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        View childView = layoutManager.findViewByPosition(i);
                        if (childView == null) {
                            continue;
                        }

                        int itemViewTopLocation = getViewScreenLocation(childView)[1];
                        int itemViewMiddleLocation = itemViewTopLocation + childView.getHeight() / 2;
                        int currentDistance = Math.abs(recyclerMiddleLocation - itemViewMiddleLocation);
                        if (itemViewTopLocation + mVideoViewHeight < recyclerEndLocation && disTance > currentDistance) {
                            disTance = currentDistance;
                            optionalPosition = i;
                        }
                    }
                } else if (dy < 0) {//向上滚动
                    // Scrolling up checks only the first visible row. If its top is more than
                    // mVideoViewTop above the list's top edge, the next row is picked; a header
                    // row also passes to the next row.
                    View childView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (childView instanceof FullWidthLayout) {
                        int itemViewTopLocation = getViewScreenLocation(childView)[1];
                        if (itemViewTopLocation + mVideoViewTop < recyclerStartLocation) {
                            optionalPosition = firstVisibleItemPosition + 1;
                        } else {
                            optionalPosition = firstVisibleItemPosition;
                        }
                    } else {
                        optionalPosition = firstVisibleItemPosition + 1;
                    }
                }

                // Only a change of row replays the video, and it clears the mute mark so the new
                // row starts with sound until its first 2007 event.
                if (optionalPosition != mCurrentPlayVideoPosition) {
                    mCurrentPlayVideoPosition = optionalPosition;
                    mCurrentVideoIsMutePlayPosition = -1;//将静音位置恢复初始状态
                    YRLogger.d("mCurrentPlayVideoPosition=" + mCurrentPlayVideoPosition);
                    autoPlayVideo();
                }
            }
        });
    }

}
