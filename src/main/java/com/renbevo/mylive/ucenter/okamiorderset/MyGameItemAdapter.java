/*
 * Shows a list of OkamiSkillData rows in a RecyclerView, one inflated my_game_setting_item per
 * entry, and reports taps on each row's two clickable layouts to one listener set from outside.
 * onCreateViewHolder wires the click handlers once per holder, while onBindViewHolder only fills
 * text, so a recycled holder keeps its handlers. The listener has to be set through
 * setOnItemClickListener before a row can be tapped, since the handlers call it directly.
 */
package com.renbevo.mylive.ucenter.okamiorderset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;

import java.util.List;

public class MyGameItemAdapter extends RecyclerView.Adapter<MyGameItemAdapter.ViewHolder> {

    /**
     * Read by position in onBindViewHolder and sized in getItemCount, so it has to be non-null for
     * the adapter to work.
     */
    private List<ReceiptSetData.OkamiSkillData> myGameItems;
    private Context mcontext;

    protected OnItemClickListener mItemClickListener;

    /**
     * Two callbacks, one per clickable area of a row, both given the holder's adapter position and
     * the tapped view.
     */
    public interface OnItemClickListener {
        void onPrizeItemClick(int position, View view);

        void onLabelItemClick(int position, View view);
    }

    public MyGameItemAdapter(List<ReceiptSetData.OkamiSkillData> myGameItems, Context mcontext) {
        this.myGameItems = myGameItems;
        this.mcontext = mcontext;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mcontext).inflate(R.layout.my_game_setting_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The position is looked up with getAdapterPosition at tap time rather than captured at
        // bind time, so a row that moved after binding reports where it is now.
        holder.setPrizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onPrizeItemClick(holder.getAdapterPosition(), view);
            }
        });
        holder.setLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onLabelItemClick(holder.getAdapterPosition(), view);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        ReceiptSetData.OkamiSkillData myGameItem = myGameItems.get(i);

        holder.skill_name.setText(myGameItem.getSkill_name());
        // receipts is an int, so it is turned into text first; passing the int itself to setText
        // would be read as a string resource id.
        holder.receipts.setText(String.valueOf(myGameItem.getReceipts()));
        holder.price_type.setText(myGameItem.getPrice_type());
        // Price and unit are joined as plain strings with no separator, e.g. "30" and "/h" give
        // "30/h"; a null part shows as the text null.
        holder.price.setText(myGameItem.getPrice() + myGameItem.getPrice_unit());
        holder.tags.setText(myGameItem.getTags());


    }

    @Override
    public int getItemCount() {
        return myGameItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Looks up its views once at creation, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView skill_name, receipts, price_type, price, tags;
        LinearLayout setLabelLayout, setPrizeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            skill_name = itemView.findViewById(R.id.skill_name);
            receipts = itemView.findViewById(R.id.receipts);
            price_type = itemView.findViewById(R.id.price_type);
            price = itemView.findViewById(R.id.price);
            tags = itemView.findViewById(R.id.tags);
            setLabelLayout = itemView.findViewById(R.id.set_game_a_label);
            setPrizeLayout = itemView.findViewById(R.id.set_game_a_prize);
        }
    }
}
