/*
 * Shows a list of order records in a RecyclerView, one row per item. The RecyclerView asks
 * getItemCount for the number of rows, calls onCreateViewHolder to inflate a row and attach its
 * click handler, then calls onBindViewHolder to copy an item's fields into that row's views. Rows
 * are reused, so binding overwrites every field each time. Clicking a row shows its list index in
 * a toast.
 */
package com.renbevo.mylive.ucenter.okamiorders.else_class;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;

import java.util.List;

public class OrderRecordItemAdapter extends RecyclerView.Adapter<OrderRecordItemAdapter.ViewHolder> {

    /**
     * Keeps the caller's list itself, not a copy, so the count and the binding follow whatever the
     * list holds when the RecyclerView asks.
     */
    private List<OrderRecordItem> mOrderItems;
    public OrderRecordItemAdapter(List<OrderRecordItem> orderItemList)
    {
        mOrderItems = orderItemList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        View orderView;
        ImageView orderImg;
        TextView orderId;
        TextView orderGame;
        TextView orderState;
        TextView orderTime;
        TextView orderPay;
        TextView orderServiceTime;
        /**
         * Looks up every child view once per row, so binding only has to set values.
         */
        public ViewHolder(@NonNull View orderView) {
            super(orderView);
            this.orderView = orderView;
            orderImg = orderView.findViewById(R.id.order_img);
            orderId = orderView.findViewById(R.id.order_id);
            orderGame = orderView.findViewById(R.id.order_game);
            orderState = orderView.findViewById(R.id.order_state);
            orderTime = orderView.findViewById(R.id.order_time);
            orderServiceTime = orderView.findViewById(R.id.order_service_time);
            orderPay = orderView.findViewById(R.id.order_pay);
        }
    }

    /*RecyclerView当需要创建viewholder时会调用这个方法，返回新建的ViewHolder*/
    @Override
    @NonNull
    public OrderRecordItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        /*LayoutInflater是用来解析布局的
        * inflate的作用就是将xml文件转换为View对象*/
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_record_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Set once per holder, but the position is read at click time, so a reused row reports the
        // item it currently shows.
        viewHolder.orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();//得到当前view在数据集中的下标
                OrderRecordItem item = mOrderItems.get(position);
                // For the third row the toast text is "2".
                String message = String.valueOf(position);
                Toast.makeText(v.getContext(),message, Toast.LENGTH_LONG).show();
            }
        });
        return viewHolder;
    }

    //RecyclerView在每个子项即将滚动到屏幕之内时会调用这个函数
    @Override
    public void onBindViewHolder(OrderRecordItemAdapter.ViewHolder holder, int i) {
        // i runs from 0 to getItemCount() minus one.
        OrderRecordItem orderItem = mOrderItems.get(i);
        // imgId is passed as a resource id, so it must name a drawable.
        holder.orderImg.setImageResource(orderItem.getImgId());
        holder.orderId.setText(orderItem.getId());
        holder.orderGame.setText(orderItem.getGameName());
        holder.orderState.setText(orderItem.getState());
        holder.orderTime.setText(orderItem.getOrderTime());
        holder.orderServiceTime.setText(orderItem.getServiceTime());
        holder.orderPay.setText(orderItem.getPay());


    }

    //返回Items长度
    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no row is created or bound.
        return mOrderItems.size();
    }

}
