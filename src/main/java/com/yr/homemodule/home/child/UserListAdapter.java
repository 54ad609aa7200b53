/*
 * Binds user rows into a RecyclerView and auto-plays one row's video through a single
 * SuperPlayerManager. A scroll listener picks the row to play. When scrolling down it takes the
 * row nearest the list's vertical middle; when scrolling up it takes the top row. When the choice
 * changes, autoPlayVideo releases the old playback and starts the new row's video inside its
 * video_view_parent. pausePlayer and resumePlayer toggle an open flag that autoPlayVideo checks,
 * so nothing plays until resumePlayer has been called. The muted row is tracked by its position
 * and shown by the sound icon.
 */
package com.yr.homemodule.home.child;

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
import com.yr.uikit.LiveStatusTagView;

public class UserListAdapter extends BaseQuickAdapter<UserItem, BaseViewHolder> {

    /**
     * Value in dp; converted to pixels it becomes mVideoViewTop, the tolerance used when scrolling
     * up.
     */
    private static final int DEFAULT_RADIUS = 5;
    /**
     * Adapter position whose video is playing or about to play; it starts at row 0 and only the
     * scroll listener changes it.
     */
    private int mCurrentPlayVideoPosition = 0;
    private RecyclerView mRecyclerView;
    /**
     * One player is reused for every row; autoPlayVideo releases it before each new play.
     */
    private SuperPlayerManager mVideoPlayerManager;
    /**
     * Gate for autoPlayVideo; it stays false until resumePlayer and pausePlayer sets it back to
     * false.
     */
    private boolean mIsOpenVideoPlayer = false;
    /**
     * Sound icon and video container of the current row, kept so the next autoPlayVideo or mute
     * toggle can hide or update them.
     */
    private ImageView mCurrentPlayVideoImageView;
    private ViewGroup mCurrentPlayVideoParentView;
    private int mCurrentVideoIsMutePlayPosition = -1; // 当前静音视频是哪个item的（-1代表有声）
    /**
     * True until the first event 2007 after a play starts, so the listener mutes at most once per
     * autoPlayVideo call.
     */
    private boolean mCurrentVideoIsFirstPlayEnd = true;
    /**
     * 180dp in pixels; when scrolling down, a row qualifies only if its top plus this height lies
     * above the list's bottom edge.
     */
    private int mVideoViewHeight; // 视频播放层最初高度
    /**
     * 5dp in pixels; when scrolling up, a first row whose top is more than this far above the list
     * top gives way to the next row.
     */
    private int mVideoViewTop;

