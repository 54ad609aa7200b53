/*
 * Shows the image URLs of one trend as rows that load through Glide, and forwards a tap on any
 * image to the trend's enclosing layout. The context and layout come from the caller, so taps
 * reuse whatever click behaviour the caller gave that layout.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class TrendImageAdapter extends RecyclerView.Adapter<TrendImageAdapter.ViewHolder> {
    /**
     * The caller's list of image URLs, held by reference; its size is the row count.
     */
    private List<String> mListImage;
    private Context mContext;
    /**
     * Target of the forwarded clicks; it must be non-null before any image is tapped.
     */
    LinearLayout mTrend_layout;

    public TrendImageAdapter(List<String> mListImage, Context context, LinearLayout trend_layout) {
        this.mListImage = mListImage;
        mContext = context;
        mTrend_layout = trend_layout;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgId;


        /**
         * The listener is attached once per holder, not per bind, since it does not depend on the
         * row's position.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgId = itemView.findViewById(R.id.img);
            // Tapping an image acts like tapping the whole trend layout
            imgId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTrend_layout.performClick();
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, as RecyclerView adds the
        // view itself.
        View skillItems = LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_image_item, parent, false);
        ViewHolder holder = new ViewHolder(skillItems);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imgUrl = mListImage.get(position);
        // Uses the context given at construction, so image loads are tied to that context rather
        // than to the row view.
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(imgUrl)).into(holder.imgId);
    }

    @Override
    public int getItemCount() {
        return mListImage.size();
    }
}
