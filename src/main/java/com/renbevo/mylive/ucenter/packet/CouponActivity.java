/*
 * Hosts two balance-detail pages in a swipeable pager under a tab strip: Balancedetails1Fragment
 * is the first tab and Balancedetails2Fragment the second. The titles array is passed alongside
 * the fragment list in the same order. Callers open the screen through actionStart, whose role
 * value decides which tab is selected first.
 */
package com.renbevo.mylive.ucenter.packet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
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

/*
 * 优惠券
 * */
public class CouponActivity extends BaseActivity {

    private List<Fragment> list_fragment;
    private TitleLayout title_layout;
    String[] tabs = new String[]{"获取明细", "消费明细"};
    private ViewPager vpCouponFragmentPager;
    private PagerSlidingTabStripUser mSlidingTabLayout;
    private FragmentPagerAdapter fAdapter;

    private Balancedetails1Fragment mBalancedetails1Fragment;
    private Balancedetails2Fragment mBalancedetails2Fragment;

    private int mUser_roles;

    /**
     * Starts this screen with the given role stored under "user_roles", which initView reads back
     * to choose the starting tab.
     */
    public static void actionStart(Context context, int user_roles) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("user_roles", user_roles);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initView() {

        // Defaults to 1 when the extra is absent, which selects the first tab.
        mUser_roles = getIntent().getIntExtra("user_roles", 1);
        mSlidingTabLayout = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        title_layout = (TitleLayout) findViewById(R.id.title_layout);
        vpCouponFragmentPager = (ViewPager) findViewById(R.id.vp_coupon_fragment_pager);

        mBalancedetails1Fragment = new Balancedetails1Fragment();
        mBalancedetails2Fragment = new Balancedetails2Fragment();
        list_fragment = new ArrayList<>();
        list_fragment.add(mBalancedetails1Fragment);
        list_fragment.add(mBalancedetails2Fragment);

        fAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list_fragment, tabs);
        vpCouponFragmentPager.setAdapter(fAdapter);
        // Converts 2 dp to pixels for the device density before using it as the indicator's corner
        // radius.
        mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(this, 2.0F));
        mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#333333"));

        mSlidingTabLayout.setViewPager(vpCouponFragmentPager);

        // Role 1 opens on the first tab; any other value, e.g. 2, opens on the second.
        if (mUser_roles == 1){
            vpCouponFragmentPager.setCurrentItem(0);
        }else{
            vpCouponFragmentPager.setCurrentItem(1);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.packet_coupon_frgment;
    }
}
