/*
 * Hosts four friend-related list fragments in a ViewPager under a fixed TabLayout. initView
 * creates the fragments and their titles in matching order, gives both lists to FriendsAdapter,
 * opens the page chosen by the "index" intent extra and then links the tabs to the pager. initData
 * does no work in this class.
 */
package com.renbevo.mylive.ucenter.friend;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseActivity {
    private TitleLayout title;
    private FriendLikeFragment friendLikeFragment;
    private FriendFansFragment friendfansFragment;
    private FriendVistFragment friendVistFragment;
    private FriendTracksFragment friendTracksFragment;
    private TabLayout tabFriendsFragmentTitle;
    private ViewPager vpFriendsFragmentPager;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private FragmentPagerAdapter fAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        getIntent().getStringExtra("title");
        // "index" picks the page shown first, defaulting to 0 when absent; it should lie between 0
        // and 3 to match the four fragments.
        int position = getIntent().getIntExtra("index", 0);

        title = findViewById(R.id.title_bar);



        tabFriendsFragmentTitle = findViewById(R.id.tab_friends_title);
        vpFriendsFragmentPager = findViewById(R.id.vp_friends_fragment_pager);


        friendLikeFragment = new FriendLikeFragment();
        friendfansFragment = new FriendFansFragment();
        friendVistFragment = new FriendVistFragment();
        friendTracksFragment = new FriendTracksFragment();

        // The fragment order here must match the title order below, because the adapter pairs them
        // by position.
        list_fragment = new ArrayList<>();
        list_fragment.add(friendLikeFragment);
        list_fragment.add(friendfansFragment);
        list_fragment.add(friendVistFragment);
        list_fragment.add(friendTracksFragment);

        list_title = new ArrayList<>();
        list_title.add("关注");
        list_title.add("粉丝");
        list_title.add("来访");
        list_title.add("足迹");

        // MODE_FIXED gives the four tabs equal shares of the width, with no scrolling.
        tabFriendsFragmentTitle.setTabMode(TabLayout.MODE_FIXED);
        tabFriendsFragmentTitle.addTab(tabFriendsFragmentTitle.newTab().setText(list_title.get(0)));//添加tab选项卡
        tabFriendsFragmentTitle.addTab(tabFriendsFragmentTitle.newTab().setText(list_title.get(1)));
        tabFriendsFragmentTitle.addTab(tabFriendsFragmentTitle.newTab().setText(list_title.get(2)));
        tabFriendsFragmentTitle.addTab(tabFriendsFragmentTitle.newTab().setText(list_title.get(3)));
        fAdapter = new FriendsAdapter(getSupportFragmentManager(), list_fragment, list_title);
        vpFriendsFragmentPager.setAdapter(fAdapter);
        vpFriendsFragmentPager.setCurrentItem(position);

        // With four pages, a limit of 3 keeps every other page retained around any current page,
        // so switching tabs does not tear down fragments.
        vpFriendsFragmentPager.setOffscreenPageLimit(3);
        // Links tab selection with paging; the tabs take their labels from
        // FriendsAdapter.getPageTitle and select the current item set above.
        tabFriendsFragmentTitle.setupWithViewPager(vpFriendsFragmentPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_my_friends;
    }

    /**
     * Serves fragments and titles from two parallel lists. getCount uses the title list, so the
     * fragment list must be at least that long.
     */
    class FriendsAdapter extends FragmentPagerAdapter {
        private List<Fragment> listFragment;
        private List<String> listTitle;
        public FriendsAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
            super(fm);
            this.listFragment = listFragment;
            this.listTitle = listTitle;
        }
        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }
        @Override
        public int getCount() {
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With four titles, the modulo leaves positions 0 to 3 unchanged.
            return listTitle.get(position % listTitle.size());
        }
    }
}
