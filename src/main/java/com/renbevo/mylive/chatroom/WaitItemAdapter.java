/*
 * Lists waiting users as rows with avatar, nickname and a gender and age badge, each row with a
 * to-mic and a remove button. Both buttons forward the clicked row's position, the view and the
 * type given at construction to a single OnQingMaiItemClickListener. That listener must be set
 * through setOnItemClickListener before the first click.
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
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class WaitItemAdapter extends RecyclerView.Adapter<WaitItemAdapter.ViewHolder> {

    private List<DianDanItemData> mLikersList;
    private Context mcontext;
    protected OnQingMaiItemClickListener mItemClickListener;
    /**
     * Returned unchanged to the listener with every click, so one listener can serve several of
     * these adapters and tell them apart.
     */
    private int mtype;

    public WaitItemAdapter(List<DianDanItemData> mLikersList, Context context, int type) {
        this.mLikersList = mLikersList;
        mcontext = context;
        mtype = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wait_item_layout, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.to_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so it reflects moves since binding; it
                // can be RecyclerView.NO_POSITION (-1) while a layout update is pending, and the
                // listener has to allow for that.
                mItemClickListener.onToMicClick(holder.getAdapterPosition(), view, mtype);
            }
        });

        holder.away_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onremoveClick(holder.getAdapterPosition(), view, mtype);
            }
        });
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        DianDanItemData likersItemData = mLikersList.get(i);
        // Gender 1 gets the blue badge with the male icon; any other value, for example 0 or 2,
        // gets the pink badge with the female icon.
        if (likersItemData.getGender() == 1) {
            viewHolder.sexAge.setBG("#6da2ff");
            viewHolder.sexAge.setLeftDraw(R.drawable.sex_man);
        } else {
            viewHolder.sexAge.setBG("#e95383");
            viewHolder.sexAge.setLeftDraw(R.drawable.sex_girl);
        }
        // The age is shown as its decimal text; for example, 23 becomes "23".
        viewHolder.sexAge.setLeftText(String.valueOf(likersItemData.getAge()));
        String url = likersItemData.getAvatar();
        Glide.with(mcontext).load(GlideUtil.getGlideUrlByUrl(url)).into(viewHolder.src);
        viewHolder.name.setText(likersItemData.getNickname());
    }

    @Override
    public int getItemCount() {
        return mLikersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView src;
        TextView age;
        TextView name, away_mic;
        DrawLeftView sexAge;
        TextView to_mic;
        ImageView sex_icon;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            src = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            sexAge = (DrawLeftView) itemView.findViewById(R.id.sex_age);
            to_mic = (TextView) itemView.findViewById(R.id.to_mic);
            away_mic = (TextView) itemView.findViewById(R.id.away_mic);
        }
    }

    //设置r集合点击事件
    public void setOnItemClickListener(OnQingMaiItemClickListener mlis) {
        // Keeps a single listener; a later call replaces the earlier one.
        mItemClickListener = mlis;
    }

    /**
     * 集合点击事件
     */
    public interface OnQingMaiItemClickListener {
        /**
         * Called from the to_mic button with the row's adapter position and the adapter's type.
         */
        void onToMicClick(int position, View view, int type);

        /**
         * Called from the away_mic button with the same arguments.
         */
        void onremoveClick(int position, View view, int type);

    }
}
