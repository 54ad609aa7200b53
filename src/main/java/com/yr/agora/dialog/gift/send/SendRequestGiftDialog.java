/*
 * Dialog fragment where the user picks a gift and a quantity to request from the remote IM id. The
 * presenter's init loads the gift list and reports back through the contract View methods below.
 * showGiftListInfo builds the paged grid, the indicator dots and the selection listener. Picking a
 * gift stores it and resets the count to 1; the number popup can then replace the count with one
 * of that gift's quantities. Submit sends the gift id, the remote id and the displayed count text
 * to the presenter.
 */
package com.yr.agora.dialog.gift.send;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.yr.agora.R;
import com.yr.agora.been.AvchatGiftData;
import com.yr.agora.been.GiftListResp;
import com.yr.base.mvp.YRBaseDialogFragment;
import com.yr.router.Router;
import com.yr.tool.YRDensityUtil;
import com.yr.uikit.loading.LoadingView;

import java.util.List;

/**
 * 求送礼物界面的弹框
 */
public class SendRequestGiftDialog extends YRBaseDialogFragment<SendRequestGiftContract.Presenter> implements View.OnClickListener, SendRequestGiftContract.View {

    /**
     * The same key is used for the arguments and for the saved state.
     */
    private static final String EXTRA_KEY_REMOTE_IM_ID = "remote_im_id";

    /**
     * 给远程ImId
     */
    private String mRemoteIMId;

    private ViewPager mViewPager;
    private LinearLayout mLlIndicator;
    private TextView mTvBalance;
    private LoadingView mLoading;

    /**
     * 当前选中的礼物
     */
    private AvchatGiftData mCurrentSelectGift;

    /**
     * 礼物的数量
     */
    private TextView mTvGiftNumber;

    /**
     * 选择礼物数量的布局
     */
    private LinearLayout mLlSelectNumber;

    /**
     * 提交按钮
     */
    private ImageView mIvSubmit;


    /**
     * Holds the last gift list response passed to showGiftListInfo.
     */
    private GiftListResp mGiftListResp;

    /**
     * ViewPager的适配器
     */
    private GiftPagerAdapter mViewPagerAdapter;

