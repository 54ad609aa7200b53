/*
 * Binds the same user card layout as NuShenTanAdapter through BaseQuickAdapter, which supplies the
 * row helper and the context used by Glide. convert fills in the text, loads the avatar and cover
 * image, and picks the online badge for each item. A scroll listener is registered from the
 * constructor, but it only passes each event on to the base class, so this adapter never plays
 * video.
 */
package com.renbevo.mylive.home.avchat;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.yr.player.player.SuperPlayerView;

import java.util.List;

public class NuShenTanAdapterExe                                                     extends BaseQuickAdapter<NushentanItemData, BaseViewHolder> {
    private RecyclerView mRecyclerView;
    private SuperPlayerView mCardVideoPlayerView;
    /**
     * 当前播放视频的列表位置
     */
    private int         mCurrentPlayVideoPosition       = 0;
    private int         mLooperFlag                     = 2;
    /**
     * The layout id passed to the base class decides the row views that convert looks up by id.
     */
    public NuShenTanAdapterExe(RecyclerView mRecyclerView, List<NushentanItemData>data) {
        super(R.layout.goddess_item_for_man, data);
        this.mRecyclerView = mRecyclerView;

        setListener();
    }

    @Override
    protected void convert(BaseViewHolder helper, NushentanItemData item) {
        helper.setText(R.id.godness_name,item.getNickname());
        helper.setText(R.id.video_price, item.getVideo_price()+"");
        helper.setText(R.id.video_title,item.getPer_sign());
        ImageView rim_user_portrait=(ImageView) helper.getView(R.id.rim_user_portrait);
        String avatar =item.getAvatar();
        // The image URLs are built by GlideUtil.getGlideUrlByUrl, and a load is started on every
        // bind, even when the URL is empty.
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(avatar)).into(rim_user_portrait);
        ImageView my_img_a=(ImageView) helper.getView(R.id.my_img_a);
        String call_images =item.getCall_images();
        // If the cover image fails to load, the shared loading-placeholder drawable is shown
        // instead.
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(call_images)).apply(new RequestOptions().error(R.drawable.default_img_loading_bg))
                .into(my_img_a);
        View in_line=helper.getView(R.id.in_line);

        // As in NuShenTanAdapter, status 2 and every unknown value get the same offline badge and
        // label.
        int online_status=item.getOnline_status();//1在线|3繁忙|其余离线
        switch (online_status){
            case 1:
                in_line.setBackgroundResource(R.drawable.corner_4_inline);
                helper.setText(R.id.state,"在线");
                break;
            case 2:
                in_line.setBackgroundResource(R.drawable.corner_4_outline);
                helper.setText(R.id.state,"离线");
                break;
            case 3:
                in_line.setBackgroundResource(R.drawable.corner_4_busy);
                helper.setText(R.id.state,"繁忙");
                break;
            default:
                in_line.setBackgroundResource(R.drawable.corner_4_outline);
                helper.setText(R.id.state,"离线");
                break;
        }

    }
    /**
     * Static, so it can be called without an adapter instance; it returns the view's on-screen {x,
     * y}.
     */
    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
    /**
     * 滚动监听
     */
    private void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

}
