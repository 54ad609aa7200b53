/*
 * Builds the chat room list screen: a rotating banner of focus items above a tab bar and a pager
 * holding three child list fragments. The fragment acts as HeaderScrollView's scrollable container
 * by forwarding to whichever child page is current. Banner data comes from a single GET request
 * made in initData. The parsed FocusData list supplies the banner images and also decides what a
 * tap opens: a web page for type 1 or the coupon screen for type 2.
 */
package com.renbevo.mylive.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.headScroll.HeaderScrollHelper;
import com.renbevo.mylive.myutils.headScroll.HeaderScrollView;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.packet.CouponActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能：聊天室列表
 */

public class ChatroomListFragment extends BaseFragment implements View.OnClickListener, HeaderScrollHelper.ScrollableContainer, OnBannerListener {
    private HeaderScrollView scrollView;
    private Banner banner;
    private TabLayout tabFriendsFragmentTitle;
    private ViewPager vpFriendsFragmentPager;
    private List<String> list_title;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    /**
     * Replaced wholesale by each successful parse. OnBannerClick indexes into it with the banner
     * position, so it must stay the same list that was given to the banner.
     */
    List<FocusData> mFocusDataList = new ArrayList<>();
    /**
     * These three fields are reassigned in FriendsAdapter.instantiateItem, so they point at the
     * fragment instances the pager actually shows, including ones the FragmentManager restored.
     */
    private CollectChatroomListFragment collectfragment;
    private MyChatroomListFragment myfragment;
    private PaidanChatroomListFragment paidanfragment;

    @Override
    public void initView() {

        scrollView = getView().findViewById(R.id.view_hover);
        // Registers this fragment, so the header scroll view calls getScrollableView to find which
        // child list is in front.
        scrollView.setCurrentScrollableContainer(this);
        tabFriendsFragmentTitle = getView().findViewById(R.id.tab_chatroom_title);
        vpFriendsFragmentPager = getView().findViewById(R.id.vp_fragment_pager);
        collectfragment = new CollectChatroomListFragment();

        paidanfragment = new PaidanChatroomListFragment();

        myfragment = new MyChatroomListFragment();

        // The order here fixes the page indexes (0 collect, 1 paidan, 2 my) that getScrollableView
        // and instantiateItem both rely on.
        list_fragment = new ArrayList<>();
        list_fragment.add(collectfragment);
        list_fragment.add(paidanfragment);
        list_fragment.add(myfragment);

        list_title = new ArrayList<>();
        list_title.add("收藏");
        list_title.add("派单");
        list_title.add("我的");

        tabFriendsFragmentTitle.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below rebuilds the tabs from the adapter's getPageTitle, so these
        // tabs are replaced by ones with the same titles.
        tabFriendsFragmentTitle.addTab(tabFriendsFragmentTitle.newTab().setText(list_title.get(0)));
        tabFriendsFragmentTitle.addTab(tabFriendsFragmentTitle.newTab().setText(list_title.get(1)));
        tabFriendsFragmentTitle.addTab(tabFriendsFragmentTitle.newTab().setText(list_title.get(2)));


        fAdapter = new FriendsAdapter(getChildFragmentManager(), list_fragment, list_title);
        vpFriendsFragmentPager.setAdapter(fAdapter);
        // The screen opens on page 1, the middle tab.
        vpFriendsFragmentPager.setCurrentItem(1);
        // The limit equals the page count of 3, so all child fragments stay created and
        // getScrollableView can reach any of them.
        vpFriendsFragmentPager.setOffscreenPageLimit(list_fragment.size());
        tabFriendsFragmentTitle.setupWithViewPager(vpFriendsFragmentPager);

        banner = getView().findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner hands back each element of the list given to setImages, so path is
                // always a FocusData here.
                FocusData focusData = ((FocusData) path);
                String Url = focusData.getImages();
                Glide.with(context).asBitmap()
                        .load(GlideUtil.getGlideUrlByUrl(Url))
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // A null bitmap is ignored, leaving the image view as it was.
                                if (resource == null) {
                                    return;
                                }
                                // super sets the plain bitmap first, and the next lines replace it
                                // with a drawable whose corners are rounded with a 16-pixel
                                // radius.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(16f);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        });
        //设置banner动画效果
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        //设置是否开启自动轮播
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(this);
    }

    @Override
    public void initData() {
        //banner
        getFocusData();
    }

    @Override
    public void OnBannerClick(int position) {
        // Type 1 opens the item's url in the in-app web view, and type 2 opens the coupon screen.
        // Any other type does nothing.
        switch (mFocusDataList.get(position).getType()) {
            case 1: {
                String url = mFocusDataList.get(position).getUrl();
                UWebViewActivity.actionStart(getContext(), url);
            }
            break;
            case 2: {
                Intent intent = new Intent(getContext(), CouponActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public View getScrollableView() {
        // Maps the pager index to its child fragment; any index other than 0 or 1 falls through to
        // myfragment.
        int currentItem = vpFriendsFragmentPager.getCurrentItem();
        if (currentItem == 0) {
            return collectfragment.getScrollableView();
        } else if (currentItem == 1) {
            return paidanfragment.getScrollableView();
        } else {
            return myfragment.getScrollableView();
        }
    }

    class FriendsAdapter extends FragmentPagerAdapter {
        private List<String> listTitle;
        private List<Fragment> listFragment;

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
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment already held by the FragmentManager instead of calling
            // getItem. The list slot and the matching typed field are therefore updated to that
            // instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            listFragment.set(position, fragment);
            if (position == 0) {
                collectfragment = (CollectChatroomListFragment) fragment;
            } else if (position == 1) {
                paidanfragment = (PaidanChatroomListFragment) fragment;
            } else if (position == 2) {
                myfragment = (MyChatroomListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles list, so the titles and fragments lists must
            // have the same size.
            return listTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

    }

    private void getFocusData() {
        // No request parameters are sent, and the fragment's context is passed along to HttpUtil.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_FOCUS, null, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                super.onError(call, exception, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body gets a generic retry message instead of being parsed.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // A body with error_msg is treated as an error and must also carry error_code.
                    // Any other body must contain a focus array.
                    if (jsonObject.has("error_msg")) {
                        int error_code = jsonObject.get("error_code").getAsInt();
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        JsonArray jsonArray = jsonObject.get("focus").getAsJsonArray();
                        Gson gson = new Gson();
                        mFocusDataList = gson.fromJson(jsonArray, new TypeToken<List<FocusData>>() {
                        }.getType());
                        // The banner is started and shown only when at least one item arrives;
                        // with none, its visibility stays as the layout set it.
                        if (mFocusDataList.size() > 0) {
                            banner.setImages(mFocusDataList);
                            banner.start();
                            banner.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any parse, cast or missing-field failure in the block above ends here, and
                    // its message is shown as a toast.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_chatroom_list;
    }
}
