/*
 * Builds the VIP page: reads origin and origin_id from the launching intent and hands them to
 * VipFragment as arguments. That fragment and SVipFragment go into a ViewPager with matching tab
 * titles, and the tab strip is bound to the pager. actionStart is the way in, since it puts both
 * extras that initView reads.
 */
package com.renbevo.mylive.ucenter.be_vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.ucenter.user.ViewPagerAdapter;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.yr.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP page: VipFragment (VIP plans) and SVipFragment (super VIP) in two tabs. origin and
 * origin_id (where the user came from) go to VipFragment, which sends them with the order.
 */
public class BeVIPActivity extends BaseActivity {

    /**
     * Titles by position: index 0 for VipFragment, index 1 for SVipFragment. Keep them in the same
     * order as the fragments list.
     */
    private final String[] tabs = {"VIP会员", "超级会员"};

    /**
     * Both values go into the intent as int extras under the same keys that initView reads back.
     */
    public static void actionStart(Context context, int origin, int origin_id) {
        Intent intent = new Intent(context, BeVIPActivity.class);
        intent.putExtra("origin", origin);
        intent.putExtra("origin_id", origin_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_be_vip;
    }

    @Override
    public void initView() {
        TitleLayout titleLayout = findViewById(R.id.title_layout);
        titleLayout.setTitle("开通会员");
        PagerSlidingTabStripUser tabBar = findViewById(R.id.tab_bar);
        ViewPager viewPager = findViewById(R.id.vp_vip_pager);

        Bundle args = new Bundle();
        // A missing extra reads as 0, so a launch without actionStart still gives VipFragment both
        // arguments.
        args.putInt("origin", getIntent().getIntExtra("origin", 0));
        args.putInt("origin_id", getIntent().getIntExtra("origin_id", 0));
        VipFragment vipFragment = new VipFragment();
        // Arguments are set before the fragment is added to the pager, so they are in place when
        // the fragment first reads them.
        vipFragment.setArguments(args);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(vipFragment);
        // SVipFragment gets no arguments; origin data reaches only the VIP tab.
        fragments.add(new SVipFragment());

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        tabBar.setIndicatorRound(DeviceUtils.dp2px(this, 2.0F));
        tabBar.setTabSelectTextColor(Color.parseColor("#333333"));
        // Bound after the adapter is set, so the strip can read the pager's pages when it builds
        // its tabs.
        tabBar.setViewPager(viewPager);
    }

    @Override
    public void initData() {
    }
}
