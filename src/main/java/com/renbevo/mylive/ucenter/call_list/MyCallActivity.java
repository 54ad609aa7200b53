/*
 * Shows a screen titled "我的通话" whose two tabs page between two call-record fragments: unanswered
 * calls on the first tab and answered calls on the second. initView builds the fragment list in
 * the same order as the tabs titles and hands both to ViewPagerAdapter. It then binds the tab
 * strip to the pager and chooses the starting page from the "user_roles" intent extra.
 */
package com.renbevo.mylive.ucenter.call_list;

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

public class MyCallActivity extends BaseActivity {

    /**
     * Starts the screen with no extras, so initView's lookup falls back to 1 and the unanswered
     * tab opens first.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyCallActivity.class);
        context.startActivity(intent);
    }

    private int mUser_roles;
    /**
     * Titles are matched by index to list_fragment, so their order must stay in step with the
     * order the fragments are added.
     */
    String[] tabs = {"未接通", "已接通"};
    private PagerSlidingTabStripUser mSlidingTabLayout;
    private TitleLayout title_layout;

    private ViewPager vpCouponFragmentPager;
    private FragmentPagerAdapter fAdapter;

    private CallListsRecordFragment mcallListsRecordFragment;
    private UnCallListsRecordFragment munCallListsRecordFragment;
    private List<Fragment> list_fragment;


    @Override
    public int intiLayout() {
        return R.layout.activity_mycall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mUser_roles = getIntent().getIntExtra("user_roles", 1);
        mSlidingTabLayout = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        title_layout = findViewById(R.id.title_layout);
        title_layout.setTitle("我的通话");

        vpCouponFragmentPager = (ViewPager) findViewById(R.id.vp_coupon_fragment_pager);

        mcallListsRecordFragment = new CallListsRecordFragment();
        munCallListsRecordFragment = new UnCallListsRecordFragment();

        list_fragment = new ArrayList<>();
        // Add order fixes page positions: 0 is UnCallListsRecordFragment ("未接通") and 1 is
        // CallListsRecordFragment ("已接通").
        list_fragment.add(munCallListsRecordFragment);
        list_fragment.add(mcallListsRecordFragment);

        fAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list_fragment, tabs);

        //ViewPager加载适配器
        vpCouponFragmentPager.setAdapter(fAdapter);

        mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(this, 2.0F));
        mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#222222"));
        mSlidingTabLayout.setViewPager(vpCouponFragmentPager);

        // Runs after setAdapter so the pager has pages to select; role 1 opens page 0, and any
        // other value, such as 2, opens page 1.
        if (mUser_roles == 1) {
            vpCouponFragmentPager.setCurrentItem(0);
        } else {
            vpCouponFragmentPager.setCurrentItem(1);
        }
    }


    /**
     * Serves pages straight from the list it is given, so the page count is that list's size.
     */
    class CouponAdapter extends FragmentPagerAdapter {
        private List<Fragment> listFragment;

        public CouponAdapter(FragmentManager fm, List<Fragment> listFragment) {
            super(fm);
            this.listFragment = listFragment;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            // Position 0 is titled "通话记录"; every other position falls to the default and gets
            // "未接通话".
            switch (position) {
                case 0:
                    title = "通话记录";
                    break;
                default:
                    title = "未接通话";
                    break;
            }
            return title;
        }
    }

    /**
     * Nothing is loaded here; both fragments are created in initView.
     */
    @Override
    public void initData() {


    }


}
