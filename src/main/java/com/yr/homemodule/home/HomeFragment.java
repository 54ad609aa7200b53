/*
 * Builds the home screen: a ViewPager of child pages under a tab strip, plus search, quick-match
 * and membership-tip buttons. initEventAndData reads a TopTabInfo and a list of extra tabs from
 * the fragment arguments. It then builds the three fixed pages, an optional web page and one page
 * per extra tab, and picks the starting tab. mCurrentSelectFragment is the shared state that the
 * page-change listener, lifecycle callbacks and search button use to pause or resume video and to
 * send page statistics. riceDayGift sends a request and reports its outcome in a toast.
 */
package com.yr.homemodule.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yr.base.TabInfoAppend;
import com.yr.base.TopTabInfo;
import com.yr.base.WebFragment;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.mvp.YRBaseFragment;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.homemodule.NavigationHelper;
import com.yr.homemodule.R;
import com.yr.homemodule.api.HomeModuleApi;
import com.yr.homemodule.home.child.BaseHomeChildFragment;
import com.yr.homemodule.home.child.append.AppendFragment;
import com.yr.homemodule.home.child.focus.FocusFragment;
import com.yr.homemodule.home.child.newuser.NewUserFragment;
import com.yr.homemodule.home.child.recommend.view.RecommendFragment;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.yr.tool.YRLogger;
import com.yr.uikit.PagerSlidingTabStripUser;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.BaseRespBean;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends YRBaseFragment {
    private List<TabInfoAppend> index_append_tab;
    private PagerSlidingTabStripUser mTabView;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Starts at 1, the recommend page in the fixed order focus 0, recommend 1, new user 2, then
     * the web page at 3 when it is added.
     */
    private int DEFAULT_SELECT_POSITION = 1;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private TopTabInfo topTabInfo;
    private ImageView im_search_button, im_mizutip, im_homebutton_jspd;
    /**
     * Stays null until initEventAndData picks a page, so the lifecycle callbacks below return
     * early before that.
     */
    private Fragment mCurrentSelectFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.homemodule_fragment_home;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Without arguments both fields stay null, and the pager holds only the three fixed pages
        // with recommend selected.
        if (getArguments() != null) {
            topTabInfo = (TopTabInfo) getArguments().getSerializable("TopTabInfo");
            index_append_tab = (List<TabInfoAppend>) getArguments().getSerializable("AppendTabInfoList");
        }
        mTabView = (PagerSlidingTabStripUser) getView().findViewById(R.id.tab_view);
        mViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        im_search_button = (ImageView) getView().findViewById(R.id.im_search_button);
        im_mizutip = (ImageView) getView().findViewById(R.id.im_mizutip);
        im_homebutton_jspd = (ImageView) getView().findViewById(R.id.im_homebutton_jspd);

        // The order of these adds must match the default_tab mapping below, which selects pages by
        // index.
        mFragmentList.add(new FocusFragment());
        mFragmentList.add(new RecommendFragment());
        mFragmentList.add(new NewUserFragment());
        if (topTabInfo != null) {
            if (topTabInfo.getStatus() == 1) {
                //隐藏直播不展示直播频道
                if (!UserManager.getInstance(getContext()).getUserInfo().isGoddess()) {
                    // The web page is added only when status is 1 and the user is not a goddess;
                    // otherwise indexes from 3 up belong to appended tabs.
                    mFragmentList.add(WebFragment.getFragment(topTabInfo.getUrl()));
                }

            }

            // A null or unrecognised default_tab keeps position 1.
            if ("RECOMMEND".equals(topTabInfo.getDefault_tab())) {
                DEFAULT_SELECT_POSITION = 1;
            } else if ("NEW".equals(topTabInfo.getDefault_tab())) {
                DEFAULT_SELECT_POSITION = 2;
            } else if ("LIVE".equals(topTabInfo.getDefault_tab())) {
                DEFAULT_SELECT_POSITION = 3;
            } else if ("FOCUS".equals(topTabInfo.getDefault_tab())) {
                DEFAULT_SELECT_POSITION = 0;
            }
        }

        if (index_append_tab != null) {
            for (int i = 0; i < index_append_tab.size(); i++) {
                // Each extra tab becomes a page after the fixed ones, and the adapter later takes
                // its titles from the same list in this order.
                mFragmentList.add(AppendFragment.getFragment(index_append_tab.get(i).getShow_style(), index_append_tab.get(i).getId()));
            }
        }

        // The adapter holds the same list object, not a copy, so the pager and this fragment index
        // the same pages.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragmentList, index_append_tab);
        mViewPager.setAdapter(mViewPagerAdapter);

        // The tab strip reads its titles from the pager, so the adapter must be set before this.
        mTabView.setViewPager(mViewPager);
        //设置指示器圆角
        mTabView.setIndicatorRound(DeviceUtils.dp2px(getContext(), 2));

        //设置默认选择项
        if (DEFAULT_SELECT_POSITION < mFragmentList.size()) {
            // Example: default_tab LIVE gives 3, but with no web page and no extra tabs there are
            // only three pages, so 3 < 3 fails and the else branch selects recommend at 1.
            mViewPager.setCurrentItem(DEFAULT_SELECT_POSITION);
            mCurrentSelectFragment = mFragmentList.get(DEFAULT_SELECT_POSITION);
        } else {
            mViewPager.setCurrentItem(1);
            mCurrentSelectFragment = mFragmentList.get(1);
        }
        // Reports the first page only after mCurrentSelectFragment is set, because the report is
        // chosen by that fragment's type.
        onPageActionStatics();

        // Goddess users get no quick-match button and no tip; others see a claim tip if they are
        // MiZu VIPs who have not yet taken the daily gift, or a VIP upsell tip if they are not
        // VIPs.
        if (!UserManager.getInstance(getActivity()).getUserInfo().isGoddess()) {
            im_homebutton_jspd.setVisibility(View.VISIBLE);
            if (UserManager.getInstance(getActivity()).getUserInfo().isMiZuVip()) {
                if (!UserManager.getInstance(getActivity()).getUserInfo().isRice_day_gift()) {
                    im_mizutip.setVisibility(View.VISIBLE);
                    im_mizutip.setImageResource(R.drawable.homemodule_icon_mizutip_get);
                    im_mizutip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            riceDayGift();
                            // The tip is hidden as soon as it is clicked, before the gift request
                            // returns.
                            im_mizutip.setVisibility(View.GONE);

                        }
                    });
                }
            } else {
                // Marks the upsell tip so onHiddenChanged hides it the next time this fragment is
                // shown.
                isneedclose = true;
                im_mizutip.setVisibility(View.VISIBLE);
                im_mizutip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationHelper.toMiZuVip(getContext());
                        im_mizutip.setVisibility(View.GONE);
                    }
                });
                // The upsell tip hides itself 8000 ms after setup if it has not been clicked
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (im_mizutip != null) {
                            im_mizutip.setVisibility(View.GONE);
                        }

                    }
                }, 8000);
            }
        } else {
            im_homebutton_jspd.setVisibility(View.GONE);
        }
        // A limit of 4 keeps up to four pages on each side alive, so all pages stay created
        // whenever there are no more than five.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("HomeFragment", "onPageScrolled i=" + i + "i1" + i1);
            }

            @Override
            public void onPageSelected(int i) {
                // Pauses video on every BaseHomeChildFragment except the selected one, which is
                // resumed and becomes current. If the selected page is not a
                // BaseHomeChildFragment, mCurrentSelectFragment keeps its earlier value.
                for (int j = 0; j < mFragmentList.size(); j++) {
                    Fragment fragment = mFragmentList.get(j);
                    if (fragment instanceof BaseHomeChildFragment) {
                        BaseHomeChildFragment childFragment = (BaseHomeChildFragment) fragment;
                        boolean is_selected = (i == j);
                        if (!is_selected) {
                            childFragment.pauseVideoPlayer();
                        } else {
                            mCurrentSelectFragment = fragment;
                            childFragment.resumeVideoPlayer();
                        }
                    }
                }

                // Reports after the loop so that the statistics use the page just selected.
                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d("HomeFragment", "onPageScrollStateChanged");
            }
        });
        im_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the current page's video before leaving for search; nothing happens when
                // the current page is not a BaseHomeChildFragment.
                if (mCurrentSelectFragment instanceof BaseHomeChildFragment) {
                    ((BaseHomeChildFragment) mCurrentSelectFragment).pauseVideoPlayer();
                    NavigationHelper.toSearchActivity(getActivity());
                }
            }
        });

        im_homebutton_jspd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationHelper.toQuickMatch(getActivity());
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentSelectFragment == null) {
            return;
        }
        // A hidden fragment still receives onResume, so video resumes only while it is visible.
        if (!this.isHidden()) {
            if (mCurrentSelectFragment instanceof BaseHomeChildFragment) {
                ((BaseHomeChildFragment) mCurrentSelectFragment).resumeVideoPlayer();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCurrentSelectFragment == null) {
            return;
        }
        // Video pauses on every pause, whether or not the fragment is hidden.
        if (mCurrentSelectFragment instanceof BaseHomeChildFragment) {
            ((BaseHomeChildFragment) mCurrentSelectFragment).pauseVideoPlayer();
        }
    }

    /**
     * 隐藏/显示发生变化时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        YRLogger.d("首页  hidden" + hidden);
        if (mCurrentSelectFragment == null) {
            return;
        }
        // Pausing, resuming, reporting and hiding the tip all happen only while the current page
        // is a BaseHomeChildFragment.
        if (mCurrentSelectFragment instanceof BaseHomeChildFragment) {
            if (hidden) {
                ((BaseHomeChildFragment) mCurrentSelectFragment).pauseVideoPlayer();
            } else {
                ((BaseHomeChildFragment) mCurrentSelectFragment).resumeVideoPlayer();
                onPageActionStatics();
                // The flag is cleared after use, so the upsell tip is hidden at most once by this
                // path.
                if (isneedclose && im_mizutip != null) {
                    im_mizutip.setVisibility(View.GONE);
                    isneedclose = false;
                }
            }
        }
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        // No presenter is used; network work goes through the API call in riceDayGift.
        return null;
    }


    /**
     * Only the recommend, new-user and focus pages report a page view; any other page type reports
     * nothing.
     */
    private void onPageActionStatics() {
        if (mCurrentSelectFragment instanceof RecommendFragment) {
            AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.jy_tuijian);
        } else if (mCurrentSelectFragment instanceof NewUserFragment) {
            AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.jy_xinren);
        } else if (mCurrentSelectFragment instanceof FocusFragment) {
            AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.jy_guanzhu);
        }
    }

    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<TabInfoAppend> tabinfo;
        /**
         * Counts how many titles have been handed out to AppendFragment pages, and serves as the
         * read position in tabinfo.
         */
        private int index = 0;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TabInfoAppend> tabinfo) {
            super(fm);
            mFragmentList = fragments;
            this.tabinfo = tabinfo;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Object object = mFragmentList.get(position);
            if (object instanceof AppendFragment) {
                // Titles are taken in call order, not by position: the first call for any
                // AppendFragment returns tabinfo[0], the next returns tabinfo[1], and so on, since
                // index only ever increases.
                return tabinfo.get(index++).getTitle();
            } else if (object instanceof BaseHomeChildFragment) {
                return ((BaseHomeChildFragment) object).getTitle();
            } else if (object instanceof WebFragment) {
                // The web page always gets the fixed title for live streaming.
                return "直播";
            }
            // Any other page type gets an empty title.
            return "";
        }
    }

    /**
     * Set to true only in the non-VIP branch of initEventAndData, and cleared once the tip has
     * been hidden.
     */
    private Boolean isneedclose = false;

    @SuppressLint("CheckResult")
    public void riceDayGift() {
        // handleResponse turns the raw response into a result or an error, and CommSubscriber,
        // bound to this fragment, sends it to one of the two handlers below.
        HomeModuleApi.RiceDayGift()
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(this) {

                    @Override
                    public void handleResult(BaseRespBean baseRespBean) {
                        // A toast appears only when the server supplies a success message;
                        // otherwise the claim ends with no feedback.
                        if (baseRespBean.getSuccessMsg() != null) {
                            Toast.makeText(getContext(), baseRespBean.getSuccessMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        // Every failure shows the same generic please-try-again toast, and the
                        // error code and message are not displayed.
                        Toast.makeText(getContext(), "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                });
    }
}
