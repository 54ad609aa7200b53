/*
 * Binds a list of UserCardInfoData.OkamiSkill entries to rows of dialog_list_item_layout, each
 * showing the skill icon loaded through Glide, the skill name and a count of accepted orders. The
 * list and context are kept by reference from the constructor, and getItemCount reads the list's
 * size on each call.
 */
package com.renbevo.mylive.chatroom;

import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class CardDialogListItemAdapter extends RecyclerView.Adapter<CardDialogListItemAdapter.ViewHolder> {
    private List<UserCardInfoData.OkamiSkill> mLikersList;
    private Context mcontext;

    public CardDialogListItemAdapter(List<UserCardInfoData.OkamiSkill> list, Context context) {
        mLikersList = list;
        mcontext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item_layout, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes the list directly, because this adapter adds no header rows.
        UserCardInfoData.OkamiSkill likeFansInfoData = mLikersList.get(position);
        String src = likeFansInfoData.getSkill_icon();
        // The icon loads through the context given to the constructor rather than the parent
        // view's context, and the raw URL is first wrapped by GlideUtil.getGlideUrlByUrl.
        Glide.with(mcontext)
                .load(GlideUtil.getGlideUrlByUrl(src))
                .into(holder.icon);
        // The %d format needs getReceipts to return an integer type or String.format throws; for
        // example, 5 gives 已接单5次.
        holder.ordersNum.setText(String.format("已接单%d次", likeFansInfoData.getReceipts()));
        holder.gameName.setText(likeFansInfoData.getSkill_name());
    }

    @Override
    public int getItemCount() {
        return mLikersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameName;
        TextView ordersNum;
        ImageView icon;

        /**
         * Views are looked up once per holder, so binding only sets their content.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            gameName = itemView.findViewById(R.id.game_name);
            ordersNum = itemView.findViewById(R.id.orders_num);
        }
    }
}
