/*
 * Binds a list of OrderData to RecyclerView rows: each row shows the user's avatar, nickname,
 * skill, amount, duration and status text, and the order's status decides which of three action
 * buttons are visible. Taps on the row or on a button are forwarded, with the row position, to the
 * single OnItemClickListener set through setOnItemClickListener; the adapter itself changes no
 * data.
 */
package com.renbevo.mylive.ucenter.okamiorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so changes to it appear on screen only after the
     * caller notifies the adapter.
     */
    private List<OrderData> mOrderItems;
    /**
     * Must be set before the first tap, because every click handler calls it without a null check.
     */
    protected OrderItemAdapter.OnItemClickListener mItemClickListener;
    private Context mcontext;


    public OrderItemAdapter(List<OrderData> mOrderItems, Context mcontext) {
        this.mOrderItems = mOrderItems;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.okami_order_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        OrderData orderItem = mOrderItems.get(position);
        String user_avatar = orderItem.getUser_avatar();

        Glide.with(mcontext).load(GlideUtil.getGlideUrlByUrl(user_avatar)).into(holder.orderImg);
        // The view named orderId shows the nickname, not an order id.
        holder.orderId.setText(orderItem.getUser_nickname());
        holder.orderState.setText(orderItem.getStatus_text());
        holder.orderGame.setText(orderItem.getSkill_name());
        holder.orderPay.setText(orderItem.getAmount());
        holder.service_time.setText(orderItem.getDuration_text());
        // Each branch sets all three buttons because holders are reused: a row that showed refund
        // buttons for status 7 must hide them when it is rebound to a status 2 order. Status 2
        // shows only take-order, 7 shows deny and accept refund, and any other status hides all
        // three.
        switch (orderItem.getStatus()) {
            case 2:
                holder.bt_take_order.setVisibility(View.VISIBLE);
                holder.bt_deny_drawback.setVisibility(View.GONE);
                holder.bt_take_drawback.setVisibility(View.GONE);
                break;
            case 7:
                //申请退款中
                holder.bt_take_order.setVisibility(View.GONE);
                holder.bt_deny_drawback.setVisibility(View.VISIBLE);
                holder.bt_take_drawback.setVisibility(View.VISIBLE);
                break;

            default:
                holder.bt_take_order.setVisibility(View.GONE);
                holder.bt_deny_drawback.setVisibility(View.GONE);
                holder.bt_take_drawback.setVisibility(View.GONE);
                break;
        }


        // New listeners are set on every bind, so the captured position is the one this row was
        // last bound at.
        holder.orderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position indexes the list given to the constructor, which lets the listener
                // look up the matching OrderData.
                mItemClickListener.onItemClick(position, v);
            }
        });

        holder.bt_take_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mItemClickListener.onTakeOrderClick(position, v);
            }
        });
        holder.bt_deny_drawback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mItemClickListener.onDenyDrawbackClick(position, v);
            }
        });
        holder.bt_take_drawback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mItemClickListener.onTakeDrawbackClick(position, v);
            }
        });




    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at the time of the call.
        return mOrderItems.size();
    }

    public void setOnItemClickListener(OrderItemAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    /**
     * Callbacks for a row tap and for the three buttons; each one receives the row position and
     * the tapped view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
        /**
         * 点击接单
         * @param position
         * @param view
         */
        void onTakeOrderClick(int position, View view);

        /**
         * 拒绝退款
         * @param position
         * @param view
         */
        void onDenyDrawbackClick(int position, View view);

        /**
         * 同意退款
         * @param position
         * @param view
         */
        void onTakeDrawbackClick(int position, View view);
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView orderImg;
        TextView orderId;
        TextView orderGame;
        TextView orderState;
        TextView orderPay;
        TextView service_time;
        Button bt_take_order;
        Button bt_deny_drawback;
        Button bt_take_drawback;

        View orderView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderView = itemView;
            orderImg = (CircleImageView) itemView.findViewById(R.id.order_img);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            orderGame = (TextView) itemView.findViewById(R.id.order_game);
            orderState = (TextView) itemView.findViewById(R.id.order_state);
            orderPay = (TextView) itemView.findViewById(R.id.order_pay);
            service_time = (TextView) itemView.findViewById(R.id.service_time);
            bt_take_order = (Button) itemView.findViewById(R.id.bt_take_order);
            bt_deny_drawback = (Button) itemView.findViewById(R.id.bt_deny_drawback);
            bt_take_drawback = (Button) itemView.findViewById(R.id.bt_take_drawback);

        }
    }
}
