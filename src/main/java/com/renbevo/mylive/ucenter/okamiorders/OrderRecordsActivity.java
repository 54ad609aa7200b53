/*
 * Shows two order lists in swipeable tabs: RecordListFragment under "客户订单" and
 * OrdersDrawbackFragment under "退款投诉". initView calls initControls(0), which builds the fragment
 * and title lists, hands them to OrdersAdapter on the ViewPager, selects the first page and links
 * the TabLayout to the pager.
 */
package com.renbevo.mylive.ucenter.okamiorders;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordsActivity extends BaseActivity {

    private RecordNoFragment noFragment;
    private RecordListFragment recordListFragment;
    private OrdersDrawbackFragment ordersBackFragment;
    private TabLayout tabOrdersFragmentTitle;
    private ViewPager vpOrdersFragmentPager;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private List<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_order_records;
    }

    @Override
    public void initView() {
        initControls(0);
    }

    /**
     * requestPosition is the index of the page selected at start; 0 shows the customer-orders
     * list.
     */
    private void initControls(int requestPosition) {
        tabOrdersFragmentTitle = findViewById(R.id.tab_orders_title);
        vpOrdersFragmentPager = findViewById(R.id.vp_orders_fragment_pager);

        recordListFragment = new RecordListFragment();
        ordersBackFragment = new OrdersDrawbackFragment();

        // list_fragment and list_title must keep the same length and order, because the adapter
        // takes the page count from the titles and each page from the fragment at the same index.
        list_fragment = new ArrayList<>();
        list_fragment.add(recordListFragment);
        list_fragment.add(ordersBackFragment);

        // 添加显示的title标题
        list_title = new ArrayList<>();
        list_title.add("客户订单");
        list_title.add("退款投诉");

        tabOrdersFragmentTitle.setTabMode(TabLayout.MODE_FIXED); // 设置Tab为固定模式

        tabOrdersFragmentTitle.addTab(tabOrdersFragmentTitle.newTab().setText(list_title.get(0)));//添加tab选项卡
        tabOrdersFragmentTitle.addTab(tabOrdersFragmentTitle.newTab().setText(list_title.get(1)));
        fAdapter = new OrdersAdapter(getSupportFragmentManager(), list_fragment, list_title);
        vpOrdersFragmentPager.setAdapter(fAdapter);//给ViewPager设置适配器
        vpOrdersFragmentPager.setCurrentItem(requestPosition);//默认显示指定位置的Fragment

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the labels shown
        // come from list_title through getPageTitle.
        tabOrdersFragmentTitle.setupWithViewPager(vpOrdersFragmentPager);//将TabLayout和ViewPager关联起来。

    }
    /**
     * Returns the same prebuilt fragment objects for each position instead of creating new ones in
     * getItem.
     */
    class OrdersAdapter extends FragmentPagerAdapter {
        private List<Fragment> listFragment;//声明Fragment的数据集合
        private List<String> listTitle;//声明标题的数据集合

        public OrdersAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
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
            // The count comes from the titles, so a title without a matching fragment would make
            // getItem throw.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo keeps the index inside the list; with two titles, positions 0 and 1 map
            // to themselves and 3 would map to 1.
            return listTitle.get(position % listTitle.size());
        }
    }

    @Override
    public void initData() {

    }
}
