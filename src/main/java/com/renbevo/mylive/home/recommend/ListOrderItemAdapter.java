/*
 * Binds a list of ListOrderItem entries to RecyclerView rows inflated from list_order_item,
 * filling each row with the item's photo, name, order number and prize. The list passed to the
 * constructor is kept by reference, so changes to it appear only after the caller notifies the
 * adapter. Each holder gets one click listener when it is created. That listener looks up the
 * holder's current position when clicked and shows the matching item's name in a long toast.
 */
package com.renbevo.mylive.home.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.home.nearby.ListOrderItem;

import java.util.List;

public class ListOrderItemAdapter extends RecyclerView.Adapter<ListOrderItemAdapter.ViewHolder> {
    /**
     * Shared with the caller and read directly by binding, clicks and getItemCount, so it must not
     * be null.
     */
    private List<ListOrderItem> orderItemList;

    public ListOrderItemAdapter(List<ListOrderItem> orderItemList){
        this.orderItemList = orderItemList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myImg;

        TextView myName;
        TextView myOrderNum;
        TextView myPrize;

        public ViewHolder(@NonNull View view) {
            super(view);
            myImg = view.findViewById(R.id.my_img);
            myName = view. findViewById(R.id.my_name);
            myPrize = view. findViewById(R.id.my_prize);
            myOrderNum = view. findViewById(R.id.my_order_num);
        }
    }

    @NonNull
    @Override
    public ListOrderItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R. layout.list_order_item,viewGroup, false );
        final ViewHolder holder = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at creation, because a
                // recycled holder is rebound to other items. NO_POSITION, for example while a
                // removal is pending, would make get throw, so such a click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                ListOrderItem item = orderItemList.get(pos);
                Toast.makeText(view.getContext(),item.getName(),Toast.LENGTH_LONG).show();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ListOrderItemAdapter.ViewHolder viewHolder, int i) {
        ListOrderItem item = orderItemList.get(i);
        viewHolder.myImg.setImageResource(item.getPhoto());
        viewHolder.myName.setText(item.getName());
        viewHolder.myOrderNum.setText(item.getOrderNum());
        viewHolder.myPrize.setText(item.getPrize());
    }


    @Override
    public int getItemCount() {
        return orderItemList.size();
    }


}
