/*
 * Binds recommended-user rows with a live tag, background, avatar, name, sign and prices, but no
 * video playback; AppendFragment shows them in a two-column grid. Clicks on the content area and
 * the price area are forwarded to the item-child listener the owner sets, with the row position.
 */
package com.yr.homemodule.home.child.append;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yr.homemodule.home.R;
import com.yr.homemodule.home.child.recommend.view.RecommendUserItem;
import com.yr.tool.YRGlideUtil;
import com.yr.uikit.LiveStatusTagView;

public class AppendAdapter extends BaseQuickAdapter<RecommendUserItem, BaseViewHolder> {

    private static final int DEFAULT_RADIUS = 5;
    private RecyclerView mRecyclerView;

    public AppendAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.homemodule_layout_home_fragment_append_user_item);
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserItem item) {
        LiveStatusTagView liveStatusTagView = (LiveStatusTagView) helper.getView(R.id.live_status);
        liveStatusTagView.setLiveStatus(item.getLiveStatus());

        ImageView imageView = helper.getView(R.id.iv_background);
        String icon = item.getIBackgroundImage();
        // A load starts only for a non-null URL; with null the ImageView keeps whatever drawable
        // it already has.
        if (icon != null) {
            YRGlideUtil.displayImage(mContext, icon, imageView);
        }

        ImageView avatarView = helper.getView(R.id.iv_avatar);
        YRGlideUtil.displayImage(mContext, item.getIUserAvatar(), avatarView);

        helper.setText(R.id.tv_name, item.getIUserName());
        helper.setText(R.id.tv_signature, item.getIUserSign());
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price, item.getRicePrice());

        // These ids let the owner's listener tell a profile tap from a price-area tap.
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.ll_mizu_price_dialog);
    }

}
