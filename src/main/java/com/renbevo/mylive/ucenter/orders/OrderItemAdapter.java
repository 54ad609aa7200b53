/*
 * Binds a list of OrderData to order_item rows in a RecyclerView. onCreateViewHolder inflates a
 * row, and its ViewHolder looks the views up once. onBindViewHolder then fills the texts, loads
 * the avatar and picks which action buttons to show from the order status. Each tap, on the row or
 * on one of the five buttons, is forwarded with the bound position to the single
 * OnItemClickListener, which the caller must register through setOnItemClickListener before the
 * user can tap.
 */
package com.renbevo.mylive.ucenter.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {
    protected OnItemClickListener mItemClickListener;
    /**
     * The same list object the caller passed in, not a copy; getItemCount and onBindViewHolder
     * read it directly, so the caller's changes to it are what gets shown.
     */
    private List<OrderData> mOrderItems;
    private Context mcontext;

    /**
     * The stored context is used only for Glide loads, while row inflation uses the parent's
     * context.
     */
    public OrderItemAdapter(List<OrderData> mOrderItems, Context mcontext) {
        this.mOrderItems = mOrderItems;
        this.mcontext = mcontext;
    }

    //创建item_view, 并在ViewHolder中拿到组件
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View orderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(orderView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OrderData orderItem = mOrderItems.get(position);
        String okami_avatarurl =orderItem.getOkami_avatar();
        Glide.with(mcontext)
                .load(GlideUtil.getGlideUrlByUrl(okami_avatarurl))
                .into(holder.orderImg);
        // The view named orderId shows the user nickname.
        holder.orderId.setText(orderItem.getOkami_nickname());
        holder.orderState.setText(orderItem.getStatus_text());
        holder.orderGame.setText(orderItem.getSkill_name());
        holder.orderPay.setText(orderItem.getActual_amount());
        holder.service_time.setText(orderItem.getDuration_text());
        //复用的条目可能被隐藏过按钮栏，先恢复显示
        holder.bt_layout.setVisibility(View.VISIBLE);
          // Each case sets all five buttons because a recycled holder keeps the visibility from
          // its previous order. For example, a row last bound to status 5 and now bound to status
          // 2 must hide finish and drawback again. Statuses other than 1, 2, 5 and 8 hide the
          // whole button bar instead.
          switch (orderItem.getStatus()) {
            case 1:
                // Status 1 offers the comment button only while evaluate_status is not 1.
                if(orderItem.getEvaluate_status()==1){
                    holder.comment.setVisibility(View.GONE);
                }else {
                    holder.comment.setVisibility(View.VISIBLE);
                }
                holder.cancel.setVisibility(View.GONE);
                holder.finish.setVisibility(View.GONE);
                holder.drawback.setVisibility(View.GONE);
                holder.appeal.setVisibility(View.GONE);
                break;
            case 2:
                holder.cancel.setVisibility(View.VISIBLE);
                holder.comment.setVisibility(View.GONE);
                holder.finish.setVisibility(View.GONE);
                holder.drawback.setVisibility(View.GONE);
                holder.appeal.setVisibility(View.GONE);
                break;
            case 5:
                holder.finish.setVisibility(View.VISIBLE);
                holder.drawback.setVisibility(View.VISIBLE);
                holder.comment.setVisibility(View.GONE);
                holder.cancel.setVisibility(View.GONE);
                holder.appeal.setVisibility(View.GONE);
                break;
            case 8:
                holder.appeal.setVisibility(View.VISIBLE);
                holder.comment.setVisibility(View.GONE);
                holder.cancel.setVisibility(View.GONE);
                holder.finish.setVisibility(View.GONE);
                holder.drawback.setVisibility(View.GONE);
                break;
            default:
                holder.bt_layout.setVisibility(View.GONE);
                break;
        }

        //点击条目
        holder.orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; every bind installs fresh listeners, so
                // a reused holder reports the position of its latest bind.
                mItemClickListener.onItemClick(position,v);
            }
        });
        //下面是订单界面按钮的监听
        holder.drawback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onApplyMoneybackClick(position,v);
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onCommentsClick(position,v);
            }
        });
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onCancelClick(position,v);
            }
        });
        holder.appeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onAppealClick(position,v);
            }
        });
        holder.finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onFinishClick(position,v);
            }
        });

    }

    @Override //返回recyclerview的分项数量
    public int getItemCount() {
        // The row count follows the size of the shared list at the moment RecyclerView asks for
        // it.
        return mOrderItems.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated, so each later bind only
     * assigns values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button drawback, comment, cancel, appeal, finish;
        TextView orderState, orderId, orderGame, orderPay,service_time;
        CircleImageView orderImg;
        View orderView;
        LinearLayout bt_layout;

        public ViewHolder(@NonNull View itemView) {//将所有组件都在这里拿取
            super(itemView);
            orderView = itemView;
            orderImg = (CircleImageView) itemView.findViewById(R.id.order_img);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            orderGame = (TextView) itemView.findViewById(R.id.order_game);
            orderState = (TextView) itemView.findViewById(R.id.order_state);
            orderPay = (TextView) itemView.findViewById(R.id.order_pay);
            service_time= (TextView) itemView.findViewById(R.id.service_time);

            drawback = (Button) itemView.findViewById(R.id.bt_drawback);
            comment = (Button) itemView.findViewById(R.id.bt_comment);
            cancel = (Button) itemView.findViewById(R.id.bt_cancel);
            appeal = (Button) itemView.findViewById(R.id.bt_appeal);
            finish = (Button) itemView.findViewById(R.id.bt_finish);
            bt_layout=(LinearLayout) itemView.findViewById(R.id.bt_layout);
        }
    }

    /**
     * Replaces any earlier listener, so only one receiver gets all row and button taps.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //声明接口
    public interface OnItemClickListener{
        /**
         * Each callback gets the bound adapter position and the tapped view; onItemClick is for
         * the whole row, and the rest match the drawback, comment, cancel, appeal and finish
         * buttons in that order.
         */
        void onItemClick(int position, View view);

        void onApplyMoneybackClick(int position, View view);

        void onCommentsClick(int position, View view);

        void onCancelClick(int position, View view);

        void onAppealClick(int position, View view);

        void onFinishClick(int position, View view);

    }
}
