/*
 * Drives the main screen's bottom tab bar and the content fragment behind it. initBottomTabViews
 * turns the server tab settings into grid items (or five built-in tabs), stores the top-tab data
 * that fragments take as arguments, and opens the default tab. Every tab switch then goes through
 * updateShowFragment. It finds or builds that tab's fragment, swaps it in with one transaction,
 * refreshes the selection and the floating image, and asks PopManager to show popups for the tab.
 * mCurrentFragment and mCurrentTabType change only in showFragment, and the floating image reads
 * the tab type. Settings must arrive before a tab's fragment is first created, or that fragment
 * gets no arguments.
 */
package com.renbevo.mylive.main.business.index.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.main.PopManager;
import com.renbevo.mylive.main.bean.MainIndexBottomTabSettingBean;
import com.renbevo.mylive.main.business.index.dict.TabTypeEnum;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.notify.NewSessionListFragment;
import com.renbevo.mylive.ucenter.UcenterFragment;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.umeng.analytics.MobclickAgent;
import com.yr.base.TabInfoAppend;
import com.yr.discovermodule.discover.DiscoverFragment;
import com.yr.homemodule.home.HomeFragment;
import com.yr.privatemodule.ui.RecreationFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainIndexViewHelper implements View.OnClickListener {

    private MainBottomTabViewAdapter mAdapter;


    private RecyclerView mRvBottomTab;
    private ImageView mIvFloating;
    /**
     * Tab fragments are cached here once found or created, so each tab's fragment is looked up or
     * built only on its first visit.
     */
    private HomeFragment mHomeFragment;
    private DiscoverFragment mDiscoverFragment;
    private RecreationFragment mRecreationFragment;
    private NewSessionListFragment mSessionListFragment;
    private UcenterFragment mUcenterFragment;

    private MainActivity mHomeIndexActivity;
    /**
     * Set through updateIfShowFloatingViewFlag and read by showFloatingView, which also needs the
     * Private Room tab to be current.
     */
    private boolean mIsShowFloating = false;
    /**
     * The fragment last committed as visible; it stays null until the first committed
     * showFragment, which then hides every other fragment in the content container.
     */
    private Fragment mCurrentFragment;
    private TabTypeEnum mCurrentTabType;

    /**
     * Captured by initBottomTabViews and passed as arguments only when a tab fragment is first
     * created; later changes do not reach fragments that already exist.
     */
    private MainIndexBottomTabSettingBean.TopTabInfo index_top_tab;
    private List<TabInfoAppend> index_append_tab;
    private MainIndexBottomTabSettingBean.TopTabInfo group_top_tab;
    private MainIndexBottomTabSettingBean.TopTabInfo private_top_tab;

    public MainIndexViewHelper(MainActivity activity) {
        mHomeIndexActivity = activity;
        // The activity's layout must already be inflated, since initView finds the tab list and
        // the floating image by id.
        initView();
    }


    private void initView() {
        this.mRvBottomTab = (RecyclerView) mHomeIndexActivity.findViewById(R.id.rv_bottom_tab);
        this.mIvFloating = (ImageView) mHomeIndexActivity.findViewById(R.id.iv_floating_window);
        this.mAdapter = new MainBottomTabViewAdapter();
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap marks the tapped tab's type as selected and then switches the fragment;
                // updateShowFragment marks the selection again after the swap.
                MainBottomTabItem tabItem = (MainBottomTabItem) mAdapter.getItem(position);
                TabTypeEnum tabType = tabItem.getTabType();
                mAdapter.updateSelectCurrentPosition(tabType);
                updateShowFragment(tabType);
            }
        });
        this.mRvBottomTab.setAdapter(mAdapter);
        // Floating image clicks are routed to onClick below.
        this.mIvFloating.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the floating image is handled: a tap logs an analytics event and opens the VIP
        // page.
        switch (v.getId()) {
            case R.id.iv_floating_window:
                MobclickAgent.onEvent(mHomeIndexActivity, "click_window_num");
                BeVIPActivity.actionStart(mHomeIndexActivity, 0, 0);
                break;
        }
    }

    public void initBottomTabViews(MainIndexBottomTabSettingBean settingBean) {

        List<MainBottomTabItem> tabItems = new ArrayList<>();
        // Home is used when no settings arrive; with settings the server's default_tab wins, and
        // if it names no known tab the resulting null is replaced by Home in updateShowFragment.
        TabTypeEnum defaultTabType = TabTypeEnum.Home;
        if (settingBean != null) {
            defaultTabType = TabTypeEnum.getInstanceByType(settingBean.getDefault_tab());
            List<String> bottom_tab = settingBean.getBottom_tab();
            if (bottom_tab != null && !bottom_tab.isEmpty()) {
                for (String tab : bottom_tab) {
                    // Unknown tab strings give null and are skipped, so the bar shows only
                    // recognised tabs in server order; duplicate entries are kept.
                    TabTypeEnum instanceByType = TabTypeEnum.getInstanceByType(tab);
                    if (instanceByType != null) {
                        MainBottomTabItem m = new MainBottomTabItem(instanceByType);
                        tabItems.add(m);
                    }
                }
            }
            index_top_tab = settingBean.getIndex_top_tab();
            index_append_tab = settingBean.getIndex_top_tab_append();
            group_top_tab = settingBean.getGroup_top_tab();
            private_top_tab = settingBean.getPrivate_top_tab();
        }

        // Fallback when settings are missing or empty or name no known tab: the five standard tabs
        // in a fixed order.
        if (tabItems.size() == 0) {
            tabItems.add(new MainBottomTabItem(TabTypeEnum.Home));
            tabItems.add(new MainBottomTabItem(TabTypeEnum.Square));
            tabItems.add(new MainBottomTabItem(TabTypeEnum.PrivateRoom));
            tabItems.add(new MainBottomTabItem(TabTypeEnum.Message));
            tabItems.add(new MainBottomTabItem(TabTypeEnum.Personal));
        }

        //是否展示圆点
        boolean hasnewVersion = MiApplication.getInstance().isHasnewVersion();
        // Only the first Personal tab gets the dot, set from whether a newer app version exists.
        for (MainBottomTabItem item : tabItems) {
            if (TabTypeEnum.Personal.equals(item.getTabType())) {
                item.setShowRedDotPoint(hasnewVersion);
                break;
            }
        }


        // One grid column per tab keeps all tabs on a single row, e.g. five tabs give a
        // five-column grid.
        this.mRvBottomTab.setLayoutManager(new GridLayoutManager(mHomeIndexActivity, tabItems.size()));
        this.mAdapter.setNewData(tabItems);
        this.mAdapter.updateSelectCurrentPosition(defaultTabType);

        // Shows the default tab right away, which is when its fragment gets built with the
        // settings just stored.
        updateShowFragment(defaultTabType);
    }

    public void updateShowFragment(TabTypeEnum tabType) {
        // A null type, e.g. from an unknown default_tab, falls back to Home.
        if (tabType == null) {
            tabType = TabTypeEnum.Home;
        }

        switch (tabType) {
            case Home:
                showHome();
                break;
            case Square:
                showSquare();
                break;
            case PrivateRoom:
                showPrivateRoom();
                break;
            case Message:
                showMessage();
                break;
            case Personal:
                showPersonal();
                break;
            default:
                break;
        }
        // Selection, floating image and popups are refreshed after the swap, because
        // showFloatingView reads the mCurrentTabType that showFragment has just set.
        mAdapter.updateSelectCurrentPosition(tabType);
        showFloatingView();
        PopManager.getInstance().showPop(tabType);
    }


    public TabTypeEnum getCurrentTabType() {
        return mCurrentTabType;
    }

    public void updateIfShowFloatingViewFlag(boolean showFloatingView) {
        // Only stores the flag; call showFloatingView afterwards to apply it at once, otherwise it
        // takes effect on the next tab switch.
        this.mIsShowFloating = showFloatingView;
    }

    public void updateFloatingViewImageUrl(String floatingImageUrl) {
        //使用Glide加载悬浮窗图片
        Glide.with(mHomeIndexActivity).load(GlideUtil.getGlideUrlByUrl(floatingImageUrl)).into(mIvFloating);
    }

    public void updateDotTextView(int dotCount) {
        // Puts the unread count on the first Message tab and redraws the whole list; with no
        // Message tab nothing changes.
        List<MainBottomTabItem> data = mAdapter.getData();
        for (MainBottomTabItem item : data) {
            if (TabTypeEnum.Message.equals(item.getTabType())) {
                item.setRedDotCount(dotCount);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void updateRedDotPoint(Boolean showRedDotPoint) {
        // Same pattern for the first Personal tab's dot; with no Personal tab the call does
        // nothing.
        List<MainBottomTabItem> data = mAdapter.getData();
        for (MainBottomTabItem item : data) {
            if (TabTypeEnum.Personal.equals(item.getTabType())) {
                item.setShowRedDotPoint(showRedDotPoint);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    //悬浮窗只在私密房间标签页显示
    public void showFloatingView() {
        // Hidden first, so any path that fails either check ends with the image gone.
        mIvFloating.setVisibility(View.GONE);
        if (!mIsShowFloating) {
            return;
        }

        if (TabTypeEnum.PrivateRoom == mCurrentTabType) {
            mIvFloating.setVisibility(View.VISIBLE);
        }
    }

    private void showHome() {
        TabTypeEnum tabType = TabTypeEnum.Home;
        if (mHomeFragment == null) {
            // A fragment tagged with the tab's type string can exist while the field is still
            // null, e.g. one the fragment manager restored, so it is reused instead of adding a
            // second one.
            Fragment homeFragment = mHomeIndexActivity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (homeFragment != null) {
                mHomeFragment = (HomeFragment) homeFragment;
            } else {
                mHomeFragment = new HomeFragment();
                // Arguments go only to a new fragment and only when home top-tab settings exist;
                // the append tabs are passed only along with them.
                if (index_top_tab != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TopTabInfo", index_top_tab.getHomeTab());
                    if (index_append_tab != null) {
                        bundle.putSerializable("AppendTabInfoList", (Serializable) index_append_tab);
                    }
                    mHomeFragment.setArguments(bundle);
                }
            }
        }
        showFragment(mHomeFragment, tabType);
    }

    private void showSquare() {
        TabTypeEnum tabType = TabTypeEnum.Square;
        if (mDiscoverFragment == null) {
            Fragment fragment = mHomeIndexActivity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (fragment != null) {
                mDiscoverFragment = (DiscoverFragment) fragment;
            } else {
                mDiscoverFragment = new DiscoverFragment();
                // Same lookup order as showHome, with the group top-tab settings as the only
                // argument.
                if (group_top_tab != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TopTabInfo", group_top_tab.getHomeTab());
                    mDiscoverFragment.setArguments(bundle);
                }
            }
        }

        showFragment(mDiscoverFragment, tabType);
    }

    private void showPrivateRoom() {
        TabTypeEnum tabType = TabTypeEnum.PrivateRoom;
        if (mRecreationFragment == null) {
            Fragment fragment = mHomeIndexActivity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (fragment != null) {
                mRecreationFragment = (RecreationFragment) fragment;
            } else {
                mRecreationFragment = new RecreationFragment();
                // Same lookup order, with the private top-tab settings as the only argument.
                if (private_top_tab != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TopTabInfo", private_top_tab.getHomeTab());
                    mRecreationFragment.setArguments(bundle);
                }
            }
        }
        showFragment(mRecreationFragment, tabType);
    }


    private void showMessage() {
        TabTypeEnum tabType = TabTypeEnum.Message;
        if (mSessionListFragment == null) {
            Fragment fragment = mHomeIndexActivity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (fragment != null) {
                mSessionListFragment = (NewSessionListFragment) fragment;
            } else {
                // Message and Personal fragments are created without arguments.
                mSessionListFragment = new NewSessionListFragment();
            }
        }

        showFragment(mSessionListFragment, tabType);
    }

    private void showPersonal() {
        TabTypeEnum tabType = TabTypeEnum.Personal;
        if (mUcenterFragment == null) {
            Fragment fragment = mHomeIndexActivity.getSupportFragmentManager().findFragmentByTag(tabType.getType());
            if (fragment != null) {
                mUcenterFragment = (UcenterFragment) fragment;
            } else {
                mUcenterFragment = new UcenterFragment();
            }
        }
        showFragment(mUcenterFragment, tabType);
    }

    private void showFragment(Fragment currentFragment, TabTypeEnum currentTabType) {
        FragmentTransaction transaction = mHomeIndexActivity.getSupportFragmentManager().beginTransaction();
        // Later switches hide only the previously committed fragment, and nothing is hidden when
        // the same fragment is shown again.
        if (mCurrentFragment != null) {
            if (mCurrentFragment != currentFragment) {
                transaction.hide(mCurrentFragment);
            }
        } else {
            // On the first switch nothing is tracked yet, so every other fragment in the content
            // container is hidden; fragments the manager already holds there would otherwise stay
            // visible under the new one.
            for (Fragment fragment : mHomeIndexActivity.getSupportFragmentManager().getFragments()) {
                if (fragment != currentFragment && fragment.getId() == R.id.fl_content) {
                    transaction.hide(fragment);
                }
            }
        }

        if (!currentFragment.isAdded()) {
            // Added under the tab type as its tag, which is the tag the showX methods search for.
            transaction.add(R.id.fl_content, currentFragment, currentTabType.getType());
        } else {
            transaction.show(currentFragment);
        }

        // Commits only while the activity is not finishing, and the current fragment and tab are
        // recorded only then; allowing state loss lets a switch still commit after the activity
        // state has been saved.
        if (!mHomeIndexActivity.isFinishing()) {
            transaction.commitAllowingStateLoss();
            mCurrentTabType = currentTabType;
            mCurrentFragment = currentFragment;
        }
    }
}
