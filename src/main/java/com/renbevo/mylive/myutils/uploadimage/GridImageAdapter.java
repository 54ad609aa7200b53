/*
 * Puts the add tile at index list.size(), so picture positions 0 to size-1 map straight onto list
 * indices. getItemCount adds that tile only while the list is shorter than selectMax. Binding
 * loads the compressed path if it is set, else the original, through Glide, with http addresses
 * wrapped by GlideUtil. The adapter never changes the list itself. Add and delete go to the
 * listener, which must update the list and call a notify method.
 */
package com.renbevo.mylive.myutils.uploadimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images in a grid, each with a delete mark, followed by an add tile while fewer than
 * the maximum are picked. Clicks go to the OnItemClickListener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onAddPicClick();

        void onItemDelete(int position, View v);
    }

    private final Context mContext;
    /**
     * setList stores the caller's list itself, so changes the caller makes appear after the next
     * notify. setList and setSelectMax do not refresh the grid by themselves.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Up to nine pictures unless setSelectMax says otherwise.
     */
    private int selectMax = 9;
    private OnItemClickListener mOnItemClickListener;

    public GridImageAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three picks give four items (three pictures and the add tile), and
        // nine picks give nine items with no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, no shown position equals its size, so every item is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.ucenter_add_image);
            // INVISIBLE rather than GONE keeps the tile the same size as the picture tiles.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed path is used when it is non-empty, otherwise the original path.
        String path = !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        // Addresses that start with "http" go through GlideUtil's wrapper. Anything else,
        // including a null path, is passed to Glide as it is.
        if (path != null && path.startsWith("http")) {
            Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(path)).into(holder.image);
        } else {
            Glide.with(mContext).load(path).into(holder.image);
        }
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it stays right
                // after earlier removals. NO_POSITION, meaning the item is already being removed,
                // is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemDelete(index, v);
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Also reads the current position at click time, the same way as the delete
                    // handler.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View view) {
            super(view);
            // Both views come from the gv_filter_image layout inflated for every item.
            image = view.findViewById(R.id.fiv);
            delete = view.findViewById(R.id.iv_del);
        }
    }
}
