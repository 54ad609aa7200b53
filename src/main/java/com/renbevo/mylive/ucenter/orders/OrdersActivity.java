/*
 * Order centre screen with two pages, all orders and refunds or complaints, shown in a ViewPager
 * under a TabLayout. onCreate calls initControls(0) after the base setup. That method builds the
 * fragment and title lists in matching order, hands them to the inner OrdersAdapter and links the
 * tabs to the pager, so the tab labels come from the adapter's page titles. initView only sets the
 * title bar text.
 */
package com.renbevo.mylive.ucenter.orders;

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

public class OrdersActivity extends BaseActivity {

    private FragmentPagerAdapter fAdapter;//创建adapter
    private List<String> list_title; //存放标题
    private List<Fragment> list_fragment; //存放Fragment
    private TabLayout tabOrdersFragmentTitle; //tab标题
    private ViewPager vpOrdersFragmentPager;
    private OrdersBackFragment ordersBackFragment;
    private AllOrdersFragment orderDoneFragment;
    private TitleLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have set the content view, or every
        // findViewById in initControls returns null.
        initControls(0);//初始化所有控件
    }

    @Override
    public void initView() {
        titleLayout=findViewById(R.id.title_bar);
        titleLayout.setTitle("订单中心");
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_orders;
    }

    /**
     * orderType is the index of the starting page: 0 opens 已购订单, and 1 opens 退款投诉.
     */
    private void initControls(int orderType) {
        //绑定tablayout与viewpage

        tabOrdersFragmentTitle = (TabLayout) findViewById(R.id.tab_orders_title);//定位控件
        vpOrdersFragmentPager = (ViewPager) findViewById(R.id.vp_orders_fragment_pager);//定位控件

        orderDoneFragment = new AllOrdersFragment();//Fragment实体化
        ordersBackFragment = new OrdersBackFragment();//Fragment实体化

        list_fragment = new ArrayList<>();//创建集合
        list_fragment.add(orderDoneFragment);//fragment加入集合（一一对应）
        list_fragment.add(ordersBackFragment);

        list_title = new ArrayList<>();//创建集合
        list_title.add("已购订单");//标题加入集合（一一对应）
        list_title.add("退款投诉");//标题加入集合（一一对应）

        tabOrdersFragmentTitle.setTabMode(TabLayout.MODE_FIXED);//设置tab模式
        tabOrdersFragmentTitle.addTab(tabOrdersFragmentTitle.newTab().setText(list_title.get(0)));//添加tab选项卡
        tabOrdersFragmentTitle.addTab(tabOrdersFragmentTitle.newTab().setText(list_title.get(1)));//添加tab选项卡

        // Fragments and titles are matched by index, so both lists must keep the same size and
        // order.
        fAdapter = new OrdersAdapter(getSupportFragmentManager(), list_fragment, list_title);
        vpOrdersFragmentPager.setAdapter(fAdapter);//viewpage加载adapter
        vpOrdersFragmentPager.setCurrentItem(orderType);//设置当前选项

        // setupWithViewPager rebuilds the tab strip from the adapter, so the visible labels come
        // from getPageTitle.
        tabOrdersFragmentTitle.setupWithViewPager(vpOrdersFragmentPager);//将TabLayout和ViewPager关联起来。
    }
    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * page yet.
     */
    class OrdersAdapter extends FragmentPagerAdapter {

        private List<String> listTitle;//标题集合
        private List<Fragment> listFragment;//Fragment集合

        //adapter构造函数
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
            // getItem fail for that page.
            return listTitle.size();//标题数量
        }

        //显示标题名称
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; for any position below the count it is
            // the position itself, for example 1 % 2 = 1.
            return listTitle.get(position % listTitle.size());

        }
    }
}
