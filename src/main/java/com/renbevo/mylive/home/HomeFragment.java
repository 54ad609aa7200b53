/*
 * Hosts a three-tab pager of video list fragments and keeps only the visible tab's player running.
 * initView builds the three child fragments, binds them through the adapter to the pager and tab
 * strip, opens on index 1 and installs a page listener. The listener, onResume, onPause and
 * onHiddenChanged all look up the fragment at mCurrentSelectPosition and call its pauseVideoPlayer
 * or resumeVideoPlayer, so that field must stay a valid index into fragments.
 */
package com.renbevo.mylive.home;

import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;

import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.home.avchat.BaseNushenTanFragment;
import com.renbevo.mylive.home.avchat.Nushentan1Fragment;
import com.renbevo.mylive.home.avchat.Nushentan2Fragment;
import com.renbevo.mylive.home.avchat.Nushentan3Fragment;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.yr.uikit.PagerSlidingTabStripUser;
import com.renbevo.mylive.ucenter.user.ViewPagerAdapter;
import com.yr.tool.YRLogger;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    Nushentan1Fragment mNushentan1Fragment;
    Nushentan2Fragment mNushentan2Fragment;
    Nushentan3Fragment mNushentan3Fragment;
    /**
     * Titles pair by index with the fragments list, so their order must match the order the
     * fragments are added; the array length also sets the offscreen page limit.
     */
    String[] tabs = new String[]{
            "关注", "推荐", "新人",
    };

    private PagerSlidingTabStripUser mSlidingTabLayout;
    private ArrayList<BaseNushenTanFragment> fragments;
    private ViewPagerAdapter fAdapter;
    private ViewPager vpOrdersFragmentPager;
    /**
     * Index into fragments of the selected page; starts at 1 to agree with the pager's initial
     * setCurrentItem(1).
     */
    private int mCurrentSelectPosition = 1;

    @Override
    public void initView() {
        mSlidingTabLayout = getView().findViewById(R.id.tab_bar);
        vpOrdersFragmentPager = (ViewPager) getView().findViewById(R.id.vp_home_fragment_pager);
        mNushentan1Fragment = new Nushentan1Fragment();
        mNushentan2Fragment = new Nushentan2Fragment();
        mNushentan3Fragment = new Nushentan3Fragment();
        fragments = new ArrayList<>();
        fragments.add(mNushentan1Fragment);
        fragments.add(mNushentan2Fragment);
        fragments.add(mNushentan3Fragment);

        fAdapter = new ViewPagerAdapter(getChildFragmentManager(), (List) fragments, tabs);
        // A limit of 3 keeps all three child fragments alive, so pausing the unselected ones
        // reaches fragments whose views still exist.
        vpOrdersFragmentPager.setOffscreenPageLimit(tabs.length);
        vpOrdersFragmentPager.setAdapter(fAdapter);
        //设置指示器圆角
        mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(getContext(),2));
        mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#222222"));
        mSlidingTabLayout.setViewPager(vpOrdersFragmentPager);
        // Opens on the second tab; onPageSelected sets the index on later changes.
        vpOrdersFragmentPager.setCurrentItem(1);
        mCurrentSelectPosition = 1;
        vpOrdersFragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pauses every fragment except the newly selected one, which resumes; for position
                // 2, fragments 0 and 1 pause and 2 resumes.
                for (int i = 0; i < fragments.size(); i++) {
                    BaseNushenTanFragment fragment = fragments.get(i);
                    boolean check = position == i;
                    mCurrentSelectPosition = position;
                    if (!check) {
                        fragment.pauseVideoPlayer();
                    } else {
                        fragment.resumeVideoPlayer();
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("HomeFragment", "onPageScrolled i=" + i + "i1" + i1);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d("HomeFragment", "onPageScrollStateChanged");
            }
        });

    }


    public int setLayout() {
        return R.layout.bar_home_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        BaseNushenTanFragment currentFragment = fragments.get(mCurrentSelectPosition);
        // A host that hides this fragment without pausing it would otherwise restart playback in a
        // tab the user can't see.
        if (!isHidden()) {
            currentFragment.resumeVideoPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        BaseNushenTanFragment currentFragment = fragments.get(mCurrentSelectPosition);
        // Pauses regardless of hidden state, since pausing an already paused player is harmless to
        // the flow.
        currentFragment.pauseVideoPlayer();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        YRLogger.d("首页  hidden" + hidden);
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        BaseNushenTanFragment currentFragment = fragments.get(mCurrentSelectPosition);
        // Hiding and showing this fragment toggles only the selected tab's player; the others were
        // already paused by the page listener.
        if (hidden) {
            currentFragment.pauseVideoPlayer();
        } else {
            currentFragment.resumeVideoPlayer();
        }
    }
}
