/*
 * Hosts the discover tabs in a ViewPager with a sliding tab strip. initView reads the user's
 * gender from UserManager and builds the page list and titles from it. Gender 2 gets four pages
 * (recommended, feed, my videos, my posts) and a visible publish button; any other value gets only
 * the first two pages. The pager opens on the feed tab, and the publish button shows an
 * IssueSelectPop near the top right.
 */
package com.yr.discovermodule.discover;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.renbevo.mylive.pop.IssueSelectPop;
import com.yr.discovermodule.R;
import com.yr.discovermodule.discover.child.dynamic.DynamicListFragment;
import com.yr.discovermodule.discover.child.mydynamic.MyDynamicListFragment;
import com.yr.discovermodule.discover.child.myvideo.MyVideoListFragment;
import com.yr.discovermodule.discover.child.recommend.RecommendVideoFragment;
import com.yr.uikit.PagerSlidingTabStripUser;
import com.renbevo.mylive.ucenter.user.ViewPagerAdapter;
import com.yr.usermanager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    private PagerSlidingTabStripUser mSlidingTabLayout;
    private ViewPager vpOrdersFragmentPager;
    private FragmentPagerAdapter fAdapter;
    private int mGender = 1;
    /**
     * Must hold the pages in the same order and count as tabs, since the adapter pairs pages with
     * titles by index.
     */
    private List<Fragment> fragments;
    private ImageView publish;

    private String[] tabs;

    RecommendVideoFragment mSmallVideoFragment;
    DynamicListFragment mDynamicListFragment;
    private MyVideoListFragment mySmallVideoFragment;
    private MyDynamicListFragment myDynamicListFragment;

    private int mPageSelectedPosition = 0;

    @Override
    public void initView() {
        mGender=UserManager.getInstance(getActivity()).getGender();
        publish = getView().findViewById(R.id.publish);
        publish.setOnClickListener(this);
        mSlidingTabLayout = getView().findViewById(R.id.tab_bar);
        vpOrdersFragmentPager = getView().findViewById(R.id.vp_home_fragment_pager);
        mSmallVideoFragment = new RecommendVideoFragment();
        mDynamicListFragment = new DynamicListFragment();
        // The two personal pages are created only for gender 2. Otherwise these fields stay null
        // and are never added to the list.
        if (mGender == 2) {
            mySmallVideoFragment = new MyVideoListFragment();
            myDynamicListFragment = new MyDynamicListFragment();
        }
        fragments = new ArrayList<>();
        fragments.add(mSmallVideoFragment);
        fragments.add(mDynamicListFragment);
        if (mGender == 2) {
            fragments.add(mySmallVideoFragment);
            fragments.add(myDynamicListFragment);
        }
        if (mGender == 2) {
            tabs = new String[]{"推荐", "动态", "我的视频", "我的动态"};
        } else {
            tabs = new String[]{"推荐", "动态"};
        }
        fAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabs);
        // Keeps one page on each side of the current one alive, so moving to a neighbouring tab
        // does not recreate it.
        vpOrdersFragmentPager.setOffscreenPageLimit(1);
        vpOrdersFragmentPager.setAdapter(fAdapter);
        mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(getContext(), 2));
        mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#222222"));
        mSlidingTabLayout.setViewPager(vpOrdersFragmentPager);
        // Index 1 is the "动态" feed, which is second in both the two-tab and four-tab layouts.
        vpOrdersFragmentPager.setCurrentItem(1);
        if (mGender == 2) {
            // Only gender 2 makes the button visible here; otherwise it keeps the visibility the
            // layout gives it.
            publish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.discover_fragment;
    }

    @Override
    public void onClick(View v) {
        IssueSelectPop pop = new IssueSelectPop(getContext());
        Window window = pop.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // With TOP|RIGHT gravity, x is measured leftward from the right edge and y downward from
        // the top, so the popup sits 50 px from the right and 100 px from the top.
        layoutParams.y = 100;
        layoutParams.x = 50;
        pop.getWindow().setAttributes(layoutParams);
        pop.show();
    }
}
