/*
 * Feeds a RecyclerView an endless run of gift items. It reports Integer.MAX_VALUE items and maps
 * each adapter position back into the gift list with a modulo, so the list repeats end to end.
 * onBindViewHolder fills each row's image, name, price and gift id from the mapped entry. The
 * listener set through setOnItemClickListener receives the raw, unwrapped adapter position.
 */
package com.renbevo.mylive.myutils.circle_recycle;

import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.chatroom.CircleRvData;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class CircleRvAdapter extends RecyclerView.Adapter<CircleRvAdapter.ViewHolder> {

    /**
     * Must hold at least one entry, because binding and clicking both take a position modulo its
     * size, which throws ArithmeticException when the size is 0.
     */
    private List<CircleRvData.DsGift> mLikersList;

    public CircleRvAdapter(List<CircleRvData.DsGift> likersList, Context context) {
        this.mLikersList = likersList;
        mContext = context;
    }

    public interface OnLwItemClickListener {
        void onLwItemClick(int position, View view);

    }

    private CircleRvAdapter.OnLwItemClickListener mOnItemClickListener;
    private Context mContext;

    @NonNull
    @Override
    public CircleRvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wheel_choose_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logged index is wrapped, but the listener below gets the raw position. With
                // 8 gifts, a click at position 19 logs 3 and passes 19, so callers must reduce it
                // modulo the list size themselves.
                Log.d("cir_rv","Adapter点击项"+holder.getAdapterPosition()% mLikersList.size());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLwItemClick(holder.getAdapterPosition(),
                            view);
                }
            }
        });
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(CircleRvAdapter.ViewHolder viewHolder, int i) {
        // Wraps the position into the list; with 5 gifts, position 12 binds entry 12 % 5 = 2.
        CircleRvData.DsGift cirRvData = mLikersList.get(i % mLikersList.size());
        String img =cirRvData.getImg();
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(img)).into(viewHolder.icon);
        viewHolder.name.setText(cirRvData.getName());
        viewHolder.wheel_menu_item_price.setText(cirRvData.getPrice());
        viewHolder.gift_id.setText(String.valueOf(cirRvData.getGift_id()));
    }

    public void setOnItemClickListener(OnLwItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the position it was
        // created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView wheel_menu_item_price;
        TextView gift_id;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.wheel_menu_item_iv);
            name = (TextView) itemView.findViewById(R.id.wheel_menu_item_tv);
            wheel_menu_item_price = (TextView) itemView.findViewById(R.id.wheel_menu_item_price);
            gift_id = (TextView) itemView.findViewById(R.id.gift_id);
        }
    }

}
