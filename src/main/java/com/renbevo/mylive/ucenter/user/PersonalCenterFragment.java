/*
 * Shows one user's profile page: a collapsing header with a photo banner, name, counts, prices and
 * guard avatars above four tabbed child fragments, plus follow, chat, gift, call, blacklist and
 * report actions. getFragment stores the uid in arguments. onInitView binds views and the
 * pull-to-refresh resizing, and onInitFastData builds the pager and the header fade. onResume,
 * refresh and reload call getUserInfo, whose parsed UserInfo feeds showHeadInfo and then becomes
 * the shared state most actions read. The follow, chat, gift and call clicks first pass
 * is_show_tip. Calls go through get_avchat_call_info for viewers whose gender is 1 and through
 * getAvchatInfo otherwise, and failed checks open a tips dialog listing other users through
 * GoddnessItemAdapter.
 */
package com.renbevo.mylive.ucenter.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.AVChatKit;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData.GoddessInfo;
import com.renbevo.mylive.myutils.DeviceUtils;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.commonutils.ScreenUtils;
import com.renbevo.mylive.myutils.commonutils.StringUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.ucenter.mydata.ComplaintActivity;
import com.renbevo.mylive.ucenter.mydata.EditMyDataActivity;
import com.renbevo.mylive.ucenter.mydata.KnightActivity;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.Transformer;
import com.yr.base.Config;
import com.yr.player.utils.NetworkUtils;
import com.yr.uikit.PagerSlidingTabStripUser;
import com.yr.usermanager.UserManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the header and bottom-bar buttons, and onClick dispatches by
 * view id.
 */
public class PersonalCenterFragment extends BaseFragment implements OnClickListener {

	/**
	 * Argument key under which getFragment stores the viewed user's id, read back in onInitView
	 * and onInitFastData.
	 */
	private static final String KEY_UID = "uid";

	private AppBarLayout mAppBarLayout;
	private SmartRefreshLayout mRefreshLayout;
	private CollapsingToolbarLayout mCollapsingToolbarLayout;
	private RelativeLayout mHeadBar;
	private View mSubHeadBar;
	private Toolbar mToolbar;
	private PagerSlidingTabStripUser mSlidingTabLayout;
	private ViewPager mPager;
	private ImageView mBtnFollow, mEdit, mMenu;
	private TextView mDesc, mTitleName;
	private TextView mFollowNum, mFansNum;
	private TextView tv_occupation;
	private RoundedImageView mTitleImg;
	private View mHeadView;
	/**
	 * Header height before any pull, cached by the first pull callback that sees a measured
	 * height; -1 means not yet measured. Later pulls add offset/2 to this fixed base, so the
	 * header never compounds its own growth.
	 */
	private int mHeadHeight = -1;

	private String mUid;
	private UserInfo mUserInfo;
	/**
	 * True when the signed-in viewer's gender value is 1. It is compared against the viewed user's
	 * gender in is_show_tip and decides the call route and several header extras.
	 */
	private boolean mIsMan;

	private RelativeLayout mRlGuard;

	private View iv_guard;
	private ImageView mIvGuardAvatar1, mIvGuardAvatar2, mIvGuardAvatar3;
	private RelativeLayout mBtnReload;
	private RelativeLayout mNoNetworkGroup;

	private Banner mBanner;

	private FixedAspectLayout mImgGroup;

	private TextView userName;

	private LinearLayout mGroupStatus;

	/**
	 * Subtracted from the collapsing height when the header fade range is computed in
	 * onInitFastData.
	 */
	private int mStateHeight;

	private RelativeLayout mBottomActionBar;

	/**
	 * Stays null until initViewPager runs, so the reload button can tell whether onInitFastData
	 * returned before building the pager.
	 */
	private ViewPagerAdapter mPagerAdapter;

	private PersonalFragment mPersonalFragment;

	private TextView voice_price, video_price;
	private TextView title_voice_price, title_video_price;

	/**
	 * True when the viewed uid equals the signed-in user's id. It hides follow, the bottom bar and
	 * the menu in favour of the edit button.
	 */
	private boolean mIsOneSelf;

	private RelativeLayout videoChat;
	private RelativeLayout voiceChat;
	private Dialog HellowDialog;
	/**
	 * Sent as avchat_type by get_avchat_call_info; nothing in this class changes it from 1.
	 */
	private int mAvchat_type = 1;

	/**
	 * Kept in a field so grid items in GoddnessItemAdapter can dismiss the dialog before opening
	 * another profile.
	 */
	private Dialog tipDialog;
	private LinearLayout ll_say_hellow;
	private LinearLayout ll_say_hellow_bg;
	private TextView tv_hellow_content;
	private RoundedImageView ig_hellow_header;

