/*
 * Puts the given gifts into the dialog view's gift_view_pager through a new ActionsPagerAdapter,
 * which also gets the listener for gift taps.
 */
package com.renbevo.mylive.notify.demo.session.module.gift;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renbevo.mylive.R;
import com.yr.agora.been.AvchatGiftData;

import java.util.List;

/**
 * 私聊送礼对话框里的礼物面板：把礼物分页放进对话框的 ViewPager
 */
public class ActionsPanel {

    /**
     * view must contain gift_view_pager; each call replaces the pager's adapter.
     */
    public static void init(View view, List<AvchatGiftData> gifts, ActionsPagerAdapter.OnItemClickListener listener) {
        ViewPager viewPager = view.findViewById(R.id.gift_view_pager);
        viewPager.setAdapter(new ActionsPagerAdapter(gifts, listener));
    }
}
