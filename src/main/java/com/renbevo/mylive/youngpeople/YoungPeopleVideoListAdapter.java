/*
 * Lists the videos from setNewData with their cover and name. A tap on a row first stops any video
 * that is already playing, then swaps that row's cover and play icon for its VideoView and starts
 * the video's URL. mPlayingView and mPlayingHolder record the single playing row, so destroyPlayer
 * can stop it and restore its cover, and pausePlayer can pause it. Each bind resets the row to the
 * cover state, since holders are reused.
 */
package com.renbevo.mylive.youngpeople;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.youngpeople.bean.GetYoungVideoListRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The youth mode videos: cover and name; tapping a video plays it in place (one at a time).
 */
public class YoungPeopleVideoListAdapter extends RecyclerView.Adapter<YoungPeopleVideoListAdapter.VideoHolder> {

    private final Context mContext;
    /**
     * Owned by the adapter; setNewData copies entries in rather than keeping the caller's list.
     */
    private final List<GetYoungVideoListRespBean.VideoList> mData = new ArrayList<>();
    private VideoView mPlayingView;
    private VideoHolder mPlayingHolder;

    public YoungPeopleVideoListAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
    }

    public void setNewData(List<GetYoungVideoListRespBean.VideoList> data) {
        mData.clear();
        // A null list is treated as empty, which clears the screen.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.youngpeople_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoHolder holder, int position) {
        final GetYoungVideoListRespBean.VideoList item = mData.get(position);
        holder.name.setText(item.getVideo_name());
        // Holders are recycled, so a row that was playing must start again from the cover and play
        // icon.
        holder.videoView.setVisibility(View.GONE);
        holder.cover.setVisibility(View.VISIBLE);
        holder.play.setVisibility(View.VISIBLE);
        // The URL goes through GlideUtil.getGlideUrlByUrl before Glide loads it into the cover.
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(item.getPic_url())).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and resets the previous row first, which keeps at most one video playing.
                destroyPlayer();
                holder.cover.setVisibility(View.GONE);
                holder.play.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);
                // The path is set on each tap, so tapping a row again restarts its video from the
                // beginning.
                holder.videoView.setVideoPath(item.getVideo_url());
                holder.videoView.start();
                mPlayingView = holder.videoView;
                mPlayingHolder = holder;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void pausePlayer() {
        // Pauses only while the video is actually playing; the row keeps its player view, ready to
        // resume.
        if (mPlayingView != null && mPlayingView.isPlaying()) {
            mPlayingView.pause();
        }
    }

    /**
     * Stops playback and puts the playing row back to its cover; with nothing playing, it does
     * nothing.
     */
    public void destroyPlayer() {
        if (mPlayingView != null) {
            mPlayingView.stopPlayback();
            mPlayingView = null;
        }
        if (mPlayingHolder != null) {
            mPlayingHolder.videoView.setVisibility(View.GONE);
            mPlayingHolder.cover.setVisibility(View.VISIBLE);
            mPlayingHolder.play.setVisibility(View.VISIBLE);
            mPlayingHolder = null;
        }
    }

    /**
     * Holds the four views of a row, found once when the row is created.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ImageView play;
        final VideoView videoView;
        final TextView name;

        VideoHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            play = itemView.findViewById(R.id.iv_play);
            videoView = itemView.findViewById(R.id.video_view);
            name = itemView.findViewById(R.id.tv_video_name);
        }
    }
}
