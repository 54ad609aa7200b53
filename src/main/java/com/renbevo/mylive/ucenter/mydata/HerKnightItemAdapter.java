/*
 * Shows a list of image URLs, one per her_knight_item cell, each loaded by Glide into a
 * ShapeImageView. The adapter keeps the caller's list reference, so the item count and bound URLs
 * reflect that list as it stands when RecyclerView asks for them.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class HerKnightItemAdapter extends RecyclerView.Adapter<HerKnightItemAdapter.ViewHolder> {
    private List<String> mSettingTrendItems;

    public HerKnightItemAdapter(List<String> mSettingTrendItems) {
        this.mSettingTrendItems = mSettingTrendItems;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.her_knight_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // Glide takes the cell view's context here, because the adapter holds no activity
        // reference.
        String url = mSettingTrendItems.get(i);
        Glide.with(viewHolder.allView.getContext()).load(GlideUtil.getGlideUrlByUrl(url)).into(viewHolder.her_knight);
    }

    @Override
    public int getItemCount() {
        return mSettingTrendItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole item view is kept only to supply a context for Glide.
         */
        View allView;
        ShapeImageView her_knight;

        public ViewHolder(@NonNull View view) {
            super(view);
            allView = view;
            her_knight = view.findViewById(R.id.her_knight);
        }
    }
}
