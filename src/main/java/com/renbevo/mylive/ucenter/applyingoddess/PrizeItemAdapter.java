/*
 * Shows a list of PrizeItem prize texts as a single-selection RecyclerView. Tapping a row records
 * its position and rebinds every row so only that position shows as selected. The position is then
 * passed to a listener that the caller sets. The selection lives in the adapter's own fields, not
 * in the items.
 */
package com.renbevo.mylive.ucenter.applyingoddess;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;

import java.util.List;

public class PrizeItemAdapter extends RecyclerView.Adapter<PrizeItemAdapter.ViewHolder> {

    private List<PrizeItem> prizeItems;
    /**
     * Position compared in onBindViewHolder to mark the selected row; starting at 0 means the
     * first row is shown selected before any tap.
     */
    private int isClicked = 0;
    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PrizeItemAdapter(List<PrizeItem> prizeItems) {
        this.prizeItems = prizeItems;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout allView;
        TextView prize;
        TextView condition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            prize = (TextView) itemView.findViewById(R.id.prize);
            // The inflated row root is cast directly, so the item layout's root must be a
            // RelativeLayout.
            allView = (RelativeLayout) itemView;
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supergirl_setting_prize_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time rather than captured at creation, because a holder
                // is reused for different positions as rows scroll.
                isClicked = holder.getAdapterPosition();
                currentIndex = holder.getAdapterPosition();
                holder.allView.setSelected(true);
                // Rebinds every row so the previously tapped one loses its selection.
                notifyDataSetChanged();
                // The listener is called without a null check, so setOnItemClickListener must be
                // called before the first tap.
                mItemClickListener.onItemClick(currentIndex, v);
            }
        });
        return holder;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrizeItem prizeItem = prizeItems.get(position);
        holder.prize.setText(prizeItem.getPrize());
        holder.allView.setSelected(isClicked == position);
    }


    @Override
    public int getItemCount() {
        return prizeItems.size();
    }

    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
