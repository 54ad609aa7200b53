/*
 * Binds a list of received gifts to grid or list rows, each showing the gift image loaded through
 * Glide and the gift's count. The caller owns the list, and rows are inflated from
 * received_gift_item and filled on each bind, with no click handling.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class ReceivedGiftItemAdapter extends RecyclerView.Adapter<ReceivedGiftItemAdapter.ViewHolder> {
    /**
     * Kept by reference, so the caller's later changes show only after the caller notifies the
     * adapter.
     */
    private List<UserHomepageData.GiftData> mSettingTrendItems;

    public ReceivedGiftItemAdapter(List<UserHomepageData.GiftData> mSettingTrendItems) {
        this.mSettingTrendItems = mSettingTrendItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ShapeImageView received_gift;
        TextView gift_number;
        View allView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            allView = itemView;
            received_gift = itemView.findViewById(R.id.received_gift);
            gift_number = itemView.findViewById(R.id.gift_number);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, as RecyclerView adds the
        // view itself.
        View skillItems = LayoutInflater.from(parent.getContext()).inflate(R.layout.received_gift_item, parent, false);
        ViewHolder holder = new ViewHolder(skillItems);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserHomepageData.GiftData data = mSettingTrendItems.get(position);
        String imgUrl = data.getGift();
        // Takes the context from the item view instead of storing one in the adapter.
        Glide.with(holder.allView.getContext()).load(GlideUtil.getGlideUrlByUrl(imgUrl)).into(holder.received_gift);
        // The count comes straight from the gift's getNum value.
        holder.gift_number.setText(data.getNum());
    }

    @Override
    public int getItemCount() {
        return mSettingTrendItems.size();
    }
}
