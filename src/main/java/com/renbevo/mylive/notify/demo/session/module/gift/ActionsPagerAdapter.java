/*
 * Splits the gift list into pages of eight, each page a four-column grid built on demand. One
 * selected gift is tracked by id across all pages. A tap stores the id and redraws every page
 * currently attached to the pager, so only the matching cell is highlighted. It then reports the
 * id to the listener.
 */
package com.renbevo.mylive.notify.demo.session.module.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renbevo.mylive.R;
import com.yr.agora.been.AvchatGiftData;
import com.yr.tool.YRGlideUtil;

import java.util.List;

/**
 * 礼物面板的分页：每页一格 8 个礼物，点中的礼物高亮，并把它的 gift_id 交给监听者
 */
public class ActionsPagerAdapter extends PagerAdapter {
    static final int ITEM_COUNT_PER_PAGE = 8;

    private final List<AvchatGiftData> gifts;
    private final OnItemClickListener listener;
    private int selectedGiftId;

    public interface OnItemClickListener {
        void onItemClick(int giftId);
    }

    public ActionsPagerAdapter(List<AvchatGiftData> gifts, OnItemClickListener listener) {
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 17 gifts give (17 + 7) / 8 = 3 pages, 16 give 2, and an empty list
        // gives 0.
        return (gifts.size() + ITEM_COUNT_PER_PAGE - 1) / ITEM_COUNT_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's GridView is its own key, as instantiateItem returns it and destroyItem
        // removes it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int start = position * ITEM_COUNT_PER_PAGE;
        // The last page may be short: with 17 gifts, page 2 runs from index 16 up to 17, so its
        // grid holds one cell.
        final int end = Math.min(start + ITEM_COUNT_PER_PAGE, gifts.size());
        final GridView gridView = new GridView(container.getContext());
        // Four columns for eight items make two rows per page.
        gridView.setNumColumns(4);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return end - start;
            }

            @Override
            public Object getItem(int i) {
                return gifts.get(start + i);
            }

            @Override
            public long getItemId(int i) {
                // Ids are absolute list indexes, not gift ids.
                return start + i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_panel_item, parent, false);
                }
                AvchatGiftData gift = gifts.get(start + i);
                ImageView image = convertView.findViewById(R.id.gift_panel_image);
                YRGlideUtil.displayImage(parent.getContext(), gift.getImages(), image);
                ((TextView) convertView.findViewById(R.id.gift_panel_name)).setText(gift.getName());
                ((TextView) convertView.findViewById(R.id.gift_panel_price)).setText(gift.getPrice_text());
                // Selection is compared by gift id, so a recycled cell gets the right state on
                // each redraw.
                convertView.setSelected(gift.getGift_id() == selectedGiftId);
                return convertView;
            }
        });
        gridView.setOnItemClickListener((parent, view, i, id) -> {
            selectedGiftId = gifts.get(start + i).getGift_id();
            // Also refreshes the neighbouring pages the pager keeps attached, so a highlight left
            // on another page is cleared.
            for (int c = 0; c < container.getChildCount(); c++) {
                View page = container.getChildAt(c);
                if (page instanceof GridView) {
                    ((BaseAdapter) ((GridView) page).getAdapter()).notifyDataSetChanged();
                }
            }
            if (listener != null) {
                listener.onItemClick(selectedGiftId);
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
