/*
 * Shows two child pages, video first, in a swipeable ViewPager tied to a sliding tab strip.
 * initView builds both pages, hands them with the tab titles to an adapter on the child fragment
 * manager, styles the strip and links it to the pager.
 */
package com.yr.privatemodule.ui;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevo.mylive.BaseFragment;
import com.yr.privatemodule.R;
import com.renbevo.mylive.movie.MovieVipFragment;
import com.renbevo.mylive.movie.PictureVipFragment;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.yr.uikit.PagerSlidingTabStripUser;
import com.renbevo.mylive.ucenter.user.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecreationFragment extends BaseFragment {

    MovieVipFragment movieVipFragment;
    PictureVipFragment pictureVipFragment;
    /**
     * Titles map by index to the fragments list, video page first.
     */
    String[] tabs = new String[]{
            "视频", "美图",
    };

    private PagerSlidingTabStripUser mSlidingTabLayout;
    private List<Fragment> fragments;
    private FragmentPagerAdapter fAdapter;
    private ViewPager vpOrdersFragmentPager;

    @Override
    public void initView() {
        // getView() is non-null only once the fragment's view exists, so initView must run after
        // the layout is inflated.
        mSlidingTabLayout = getView().findViewById(R.id.tab_bar);
        vpOrdersFragmentPager = (ViewPager) getView().findViewById(R.id.vp_home_fragment_pager);
        movieVipFragment = new MovieVipFragment();
        pictureVipFragment = new PictureVipFragment();
        // Insertion order must match the tabs array, since index 0 pairs with "视频".
        fragments = new ArrayList<>();
        fragments.add(movieVipFragment);
        fragments.add(pictureVipFragment);

        // The child fragment manager ties both pages to this fragment's lifecycle.
        fAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabs);
        // A limit of 2 keeps both pages alive, so neither is rebuilt when switching tabs.
        vpOrdersFragmentPager.setOffscreenPageLimit(tabs.length);
        vpOrdersFragmentPager.setAdapter(fAdapter);
        //设置指示器圆角
        mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(getContext(),2));
        mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#222222"));
        mSlidingTabLayout.setViewPager(vpOrdersFragmentPager);
        // Opens on the video tab.
        vpOrdersFragmentPager.setCurrentItem(0);

    }


    /**
     * This layout must contain the tab_bar and vp_home_fragment_pager views that initView looks
     * up.
     */
    public int setLayout() {
        return R.layout.recreation_fragment;
    }

    @Override
    public void initData() {

    }
}
