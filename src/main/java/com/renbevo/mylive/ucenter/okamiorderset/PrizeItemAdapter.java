/*
 * Renders one skill's price options as prize_item rows and lets only the unlocked ones be picked.
 * Each holder remembers the price color and condition text its layout was inflated with.
 * onBindViewHolder either shows a locked row (status 2: requirement text, default color, no click
 * handler) or restores those defaults and attaches a handler that forwards the row to the
 * listener. Because holders are recycled, both branches set all three properties on every bind.
 */
package com.renbevo.mylive.ucenter.okamiorderset;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;

import java.util.List;

//一个游戏，多个价格
public class PrizeItemAdapter extends RecyclerView.Adapter<PrizeItemAdapter.ViewHolder> {
    private List<PrizeItemData.PriceData> prizeItems;
    private Context mContext;

    public interface OnItemClickListener {
        void onSelectPrizeClick(int position, View view);
    }

    protected OnItemClickListener mItemClickListener;

    public PrizeItemAdapter(List<PrizeItemData.PriceData> prizeItems, Context mContext) {
        this.prizeItems = prizeItems;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prize_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PrizeItemData.PriceData prizeItemData = prizeItems.get(position);
        // The price string is shown after the currency sign as received, e.g. "25" shows as ¥25.
        holder.price.setText("¥" + prizeItemData.getPrice());
        // Status 2 marks an option that cannot be picked yet; its min_receipts value, e.g. 50, is
        // placed into the requirement text.
        if (prizeItemData.getStatus() == 2) {
            holder.condition.setText("接单次数需达到" + prizeItemData.getMin_receipts() + "次");
            holder.price.setTextColor(holder.defaultPriceColors);
            // Clearing the listener matters because a recycled holder may still carry the handler
            // from an unlocked row it showed before.
            holder.allView.setOnClickListener(null);
        } else {
            // Putting back the inflated text and color undoes what a previous locked row did to
            // this recycled holder.
            holder.condition.setText(holder.defaultConditionText);
            holder.price.setTextColor(mContext.getResources().getColor(R.color.prize_color));
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onSelectPrizeClick(position, view);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return prizeItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View allView;
        TextView price, condition;
        /**
         * Captured from the freshly inflated layout before any bind changes it, so unlocked rows
         * can be returned to the layout's own look.
         */
        ColorStateList defaultPriceColors;
        CharSequence defaultConditionText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            allView = itemView;
            price = itemView.findViewById(R.id.price);
            condition = itemView.findViewById(R.id.condition);
            defaultPriceColors = price.getTextColors();
            defaultConditionText = condition.getText();
        }
    }
}
