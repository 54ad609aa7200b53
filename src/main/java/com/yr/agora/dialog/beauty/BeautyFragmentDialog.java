/*
 * A full-width dialog anchored to the bottom with no dimming, holding four beauty-option pages in
 * a ViewPager under a tab strip, plus a reset button. The reset button first resets the cached
 * beauty parameters through BeautyCacheHelper and then posts a ResetBeautyOptionsEvent on
 * EventBus. The four page fragments are built once per dialog object and handed to a
 * FragmentPagerAdapter that uses the child fragment manager. Each tab's title comes from the page
 * fragment's getTitle.
 */
package com.yr.agora.dialog.beauty;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yr.agora.R;
import com.yr.agora.dialog.beauty.child.BeautyJiChuMeiYanFragment;
import com.yr.agora.dialog.beauty.child.BeautyMeiXingFragment;
import com.yr.agora.dialog.beauty.child.BeautyTiaoZhengFragment;
import com.yr.agora.dialog.beauty.child.BeautyWeiZhengXingFragment;
import com.yr.agora.event.ResetBeautyOptionsEvent;
import com.yr.agora.utils.BeautyCacheHelper;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseDialogFragment;
import com.yr.base.mvp.YRBaseFragment;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.yr.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe: 美颜options
 */
public class BeautyFragmentDialog extends YRBaseDialogFragment {
    private PagerSlidingTabStripUser mTabView;
    private ViewPager mViewPager;

    /**
     * Built only while null, so if initEventAndData runs again on the same dialog object, the same
     * four fragment instances are reused rather than recreated.
     */
    private ArrayList<YRBaseFragment> mFragmentList;
    private ViewPagerAdapter mViewPagerAdapter;

    public static BeautyFragmentDialog getInstance() {
        return new BeautyFragmentDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.beauty_dialog_beauty_optaion;
    }

    @Override
    protected float getDimAmount() {
        return 0.0F;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0F;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mTabView = mRootView.findViewById(R.id.tab_view);
        mViewPager = mRootView.findViewById(R.id.view_pager);

        // The cache is reset before the event is posted so that any handler re-reading values from
        // BeautyCacheHelper gets the reset values rather than the old ones.
        mRootView.findViewById(R.id.iv_reset_beauty_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置美颜需要把缓存中的美颜数据一并重置为默认值
                BeautyCacheHelper.resetBeautyParam(mActivity);
                //重置美颜option item效果
                EventBus.getDefault().post(new ResetBeautyOptionsEvent());
            }
        });

        if (null == mFragmentList) {
            mFragmentList = new ArrayList<>();
            mFragmentList.add(new BeautyJiChuMeiYanFragment());
            mFragmentList.add(new BeautyMeiXingFragment());
            mFragmentList.add(new BeautyWeiZhengXingFragment());
            mFragmentList.add(new BeautyTiaoZhengFragment());
        }
        // Pages are nested inside this dialog fragment, so they are managed by its child fragment
        // manager rather than the activity's.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The tab strip takes its tabs and titles from the pager's adapter, so this must follow
        // setAdapter; the offscreen limit of 5 set below is above the four pages, so every page
        // stays alive once created.
        mTabView.setViewPager(mViewPager);
        // The indicator rounding radius of 2dp is converted to pixels for the current screen
        // density.
        mTabView.setIndicatorRound(DeviceUtils.dp2px(getContext(), 2f));

        //预加载fragment
        mViewPager.setOffscreenPageLimit(5);
    }

    /**
     * Serves pre-built fragment instances by position from the list it was given, holding that
     * same list reference; the count is 0 when the list is null.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<YRBaseFragment> mFragmentList;

        public ViewPagerAdapter(FragmentManager fm, List<YRBaseFragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab's title is supplied by the page fragment itself.
            return mFragmentList.get(position).getTitle();
        }
    }
}