    public UserListAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.homemodule_layout_home_fragment_new_and_focus_user_item);
        mContext = context;
        this.mRecyclerView = recyclerView;
        mVideoPlayerManager = new SuperPlayerManager(mContext);
        // Looping keeps the row's video repeating until another row is chosen or the player is
        // paused.
        mVideoPlayerManager.getVodPlayer().setLoop(true);
        mVideoViewHeight = YRDensityUtil.dp2px(mContext, 180);
        mVideoViewTop = YRDensityUtil.dp2px(mContext, DEFAULT_RADIUS);
        // The scroll listener is attached to the given RecyclerView, so this adapter drives
        // playback for that list only.
        setListener();
    }

    /**
     * Binds one row and always hides its video container, since only autoPlayVideo shows it for
     * the chosen row and a recycled view must not show a stale player.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserItem item) {
        LiveStatusTagView liveStatusTagView = (LiveStatusTagView) helper.getView(R.id.live_status);
        liveStatusTagView.setLiveStatus(item.getLiveStatus());

        ImageView imageView = helper.getView(R.id.iv_background);
        String icon = item.getIBackgroundImage();
        // A null background clears the drawable so a recycled view does not keep the previous
        // user's image.
        if (icon != null) {
            YRGlideUtil.displayImage(mContext, icon, imageView);
        } else {
            imageView.setImageDrawable(null);
        }

        ImageView avatarView = helper.getView(R.id.iv_avatar);
        YRGlideUtil.displayImage(mContext, item.getIUserAvatar(), avatarView);

        helper.setText(R.id.tv_name, item.getIUserName());
        helper.setText(R.id.tv_signature, item.getIUserSign());
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price, item.getRicePrice());
        helper.setVisible(R.id.video_view_parent, false);

        // Clicks on these child views reach the owner's item-child listener together with the row
        // position.
        helper.addOnClickListener(R.id.iv_sound_play);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.rl_mizu_price_dialog);
    }

    /**
     * Always stops the previous video and hides its icon and layer first. It plays again only if
     * the player is open, the row exists and is laid out, and the URL is non-empty. The mute choice
     * is kept for the same row; a new row resets it, so a new video starts with sound.
     */
    public void autoPlayVideo() {
        // Reset so the listener below mutes on the first event 2007 of this new play.
        mCurrentVideoIsFirstPlayEnd = true;
        if (mVideoPlayerManager != null) {
            // Release happens before any early return, so a closed player or a missing row never
            // leaves the previous row's video running.
            mVideoPlayerManager.release();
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
        //重新获取
        UserItem data = getItem(mCurrentPlayVideoPosition);
        if (data == null) {
            return;
        }

        // Null when the row is off-screen or not laid out yet; nothing then plays until the next
        // row change or resumePlayer.
        RecyclerView.ViewHolder viewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(mCurrentPlayVideoPosition);
        if (viewHolderForAdapterPosition == null) {
            return;
        }
        String videoUrl = data.getIVideoUrl();
        View itemView = viewHolderForAdapterPosition.itemView;
        mCurrentPlayVideoImageView = (ImageView) itemView.findViewById(R.id.iv_sound_play);
        mCurrentPlayVideoParentView = (ViewGroup) itemView.findViewById(R.id.video_view_parent);
        // Stays transparent until event 2003 arrives, when the listener swaps in the player
        // background drawable.
        mCurrentPlayVideoParentView.setBackgroundResource(android.R.color.transparent);
        //判断地址是否为空
        if (TextUtils.isEmpty(videoUrl)) {
            mCurrentPlayVideoImageView.setVisibility(View.INVISIBLE);
            mCurrentPlayVideoParentView.setVisibility(View.INVISIBLE);
            return;
        }
        mCurrentPlayVideoImageView.setVisibility(View.VISIBLE);//控制静音图标显示
        mCurrentPlayVideoParentView.setVisibility(View.VISIBLE);
        // Example: muting row 3 stores 3, so replaying row 3 through resumePlayer stays muted;
        // scrolling to row 4 first sets -1, so it plays with sound.
        if (mCurrentVideoIsMutePlayPosition == mCurrentPlayVideoPosition) {
            // 静音
            mVideoPlayerManager.getVodPlayer().setMute(true);
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_pause, mCurrentPlayVideoImageView);
        } else {
            mVideoPlayerManager.getVodPlayer().setMute(false);
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_play, mCurrentPlayVideoImageView);
        }
        // The listener reads fields, not locals, so each event acts on whichever row is current
        // when it arrives.
        mVideoPlayerManager.setPlayerListener(new SuperPlayerManager.SuperPlayerListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (2003 == event) {
                    mCurrentPlayVideoParentView.setBackgroundResource(R.drawable.homemodule_bg_video_player_view);
                }
                if (2007 == event) {
                    // 首次收到该事件时将视频静音
                    if (mCurrentVideoIsFirstPlayEnd) {
                        muteCurrentVideoSound(mCurrentPlayVideoPosition);
                    }
                    // Cleared after the first event 2007, so later 2007 events leave the user's
                    // sound choice alone.
                    mCurrentVideoIsFirstPlayEnd = false;
                }
            }
        });
        mVideoPlayerManager.play(mCurrentPlayVideoParentView, videoUrl);
    }

    /**
     * Unmutes when the current row is the recorded muted one; otherwise mutes and records the
     * given position.
     */
    public void playOrMuteCurrentVideoSound(int position) {
        if (mCurrentVideoIsMutePlayPosition == mCurrentPlayVideoPosition) {
            playCurrentVideoSound();
        } else {
            muteCurrentVideoSound(position);
        }
    }

    /**
     * 将当前正在播放的视频静音
     */
    private void muteCurrentVideoSound(int position) {
        // Recording the position lets autoPlayVideo keep this row muted on replay and lets the
        // toggle detect the muted state.
        mCurrentVideoIsMutePlayPosition = position;
        mVideoPlayerManager.getVodPlayer().setMute(true);
        // The icon is null before any row has been bound for playback; the player is muted
        // regardless.
        if (mCurrentPlayVideoImageView != null) {
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_pause, mCurrentPlayVideoImageView);
        }
    }

    /**
     * 播放当前静音的视频
     */
    private void playCurrentVideoSound() {
        // -1 means no row is muted, so the next toggle mutes again.
        mCurrentVideoIsMutePlayPosition = -1;
        mVideoPlayerManager.getVodPlayer().setMute(false);
        if (mCurrentPlayVideoImageView != null) {
            YRGlideUtil.displayImage(mContext, R.mipmap.homemodule_ic_video_sound_play, mCurrentPlayVideoImageView);
        }
    }


    /**
     * The flag is cleared first, so a row change during the pause releases the player without
     * starting a new video; the player itself is paused, not released.
     */
    public void pausePlayer() {
        mIsOpenVideoPlayer = false;
        if (mVideoPlayerManager != null) {
            mVideoPlayerManager.onPause();
        }
    }

    /**
     * Restarts the current row from the beginning through autoPlayVideo rather than continuing the
     * paused stream.
     */
    public void resumePlayer() {
        mIsOpenVideoPlayer = true;
        autoPlayVideo();
    }

    /**
     * 获取View在屏幕内的位置
     */
    public int[] getViewScreenLocation(View view) {
        // Index 0 is x and index 1 is y in screen pixels; the scroll logic uses only y.
        int[] point = new int[2];
        view.getLocationOnScreen(point);
        return point;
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

                // A GridLayoutManager also passes this cast; with no layout manager the pass is
                // skipped.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // Middle of the list in screen Y; for example, top 200 and height 1000 give bottom
                // 1200 and middle 700.
                int[] startPoint = getViewScreenLocation(mRecyclerView);
                int topScreenY = startPoint[1];
                int bottomScreenY = topScreenY + mRecyclerView.getHeight();
                int middleScreenY = (topScreenY + bottomScreenY) / 2;
                // Starts as the current row, so a zero dy or no qualifying row leaves playback
                // unchanged.
                int tempPosition = mCurrentPlayVideoPosition;
                if (dy > 0) {
                    int minDistance = Integer.MAX_VALUE;
                    View view;
                    //向下滑动最后一个可视的ITEM
                    for (int i = firstPosition; i <= lastPosition; i++) {
                        view = layoutManager.findViewByPosition(i);
                        if (view == null) {
                            continue;
                        }
                        int[] originPoint = getViewScreenLocation(view);
                        // 中心点在屏幕的Y轴坐标
                        int originScreenY = originPoint[1] + view.getHeight() / 2;
                        int distance = Math.abs(middleScreenY - originScreenY);
                        // With bottom 1200 and video height 540, a row whose top is at 600
                        // qualifies (1140 < 1200) and one at 700 does not (1240); among qualifying
                        // rows, the centre closest to the middle wins.
                        if (originPoint[1] + mVideoViewHeight < bottomScreenY && minDistance > distance) {
                            minDistance = distance;
                            tempPosition = i;
                        }
                    }
                } else if (dy < 0) {
                    // Only the first visible row is examined; for example, with list top 200 and
                    // tolerance 15, a row top of 180 gives 195 < 200, so firstPosition + 1 is
                    // chosen.
                    View view = layoutManager.findViewByPosition(firstPosition);
                    int originPoint[] = getViewScreenLocation(view);
                    if (originPoint[1] + mVideoViewTop < topScreenY) {
                        tempPosition = firstPosition + 1;
                    } else {
                        tempPosition = firstPosition;
                    }
                }

                // Only a real change of row resets the mute state and reloads, so small scrolls
                // within one row keep the current video going.
                if (tempPosition != mCurrentPlayVideoPosition) {
                    mCurrentPlayVideoPosition = tempPosition;
                    mCurrentVideoIsMutePlayPosition = -1;
                    autoPlayVideo();
                }
            }
        });
    }

}
