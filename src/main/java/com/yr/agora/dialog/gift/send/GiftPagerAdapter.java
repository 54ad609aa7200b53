/*
 * Splits the gift list into pages of eight and builds each page as a GridView when ViewPager asks
 * for it, keeping the live grids in list_GridViews. A click maps the grid's local index back into
 * the full list, reports that gift to the listener, then pushes the selection into every live
 * grid's adapter. The result is that at most one item across all pages is highlighted.
 * getItemPosition returns POSITION_NONE, so ViewPager treats every page as changed on
 * notifyDataSetChanged and rebuilds it.
 */
package com.yr.agora.dialog.gift.send;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.yr.agora.R;
import com.yr.agora.been.AvchatGiftData;
import com.yr.tool.YRLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * GridViewPager的适配器，将里面的每一个GridView作为一项加入View数组中，当PagerAdapter对象将View添加后，ViewPager负责显示
 */
public class GiftPagerAdapter extends PagerAdapter {

    /**
     * 每个GridView显示的礼物数量
     */
    private final int ITEM_COUNT_PER_GRID_VIEW = 8;
    /**
     * A private copy, so later changes to the caller's list cannot shift the page slices.
     */
    private final List<AvchatGiftData> actions;
    private final Context context;

    /**
     * GridViewPager中GridView的总数
     */
    private final int gridViewCount;
    protected OnItemClickListener mItemClickListener;
    private List<GridView> list_GridViews = new ArrayList<>();

    public GiftPagerAdapter(Context context, List<AvchatGiftData> actions) {
        this.actions = new ArrayList<>(actions);
        this.context = context;
        // Ceiling division: 17 gifts give (17 + 7) / 8 = 3 pages, and 0 gifts give 0 pages.
        this.gridViewCount = (actions.size() + ITEM_COUNT_PER_GRID_VIEW - 1) / ITEM_COUNT_PER_GRID_VIEW;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // For example, page 2 of 17 gifts starts at 16 and ends at min(24, 17) = 17, so it holds
        // one gift.
        int end = Math.min((position + 1) * ITEM_COUNT_PER_GRID_VIEW, actions.size());
        List<AvchatGiftData> subList = actions.subList(position * ITEM_COUNT_PER_GRID_VIEW, end);

        GridView gridView = new GridView(context);
        gridView.setAdapter(new GiftGridViewAdapter(context, subList));
        //礼物总数不少于4个时每行4列，否则列数与礼物个数一致
        if(actions.size()>= ITEM_COUNT_PER_GRID_VIEW/2)
            gridView.setNumColumns(ITEM_COUNT_PER_GRID_VIEW/2);
        else
            gridView.setNumColumns(actions.size());
        // A transparent selector, so the only highlight is the item layout's own selected state
        // set by GiftGridViewAdapter.
        gridView.setSelector(R.color.transparent);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setGravity(Gravity.CENTER);
        // The page index tag is read by GiftGridViewAdapter.getView and by the click handler
        // below.
        gridView.setTag(position);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the page-local position to a full-list index: page 1, position 2 gives
                // 1 * 8 + 2 = 10.
                int itemPosition = ((Integer) parent.getTag()) * ITEM_COUNT_PER_GRID_VIEW + position;
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(actions.get(itemPosition));
                }
                //更新所有GridView列表item选中效果
                for (int num = 0; num < list_GridViews.size(); num++) {
                    GiftGridViewAdapter gridViewAdapter = (GiftGridViewAdapter) list_GridViews.get(num).getAdapter();
                    int currentGridViewPagerPosition=((Integer) parent.getTag()).intValue();
                    YRLogger.d("GiftPagerAdapter.currentGridViewPagerPosition == " + currentGridViewPagerPosition);
                    //更新列表选中效果
                    if (((Integer) list_GridViews.get(num).getTag()) == currentGridViewPagerPosition) {
                        // The grid on the clicked page gets the local position together with its
                        // page index.
                        gridViewAdapter.setSelectedPosition(position, currentGridViewPagerPosition);
                        gridViewAdapter.notifyDataSetChanged();
                    } else {//不是当前选中项的清除选中效果
                        // Every other live grid is cleared with -1, so no stale highlight stays on
                        // another page.
                        gridViewAdapter.setSelectedPosition(-1, -1);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        container.addView(gridView);
        // The grid is registered so the click handler can reach its adapter; destroyItem removes
        // it again, so the selection sweep only covers pages ViewPager still holds.
        list_GridViews.add(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removes the grid by reference, the same object instantiateItem returned.
        list_GridViews.remove(object);
    }

    @Override
    public int getCount() {
        return gridViewCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the GridView itself, so identity decides
        // the match.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Receives the gift from the full list, not its position within a page.
     */
    public interface OnItemClickListener {

        void onItemClick(AvchatGiftData action);
    }
}
