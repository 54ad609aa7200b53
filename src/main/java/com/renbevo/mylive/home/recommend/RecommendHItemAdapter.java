/*
 * Shows the home page's skill entries as RecyclerView tiles. Each tile loads its icon URL through
 * Glide, using a request built by GlideUtil, and shows the entry's name. Clicking a tile opens
 * GameTypeActivity with that entry's skill id and name. The last position in the list is the
 * exception: it opens AllGameTypeActivity. The caller's list order therefore decides the
 * behaviour, because whatever item sits last acts as the all-games tile.
 */
package com.renbevo.mylive.home.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

//首页推荐

public class RecommendHItemAdapter extends RecyclerView.Adapter<RecommendHItemAdapter.ViewHolder> {
    private List<HomeRecommendFragment.SkillData> mHGameItemList;
    private Context mContext;

    public RecommendHItemAdapter(List<HomeRecommendFragment.SkillData> mHGameItemList,Context mContext){
        this.mHGameItemList = mHGameItemList;
        // This context loads every icon and starts every activity opened from a click.
        this.mContext = mContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView gameImg;
        TextView gameName;

        public ViewHolder(@NonNull View view) {
            super(view);
            gameImg = view. findViewById(R.id.r_game_img);
            gameName = view. findViewById(R.id.r_game_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R. layout.home_recommend_game_item,viewGroup, false );
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at click time because recycled holders change items.
                // With a one-item list, index 0 is also the last index, so that tile always opens
                // the all-games page.
                int pos = holder.getAdapterPosition();
                HomeRecommendFragment.SkillData item = mHGameItemList.get(pos);
                if(pos == mHGameItemList.size() - 1) { //“全部” 点击跳转到全部游戏
                    Intent intent = new Intent(mContext,AllGameTypeActivity.class);
                    mContext.startActivity(intent);
                } else { //跳转到对应游戏页面
                    GameTypeActivity.actionStart(mContext,item.getSkill_id(),item.getName());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendHItemAdapter.ViewHolder viewHolder, int i) {
        HomeRecommendFragment.SkillData item = mHGameItemList.get(i);

        String imgUrl = item.getIcon();
        // Glide cancels any earlier request on the same ImageView, so a recycled tile does not end
        // up with the previous item's icon.
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(imgUrl)).into(viewHolder.gameImg);

        viewHolder.gameName.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return mHGameItemList.size();
    }


}
