/*
 * Shows one post in detail and lets the viewer follow or unfollow its author, like or unlike it,
 * delete it and add comments. The post id arrives in the "dynamic_id" extra set by actionStart.
 * initView builds the views and a two-page pager, comment list first and like list second.
 * initData must run after it, because it hands the id to the fragments created there before
 * getData loads the post. Each action posts a request through HttpUtil; a response without
 * "error_msg" counts as success and updates isFollowed or isLike, the views, or one fragment,
 * while a response with it goes to handleErrorMsg.
 */
package com.renbevo.mylive.discover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.commonutils.KeyBoardUtils;
import com.renbevo.mylive.myutils.headScroll.HeaderScrollHelper;
import com.renbevo.mylive.myutils.headScroll.HeaderScrollView;
import com.renbevo.mylive.myutils.ninegrid.NineGridTestLayout;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Also serves as the header scroll view's ScrollableContainer, so the inner list that scrolls
 * beneath the header follows whichever pager page is selected.
 */
public class TrendDetailActivity extends BaseActivity implements View.OnClickListener, HeaderScrollHelper.ScrollableContainer {

    private ViewPager vpDetailPager;
    private TabLayout tabDetailTitle;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private AgreeFragment agreeFragment;
    private CommentFragment commentFragment;
    private NineGridTestLayout nineGridTestLayout;
    /**
     * Post id read from the intent, 0 when the extra is absent; it is the dynamic_id parameter of
     * the detail, like, unlike, delete and comment requests.
     */
    private int mDynamic_id;
    private TextView followButton, g_like_id, position_time, trend_content, mSend;
    private EditText mInput_comment;
    private CircleImageView headImg;
    /**
     * Parsed detail response, null until getData succeeds; like and unlike change its like count
     * locally instead of fetching it again, and follow and unfollow read the author id from it.
     */
    private DynamicDetailData mDynamicDetailData;
    private TextView like_num;
    DrawLeftView age, level;
    /**
     * Local follow state, taken from follow_status in getData and flipped only after a successful
     * follow or unfollow response; onClick picks the request to send from it.
     */
    private Boolean isFollowed = false;
    /**
     * Local like state, taken from like_status in getData and flipped only after a successful like
     * or unlike response; onClick picks the request to send from it.
     */
    private Boolean isLike = false;
    private ImageView menu, like_icon, clear;
    private HeaderScrollView scrollView;

