/*
 * Shows the signed-in user's own profile center. On every resume, unhide and pull-to-refresh it
 * fetches the user info endpoint, fills the header, counters, balances, membership banner and
 * do-not-disturb toggle, and writes selected fields back into the UserManager record. Taps on the
 * rows are dispatched in onClick to other screens, except the do-not-disturb toggle: it flips
 * locally first, then posts the new value, and restoreDisturbStatus rolls it back if the post
 * fails. A second chain fetches a price list, shows it in a wheel dialog and posts the picked
 * price; when the server reports max_price_status, it fetches and shows a tip dialog listing price
 * tiers. mUserData is the shared state: it is null until the first successful response, so
 * handlers that need it check for null first.
 */
package com.renbevo.mylive.ucenter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.PickerItem_avchat;
import com.renbevo.mylive.myutils.WheelView_avchat;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.call_list.CallListsRecordActivity;
import com.renbevo.mylive.ucenter.call_list.ChatWithCustomerActivity;
import com.renbevo.mylive.ucenter.call_list.MyCallActivity;
import com.renbevo.mylive.ucenter.friend.CheckFriendActivity;
import com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity;
import com.renbevo.mylive.ucenter.mydata.EditMyDataActivity;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.renbevo.mylive.ucenter.packet.CouponActivity;
import com.renbevo.mylive.ucenter.packet.MyPacketActivity;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;
import com.renbevo.mylive.ucenter.setting.AuthenticationActivity;
import com.renbevo.mylive.ucenter.setting.HideSettingActivity;
import com.renbevo.mylive.userinfo.business.setting.SettingActivity;
import com.yr.base.Config;
import com.yr.router.Router;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;
import com.yr.tool.YRLogger;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UcenterFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private ImageView goto_user_center;
    private LinearLayout ll_ucenter_head;
    private ImageView user_avator;
    private ImageView vip_icon;
    private TextView user_nickname;
    private TextView user_id;
    private View im_hasnew_version_point;
    private ImageView set_all_status_button;
    private TextView tv_follow_number;
    private TextView tv_fans_number;
    private TextView tv_visit_number;
    private TextView tv_foot_number;
    private TextView balance;
    private TextView balance2;
    private RelativeLayout u_wallet;
    private ImageView im_mizuvip_flg;
    private LinearLayout u_mylike_container;
    private LinearLayout u_my_fans_container;
    private LinearLayout u_eye_container;
    private LinearLayout u_tracks_container;
    private ImageView ll_start_vip;
    private LinearLayout ll_privatevip_open;
    private LinearLayout ll_my_records;
    private LinearLayout ll_notification_set;
    private LinearLayout ll_set_beauty;
    private LinearLayout ll_auth_goddess;
    private LinearLayout ll_chat_services;
    private LinearLayout ll_hide_setting;
    private SwipeRefreshLayout refreshLayout;
    private TextView tv_msg;

    String data;
    /**
     * Cached in initView from UserManager and used only to decide whether the authentication row
     * is shown.
     */
    int mGender;

    /**
     * Selects which audio, video or chat endpoint set_avchatprice_submit and get_price_popup_info
     * use. No method in this class assigns it, so both use the value 1 endpoints.
     */
    private int getAvchatPriceInfoType = 1; //1为通话，2为视频，3为聊天

    /**
     * Filled by getAvchatPriceInfo just before showPriceDialog reads it; the dialog dereferences
     * it without a null check, so it has to be set first.
     */
    private AvchatPriceData mAvchatPriceData = null;
    /**
     * Filled by get_price_popup_info right before show_price_popup_Dialog builds its list and
     * labels from it.
     */
    private PricePopupData mPricePopupData = null;

    int position = -1;

    /**
     * Read once in initView. setUserInfo updates the goddess flag in UserManager but not this
     * field, so the records row keeps the role seen when the view was built.
     */
    Boolean isGoddness = false;
    @Override
    public void initView() {
        // Every lookup below goes through getView(), so this must run after the fragment's layout
        // is inflated; otherwise the first findViewById call throws a NullPointerException.
        mGender = UserManager.getInstance(getActivity()).getGender();
        isGoddness = UserManager.getInstance(getActivity()).getUserInfo().isGoddess();
        refreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        ll_start_vip = getView().findViewById(R.id.ig_start_mz_vip);
        tv_msg = getView().findViewById(R.id.tv_msg);
        user_avator = (ImageView) getView().findViewById(R.id.user_avator);
        vip_icon = (ImageView)getView().findViewById(R.id.vip_icon);
        ll_ucenter_head = (LinearLayout)getView().findViewById(R.id.ll_ucenter_head);
        goto_user_center = (ImageView)getView().findViewById(R.id.goto_user_center);
        im_mizuvip_flg = (ImageView)getView().findViewById(R.id.im_mizuvip_flg);
        goto_user_center.setOnClickListener(this);
        ll_ucenter_head.setOnClickListener(this);
        user_avator.setOnClickListener(this);
        user_nickname = (TextView)getView().findViewById(R.id.user_nickname);
        user_id = (TextView)getView().findViewById(R.id.user_id);
        im_hasnew_version_point = (View)getView().findViewById(R.id.im_hasnew_version_point);
        set_all_status_button = (ImageView)getView().findViewById(R.id.set_all_status_button);
        tv_follow_number = (TextView)getView().findViewById(R.id.tv_follow_number);
        tv_fans_number = (TextView)getView().findViewById(R.id.tv_fans_number);
        tv_visit_number = (TextView)getView().findViewById(R.id.tv_visit_number);
        tv_foot_number = (TextView)getView().findViewById(R.id.tv_foot_number);
        balance = (TextView)getView().findViewById(R.id.balance);
        balance2 = (TextView)getView().findViewById(R.id.balance2);
        u_wallet = (RelativeLayout) getView().findViewById(R.id.u_wallet);
        u_wallet.setOnClickListener(this);
        u_mylike_container = (LinearLayout)getView().findViewById(R.id.u_mylike_container);
        u_mylike_container.setOnClickListener(this);
        u_my_fans_container = (LinearLayout)getView().findViewById(R.id.u_my_fans_container);
        u_my_fans_container.setOnClickListener(this);
        u_eye_container = (LinearLayout)getView().findViewById(R.id.u_eye_container);
        u_eye_container.setOnClickListener(this);
        u_tracks_container = (LinearLayout)getView().findViewById(R.id.u_tracks_container);
        u_tracks_container.setOnClickListener(this);
        getView().findViewById(R.id.ig_start_mz_vip).setOnClickListener(this);
        getView().findViewById(R.id.iv_get_vip).setOnClickListener(this);
        getView().findViewById(R.id.tv_recharge).setOnClickListener(this);
        getView().findViewById(R.id.tv_consume).setOnClickListener(this);
        ll_privatevip_open = (LinearLayout)getView().findViewById(R.id.ll_privatevip_open);
        ll_privatevip_open.setOnClickListener(this);
        getView().findViewById(R.id.ll_my_records).setOnClickListener(this);
        ll_auth_goddess = (LinearLayout)getView().findViewById(R.id.ll_auth_goddess);
        ll_auth_goddess.setOnClickListener(this);
        getView().findViewById(R.id.ll_notification_set).setOnClickListener(this);
        getView().findViewById(R.id.ll_set_beauty).setOnClickListener(this);
        getView().findViewById(R.id.ll_chat_services).setOnClickListener(this);
        getView().findViewById(R.id.set_all_status_button).setOnClickListener(this);
        getView().findViewById(R.id.ll_hide_setting).setOnClickListener(this);
        getView().findViewById(R.id.ll_set_system).setOnClickListener(this);

        // Gender value 2 shows the authentication row and any other value hides it; this is
        // decided once here and is not redone on refresh.
        if(mGender == 2){
            ll_auth_goddess.setVisibility(View.VISIBLE);
        }else{
            ll_auth_goddess.setVisibility(View.GONE);
        }

        // Visibility follows the goddess flag cached in UserManager at this moment; later
        // refreshes update that flag but do not revisit this row.
        if (UserManager.getInstance(getActivity()).getUserInfo().isGoddess()) {
            ll_privatevip_open.setVisibility(View.GONE);
        } else {
            ll_privatevip_open.setVisibility(View.VISIBLE);
        }

        // The update dot is only ever made visible; nothing in this class hides it again.
        if(MiApplication.getInstance().isHasnewVersion()){
            im_hasnew_version_point.setVisibility(View.VISIBLE);
        }


    }
    @Override
    public void initData() {
        //统计我的页面被打开的次数
        AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.wd_ym);



    }

    /**
     * Reloads user info each time the fragment returns to the foreground, so the header reflects
     * server data after coming back from any screen opened in onClick.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserInfo();
    }

    /**
     * Fragments switched with show and hide get no onResume, so becoming visible again triggers
     * the same reload; becoming hidden does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            setUserInfo();
        }
    }

    @Override
    public void onRefresh() {
        setUserInfo();
        // The request in setUserInfo is asynchronous, so the spinner is stopped at once rather
        // than when the response arrives.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Last parsed user info. It is null until the first successful response, and the disturb
     * toggle and its rollback mutate it in place.
     */
    private MyUserData mUserData;

    /**
     * Fetches the user info endpoint. In the callback it either passes a server error to
     * handleErrorMsg or binds the parsed MyUserData to the views; an empty body shows a toast and
     * leaves every view as it was.
     */
    private void setUserInfo(){
        //首先请求接口，拿用户信息
        HttpUtil httpUtil = HttpUtil.getInstance();
        httpUtil.getRequest(Config.getInstance().API_USER_INFO, null, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                if ( TextUtils.isEmpty(response)){
                    UcenterFragment.this.toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonObject userInfoJson;
                try {
                    userInfoJson = (JsonObject) new JsonParser().parse(response);
                    // A body carrying error_msg is treated as a failure and must also carry
                    // error_code, read as an int; otherwise the whole body is parsed as
                    // MyUserData.
                    if (userInfoJson.has("error_msg")) {
                        handleErrorMsg(userInfoJson.get("error_msg").getAsString(), userInfoJson.get("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        // The raw response string is parsed a second time by Gson into MyUserData;
                        // the JsonObject above serves only the error check.
                        mUserData = gson.fromJson(response, MyUserData.class);
                        YRLogger.d("头像地址="+mUserData.getAvatar());
                        user_nickname.setText(mUserData.getNickname());
                        user_id.setText(String.format("ID: %d", mUserData.getUser_id()));
                        balance.setText(String.valueOf(mUserData.getBalance()));
                        balance2.setText(String.valueOf(mUserData.getIncome()));
                        // Copies balance, goddess role, speaker status and membership into the
                        // cached UserInfo and saves it, so other code reading UserManager sees the
                        // fresh values. Role 3 marks a goddess, and the speaker flag is true only
                        // for the string 1.
                        UserInfo userinfo = UserManager.getInstance(getActivity()).getUserInfo();
                        userinfo.setBalance(mUserData.getBalance());
                        userinfo.setGoddess(mUserData.getUser_roles() == 3);
                        userinfo.setIsshowspeaker("1".equals(mUserData.getSpeaker_status()));
                        userinfo.setMiZuVip(mUserData.getRice_level() == 0 ? false : true);
                        UserManager.getInstance(getActivity()).updateOrSaveUserInfo(userinfo);
                        // is_disturb 2 shows the toggle selected; every other value, including 1,
                        // shows it unselected.
                        if (mUserData.getIs_disturb() == 2){
                            set_all_status_button.setSelected(true);
                        }else{
                            set_all_status_button.setSelected(false);
                        }

                        // Any nonzero rice_level counts as a member: the badge shows, the message
                        // line carries the expiry text from the response, and the banner takes the
                        // mine_mz_xf image. A level of zero shows the join text and the mine_mz_kt
                        // image.
                        if (mUserData.getRice_level() != 0) {
                            im_mizuvip_flg.setVisibility(View.VISIBLE);
                            String prefix = "您的米族有效期为：";
                            String msgStr = prefix + mUserData.getRice_end_time_text();
                            tv_msg.setText(msgStr);
                            ll_start_vip.setImageResource(R.drawable.mine_mz_xf);
                        } else {
                            im_mizuvip_flg.setVisibility(View.GONE);
                            tv_msg.setText("开通米族，畅享尊贵特权");
                            ll_start_vip.setImageResource(R.drawable.mine_mz_kt);
                        }

                        String avatarurl = mUserData.getAvatar();
                        // Glide.with(this fragment) ties the load to the fragment's lifecycle. The
                        // same default drawable serves as placeholder and as error image, so a
                        // missing or failing avatar URL still shows the default picture.
                        Glide.with(UcenterFragment.this).load(GlideUtil.getGlideUrlByUrl(avatarurl))
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.privatemodule_default_user)
                                        .error(R.drawable.privatemodule_default_user))
                                .into(user_avator);

                        // Counters are only overwritten with non-empty text, so an empty or
                        // missing field leaves the previous value on screen.
                        if(!TextUtils.isEmpty(mUserData.getFans_number_text())){
                            tv_fans_number.setText(mUserData.getFans_number_text());
                        }
                        if(!TextUtils.isEmpty(mUserData.getFollow_number_text())){
                            tv_follow_number.setText(mUserData.getFollow_number_text());
                        }
                        if(!TextUtils.isEmpty(mUserData.getVisit_number_text())){
                            tv_visit_number.setText(mUserData.getVisit_number_text());
                        }
                        if(!TextUtils.isEmpty(mUserData.getFoot_number_text())){
                            tv_foot_number.setText(mUserData.getFoot_number_text());
                        }

                        // vip_level 1 hides the VIP icon; any other level shows it.
                        if (mUserData.getVip_level() == 1){
                            vip_icon.setVisibility(View.GONE);
                        }else{
                            vip_icon.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (Exception e) {
                    // Any parse or binding failure, including a body that is not a JSON object so
                    // the cast fails, is shown as a toast with the exception message.
                    UcenterFragment.this.toastShort(e.getMessage());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each case acts on the tapped view's id; ids not listed match no case and do nothing.
        switch (v.getId()) {
            case R.id.goto_user_center:
                // user data is not loaded yet
                if (mUserData == null) {
                    break;
                }
                UserHomepageActivity.actionStart(getContext(), mUserData.getUser_id());
                break;
            case R.id.ig_start_mz_vip:
                BeMiZuVipActivity.actionStart(getContext(),7, 0);
                break;
            case R.id.iv_get_vip:
                RechargeActivity.actionStart(getContext(), 7, 0);
                break;
            // The header row and the avatar both open the profile editor, while the arrow icon
            // above opens the homepage, which needs the loaded user id.
            case R.id.ll_ucenter_head:
            case R.id.user_avator:
                startActivity(new Intent(getContext(), EditMyDataActivity.class));
                break;
            // The button and mUserData are flipped before the request is sent, and set_chat_status
            // restores them if the request fails or the server answers with an error. is_disturb 1
            // becomes 2 and any other value becomes 1.
            case R.id.set_all_status_button:{
                // user data is not loaded yet
                if (mUserData == null) {
                    break;
                }
                if (mUserData.getIs_disturb() == 1){
                    set_all_status_button.setSelected(true);
                    mUserData.setIs_disturb(2);
                }else{
                    set_all_status_button.setSelected(false);
                    mUserData.setIs_disturb(1);
                }
                set_chat_status(1, mUserData.getIs_disturb());
            }
            break;
            case R.id.u_mylike_container:
            case R.id.u_my_fans_container:
            case R.id.u_eye_container:
            case R.id.u_tracks_container:
                // Maps the four counter containers to list types 1 to 4 for CheckFriendActivity;
                // for example, tapping u_eye_container starts it with 3.
                int peopleType = 1;
                switch (v.getId()){
                    case R.id.u_mylike_container:
                        peopleType = 1;
                        break;
                    case R.id.u_my_fans_container:
                        peopleType = 2;
                        break;
                    case R.id.u_eye_container:
                        peopleType = 3;
                        break;
                    case R.id.u_tracks_container:
                        peopleType = 4;
                        break;
                    default:
                            break;
                }
                CheckFriendActivity.actionStart(getContext(), peopleType);
                break;
            case R.id.u_wallet:
                startActivity(new Intent(getContext(), MyPacketActivity.class));
                break;

            // Both coupon buttons open CouponActivity, with 1 for the recharge button and 2 for
            // the consume button.
            case R.id.tv_recharge:
                CouponActivity.actionStart(getContext(), 1);
                break;

            case R.id.tv_consume:
                CouponActivity.actionStart(getContext(), 2);
                break;

            case R.id.ll_privatevip_open:
                BeVIPActivity.actionStart(getContext(), 7, 0);
                break;

            case R.id.ll_auth_goddess:
                startAuthencationPage();
                break;

            case R.id.ll_chat_services:
                ChatWithCustomerActivity.actionStart(getContext());
                break;

            case R.id.ll_set_beauty:
                // Opens the beauty camera settings through a Router deep link rather than an
                // explicit Intent, so the router resolves the target at run time.
                Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/av_chat/beauty_camera_setting").navigation(getContext());
                break;

            case R.id.ll_set_system:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

            case R.id.ll_my_records:
                // Goddess accounts get MyCallActivity and all others get CallListsRecordActivity,
                // based on the flag read in initView.
                if (isGoddness) {
                    MyCallActivity.actionStart(getContext());
                }else {
                    startActivity(new Intent(getContext(), CallListsRecordActivity.class));
                }

                break;

            case R.id.ll_hide_setting:
                startActivity(new Intent(getActivity(), HideSettingActivity.class));
                break;
        }
    }

    /**
     * Passes the mobile number only when user info has loaded; before that, the authentication
     * screen starts without the phone_number extra.
     */
    private void startAuthencationPage() {
        Intent startAuthencationPageIntent = new Intent(getContext(), AuthenticationActivity.class);
        if (mUserData != null) {
            startAuthencationPageIntent.putExtra("phone_number", mUserData.getMobile());
        }
        startActivity(startAuthencationPageIntent);
    }

    /**
     * Posts the new disturb value; only status is sent, as the disturb parameter. Network errors,
     * empty bodies and error_msg replies call restoreDisturbStatus with the sent value, while a
     * body that fails to parse is only logged and the flipped state stays.
     */
    private void set_chat_status(int type, int status){
        Map<String, String> params = new HashMap<>();
        String url = Config.getInstance().API_USER_SET_DISTURB_STATUS;
        params.put("disturb", String.valueOf(status));
        //status 1可连接 2免打扰
        HttpUtil httpuitl = HttpUtil.getInstance();
        httpuitl.postRequest(url, params, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                restoreDisturbStatus(status);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                if (TextUtils.isEmpty(response)){
                    UcenterFragment.this.toastShort("请求异常,请稍后再试");
                    restoreDisturbStatus(status);
                    return;
                }

                JsonObject setChatStatusInfoJson;
                try {
                    setChatStatusInfoJson = (JsonObject) new JsonParser().parse(response);

                    // The local toggle is rolled back first, then the server's message and code
                    // are passed on.
                    if (setChatStatusInfoJson.has("error_msg")) {
                        restoreDisturbStatus(status);
                        handleErrorMsg(setChatStatusInfoJson.get("error_msg").getAsString(), setChatStatusInfoJson.get("error_code").getAsInt());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Undoes the optimistic flip only if mUserData still holds the value that was sent. Example: a
     * tap sets 2 and posts it; if the post fails while the value is still 2, it goes back to 1 and
     * the button is unselected. If a later tap already changed it to 1, this failure is ignored,
     * so it does not undo that later change.
     */
    private void restoreDisturbStatus(int status){
        if (mUserData == null || mUserData.getIs_disturb() != status) {
            return;
        }
        mUserData.setIs_disturb(status == 2 ? 1 : 2);
        set_all_status_button.setSelected(status != 2);
    }

    /**
     * Lists price tiers in the tip dialog, one row per PriceData showing its name and max_price.
     * It is an inner class so it can inflate rows with the fragment's getContext().
     */
    public class PricePopupDialogAdapter extends RecyclerView.Adapter<PricePopupDialogAdapter.ViewHolder> {
        private List<PricePopupData.PriceData> popuitems;

        /**
         * Keeps the given list by reference; getItemCount calls size() on it, so it must not be
         * null.
         */
        public PricePopupDialogAdapter(List<PricePopupData.PriceData> popuitems) {
            this.popuitems = popuitems;
        }

        @NonNull
        @Override
        public PricePopupDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the row the
            // RecyclerView's layout params without adding it to the parent here.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.price_popup_item_layout, parent, false);
            ViewHolder ViewHolder = new ViewHolder(view);
            return ViewHolder;
        }

        @Override
        public void onBindViewHolder(PricePopupDialogAdapter.ViewHolder holder, int position) {
            PricePopupData.PriceData priceData = popuitems.get(position);
            holder.grade.setText(priceData.getName());
            holder.percent.setText(priceData.getMax_price());
        }

        @Override
        public int getItemCount() {
            return this.popuitems.size();
        }

        /**
         * Holds the two text views of price_popup_item_layout so binding does not search the row
         * each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView grade;
            private TextView percent;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                grade = (TextView) itemView.findViewById(R.id.grade);
                percent = (TextView) itemView.findViewById(R.id.percent);
            }
        }
    }

    /**
     * Fetches the price list for the given type from the audio, video or chat price endpoint,
     * stores it in mAvchatPriceData and then opens the picker dialog for the same type.
     */
    private void getAvchatPriceInfo(int type){
        String url = "";
        switch (type) {
            case 1:
                url = Config.getInstance().API_USER_AUDIO_PRICE;
                break;
            case 2:
                url = Config.getInstance().API_USER_VIDEO_PRICE;
                break;
            case 3:
                url = Config.getInstance().API_USER_CHAT_PRICE;
                break;
        }

        HttpUtil httpuitl = HttpUtil.getInstance();
        httpuitl.getRequest(url, null, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                String infoStr = response;

                if (TextUtils.isEmpty(infoStr)){
                    UcenterFragment.this.toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonObject avChatPriceInfoJson = (JsonObject) new JsonParser().parse(infoStr);

                if (avChatPriceInfoJson.has("error_msg")) {
                    handleErrorMsg(avChatPriceInfoJson.get("error_msg").getAsString(), avChatPriceInfoJson.get("error_code").getAsInt());
                } else {
                    Gson gson = new Gson();
                    // Gson reads from the already parsed JsonObject here instead of parsing the
                    // string again.
                    mAvchatPriceData = gson.fromJson(avChatPriceInfoJson, AvchatPriceData.class);
                    showPriceDialog(type);
                }
            }
        });
    }

    /**
     * Builds the price picker: the wheel lists the items of mAvchatPriceData and starts on the one
     * whose text equals the current switch text in mUserData for this type, so both must be
     * loaded.
     */
    private void showPriceDialog(int type){
        Dialog bottomPrizeDialog = new Dialog(getContext(), R.style.GifDialog);
        LinearLayout mPrizeView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.prize_dialog_3, null);
        final WheelView_avchat wheelView_avchat = mPrizeView.findViewById(R.id.prize_picker);
        TextView textView = mPrizeView.findViewById(R.id.prize_unit);
        textView.setText(mAvchatPriceData.getGold_name());
        TextView text_a = mPrizeView.findViewById(R.id.sf_text);
        text_a.setText(mAvchatPriceData.getText_a());
        mPrizeView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomPrizeDialog.cancel();
            }
        });
        // Confirming closes the dialog and submits the selected item's price; cancelling or
        // touching outside only closes it.
        mPrizeView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomPrizeDialog.cancel();
                PickerItem_avchat pickerItemAvchat= wheelView_avchat.getSeletedItem();
                int price = pickerItemAvchat.getPrice();
                //通过接口告知服务器端设置结果
                set_avchatprice_submit(price);

            }


        });
        String switch_text = "";
        switch (type){
            case 1:
                switch_text = mUserData.getAudio_switch_on_text();
                break;
            case 2:
                switch_text = mUserData.getVideo_switch_on_text();
                break;
            case 3:
                switch_text = mUserData.getChat_switch_on_text();
                break;
        }

        // Defaults to the first item when no text matches. Example: items with texts A, B and C
        // and a switch text of B select position 1.
        int posi = 0;
        for (int i = 0; i < mAvchatPriceData.getPrice_lists().size(); i++) {
            PickerItem_avchat pickerItem = mAvchatPriceData.getPrice_lists().get(i);
            if (pickerItem.getText().equals(switch_text)) {
                posi = i;
                break;
            }
        }

        wheelView_avchat.setOffset(1);
        wheelView_avchat.setItems(mAvchatPriceData.getPrice_lists());
        wheelView_avchat.setSeletion(posi);
        bottomPrizeDialog.setContentView(mPrizeView);
        // The size and opacity are set on the dialog's own window after setContentView:
        // WRAP_CONTENT on both axes and 0.9 alpha.
        final Window window = bottomPrizeDialog.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 0.9f;

        window.setAttributes(params);
        bottomPrizeDialog.setCanceledOnTouchOutside(true);
        bottomPrizeDialog.show();
    }

    /**
     * Posts the chosen price to the set-price endpoint picked by getAvchatPriceInfoType, not by
     * the type the dialog was opened with. The reply branches three ways: error_msg goes to
     * handleErrorMsg, a max_price_status key leads to get_price_popup_info, and any other reply
     * reloads user info so mUserData's switch texts are fetched again.
     */
    private void set_avchatprice_submit(int price){
        String url = "";
        Map<String, String> params = new HashMap<>();
        params.put("price", String.valueOf(price));

        switch (getAvchatPriceInfoType){
            case 1:
                url = Config.getInstance().API_USER_SET_AUDIO_PRICE;
                break;
            case 2:
                url = Config.getInstance().API_USER_SET_VIDEO_PRICE;
                break;
            case 3:
                url = Config.getInstance().API_USER_SET_CHAT_PRICE;
                break;
        }

        HttpUtil httpuitl = HttpUtil.getInstance();

        httpuitl.postRequest(url, params, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                if (TextUtils.isEmpty(response)){
                    UcenterFragment.this.toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonObject setChatStatusInfoJson;
                try {
                    setChatStatusInfoJson = (JsonObject) new JsonParser().parse(response);

                    if (setChatStatusInfoJson.has("error_msg")) {
                        handleErrorMsg(setChatStatusInfoJson.get("error_msg").getAsString(), setChatStatusInfoJson.get("error_code").getAsInt());
                    } else if (setChatStatusInfoJson.has("max_price_status")){
                        get_price_popup_info();
                    }else{
                        setUserInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the tier popup data from the endpoint matching getAvchatPriceInfoType, stores it in
     * mPricePopupData and shows the tip dialog; errors follow the same error_msg convention as the
     * other requests.
     */
    private void get_price_popup_info(){
        String url = "";
        switch (getAvchatPriceInfoType){
            case 1:
                url = Config.getInstance().API_USER_AUDIO_PRICE_POPUP;
                break;
            case 2:
                url = Config.getInstance().API_USER_VIDEO_PRICE_POPUP;
                break;
            case 3:
                url = Config.getInstance().API_USER_CHAT_PRICE_POPUP;
                break;
        }

        HttpUtil httpuitl = HttpUtil.getInstance();
        httpuitl.getRequest(url, null, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                String infoStr = response;

                if (TextUtils.isEmpty(infoStr)){
                    UcenterFragment.this.toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonObject avChatPriceInfoJson = (JsonObject) new JsonParser().parse(infoStr);

                if (avChatPriceInfoJson.has("error_msg")) {
                    handleErrorMsg(avChatPriceInfoJson.get("error_msg").getAsString(), avChatPriceInfoJson.get("error_code").getAsInt());
                } else {
                    Gson gson = new Gson();
                    mPricePopupData = gson.fromJson(avChatPriceInfoJson, PricePopupData.class);
                    show_price_popup_Dialog();
                }
            }
        });
    }

    /**
     * Shows the tier list and the three texts from mPricePopupData; its only button closes the
     * dialog without sending another request.
     */
    private void show_price_popup_Dialog(){
        Dialog bottomPrizeDialog = new Dialog(getContext(), R.style.GifDialog);

        RelativeLayout mPrizeView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.price_popup_tip_dialog, null);
        RecyclerView recyclerview = mPrizeView.findViewById(R.id.recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list from the reply is handed to the adapter as is, one row per entry.
        recyclerview.setAdapter(new PricePopupDialogAdapter(mPricePopupData.getPrice_lists()));
        TextView textView1 = mPrizeView.findViewById(R.id.last_time_text);
        textView1.setText(mPricePopupData.getText_a());
        TextView textView2 = mPrizeView.findViewById(R.id.tip_text);
        textView2.setText(mPricePopupData.getText_b());
        TextView textView3 = mPrizeView.findViewById(R.id.warning_tip);
        textView3.setText(mPricePopupData.getText_c());

        mPrizeView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomPrizeDialog.cancel();
            }
        });

        bottomPrizeDialog.setContentView(mPrizeView);
        final Window window = bottomPrizeDialog.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 0.9f;

        window.setAttributes(params);
        bottomPrizeDialog.setCanceledOnTouchOutside(true);
        bottomPrizeDialog.show();
    }

    /**
     * Gson target for the price-list reply. Gson fills the fields by name and there are no
     * setters, so the field names must match the JSON keys text_a, gold_name and price_lists.
     */
    class AvchatPriceData{
        private String text_a;
        private String gold_name;
        private List<PickerItem_avchat> price_lists;

        public String getText_a() {
            return text_a;
        }

        public String getGold_name() {
            return gold_name;
        }

        public List<PickerItem_avchat> getPrice_lists() {
            return price_lists;
        }
    }

    /**
     * Gson target for the tier popup reply: the three texts fill the dialog's labels and
     * price_lists feeds PricePopupDialogAdapter.
     */
    class PricePopupData{
        private String text_a;
        private String text_b;
        private String text_c;
        private List<PriceData> price_lists;

        public String getText_a() {
            return text_a;
        }

        public String getText_b() {
            return text_b;
        }

        public String getText_c() {
            return text_c;
        }

        public List<PriceData> getPrice_lists() {
            return price_lists;
        }

        /**
         * One tier row; name and max_price are kept as strings and shown exactly as received.
         */
        class PriceData{
            private String name;
            private String max_price;

            public String getName() {
                return name;
            }

            public String getMax_price() {
                return max_price;
            }
        }
    }

    /**
     * Layout resource for this fragment's view; initView looks up all of its views inside it.
     */
    @Override
    public int setLayout() {
        return R.layout.bar_ucenter_fragment;
    }
}
