/*
 * Shows the picked media in a grid and adds one add cell after the last item while fewer than
 * selectMax are picked. setList keeps the caller's list itself, and the adapter raises no change
 * notices of its own. Each tap becomes a listener call chosen by the cell tapped: the add cell
 * asks for more pictures, a media cell reports a click, and its delete mark reports a delete.
 */
package com.yr.discovermodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.yr.discovermodule.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picked images (or the one video) of a new post, each with a delete mark, and an add cell at
 * the end while fewer than the maximum are picked.
 */
public class PublicTrendGridImageAdapter extends RecyclerView.Adapter<PublicTrendGridImageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onItemDelete(int position, View v);

        void onAddPicClick();
    }

    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener listener;

    public PublicTrendGridImageAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 9, 3 picked items give 4 cells, the last being the add cell; 9
        // picked items give 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only while the count includes the add cell, so that position
        // is the add cell exactly then.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dismodule_item_publish_grid_image, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are set once per holder, and the type and position are read at tap time, so a
        // recycled holder reports the cell it currently shows.
        view.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (holder.getItemViewType() == TYPE_ADD) {
                listener.onAddPicClick();
            } else {
                listener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemDelete(holder.getAdapterPosition(), v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.mipmap.dismodule_icon_add_image);
            // The add cell uses the same layout, so the delete mark is hidden here and shown again
            // in the media branch when the holder is recycled.
            holder.delete.setVisibility(View.GONE);
        } else {
            LocalMedia media = list.get(position);
            // Uses the compressed file when the picker compressed the item; either path is loaded
            // as a local file.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            Glide.with(context).load(new File(path)).into(holder.image);
            holder.delete.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            delete = itemView.findViewById(R.id.iv_del);
        }
    }
}