	/**
	 * Putting uid in the arguments Bundle lets the id survive fragment recreation; onInitView
	 * reads it back under KEY_UID.
	 */
	public static PersonalCenterFragment getFragment(String uid) {
		PersonalCenterFragment instance = new PersonalCenterFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_UID, uid);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_user_info;
	}

	@Override
	protected void onInitView(View view) {
		// The viewer flags are computed once here from UserManager and are not recomputed later in
		// this class.
		mUid = getArguments().getString(KEY_UID);
		mIsMan = UserManager.getInstance(getActivity()).getGender() == 1;
		mIsOneSelf = UserManager.getInstance(getActivity()).getUserId().equals(mUid);
		Rect frame = new Rect();
		// The top edge of the visible display frame is read once, so it reflects the window as it
		// was at view creation.
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		mStateHeight = frame.top; // 状态栏高度
		mBottomActionBar = (RelativeLayout) view.findViewById(R.id.ll_main);
		mNoNetworkGroup = (RelativeLayout) view.findViewById(R.id.no_network_group);
		mBtnReload = (RelativeLayout) view.findViewById(R.id.btn_reload);
		mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbar);
		mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
		mHeadBar = (RelativeLayout) view.findViewById(R.id.head_bar);
		mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
		mSlidingTabLayout = (PagerSlidingTabStripUser) view.findViewById(R.id.tab_bar);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mBtnFollow = (ImageView) view.findViewById(R.id.btn_follow);
		mTitleName = (TextView) view.findViewById(R.id.head_name);
		mTitleImg = (RoundedImageView) view.findViewById(R.id.head_img);
		mFollowNum = (TextView) view.findViewById(R.id.followNum);
		mFansNum = (TextView) view.findViewById(R.id.fansNum);
		tv_occupation = (TextView) view.findViewById(R.id.tv_occupation);

		mRlGuard = (RelativeLayout) view.findViewById(R.id.rl_guard);
		iv_guard = view.findViewById(R.id.iv_guard);
		mIvGuardAvatar1 = (ImageView) view.findViewById(R.id.iv_guard_avatar1);
		mIvGuardAvatar2 = (ImageView) view.findViewById(R.id.iv_guard_avatar2);
		mIvGuardAvatar3 = (ImageView) view.findViewById(R.id.iv_guard_avatar3);

		voice_price = (TextView) view.findViewById(R.id.voice_price);
		video_price = (TextView) view.findViewById(R.id.video_price);

		title_voice_price = (TextView) view.findViewById(R.id.title_voice_price);
		title_video_price = (TextView) view.findViewById(R.id.title_video_price);

		mDesc = (TextView) view.findViewById(R.id.desc);
		voiceChat = (RelativeLayout) view.findViewById(R.id.voiceChat);
		videoChat = (RelativeLayout) view.findViewById(R.id.videoChat);

		view.findViewById(R.id.head_left_icon).setOnClickListener(this);
		view.findViewById(R.id.ivGift).setOnClickListener(this);
		view.findViewById(R.id.ivChat).setOnClickListener(this);
		view.findViewById(R.id.voiceChat).setOnClickListener(this);
		view.findViewById(R.id.videoChat).setOnClickListener(this);
		mBtnReload.setOnClickListener(this);

		mHeadView = view.findViewById(R.id.head_view_layout);

		mSubHeadBar = view.findViewById(R.id.sub_head_bar);
		mBanner = (Banner) view.findViewById(R.id.banner);
		mImgGroup = (FixedAspectLayout) view.findViewById(R.id.imgGroup);
		userName = (TextView) view.findViewById(R.id.user_name);
		mGroupStatus = (LinearLayout) view.findViewById(R.id.group_status);
		mEdit = (ImageView) view.findViewById(R.id.edit);
		mMenu = (ImageView) view.findViewById(R.id.menu);
		mEdit.setOnClickListener(this);
		mMenu.setOnClickListener(this);
		mBtnFollow.setOnClickListener(this);
		view.findViewById(R.id.back).setOnClickListener(this);
		mBtnFollow.setVisibility(mIsOneSelf ? View.GONE : View.VISIBLE);

		ll_say_hellow = (LinearLayout) view.findViewById(R.id.ll_say_hellow);
		ll_say_hellow_bg = (LinearLayout) view.findViewById(R.id.ll_say_hellow_bg);
		ig_hellow_header = (RoundedImageView) view.findViewById(R.id.ig_hellow_header);
		tv_hellow_content = (TextView) view.findViewById(R.id.tv_hellow_content);

		/**守护我的列表**/
		mRlGuard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mUid must parse as an int, otherwise parseInt throws NumberFormatException.
				KnightActivity.actionStart(mActivity, Integer.parseInt(mUid));
			}
		});

		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// A pull refetches only the profile; this listener does not reload the tab
				// fragments.
				getUserInfo();
			}
		});
		mRefreshLayout.setRefreshHeader(new SmartHuoHuaRefreshHeader(getActivity()));
		// The header overlays the content instead of pushing it down. The content ignores touches
		// until finishRefresh is called from getUserInfo's callbacks.
		mRefreshLayout.setEnableHeaderTranslationContent(false);
		mRefreshLayout.setDisableContentWhenRefresh(true);
		mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
			@Override
			public void onHeaderPulling(RefreshHeader refreshLayout, float percent, int offset, int extendHeight,
					int i2) {
				if (mHeadView != null) {
					// Because the base height is cached and reused, each callback sets an absolute
					// size rather than adding to the last one.
					mHeadHeight = mHeadHeight > 0 ? mHeadHeight : mHeadView.getHeight();
					mHeadView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ScreenUtils.getScreenWidth(mActivity),
							mHeadHeight + offset / 2));
					// Stretches the photo area by half the pull distance relative to screen width.
					// For example, offset 200 on a 1000px-wide screen gives 5000*100/1000 + 5000 =
					// 5500, so the group becomes 5000:5500 and the header grows by 100px. The
					// padding of -100 on every side lets the banner image spread past its bounds.
					int height = (int) (5000 * (float) offset / 2 / ScreenUtils.getScreenWidth(mActivity)) + 5000;
					mImgGroup.setAspectRatio(5000, height);
					mBanner.setPadding(-offset / 2, -offset / 2, -offset / 2, -offset / 2);
				}
			}

			@Override
			public void onHeaderReleasing(RefreshHeader refreshLayout, float percent, int offset, int extendHeight,
					int i2) {
				if (mHeadView != null) {
					// Uses the same sizing as onHeaderPulling, so the header shrinks back as
					// offset falls. At offset 0 the height returns to mHeadHeight and the ratio to
					// 5000:5000.
					mHeadHeight = mHeadHeight > 0 ? mHeadHeight : mHeadView.getHeight();
					mHeadView.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ScreenUtils.getScreenWidth(mActivity),
							mHeadHeight + offset / 2));
					int height = (int) (5000 * (float) offset / 2 / ScreenUtils.getScreenWidth(mActivity)) + 5000;
					mImgGroup.setAspectRatio(5000, height);
					mBanner.setPadding(-offset / 2, -offset / 2, -offset / 2, -offset / 2);
				}
			}
		});

		/**适配刘海屏**/
		if (DeviceUserUtils.getNotchInScreen(getActivity()) == 0) {
			// A notch result of 0 falls back to a fixed 20dp top padding.
			mHeadBar.setPadding(0, DeviceUtils.dp2px(getActivity(), 20), 0, 0);
		} else {
			// Any other result is applied directly as the top padding in pixels.
			mHeadBar.setPadding(0, DeviceUserUtils.getNotchInScreen(getActivity()), 0, 0);
		}

		/**自己的主页显示编辑，他人的主页显示菜单**/
		if (mIsOneSelf) {
			mMenu.setVisibility(View.GONE);
			mEdit.setVisibility(View.VISIBLE);
		} else {
			mMenu.setVisibility(View.VISIBLE);
			mEdit.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onInitFastData() {
		// The banner is configured before the uid and network checks, so it is set up even when
		// the page stops at the no-network view.
		initBanner(mBanner);
		// Falls back to the arguments if onInitView left mUid empty. With no uid at all, nothing
		// else is set up.
		mUid = StringUtils.isEmpty(mUid) ? (String) getArguments().get(KEY_UID) : mUid;
		if (StringUtils.isEmpty(mUid))
			return;
		// Without a network, the no-network group is shown and the pager and scroll listener are
		// not set up. The reload button runs this again if needed and refetches the profile.
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			hideLoading();
			mNoNetworkGroup.setVisibility(View.VISIBLE);
			return;
		}

		initViewPager();

		// Reload reruns this method only while mPagerAdapter is null, and this line is reached
		// only on the path that builds the pager, so the listener is added once.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// offsetY is how far the bar has scrolled past the sub header. For example,
				// collapsing height 1000, toolbar 150, status 60 and sub header 90 give a range of
				// 700, and verticalOffset -440 gives offsetY 350 and alpha 0.5.
				float offsetY = Math.abs(verticalOffset) - mSubHeadBar.getHeight();
				if (offsetY > 0) {
					mToolbar.setVisibility(View.VISIBLE);
					int totalScrollRange = mCollapsingToolbarLayout.getHeight() - mToolbar.getHeight() - mStateHeight
							- mSubHeadBar.getHeight();
					float alpha = offsetY / totalScrollRange;
					mHeadBar.setAlpha(alpha);

				} else {
					// Until the sub header has scrolled away, the compact toolbar stays hidden and
					// the head bar keeps its last alpha.
					mToolbar.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Fetches the viewed user's profile by user_id. It is called from onResume, pull-to-refresh
	 * and reload, so coming back from another screen such as editing refreshes the header.
	 */
	private void getUserInfo() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", mUid);

		HttpUtil.getInstance().getRequest(Config.getInstance().API_ANCHOR_USER_INFO, params, getContext(),
				new MyStringCallBack() {

					@Override
					public void onError(okhttp3.Call call, Exception e, int id) {
						super.onError(call, e, id);
						mActivity.toastShort("请求异常,请稍后再试");
						if (mRefreshLayout.isRefreshing()) {
							// Both callbacks end a running refresh after a 500ms delay, so the
							// header does not stay open on error.
							mRefreshLayout.finishRefresh(500);
						}
					}

					@Override
					public void onResponse(String response, int id) {
						super.onResponse(response, id);

						if (mRefreshLayout.isRefreshing()) {
							mRefreshLayout.finishRefresh(500);
						}

						if (TextUtils.isEmpty(response)) {
							mActivity.toastShort("请求异常,请稍后再试");
							return;
						}

						try {

							// On success mUserInfo is replaced as a whole. A parse failure leaves
							// the previous value in place and only prints the stack trace.
							mUserInfo = MiApplication.getInstance().getGson().fromJson(response, UserInfo.class);
							showHeadInfo();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initBanner(Banner mBanner) {
		// Reaches the Banner's private indicator field by reflection to add 10dp right and bottom
		// margins. The field must be a LinearLayout inside a RelativeLayout. If the field is
		// missing or a cast fails, the margins are skipped and the setup continues.
		Class mClass = mBanner.getClass();
		Field field = null;
		try {
			field = mClass.getDeclaredField("indicator");
			field.setAccessible(true);
			LinearLayout indicator = (LinearLayout) field.get(mBanner);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			layoutParams.rightMargin = DeviceUtils.dp2px(getActivity(), 10);
			layoutParams.bottomMargin = DeviceUtils.dp2px(getActivity(), 10);
			indicator.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR); // 圆点指示器
		mBanner.setImageLoader(new ImageLoader() {
			@Override
			public void displayImage(Context context, Object path, ImageView imageView) {
				// Album URLs load through Glide, with a gray placeholder shown while loading and
				// on failure.
				Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.color.gray7).error(R.color.gray7))
						.into(imageView);
			}

			@Override
			public ImageView createImageView(Context context) {
				ImageView imageView = new ImageView(context);
				return imageView;
			}
		});
		mBanner.setBannerAnimation(Transformer.Default);
		// Pages advance every 3000ms, but images appear only once showHeadInfo calls setImages and
		// start.
		mBanner.setDelayTime(3000);
		mBanner.isAutoPlay(true);
		mBanner.setIndicatorGravity(BannerConfig.RIGHT); // 指示器靠右
	}

	public void initViewPager() {

		// Titles and fragments are paired by index, so the four titles must stay in the same order
		// as the four fragments from getTabFragments.
		String[] titles = getTabTitles();
		mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getTabFragments(), titles);
		// Keeping as many offscreen pages as there are tabs keeps all four fragments alive while
		// switching.
		mPager.setOffscreenPageLimit(titles.length);
		mPager.setAdapter(mPagerAdapter);

		mSlidingTabLayout.setIndicatorRound(DeviceUtils.dp2px(getContext(), 2));
		mSlidingTabLayout.setTabSelectTextColor(Color.parseColor("#222222"));
		mSlidingTabLayout.setViewPager(mPager);
		// Opens on index 1, the second tab, rather than the first.
		mPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
		case R.id.head_left_icon:
			getActivity().finish();
			break;
		case R.id.btn_follow: // 关注
			// is_show_tip returns true when the action must stop, after it has already told the
			// user why.
			if (is_show_tip("关注")) {
				return;
			}
			// The selected state mirrors follow_status from showHeadInfo and is flipped by the
			// success callbacks of the follow requests.
			if (mBtnFollow.isSelected()) {
				userCancelFollow();
			} else {
				userFollow();
			}
			break;
		case R.id.voiceChat:// 语音通话
			if (is_show_tip("语音通话")) {
				return;
			}

			// Viewers whose gender is not 1 send an invitation through getAvchatInfo. Others need
			// a network and then ask get_avchat_call_info whether a call can start.
			if (!mIsMan) {
				getAvchatInfo(2);
			} else {
				if (NetworkUtil.isNetAvailable(mActivity)) {
					// Request type 2 leads get_avchat_call_info to place the call with type 1.
					get_avchat_call_info(2, mUserInfo.getYunxin_accid());
				} else {
					ToastHelper.showToast(mActivity, R.string.network_is_not_available);
				}

			}
			break;

		case R.id.videoChat:// 视频通话
			if (is_show_tip("视频通话")) {
				return;
			}

			if (!mIsMan) {
				getAvchatInfo(1);
			} else {
				if (NetworkUtil.isNetAvailable(mActivity)) {
					// Request type 1 maps to startAudioVideoCall(2) in get_avchat_call_info.
					get_avchat_call_info(1, mUserInfo.getYunxin_accid());
				} else {
					ToastHelper.showToast(mActivity, R.string.network_is_not_available);
				}

			}
			break;
		case R.id.ivChat: // 私信
			if (is_show_tip("发消息")) {
				return;
			}
			SessionHelper.startP2PSession(mActivity, mUserInfo.getYunxin_accid());
			break;
		case R.id.ivGift:
			// The label is built before is_show_tip runs, hence the null check here. A null
			// profile picks the second label and is then rejected by is_show_tip.
			if (is_show_tip(mUserInfo != null && mUserInfo.getMy_roles() == 1 ? "打赏" : "求赏")) {
				return;
			}
			// Stores a true is_homepage_gift_ds flag in UserManager before opening the same P2P
			// session that ivChat opens. The gift click differs from ivChat only by this flag and
			// its tip label.
			UserManager.getInstance(mActivity).put("is_homepage_gift_ds", true);
			SessionHelper.startP2PSession(mActivity, mUserInfo.getYunxin_accid());
			break;
		case R.id.menu: {
			if (mIsOneSelf) {
				mActivity.toastShort("你不能对自己进行相关操作");
			} else {
				showMenuDialog();
			}
			break;
		}

		case R.id.edit: {
			Intent intent = new Intent(getContext(), EditMyDataActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_reload:
			// Reload rechecks the network. onInitFastData runs only if it stopped earlier before
			// initViewPager, and then the profile is fetched.
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				mNoNetworkGroup.setVisibility(View.GONE);
				if (mPagerAdapter == null) {
					onInitFastData();
				}
				getUserInfo();
			} else {
				mActivity.toastShort("网络错误，请检查您的网络");
			}
			break;
		default:
			break;
		}
	}

	private void startAudioVideoCall(int type) {
		AVChatKit.outgoingCall(mActivity, mUserInfo.getYunxin_accid(), "", type, 1, 1);
	}

	/**
	 * 邀请通话
	 */
	private void getAvchatInfo(int type) {

		// Sends a call invitation to the viewed user's IM account. The reply is shown either
		// through handleErrorMsg with its error_code or as the success_msg toast.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("to_yunxin_accid", mUserInfo.getYunxin_accid());

		HttpUtil.getInstance().postRequest(Config.getInstance().API_CHAT_INVITE_CALL, params, mActivity, new MyStringCallBack() {

			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				super.onError(call, e, id);

			}

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);

				if (TextUtils.isEmpty(response)) {
					mActivity.toastShort("请求异常,请稍后再试");
					return;
				}

				JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
				if (jsonObject.has("error_msg")) {
					mActivity.handleErrorMsg(jsonObject.get("error_msg").getAsString(),
							jsonObject.get("error_code").getAsInt());

				} else {
					mActivity.toastShort(jsonObject.get("success_msg").getAsString());
				}
			}
		});

	}

	/**
	 * Checks run in order and the first match wins: missing profile, own page, same gender, then
	 * two role cases. For example, a viewer with mIsMan true looking at a gender 1 user gets true
	 * == true and is blocked.
	 */
	private boolean is_show_tip(String text) {
		if (null == mUserInfo) {
			mActivity.toastShort("数据加载失败");
			return true;
		}

		if (mIsOneSelf) {
			mActivity.toastShort(String.format("不能对自己%s", text));
			return true;
		}

		// Evaluates as (getGender() == 1) == mIsMan, so the action is rejected whenever both sides
		// have the same gender-is-1 status.
		if (mUserInfo.getGender() == 1 == mIsMan) {
			mActivity.toastShort(String.format("不能对同性%s", text));
			return true;
		}

		if (mUserInfo.getMy_roles() == 1 && mUserInfo.getUser_roles() == 2) {
			mActivity.toastShort(String.format("不能对未认证女神%s", text));
			return true;
		}

		// When my_roles is 2 the action is still blocked, but a dialog built with the viewer's
		// phone number from UserManager is shown instead of a toast.
		if (mUserInfo.getMy_roles() == 2) {
			String s = UserManager.getInstance(mActivity).getPhoneNumber();
			MyDialogUtils.tobe_goddess_tip_dialog(mActivity, s);
			return true;
		}

		return false;
	}

	private void showMenuDialog() {

		// The dialog is local, so each tap builds a fresh menu whose blacklist label reflects the
		// current black_status.
		Dialog mMenuDialog = new Dialog(mActivity, R.style.bottom_dialog);

		LinearLayout root = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.homepage_menu_dialog, null);

		TextView into_blacklist = (TextView) root.findViewById(R.id.into_blacklist);

		// black_status 1 offers removal; any other value offers adding.
		if (mUserInfo.getBlack_status() == 1) {
			into_blacklist.setText("移出黑名单");
		} else {
			into_blacklist.setText("加入黑名单");
		}

		into_blacklist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuDialog.cancel();

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				// The status is read again on confirm, so the request sent matches the label the
				// user saw.
				builder.setMessage("确定执行此操作吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (mUserInfo.getBlack_status() == 1) {
							user_cancel_black();
						} else {
							user_join_black();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});

		root.findViewById(R.id.report).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuDialog.cancel();
				// Opens the complaint screen for this uid, which must parse as an int.
				ComplaintActivity.actionStart(mActivity, Integer.parseInt(mUid));
			}
		});
		TextView cancel = (TextView) root.findViewById(R.id.cancel);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuDialog.cancel();
			}
		});
		mMenuDialog.setContentView(root);
		Window dialogWindow = mMenuDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_style);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		// The width spans the full display and the height wraps the menu content; the window is
		// drawn at 0.9 alpha.
		root.measure(0, 0);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 0.9f; // 透明度
		dialogWindow.setAttributes(lp);
		mMenuDialog.setCanceledOnTouchOutside(true);
		mMenuDialog.show();

	}

	/**
	 * 用户取消拉黑
	 */
	private void user_cancel_black() {

		// Removes the viewed user from the blacklist. On success black_status is set to 2 locally,
		// so the next menu shows the add label without a refetch.
		Map<String, String> param = new HashMap<String, String>();
		param.put("to_user_id", mUid);

		HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_CANCEL_BLACK, param, mActivity, new MyStringCallBack() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				super.onError(call, e, id);
			}

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);

				if (TextUtils.isEmpty(response)) {
					mActivity.toastShort("请求异常,请稍后再试");
					return;
				}

				try {
					JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);

					if (jsonObject.has("error_msg")) {
						mActivity.handleErrorMsg(jsonObject.get("error_msg").getAsString(),
								jsonObject.get("error_code").getAsInt());

					} else {
						mUserInfo.setBlack_status(2);
						mActivity.toastShort(jsonObject.get("success_msg").getAsString());
					}

				} catch (Exception e) {
					// A missing error_code or success_msg field, or a reply that is not a JSON
					// object, throws here, and the exception message is toasted.
					mActivity.toastShort(e.getMessage());
				}
			}
		});
	}

	/**
	 * 用户拉黑
	 */
	private void user_join_black() {

		// Mirror of user_cancel_black, except that success sets black_status to 1.
		Map<String, String> param = new HashMap<String, String>();
		param.put("to_user_id", mUid);

		HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_BLACK, param, mActivity, new MyStringCallBack() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				super.onError(call, e, id);
			}

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);

				if (TextUtils.isEmpty(response)) {
					mActivity.toastShort("请求异常,请稍后再试");
					return;
				}

				try {
					JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);

					if (jsonObject.has("error_msg")) {
						mActivity.handleErrorMsg(jsonObject.get("error_msg").getAsString(),
								jsonObject.get("error_code").getAsInt());

					} else {
						mUserInfo.setBlack_status(1);
						mActivity.toastShort(jsonObject.get("success_msg").getAsString());
					}

				} catch (Exception e) {
					mActivity.toastShort(e.getMessage());
				}
			}
		});
	}

	/**
	 * 用户关注
	 */
	private void userFollow() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("to_user_id", mUid);
		// The loading indicator shown here is hidden again in both the error and the response
		// callbacks.
		showLoading(null);
		HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_FOLLOW, params, mActivity, new MyStringCallBack() {

			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				super.onError(call, e, id);
				hideLoading();
				hideLoading();
			}

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);

				hideLoading();

				if (TextUtils.isEmpty(response)) {
					mActivity.toastShort("请求异常,请稍后再试");
					return;
				}

				try {
					JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);

					if (jsonObject.has("error_msg")) {
						mActivity.handleErrorMsg(jsonObject.get("error_msg").getAsString(),
								jsonObject.get("error_code").getAsInt());
					} else {
						// Only the button state changes; the follow and fan counts stay as fetched
						// until the next getUserInfo.
						mBtnFollow.setSelected(true);
					}

				} catch (Exception e) {
					mActivity.toastShort(e.getMessage());
				}
			}
		});
	}

	/**
	 * 用户取消关注
	 */
	private void userCancelFollow() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("to_user_id", mUid);

		showLoading(null);
		HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_CANCEL_FOLLOW, params, mActivity,
				new MyStringCallBack() {

					@Override
					public void onError(okhttp3.Call call, Exception e, int id) {
						super.onError(call, e, id);
						hideLoading();
					}

					@Override
					public void onResponse(String response, int id) {
						super.onResponse(response, id);

						hideLoading();

						if (TextUtils.isEmpty(response)) {
							mActivity.toastShort("请求异常,请稍后再试");
							return;
						}

						try {
							JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);

							if (jsonObject.has("error_msg")) {
								mActivity.handleErrorMsg(jsonObject.get("error_msg").getAsString(),
										jsonObject.get("error_code").getAsInt());
							} else {
								mBtnFollow.setSelected(false);
							}

						} catch (Exception e) {
							mActivity.toastShort(e.getMessage());
						}
					}
				});
	}

	/**
	 * 守护他
	 */
	private void guard_ta_do() {

		// Runs after the user confirms the dialog opened from iv_guard in showHeadInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("to_user_id", mUid);

		HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_GUARD, params, mActivity, new MyStringCallBack() {

			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				super.onError(call, e, id);
			}

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);

				if (TextUtils.isEmpty(response)) {
					mActivity.toastShort("请求异常,请稍后再试");
					return;
				}

				try {
					JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);

					if (jsonObject.has("error_msg")) {
						mActivity.handleErrorMsg(jsonObject.get("error_msg").getAsString(),
								jsonObject.get("error_code").getAsInt());

					} else {
						// A balance_status key, whatever its value, turns the success message into
						// a balance dialog instead of a toast.
						if (jsonObject.has("balance_status")) {
							MyDialogUtils.showBalanceOutDialog(mActivity, jsonObject.get("success_msg").getAsString(), false, 5, 0);
							return;
						}
						mActivity.toastShort(jsonObject.get("success_msg").getAsString());
					}

				} catch (Exception e) {
					mActivity.toastShort(e.getMessage());
				}
			}
		});
	}

	private void showHeadInfo() {
		if (null == mUserInfo)
			return;

		// Follow and the bottom action bar show only on another user's page, and only when either
		// role value is 3.
		if (!mIsOneSelf) {
			if (mUserInfo.getMy_roles() == 3 || mUserInfo.getUser_roles() == 3) {

				mBtnFollow.setVisibility(View.VISIBLE);
				mBottomActionBar.setVisibility(View.VISIBLE);
			} else {
				mBtnFollow.setVisibility(View.GONE);
				mBottomActionBar.setVisibility(View.GONE);
			}
		} else {
			mBtnFollow.setVisibility(View.GONE);
			mBottomActionBar.setVisibility(View.GONE);
		}

		// Hidden first, so a refetch whose profile no longer qualifies leaves the card hidden.
		ll_say_hellow_bg.setVisibility(View.GONE);

		// The greeting card needs all of these: another user's page, video_status 1, a viewer
		// whose gender is 1, user_roles 3 and non-empty greeting text.
		if (!mIsOneSelf && mUserInfo.getVideo_status() == 1 && mIsMan && mUserInfo.getUser_roles() == 3
				&& !mUserInfo.getSay_hello_text().isEmpty()) {
			tv_hellow_content.setText(mUserInfo.getSay_hello_text());
			Glide.with(mActivity).load(mUserInfo.getAvatar()).into(ig_hellow_header);

			// Shown 3000ms after the profile arrives; each qualifying refetch posts another
			// delayed show.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ll_say_hellow_bg.setVisibility(View.VISIBLE);

				}
			}, 3000);

			// Tapping the greeting card takes the same path as the video call button.
			ll_say_hellow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (is_show_tip("视频通话")) {
						return;
					}

					if (!mIsMan) {
						getAvchatInfo(1);
					} else {
						if (NetworkUtil.isNetAvailable(mActivity)) {
							get_avchat_call_info(1, mUserInfo.getYunxin_accid());
						} else {
							ToastHelper.showToast(mActivity, R.string.network_is_not_available);
						}
					}
				}
			});
		}

		// The guard button appears only for a viewer whose gender is 1, on another user's page,
		// when user_roles is 3. Its dialog shows guard_price, and confirming calls guard_ta_do.
		if (mUserInfo.getUser_roles() == 3 && !mIsOneSelf && mIsMan) {
			iv_guard.setVisibility(View.VISIBLE);
			iv_guard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDialogUtils.showBeKnightDialog(mActivity, new MyDialogUtils.OnBeKnightListener() {
						@Override
						public void onBeKnightOkClick() {
							guard_ta_do();
						}
					}, String.valueOf(mUserInfo.getGuard_price()), "1");

				}
			});
		} else {
			iv_guard.setVisibility(View.GONE);
		}

		userName.setText(mUserInfo.getNickname());
		mTitleName.setText(mUserInfo.getNickname());
		mDesc.setText(mUserInfo.getPer_sign());

		// An empty or null profession falls back to a fixed default label.
		if (TextUtils.isEmpty(mUserInfo.getProfession_tags())) {
			tv_occupation.setText("自由职业");
		} else {
			tv_occupation.setText(mUserInfo.getProfession_tags());
		}

		mFollowNum.setText(StringUtils.formatBigNumber(mUserInfo.getFollow_num()));
		mFansNum.setText(StringUtils.formatBigNumber(mUserInfo.getFans_num()));

		Glide.with(mActivity).load(mUserInfo.getAvatar()).into(mTitleImg);

		// The online status group needs the same conditions as the guard button plus online_status
		// 1.
		if (mUserInfo.getUser_roles() == 3 && !mIsOneSelf && mIsMan && mUserInfo.getOnline_status() == 1) {
			mGroupStatus.setVisibility(View.VISIBLE);
		} else {
			mGroupStatus.setVisibility(View.GONE);
		}
		mBtnFollow.setSelected(mUserInfo.getFollow_status() == 1);

		List<String> album_lists = mUserInfo.getAlbum_lists();
		// The banner is given images and started only when the album list is non-empty.
		if (!isEmpty(album_lists)) {
			mBanner.setImages(album_lists);
			mBanner.start();
		}

		// A price text equal to the free label hides that price view; any other text is shown as
		// it is.
		if ("免费".equals(mUserInfo.getVideo_price_text())) {
			video_price.setVisibility(View.GONE);
		} else {
			video_price.setText(mUserInfo.getVideo_price_text());
		}

		if ("免费".equals(mUserInfo.getAudio_price_text())) {
			voice_price.setVisibility(View.GONE);
		} else {
			voice_price.setText(mUserInfo.getAudio_price_text());
		}

		// Button titles follow the viewed user's gender, with value 1 taking the first pair of
		// labels.
		if (mUserInfo.getGender() == 1) {
			title_video_price.setText("与他视频");
			title_voice_price.setText("与他语音");
		} else {
			title_video_price.setText("与她视频");
			title_voice_price.setText("与她语音");
		}

		if (mUserInfo.getUser_roles() == 3) {
			mRlGuard.setVisibility(View.VISIBLE);

			List<String> glists = mUserInfo.getGuard_lists();

			if (!isEmpty(glists)) {
				ImageView[] radios_imgs = new ImageView[] { mIvGuardAvatar1, mIvGuardAvatar2, mIvGuardAvatar3 };
				// Loads at most three guard avatars. With five entries, indices 0, 1 and 2 load,
				// and the break after index 2 stops the loop; fewer entries leave the remaining
				// views untouched.
				for (int i = 0; i < glists.size(); i++) {
					Glide.with(mActivity).load(glists.get(i)).into(radios_imgs[i]);
					if (i >= 2) {
						break;
					}
				}
			}
		} else {
			mRlGuard.setVisibility(View.GONE);
		}

		// The voice entry is hidden when audio_status is 2 for a user whose gender is not 1; the
		// video entry below follows the same rule with video_status.
		if (mUserInfo.getAudio_status() == 2 && mUserInfo.getGender() != 1) {
			voiceChat.setVisibility(View.GONE);
		}

		if (mUserInfo.getVideo_status() == 2 && mUserInfo.getGender() != 1) {
			videoChat.setVisibility(View.GONE);
		}

		// mPersonalFragment is only created by getTabFragments, so this depends on initViewPager
		// having run in onInitFastData or on reload.
		mPersonalFragment.setData(mUserInfo, mIsMan, mIsOneSelf);

	}

	public String[] getTabTitles() {
		return new String[] { "资料", "动态", "视频", "相册" };
	}

	public List<Fragment> getTabFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.clear();
		// A new PersonalFragment replaces the field on every call, so mPersonalFragment refers to
		// the first tab of the latest adapter.
		mPersonalFragment = new PersonalFragment();
		fragments.add(mPersonalFragment);
		fragments.add(UserDynamicListFragment.getFragment(mUid));

		fragments.add(UserVideoListFragment.getFragment(mUid));
		fragments.add(UserImageListFragment.getFragment(mUid));

		return fragments;
	}

	private void sayHellowDialog(String text) {
		// Builds a bottom-gravity dialog from the sayhellow layout, offset by 125dp in x and 55dp
		// in y, and keeps it in HellowDialog.
		HellowDialog = new Dialog(getActivity(), R.style.bottom_dialog_nobg);

		RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sayhellow_dialog,
				null);
		HellowDialog.setContentView(root);
		Window dialogWindow = HellowDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = DensityUtils.dp2px(getActivity(), 125); // 新位置X坐标
		lp.y = DensityUtils.dp2px(getActivity(), 55); // 新位置Y坐标
		lp.alpha = 0.9f; // 透明度
		dialogWindow.setAttributes(lp);
		HellowDialog.setCanceledOnTouchOutside(true);
		HellowDialog.show();

	}

	/**
	 * Asks the server whether a call to toAccid may start, then checks balance_tips, answer_status
	 * 2 and chat_status not 1 in that order. Each failed check stops with a dialog, and the call
	 * is placed only when all three pass.
	 */
	private void get_avchat_call_info(int type, String toAccid) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("to_yunxin_accid", toAccid);
		params.put("avchat_type", String.valueOf(mAvchat_type));

		HttpUtil.getInstance().getRequest(Config.getInstance().API_AVCHAT_CALL_INFO, params, getContext(), new MyStringCallBack() {

					@Override
					public void onError(okhttp3.Call call, Exception e, int id) {
						super.onError(call, e, id);

					}

					@Override
					public void onResponse(String response, int id) {
						super.onResponse(response, id);

						if (TextUtils.isEmpty(response)) {
							showError("请求异常,请稍后再试");
							return;
						}

						try {
							JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);

							if (jsonObject.has("error_msg")) {
								showError(jsonObject.get("error_msg").getAsString());

							} else {

								// The same reply is parsed twice: first as a JsonObject to look
								// for error_msg, then into AvchatCallInfoData for the call fields.
								AvchatCallInfoData data = new Gson().fromJson(response, AvchatCallInfoData.class);

								if(!TextUtils.isEmpty(data.getBalance_tips())){
									MyDialogUtils.showBalanceOutDialog(getActivity(),
											data.getBalance_tips(), true, 5, 0);
									return;
								}

								// 对方忙碌时展示其他女神
								if (data.getAnswer_status() == 2) {
									show_status_tips_dialog(data.getAnswer_status_tips(), data.getGoddess_list());
									return;
								}
								
								if (data.getChat_status() != 1) {
									show_status_tips_dialog(data.getChat_status_tips(), data.getGoddess_list());
									return;
								}

								//开始通话：2 视频，1 语音
								if (type == 1) {
									// Request type 1 places call type 2 and any other request type
									// places type 1. For example, the voice button sends 2 and so
									// reaches startAudioVideoCall(1).
									startAudioVideoCall(2);
								} else {
									startAudioVideoCall(1);
								}


							}

						} catch (Exception e) {
							showError(e.getMessage());
						}
					}
				});
	}
	
	private void show_status_tips_dialog(String tips, List<GoddessInfo> mItemList) {
		// Each call creates a new dialog and overwrites tipDialog, so the adapter dismisses only
		// the most recent one.
		tipDialog = new Dialog(getActivity());

		LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.avchat_status_tips_dialog,
				null);
		TextView tip_text = (TextView) root.findViewById(R.id.tip_text);
		RecyclerView recycler_view = (RecyclerView) root.findViewById(R.id.recycler_view);

		tip_text.setText(tips);

		// The three-column grid appears only for a non-empty list. Otherwise only the tip text
		// shows, and the recycler keeps its layout visibility.
		if (null != mItemList && mItemList.size() > 0) {
			recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			GoddnessItemAdapter mAdadpter = new GoddnessItemAdapter(mItemList);
			recycler_view.setAdapter(mAdadpter);
			recycler_view.setVisibility(View.VISIBLE);
		}

		ImageView cancel = (ImageView) root.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		tipDialog.setContentView(root);
		Window dialogWindow = tipDialog.getWindow();

		dialogWindow.setBackgroundDrawableResource(R.color.transparent);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;

		lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		// Outside taps do not close it; only the cancel icon or picking a listed user does.
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.show();
	}

	/**
	 * 女神item
	 */
	public class GoddnessItemAdapter extends RecyclerView.Adapter<GoddnessItemAdapter.ViewHolder> {
		/**
		 * Holds the list reference passed in, and getItemCount reads its size, so the list must be
		 * non-null.
		 */
		private List<GoddessInfo> itemList;

		public GoddnessItemAdapter(List<GoddessInfo> list) {
			itemList = list;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			ShapeImageView avatar;
			TextView text_nickname;
			TextView text_profession;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				avatar = (ShapeImageView) itemView.findViewById(R.id.avatar);
				text_nickname = (TextView) itemView.findViewById(R.id.text_nickname);
				text_profession = (TextView) itemView.findViewById(R.id.text_profession);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_goddess_item, parent, false);
			ViewHolder mViewHolder = new ViewHolder(view);
			return mViewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			GoddessInfo mData = itemList.get(position);

			holder.text_nickname.setText(mData.getNickname());
			// The avatar URL goes through GlideUtil.getGlideUrlByUrl before Glide loads it.
			Glide.with(getActivity()).load(GlideUtil.getGlideUrlByUrl(mData.getAvatar())).into(holder.avatar);
			holder.avatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses the tips dialog and finishes the current profile screen, then
					// starts the chosen user's homepage with their user id.
					if (tipDialog != null) {
						tipDialog.dismiss();
					}
					getActivity().finish();
					UserHomepageActivity.actionStart(getActivity(),  mData.getUser_id());
				}
			});

		}

		@Override
		public int getItemCount() {
			return itemList.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, including the first one, which is how the initial profile
		// load happens.
		getUserInfo();

	}

	/**
	 * No lazy loading is done; data comes from onInitFastData and onResume.
	 */
	@Override
	protected void onInitLazyData() {

	}

}