    /**
     * Entry point for opening one post; the id travels in the "dynamic_id" extra that initData
     * reads back.
     */
    public static void actionStart(Context context, int dynamicId) {
        Intent intent = new Intent(context, TrendDetailActivity.class);
        intent.putExtra("dynamic_id", dynamicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_trend_detail;
    }

    @Override
    public void initView() {
        mInput_comment = (EditText) findViewById(R.id.input_comment);
        mSend = (TextView) findViewById(R.id.send);
        mSend.setOnClickListener(this);
        scrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        // Registering the activity here makes the header scroll view call getScrollableView to
        // find out which inner list to hand scrolling to.
        scrollView.setCurrentScrollableContainer(this);
        menu = (ImageView) findViewById(R.id.menu);
        like_icon = (ImageView) findViewById(R.id.like_icon);
        clear = (ImageView) findViewById(R.id.clear);
        followButton = (TextView) findViewById(R.id.follow_bt);
        g_like_id = (TextView) findViewById(R.id.g_like_id);
        position_time = (TextView) findViewById(R.id.position_time);
        trend_content = (TextView) findViewById(R.id.trend_content);
        age = (DrawLeftView) findViewById(R.id.f_like_sex);
        level = (DrawLeftView) findViewById(R.id.f_like_level);
        like_num = (TextView) findViewById(R.id.like_num);
        headImg = (CircleImageView) findViewById(R.id.g_like_img);
        followButton.setOnClickListener(this);
        like_icon.setOnClickListener(this);
        headImg.setOnClickListener(this);
        clear.setOnClickListener(this);
        nineGridTestLayout = (NineGridTestLayout) findViewById(R.id.layout_nine_grid);
        tabDetailTitle = (TabLayout) findViewById(R.id.tab_detail_title);
        vpDetailPager = (ViewPager) findViewById(R.id.vp_trend_detail_pager);
        // The fragments are created once here and kept in fields so initData, getScrollableView
        // and the like and comment callbacks all reach the same instances the pager shows.
        agreeFragment = new AgreeFragment();

        commentFragment = new CommentFragment();
        list_fragment = new ArrayList<>();
        // The order sets the page indices: 0 is the comment fragment and 1 the like fragment, and
        // getScrollableView, dynamicLike, dynamicCancelLike and commentSubmit all depend on them.
        list_fragment.add(commentFragment);
        list_fragment.add(agreeFragment);
        list_title = new ArrayList<>();
        // Titles pair with list_fragment by index; the adapter counts pages from this list, so
        // both lists must stay the same length, two here.
        list_title.add("评论");
        list_title.add("点赞");

        tabDetailTitle.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below removes these tabs and rebuilds them from the adapter's
        // getPageTitle, so the shown labels come from list_title through the adapter.
        tabDetailTitle.addTab(tabDetailTitle.newTab().setText(list_title.get(0)));
        tabDetailTitle.addTab(tabDetailTitle.newTab().setText(list_title.get(1)));

        fAdapter = new DragFragmentPagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
        vpDetailPager.setAdapter(fAdapter);
        // Starts on the comment page, page 0.
        vpDetailPager.setCurrentItem(0);
        tabDetailTitle.setupWithViewPager(vpDetailPager);
    }

    @Override
    public void initData() {
        // A missing extra yields 0, which is then sent as the post id.
        mDynamic_id = getIntent().getIntExtra("dynamic_id", 0);
        // Both fragments get the id before getData starts, so they have it when they load their
        // own lists.
        agreeFragment.setDynamic_id(mDynamic_id);
        commentFragment.setDynamic_id(mDynamic_id);
        getData();
    }

    @Override
    public void onClick(View view) {
        // Follow and like choose between two requests from the local flag, and that flag changes
        // only when a success response arrives, so the choice tracks the last confirmed state.
        switch (view.getId()) {
            case R.id.follow_bt:
                if (isFollowed) {
                    userCancelFollow();
                } else {
                    userFollow();
                }
                break;
            case R.id.like_icon:
                if (isLike) {
                    dynamicCancelLike();
                } else {
                    dynamicLike();
                }
                break;
            case R.id.g_like_img:
                // Taps on the avatar before the details arrive do nothing, since the author id is
                // not known yet.
                if (mDynamicDetailData != null) {
                    UserHomepageActivity.actionStart(this, mDynamicDetailData.getUser_id());
                }
                break;
            case R.id.clear:
                // Deleting needs confirmation: only the positive button calls dynamicDelete, and
                // both buttons dismiss the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("要删除这一条吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dynamicDelete();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.send:

                String content = mInput_comment.getText().toString();
                // Only zero-length text is rejected; TextUtils.isEmpty does not trim, so text made
                // of spaces is still submitted.
                if (TextUtils.isEmpty(content)) {
                    toastShort("评论内容不能为空");
                    return;
                }
                commentSubmit(content);
                // The input is cleared as soon as the request is sent, before any response, so the
                // text is gone even when the request fails.
                mInput_comment.setText("");
                break;
        }
    }


    @Override
    public View getScrollableView() {
        // page 0 is the comment list, page 1 the like list
        if (vpDetailPager.getCurrentItem() == 0)
            return commentFragment.getScrollableView();
        else return agreeFragment.getScrollableView();
    }

    /**
     * Pager adapter over the fragment and title lists passed in, which also records the view of
     * the page the pager reports as primary.
     */
    public class DragFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> listFragment;// 数据集合
        private List<String> listTitle;
        private View mCurrentView;

        /**
         * This constructor leaves both lists null; getItem, getCount and getPageTitle only have
         * data when the three-argument constructor is used.
         */
        public DragFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public DragFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
            super(fm);
            this.listFragment = listFragment;
            this.listTitle = listTitle;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are returned from the shared list rather than created, so each position
            // keeps the instance the activity holds in its fields.
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the title list, so the fragment list must hold at least as many
            // entries for getItem to succeed.
            return listTitle.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                mCurrentView = (View) object;
            } else if (object instanceof Fragment) {
                mCurrentView = ((Fragment) object).getView();
            }
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        //此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo keeps the index within the title list; with two titles, position 3 gives
            // 3 % 2 = 1, the second title.
            return listTitle.get(position % listTitle.size());
        }
    }

    private void setFollowButton() {
        // The selected state and the label both come from isFollowed, so calling this after any
        // flag change keeps the two in step.
        followButton.setSelected(isFollowed);
        followButton.setText(isFollowed ? "已关注" : "关注");
    }

    private void setLikeImage() {
        like_icon.setSelected(isLike);
        // Reads the count from mDynamicDetailData, so this depends on getData having parsed a
        // response.
        like_num.setText(String.valueOf(mDynamicDetailData.getLikes()));
    }

    /**
     * Loads the post by id, fills the header views and sets the follow and like flags and controls
     * from the response.
     */
    private void getData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("dynamic_id", String.valueOf(mDynamic_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_DYNAMIC_DETAILS, paramMap, this,
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // An empty body is treated as a failed request and leaves the screen as it
                        // was.
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            // Any parse failure, or a missing field that throws inside this try,
                            // ends in a toast of the exception message.
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                            if (jsonObject.has("error_msg")) {
                                // A body containing "error_msg" counts as a failure; its text and
                                // "error_code" go to handleErrorMsg and no views change.
                                handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                                return;
                            } else {
                                Gson gson = new Gson();
                                mDynamicDetailData = gson.fromJson(response, DynamicDetailData.class);
                                String avatar = mDynamicDetailData.getAvatar();
                                Glide.with(TrendDetailActivity.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(headImg);
                                g_like_id.setText(mDynamicDetailData.getNickname());
                                trend_content.setText(mDynamicDetailData.getContent());
                                position_time.setText(mDynamicDetailData.getPublish_time());
                                like_num.setText(String.valueOf(mDynamicDetailData.getLikes()));
                                // Only a gender value of 1 gets the first colour and icon; every
                                // other value, including 0, gets the second.
                                if (mDynamicDetailData.getGender() == 1) {    //1.男
                                    age.setBG("#6da2ff");
                                    age.setLeftDraw(R.drawable.sex_man);
                                } else {
                                    age.setBG("#e95383");
                                    age.setLeftDraw(R.drawable.sex_girl);
                                }
                                age.setLeftText(String.valueOf(mDynamicDetailData.getAge()));
                                // Both the level badge colour and its text come from user_grade,
                                // so a response without it throws and ends in the catch toast.
                                level.setBG(mDynamicDetailData.getUser_grade().getColor());
                                level.setLeftText(mDynamicDetailData.getUser_grade().getGrade());
                                nineGridTestLayout.setUrlList(mDynamicDetailData.getImages_lists());
                                // With me_status 2 the follow button appears with the current
                                // follow state; for any other value the delete icon appears
                                // instead and the follow button keeps its layout visibility.
                                if (mDynamicDetailData.getMe_status() == 2) {
                                    if (mDynamicDetailData.getFollow_status() == 1) {
                                        isFollowed = true;
                                    } else {
                                        isFollowed = false;
                                    }
                                    setFollowButton();
                                    followButton.setVisibility(View.VISIBLE);
                                } else {
                                    clear.setVisibility(View.VISIBLE);
                                }
                                // Only like_status 1 counts as liked; any other value clears the
                                // flag.
                                if (mDynamicDetailData.getLike_status() == 1) {
                                    isLike = true;
                                } else {
                                    isLike = false;
                                }
                                setLikeImage();
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Posts the author's id from the loaded details; on success the server's message is shown and
     * isFollowed becomes true.
     */
    private void userFollow() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("follow_user_id", String.valueOf(mDynamicDetailData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_FOLLOW, paramMap, this,
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                            return;
                        } else {
                            toastShort(jsonObject.get("success_msg").getAsString());
                            isFollowed = true;
                            setFollowButton();
                        }
                    }
                });
    }

    /**
     * Same flow as userFollow against the cancel endpoint; on success isFollowed becomes false.
     */
    private void userCancelFollow() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("follow_user_id", String.valueOf(mDynamicDetailData.getUser_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_CANCEL_FOLLOE, paramMap, this,
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                            return;
                        } else {
                            toastShort(jsonObject.get("success_msg").getAsString());
                            isFollowed = false;
                            setFollowButton();
                        }
                    }
                });
    }

    /**
     * On success, marks the post liked, raises the count locally, switches to the like page and
     * reloads it so the new like appears there.
     */
    private void dynamicLike() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("dynamic_id", String.valueOf(mDynamic_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_DYNAMIC_LIKE, paramMap, this,
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                            if (jsonObject.has("error_msg")) {
                                handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                            } else {
                                toastShort(jsonObject.get("success_msg").getAsString());
                                isLike = true;
                                // The count is adjusted locally instead of fetching the post
                                // again; for example 5 likes becomes 6.
                                mDynamicDetailData.setLikes(mDynamicDetailData.getLikes() + 1);
                                setLikeImage();
                                // Switching to page 1 shows the like list before agreeFragment
                                // reloads it.
                                vpDetailPager.setCurrentItem(1);
                                agreeFragment.initData();
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Mirror of dynamicLike against the cancel endpoint: on success the like is cleared and the
     * count lowered.
     */
    private void dynamicCancelLike() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("dynamic_id", String.valueOf(mDynamic_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_DYNAMIC_CANCEL_LIKE, paramMap, this,
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                            if (jsonObject.has("error_msg")) {
                                handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                                return;
                            } else {
                                toastShort(jsonObject.get("success_msg").getAsString());
                                isLike = false;
                                // For example 6 likes becomes 5.
                                mDynamicDetailData.setLikes(mDynamicDetailData.getLikes() - 1);
                                setLikeImage();
                                vpDetailPager.setCurrentItem(1);
                                agreeFragment.initData();
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the delete request for this post id; on success the server's message is shown and the
     * screen closes.
     */
    private void dynamicDelete() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("dynamic_id", String.valueOf(mDynamic_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_DYNAMIC_DEL, paramMap, this,
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                            return;
                        } else {
                            toastShort(jsonObject.get("success_msg").getAsString());
                            // Closing the screen is the only change on success; the deleted post's
                            // views are not cleared first.
                            finish();

                        }
                    }
                });
    }

    /**
     * Posts the comment text with the post id; on success shows the comment page, reloads it and
     * hides the keyboard.
     */
    private void commentSubmit(String content) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("dynamic_id", String.valueOf(mDynamic_id));
        paramMap.put("content", content);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_DYNAMIC_COMMENT, paramMap, this,
                new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (TextUtils.isEmpty(response)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                            return;
                        } else {
                            toastShort(jsonObject.get("success_msg").getAsString());
                            // Switching to page 0 before commentFragment reloads puts the new
                            // comment in view.
                            vpDetailPager.setCurrentItem(0);
                            commentFragment.initData();
                            KeyBoardUtils.closeKeybord(mInput_comment, TrendDetailActivity.this);
                        }
                    }
                });
    }
}
