/*
 * Fills one recommended-video row with title, nickname, price label and avatar. The cover image
 * depends on the pay status. A paid video shows a sharp cover and hides the price label. Any other
 * status shows the label and a blurred cover.
 */
package com.yr.discovermodule.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yr.discovermodule.R;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.tool.YRGlideUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 视频适配器
 */
public class RecommendVideoItemAdapter extends BaseQuickAdapter<RecommendVideo, BaseViewHolder> {
    private Context context;
    public RecommendVideoItemAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.dismodule_item_recommendvideo);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendVideo item) {
        holder.setText(R.id.video_title, item.getTitle());
        holder.setText(R.id.godness_name, item.getNickname());
        holder.setText(R.id.state, item.getPrice_name());

        ImageView user_image = holder.getView(R.id.rim_user_portrait);

        YRGlideUtil.displayImage(mContext, item.getAvatar(), user_image);

        // Only status 1 counts as paid; both branches set the label's visibility, so recycled rows
        // are reset.
        if (item.getPay_status() == 1) {
            holder.setVisible(R.id.state, false);
            ImageView image = holder.getView(R.id.my_img_a);
            YRGlideUtil.displayImage(mContext, item.getImages(), image);
        } else {
            holder.setVisible(R.id.state, true);

            ImageView image = holder.getView(R.id.my_img_a);
            // A blur radius of 30 hides the cover's content, and the same placeholder is used for
            // loading and error, so a failed load still fills the slot.
            RequestOptions options = new RequestOptions().transform(new BlurTransformation(30)).placeholder(R.mipmap.dismodule_icon_img_place)
                    .error(R.mipmap.dismodule_icon_img_place);
            String url = item.getImages();

            // Uses the overload that applies the blur options, and passes the constructor's
            // context instead of mContext.
            YRGlideUtil.displayImage(context, url, image, options);
        }
    }

}
