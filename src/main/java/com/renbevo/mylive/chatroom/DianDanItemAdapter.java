/*
 * Fills rows of me_wait_item_layout from a list of DianDanItemData. Each row shows a row number
 * counted from one, a Glide-loaded avatar, the nickname, and a gender badge whose colour and icon
 * follow the gender field, with the age as its text. The list is held by reference, so its owner
 * must call a notify method after changing it.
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

public class DianDanItemAdapter extends RecyclerView.Adapter<DianDanItemAdapter.ViewHolder> {
    private List<DianDanItemData> mLikersList;
    private Context mcontext;
    public DianDanItemAdapter(List<DianDanItemData> likersList, Context context) {
        mLikersList = likersList;
        mcontext = context;
    }

    @NonNull
    @Override
    public DianDanItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_wait_item_layout,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        DianDanItemData data = mLikersList.get(position);
        int gender = data.getGender();
        // Only gender 1 gets the blue badge with the male icon; every other value, including 0 for
        // an unset field, gets the pink badge with the female icon.
        if (gender == 1) {
            holder.sexAge.setBG("#6da2ff");
            holder.sexAge.setLeftDraw(R.drawable.sex_man);
        }else{
            holder.sexAge.setBG("#e95383");
            holder.sexAge.setLeftDraw(R.drawable.sex_girl);
        }
        holder.sexAge.setLeftText(String.valueOf(data.getAge()));
        String avatar = data.getAvatar();
        // Glide is bound to the Context passed to the constructor, not the parent view's, so image
        // requests follow that Context's lifecycle.
        Glide.with(mcontext).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.src);
        holder.name.setText(data.getNickname());
        // Rows are numbered from one: position 0 shows "1" and position 4 shows "5".
        holder.number.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return mLikersList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView number;
        ImageView src;
        TextView name;
        DrawLeftView sexAge;
        TextView to_mic;
        TextView away_mic;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.number);
            src = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            sexAge = itemView.findViewById(R.id.sex_age);
            to_mic = itemView.findViewById(R.id.to_mic);
            away_mic = itemView.findViewById(R.id.away_mic);
        }
    }
}
