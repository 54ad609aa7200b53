/*
 * Binds a list of IndexExtendData.PopupLists entries to award_dialog_item rows, each showing the
 * entry's icon and text. The given Context drives Glide loading. The list is kept as passed and
 * read by position, so its size is the row count.
 */
package com.renbevo.mylive.home.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class AwardItemAdapter extends RecyclerView.Adapter<AwardItemAdapter.ViewHolder>{

    private List<IndexExtendData.PopupLists> mItems;
    private Context mContext;

    public AwardItemAdapter(List<IndexExtendData.PopupLists> itemList, Context context) {
        mItems = itemList;
        mContext = context;
    }

    @NonNull
    @Override
    public AwardItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.award_dialog_item, parent,false);
        return new AwardItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AwardItemAdapter.ViewHolder holder, int position) {
        final IndexExtendData.PopupLists item = mItems.get(position);
        final String icon = item.getIcon();

        // The icon string is converted by GlideUtil.getGlideUrlByUrl before Glide loads it into
        // the row's image.
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(icon)).into(holder.award_img);
        holder.award_dec.setText(item.getText());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up both views once per inflated row, so rebinding a recycled row does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView award_dec;
        ImageView award_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            award_dec = itemView.findViewById(R.id.award_dec_tv);
            award_img = itemView.findViewById(R.id.award_img);
        }
    }
}
