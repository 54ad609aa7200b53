/*
 * Shows two BalancedetailsMiliIncomeFragment pages in a ViewPager with a sliding tab strip titled
 * from tabs. initView builds both fragments with a "type" argument of 1 and 2 and hands them to
 * ViewPagerAdapter. It then opens the tab chosen by the launching intent. actionStart builds and
 * starts that intent.
 */
package com.renbevo.mylive.ucenter.packet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.ucenter.user.ViewPagerAdapter;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.yr.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class MiLiCouponActivity extends BaseActivity {
    private TitleLayout title;
    private TitleLayout title_layout;
    private ViewPager vpCouponFragmentPager;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    private BalancedetailsMiliIncomeFragment mBalancedetails1Fragment, mBalancedetails3Fragment;
    private PagerSlidingTabStripUser mSlidingTabLayout;
    private int type;
    /**
     * Tab titles in page order. They must stay aligned with list_fragment, whose first entry is
     * the type 1 fragment.
     */
    String[] tabs = {"交友聊天", "礼物打赏"};

    /**
     * Puts the value under the "type" extra that initView reads. initView uses it as a page index,
     * so 0 selects the first tab and 1 the second.
     */
    public static void actionStart(Context context, int type){
        Intent intent = new Intent(context, MiLiCouponActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Defaults to 0 when the extra is missing, which opens the first tab.
        type = getIntent().getIntExtra("type", 0);
        mSlidingTabLayout = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        title = (TitleLayout) findViewById(R.id.title_milicoupon_layout);
        title.setText("米粒余额");
        vpCouponFragmentPager = (ViewPager) findViewById(R.id.vp_coupon_fragment_pager);
        mBalancedetails1Fragment = new BalancedetailsMiliIncomeFragment();
        Bundle bundle1 = new Bundle();
        // The fragment argument counts from 1 while the page index counts from 0. The fragment
        // with argument 1 sits at index 0, and the one with argument 2 at index 1.
        bundle1.putInt("type", 1);
        mBalancedetails1Fragment.setArguments(bundle1);
        mBalancedetails3Fragment= new BalancedetailsMiliIncomeFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        mBalancedetails3Fragment.setArguments(bundle3);
        list_fragment = new ArrayList<>();
        list_fragment.add(mBalancedetails1Fragment);
        list_fragment.add(mBalancedetails3Fragment);
        fAdapter = new ViewPagerAdapter(getSupportFragmentManager(),list_fragment,tabs);
        vpCouponFragmentPager.setAdapter(fAdapter);
        mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(this, 2));
        mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#333333"));
        mSlidingTabLayout.setViewPager(vpCouponFragmentPager);
        // ViewPager clamps an index outside the page range, so a type of 5 opens the last tab and
        // a negative type opens the first.
        vpCouponFragmentPager.setCurrentItem(type);
    }

    /**
     * Serves the fragments of the given list by position and titles pages by position alone: 0
     * gives "交友聊天" and any other position gives "礼物打赏".
     */
    class CouponAdapter extends FragmentPagerAdapter{
        private List<Fragment> listFragment ;
        public CouponAdapter(FragmentManager fm,List<Fragment> list){
            super(fm);
            listFragment = list;
        }
        //得到每个item
        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        //设置每个Item的title
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "交友聊天";
            } else {
                return "礼物打赏";
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.packet_milicoupon_frgment;
    }
}
