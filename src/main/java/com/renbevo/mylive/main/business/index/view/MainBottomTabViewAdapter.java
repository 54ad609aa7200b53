package com.renbevo.mylive.main.business.index.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.mylive.R;
import com.renbevo.mylive.main.business.index.dict.TabTypeEnum;

/**
 * The bottom tab bar's items: title and icon (selected or not), the unread count badge and the red
 * point.
 */
public class MainBottomTabViewAdapter extends BaseQuickAdapter<MainBottomTabItem, BaseViewHolder> {

    public MainBottomTabViewAdapter() {
        super(R.layout.main_item_bottom_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainBottomTabItem item) {
        helper.setText(R.id.tv_tab_title, item.getTabType().getTitle());
        helper.getView(R.id.tv_tab_title).setSelected(item.isSelected());
        helper.setImageResource(R.id.iv_tab_icon, item.isSelected()
                ? R.drawable.main_tab_icon_selected : R.drawable.main_tab_icon_normal);
        int count = item.getRedDotCount();
        helper.setText(R.id.tv_red_dot, count > 99 ? "99+" : String.valueOf(count));
        helper.getView(R.id.tv_red_dot).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.v_red_point).setVisibility(item.isShowRedDotPoint() ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects the item of this tab (and no other) and redraws the bar.
     */
    public void updateSelectCurrentPosition(TabTypeEnum tabType) {
        for (MainBottomTabItem item : getData()) {
            item.setSelected(item.getTabType() == tabType);
        }
        notifyDataSetChanged();
    }
}
