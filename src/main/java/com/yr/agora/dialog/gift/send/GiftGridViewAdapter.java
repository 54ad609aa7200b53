/*
 * Adapter for one page of the gift grid: it binds each gift's image, name and price text into a
 * reused item view. An item is marked selected only when both its page and its index match the
 * pair last stored by setSelectedPosition. It reads the page index from the parent GridView's tag,
 * which GiftPagerAdapter sets to an Integer.
 */
package com.yr.agora.dialog.gift.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.agora.R;
import com.yr.agora.been.AvchatGiftData;
import com.yr.tool.YRGlideUtil;
import com.yr.tool.YRLogger;

import java.util.List;

/**
 * GridViewPager中每个GridView的适配器
 */
public class GiftGridViewAdapter extends BaseAdapter {

    /**
     * GridView选中
     */
    private int mSelectIndex = -1;

    /**
     * 当前选中项,位于GridviewPager的哪一页
     */
    private int currentGridViewPagerPosition = -1;
    private List<AvchatGiftData> mListData;
    private Context context;

    /**
     * data is this page's slice of the full gift list; the adapter keeps the reference and reads
     * it on every getView.
     */
    public GiftGridViewAdapter(Context context, List<AvchatGiftData> data) {
        this.context = context;
        mListData = data;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            // A new item view is inflated only when there is no recycled convertView to reuse.
            view = LayoutInflater.from(context).inflate(R.layout.agora_avchat_send_gift_item, null);
        } else {
            view = convertView;
        }
        AvchatGiftData avchatActionItem = mListData.get(position);
        // The parent's tag must be an Integer page index, or this cast throws.
        YRLogger.d(((Integer)parent.getTag()).intValue()+"position");
        //设置礼物图片
        YRGlideUtil.displayImage(context,avchatActionItem.getImages(),(ImageView)view.findViewById(R.id.gift_img));
        //礼物名称
        ((TextView) view.findViewById(R.id.gift_name)).setText(avchatActionItem.getName());
        //礼物价格
        ((TextView) view.findViewById(R.id.gift_price)).setText(avchatActionItem.getPrice_text());
        //当前选中项,位于GridviewPager的哪一页
        if(currentGridViewPagerPosition == ((Integer)parent.getTag()).intValue() && position == mSelectIndex) {
            // For example, with the stored pair (3, 1), only the fourth item on page 1 is
            // highlighted; the fourth item on page 0 is cleared. Both branches set the state
            // explicitly because recycled views keep their old selection.
            view.findViewById(R.id.gift_item_layout).setSelected(true);
        } else {
            view.findViewById(R.id.gift_item_layout).setSelected(false);
        }

        return view;
    }

    /**
     * 每个页面的GridView选中效果的Adapter更新
     *
     * @param position     选中的位置
     * @param currentPager 当前选中项，位于GridviewPager的哪一页
     */
    public void setSelectedPosition(int position, int currentPager) {

        // Only stores the pair; the caller must call notifyDataSetChanged to redraw. The pair (-1,
        // -1) clears the selection, since no page or position equals -1.
        this.mSelectIndex = position;
        this.currentGridViewPagerPosition = currentPager;
    }
}
