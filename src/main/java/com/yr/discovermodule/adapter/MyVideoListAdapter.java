/*
 * Fills one row per video of the user's own list with title, nickname, price label, avatar and
 * cover image, all loaded without blur. A tap on the lock view is registered as a child click, so
 * the host's listener decides what it does.
 */
package com.yr.discovermodule.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yr.discovermodule.R;
import com.yr.discovermodule.bean.GetMyVideoVideoRespBean;
import com.yr.tool.YRGlideUtil;

/**
 * 视频适配器
 */
public class MyVideoListAdapter extends BaseQuickAdapter<GetMyVideoVideoRespBean.MyVideoData, BaseViewHolder> {
    private Context context;
    public MyVideoListAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.dismodule_item_myvideo_list);
        // Stored but not read in convert; image loads use the base class's mContext.
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetMyVideoVideoRespBean.MyVideoData item) {
        holder.setText(R.id.video_title, item.getTitle());
        holder.setText(R.id.godness_name, item.getNickname());
        holder.setText(R.id.state, item.getPrice_name());

        ImageView user_image = holder.getView(R.id.rim_user_portrait);

        YRGlideUtil.displayImage(mContext, item.getAvatar(), user_image);

        ImageView image = holder.getView(R.id.my_img_a);

        YRGlideUtil.displayImage(mContext, item.getImages(), image);

        // Only the lock view is registered; a tap elsewhere in the row goes to the ordinary item
        // click listener, if one is set.
        holder.addOnClickListener(R.id.small_videoitem_lock);
    }

}
