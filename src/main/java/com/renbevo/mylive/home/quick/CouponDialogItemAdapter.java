/*
 * Lists usable coupons and tracks which single one is chosen. A click stores that row's position
 * in clickedIndex, rebinds every row so only the matching row's check view is selected, then
 * passes the position to an optional listener; callers can also read the choice later with
 * getCurrentIndex. Selection lives in the adapter, not in the coupon data, so it is not lost when
 * rows are recycled.
 */
package com.renbevo.mylive.home.quick;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;

import java.util.List;

public class CouponDialogItemAdapter extends RecyclerView.Adapter<CouponDialogItemAdapter.ViewHolder> {
    private List<UsableCouponData> couponWorkableItems;
    /**
     * Starts at 0, so the first coupon shows as chosen before any click, and getCurrentIndex
     * returns 0 even for an empty list.
     */
    private int clickedIndex =0;



    public int getCurrentIndex() {
        return clickedIndex;
    }

    public CouponDialogItemAdapter(List<UsableCouponData> couponWorkableItems) {
        this.couponWorkableItems = couponWorkableItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View allView;
        View chooseView;
        TextView couponPrize;
        TextView couponCondition;
        TextView couponRange;
        TextView couponDeadline;
        TextView couponName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            chooseView = itemView.findViewById(R.id.check_box);
            couponPrize = itemView.findViewById(R.id.money);
            couponCondition = itemView.findViewById(R.id.coupon_condition);
            couponRange = itemView.findViewById(R.id.coupon_range);
            couponDeadline = itemView.findViewById(R.id.coupon_deadline);
            couponName = itemView.findViewById(R.id.coupon_name);

        }

    }

    @NonNull
    @Override
    public CouponDialogItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_dialog_item, parent, false);
        CouponDialogItemAdapter.ViewHolder holder = new CouponDialogItemAdapter.ViewHolder(view);
        // Attached once per created holder rather than on each bind; it reads the holder's
        // position at click time, so it stays right after the holder is reused for another row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickedIndex = holder.getAdapterPosition();
                // A full rebind is what clears the old row; for example, moving from row 0 to row
                // 2 redraws both, leaving only row 2 selected.
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(clickedIndex, v);
                }
            }
        });
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull CouponDialogItemAdapter.ViewHolder holder, int position) {
        UsableCouponData coupon = couponWorkableItems.get(position);
        holder.couponPrize.setText(coupon.getText_a());
        holder.couponCondition.setText(coupon.getText_b());
        holder.couponDeadline.setText(coupon.getExpiry_time());
        holder.couponName.setText(coupon.getName());
        holder.couponRange.setText(coupon.getRemarks());
        // Each bind sets selected to true or false explicitly, because a recycled holder keeps the
        // state of the row it showed before.
        if(clickedIndex == position){
            holder.chooseView.setSelected(true);

        }else{
            holder.chooseView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return couponWorkableItems.size();
    }


    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }



    protected OnItemClickListener mItemClickListener;

    /**
     * Only one listener is kept; a new call replaces it, and null stops callbacks while selection
     * still updates.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