    public static SendRequestGiftDialog getInstance(String remoteIMId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteIMId);
        SendRequestGiftDialog dialog = new SendRequestGiftDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_avchat_send_get_gift;
    }

    @Override
    protected SendRequestGiftContract.Presenter initPresenter() {
        // The presenter gets this dialog as its View, so its results come back through the
        // contract methods below.
        return new SendRequestGiftPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRemoteIMId = bundle.getString(EXTRA_KEY_REMOTE_IM_ID);
        }
        // Saved state overrides the arguments after recreation.
        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
        }
        // The views must be looked up before the presenter starts, because its callbacks write
        // into them.
        initView();
        mPresenter.init();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
    }

    private void initView() {
        mLlSelectNumber = mRootView.findViewById(R.id.ll_select_number);
        mViewPager = mRootView.findViewById(R.id.viewPager);
        mLlIndicator = mRootView.findViewById(R.id.ll_indicator);
        mTvBalance = mRootView.findViewById(R.id.tv_balance);
        mTvGiftNumber = mRootView.findViewById(R.id.tv_gift_number);
        mIvSubmit = mRootView.findViewById(R.id.iv_submit);
        mLoading = mRootView.findViewById(R.id.loading);
        mRootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_select_number).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_recharge == id) {
            //充值
            dismiss();
            // Opens the recharge route, passing fixed origin and origin_id values.
            Router.getInstance()
                    .buildWithUrl("miyueapp://m.renbevo.com/user_info/recharge")
                    .withInt("origin", 6)
                    .withInt("origin_id", 0)
                    .navigation(mActivity);
        } else if (R.id.ll_select_number == id) {
            //选择礼物的数量
            showSelectGiftNumberPop();
        } else if (R.id.iv_submit == id) {
            //发送求送礼物的请求
            if (mCurrentSelectGift == null) {
                // Submitting is refused until a gift has been selected.
                toastMessage("请选择礼物");
                return;
            }
            int giftId = mCurrentSelectGift.getGift_id();
            // The count is read from the displayed text, which is "1" after a gift is picked or
            // the popup's choice, and it is passed on as a String.
            String strNumber = mTvGiftNumber.getText().toString();
            mPresenter.sendRequestGift(giftId, mRemoteIMId, strNumber);
        }
    }

    /**
     * 显示页面初始化展示数据的loading界面
     */
    @Override
    public void showInitLoadingView() {
        // Shows the loading view and starts its animation; hideInitLoadingView reverses both.
        mLoading.setVisibility(View.VISIBLE);
        mLoading.showDataLoading();
        mLoading.startLoadingAnim();
    }

    /**
     * 隐藏页面初始化展示数据的loading界面
     */
    @Override
    public void hideInitLoadingView() {
        mLoading.setVisibility(View.GONE);
        mLoading.stopLoadingAnim();
    }

    /**
     * 初始化数据失败时显示的页面
     */
    @Override
    public void showInitFailedView(String message) {
        // The failure view's retry button reloads only the gift list through the presenter,
        // without running init again.
        mLoading.showDataFail(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getGiftList();
            }
        });
    }

    /**
     * 设置发送按钮的状态
     *
     * @param resId resId
     */
    @Override
    public void setBtnSendImageRes(int resId) {
        // The presenter chooses which image resource the submit button shows.
        mIvSubmit.setImageResource(resId);
    }

    /**
     * 将礼物列表内容展示到页面上
     *
     * @param giftListResp 礼物数据对象
     */
    @Override
    public void showGiftListInfo(GiftListResp giftListResp) {
        // Fills the balance text and builds the pager; getGift_lists must not be null, because
        // GiftPagerAdapter copies the list.
        mTvBalance.setText(giftListResp.getBalance_text());
        mGiftListResp = giftListResp;
        List<AvchatGiftData> gift_lists = this.mGiftListResp.getGift_lists();
        mViewPagerAdapter = new GiftPagerAdapter(mActivity, gift_lists);
        mViewPagerAdapter.setOnItemClickListener(new GiftPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvchatGiftData gift) {
                //选中礼物时数量重置为1
                mTvGiftNumber.setText(1 + "");
                // The stored gift is read later by submit and by the quantity popup.
                mCurrentSelectGift = gift;
            }
        });
        mViewPager.setAdapter(mViewPagerAdapter);
        // ViewPager does not save or restore its own state with the view hierarchy; pages are
        // rebuilt from the fetched list instead.
        mViewPager.setSaveFromParentEnabled(false);
        //设置缓存页面，当前页面的相邻N各页面都会被缓存
        if (gift_lists.size() > 8) {
            //页面的个数+1
            mViewPager.setOffscreenPageLimit(gift_lists.size() / 8 + 1);
        } else {
            // Eight gifts or fewer fit on one page. In the other branch, for example 20 gifts give
            // 20 / 8 + 1 = 3, which keeps all 3 pages alive. That way every grid stays in
            // GiftPagerAdapter's list, and a selection clears the highlight on every page.
            mViewPager.setOffscreenPageLimit(1);
        }
        // Runs after setAdapter so the page count is known.
        initPageListener();
    }

    private void initPageListener() {
        // The page count is captured once for this adapter.
        final int count = mViewPagerAdapter.getCount();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the dots whenever the user moves to another page.
                setIndicator(mLlIndicator, count, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Draws the dots for the first page right away, before any page is selected.
        setIndicator(mLlIndicator, count, 0);
    }

    private void setIndicator(ViewGroup indicatorLayout, int count, int selectPos) {
        // With zero or one page, no dots are shown.
        if (count <= 1) {
            indicatorLayout.removeAllViews();
            return;
        }
        // All dots are rebuilt on each call; count 3 with selectPos 1 gives unselected, selected,
        // unselected.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(indicatorLayout.getContext());
            point.setId(i);
            if (i == selectPos) {
                point.setBackgroundResource(R.drawable.nim_moon_page_selected);
            } else {
                point.setBackgroundResource(R.drawable.nim_moon_page_unselected);
            }
            indicatorLayout.addView(point);
        }
    }

    /**
     * 获取设置礼物的数量
     */
    private void showSelectGiftNumberPop() {

        // The popup's quantities belong to the selected gift, so one must be chosen first.
        if (mCurrentSelectGift == null) {
            toastMessage("请选择礼物");
            return;
        }
        List<AvchatGiftData.Quantities> List = mCurrentSelectGift.getQuantities();
        // A gift with no quantities silently opens no popup.
        if (List == null || List.isEmpty()) {
            return;
        }
        // The popup's choice replaces the count text directly.
        SelectGiftNumberPopWindow popWindow = new SelectGiftNumberPopWindow(mActivity, List);
        popWindow.setOnItemSelectListener(new SelectGiftNumberPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String item) {
                mTvGiftNumber.setText(item);
            }
        });
        // Shifts the popup left by Default_X dp.
        int xOffset = -YRDensityUtil.dp2px(mActivity, SelectGiftNumberPopWindow.Default_X);
        // showAsDropDown places the popup below the anchor by default; lifting it by the popup's
        // Height plus 30 dp (205 dp) puts it above mLlSelectNumber instead.
        int yOffset = -YRDensityUtil.dp2px(mActivity, SelectGiftNumberPopWindow.Height + 30);
        popWindow.showAsDropDown(mLlSelectNumber, xOffset, yOffset);
    }

    @Override
    protected float getDimAmount() {
        return 0;

    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }
}
