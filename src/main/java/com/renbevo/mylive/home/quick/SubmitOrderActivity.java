/*
 * Drives the checkout screen for booking one skill. On start it fetches order info for the skill
 * id passed in the intent, then fills the header views and builds the duration picker list from
 * that info. The user picks a duration in a bottom-sheet wheel and can open a coupon sheet, whose
 * list is fetched for the current duration. The user also picks a pay row, and the price shown in
 * cast is recomputed from duration times unit price and the chosen coupon. Submitting posts the
 * skill id, duration, optional voucher id and pay type; the reply either opens the order detail
 * screen or hands a PayReq to the WeChat SDK. The fields mSubmitDuration, mSelCouponIndex,
 * mSubmitPrice and mSelectPayIndex carry these choices between the dialogs and the submit request.
 */
package com.renbevo.mylive.home.quick;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.PickerItem;
import com.renbevo.mylive.myutils.WheelView;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.orders.OrderDetailActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.Config;
import com.yr.base.MIConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The item-click callback from CouponDialogItemAdapter is implemented but left empty; the chosen
 * coupon is read from the adapter's current index when the sheet's confirm button is pressed.
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener, CouponDialogItemAdapter.OnItemClickListener {

    /**
     * Both dialogs are rebuilt on every open, and these fields hold the latest instance so their
     * inner button listeners can cancel it.
     */
    Dialog mTimeDialog;
    Dialog mCouponDialog;

    private LinearLayout guluLayout;
    private LinearLayout zhifubaoLayout;
    private LinearLayout weiLayout;
    private LinearLayout timeChooseLayout;
    private LinearLayout couponChooseLayout;
    private TextView time;
    private TextView coupon;
    private TextView cast;
    /**
     * Holds the check-mark images of the three pay rows in the order gulu, zhifubao, wei, so a
     * list position equals the pay index used by selectPay and mSelectPayIndex.
     */
    private List<ImageView> selectedImgList;
    private Button submit;
    private TextView okami_user_nickname;
    private TextView skill_name;
    private TextView balance;
    private CircleImageView okami_user_avatar;
    private WheelView wva;
    private static final String[] list = {"空闲","忙碌"};
    /**
     * Filled from the order info response, with each item's id being the duration value and its
     * text the display name; every time dialog reuses this list.
     */
    private List<PickerItem> mPickerItemList = new ArrayList<>();
    /**
     * Acts as the multiplier for the unit price and is sent as "duration" with both the coupon
     * list and pay requests; it starts at 1.
     */
    private int mSubmitDuration = 1;
    /**
     * Index into mUsableCouponDataList, or null when no coupon is chosen; null makes paysubmit
     * leave out user_voucher_id.
     */
    private Integer mSelCouponIndex = null;
    /**
     * Computed only for display in cast; paysubmit does not put it into the request parameters.
     */
    private float mSubmitPrice = 0;
    /**
     * Index 0 maps to the "balance" pay type and 2 to "wechat" in paysubmit.
     */
    private int mSelectPayIndex = 0;
    private OrderInfoData mOrderInfoData;
    private List<UsableCouponData> mUsableCouponDataList;
    private int mOkami_skill_id;
    private CouponDialogItemAdapter dialogItemAdapter;
    private EmptyTipView empty_tip;
    private IWXAPI msgApi;

    /**
     * The skill id is read back in initData under the same extra key, falling back to 0 if the
     * extra is absent.
     */
    public static void actionStart(Context context, int okami_skill_id) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("okami_skill_id", okami_skill_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        guluLayout = findViewById(R.id.gulu_pay);
        zhifubaoLayout = findViewById(R.id.zhifubao_pay);
        weiLayout = findViewById(R.id.wei_pay);
        timeChooseLayout = findViewById(R.id.time_choose_layout);
        couponChooseLayout = findViewById(R.id.coupon_choose_layout);
        timeChooseLayout.setOnClickListener(this);
        couponChooseLayout.setOnClickListener(this);
        time = findViewById(R.id.time);
        coupon = findViewById(R.id.coupon);
        cast = findViewById(R.id.cast);
        selectedImgList = new ArrayList<>();
        ImageView imageView1 = findViewById(R.id.gulu_selected);
        ImageView imageView2 = findViewById(R.id.zhifubao_selected);
        ImageView imageView3 = findViewById(R.id.wei_selected);
        selectedImgList.add(imageView1);
        selectedImgList.add(imageView2);
        selectedImgList.add(imageView3);
        guluLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        weiLayout.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        okami_user_nickname = findViewById(R.id.okami_user_nickname);
        skill_name = findViewById(R.id.skill_name);
        balance = findViewById(R.id.balance);
        okami_user_avatar = findViewById(R.id.okami_user_avatar);
    }

    @Override
    public void initData() {
        // The API instance is created and registered once at startup with the configured app id.
        msgApi = WXAPIFactory.createWXAPI(this, MIConstants.PAY_WECHAT_APP_ID);
        msgApi.registerApp(MIConstants.PAY_WECHAT_APP_ID);
        mOkami_skill_id = getIntent().getIntExtra("okami_skill_id", 0);
        // The order info fetch is asynchronous, so the views keep their layout defaults until its
        // reply arrives.
        setData();
    }

    @Override
    public void onClick(View view) {
        // Each pay-row case stores the index for paysubmit and also moves the check mark to that
        // row.
        switch (view.getId()) {
            case R.id.gulu_pay:
                mSelectPayIndex = 0;
                selectPay(0);
                break;
            case R.id.wei_pay:
                mSelectPayIndex = 2;
                selectPay(2);
                break;
            case R.id.time_choose_layout:
                showTimeDialog();
                break;
            case R.id.coupon_choose_layout:
                getCouponList();
                break;
            case R.id.submit:
                // The button stays disabled until the pay request's onError or onResponse turns it
                // back on, which blocks duplicate orders from repeated taps.
                submit.setClickable(false);
                paysubmit();
                break;
        }
    }

    /**
     * All marks are hidden first and then the one at index is shown, so exactly one stays visible;
     * index must be 0 to 2.
     */
    private void selectPay(int index) {
        for (int i = 0; i < selectedImgList.size(); i++) {
            selectedImgList.get(i).setVisibility(View.INVISIBLE);
        }
        selectedImgList.get(index).setVisibility(View.VISIBLE);
    }

    private void showTimeDialog() {
        // A fresh bottom dialog is built on each tap, and its wheel shows the items that setData
        // placed in mPickerItemList.
        mTimeDialog = new Dialog(this, R.style.bottom_dialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.one_picker , null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimeDialog.cancel();
            }
        });
        inflate.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time.setText(wva.getSeletedItem().getText());
                // The chosen item's id is the duration value; for example, id 3 with a unit price
                // of 20 gives mSubmitPrice 60.
                mSubmitDuration = wva.getSeletedItem().getId();
                mSubmitPrice = mSubmitDuration * mOrderInfoData.getPrice();
                // 重新选择 优惠劵
                mSelCouponIndex = null;
                coupon.setText("请选择");
                // Shows the undiscounted total as float plus unit; for example, 3 * 20 is shown as
                // "60.0" followed by the price unit.
                cast.setText(mSubmitDuration * mOrderInfoData.getPrice() + mOrderInfoData.getPrice_unit());

                mTimeDialog.cancel();
            }
        });
        wva = inflate.findViewById(R.id.state_dialog);
        wva.setOffset(1);
        wva.setItems(mPickerItemList);
        mTimeDialog.setContentView(inflate);
        Window dialogWindow = mTimeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with zero specs (UNSPECIFIED) lets the layout report its natural height, which
        // becomes the window height.
        inflate.measure(0, 0);
        int measuredHeight = inflate.getMeasuredHeight();
        lp.height = measuredHeight;
        // The alpha of 0.9 makes the whole dialog window slightly translucent.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mTimeDialog.setCanceledOnTouchOutside(true);
        mTimeDialog.show();
    }

    /**
     * 优惠劵展示框弹出
     */
    private void showCouponDialog() {
        // Runs only from getCouponList's success path, after mUsableCouponDataList has been
        // replaced with the fetched list.
        mCouponDialog = new Dialog(this, R.style.bottom_dialog);
        RelativeLayout inflate =  (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.coupon_dialog,null);
        empty_tip = inflate.findViewById(R.id.empty_tip);
        RecyclerView recyclerView = inflate.findViewById(R.id.coupon_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When the server returns no vouchers, the empty tip is shown over the list; the adapter
        // is still attached with the empty list.
        if (mUsableCouponDataList.isEmpty()){
            empty_tip.setVisibility(View.VISIBLE);
        }else{
            empty_tip.setVisibility(View.GONE);
        }

        dialogItemAdapter = new CouponDialogItemAdapter(mUsableCouponDataList);
        dialogItemAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(dialogItemAdapter);
        TextView cancel = inflate.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button clears any chosen coupon and restores the undiscounted price.
                // Tapping outside cancels the dialog without running this listener, so the earlier
                // choice is kept.
                mCouponDialog.cancel();
                mSelCouponIndex = null;
                coupon.setText("请选择");
                cast.setText(mSubmitDuration * mOrderInfoData.getPrice() + mOrderInfoData.getPrice_unit());
            }
        });
        Button submit =  inflate.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCouponDialog.cancel();
                // With an empty list, confirming just closes the sheet and leaves the coupon and
                // price unchanged.
                if (mUsableCouponDataList.size() > 0){
                    // The adapter tracks which row is chosen; its index becomes the shared
                    // selection used by calculationPrice and paysubmit.
                    mSelCouponIndex = dialogItemAdapter.getCurrentIndex();
                    UsableCouponData couponData = mUsableCouponDataList.get(mSelCouponIndex);
                    coupon.setText(couponData.getText());
                    // 计算价格
                    calculationPrice();
                }
            }
        });
        mCouponDialog.setContentView(inflate);
        Window dialogWindow = mCouponDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        inflate.measure(0, 0);
        // Height is fixed at 60 percent of the display height; for example, a 1920-pixel display
        // gives 1152 pixels.
        int dialogHeight = (int) (this.getWindowManager().getDefaultDisplay().getHeight() * 0.6);
        lp.height = dialogHeight;
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        mCouponDialog.setCanceledOnTouchOutside(true);
        mCouponDialog.show();
    }

    @Override
    public void onItemClick(int position, View view) {
    }

    /**
     * Sends a GET to the order store endpoint with the skill id, and on success fills the header
     * views, the duration picker items and the starting price.
     */
    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("okami_skill_id", String.valueOf(mOkami_skill_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_ORDER_STORE, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // An empty body only shows a toast and leaves every field unchanged.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parse = new JsonParser();
                    JsonObject object = (JsonObject) parse.parse(response);
                    // Error replies are recognised by an error_msg key and passed with error_code
                    // to handleErrorMsg; the coupon and pay requests follow the same rule.
                    if (object.has("error_msg")){
                        String errorMsg = object.get("error_msg").getAsString();
                        int errorCode = object.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    }else{
                        Gson gson = new Gson();
                        // Every later price computation reads price and price unit from this
                        // object, so the time and coupon dialogs depend on this reply having
                        // arrived.
                        mOrderInfoData = gson.fromJson(response, OrderInfoData.class);
                        // Shows the price for one unit, which matches the starting mSubmitDuration
                        // of 1.
                        cast.setText(mOrderInfoData.getPrice() + mOrderInfoData.getPrice_unit());
                        // 用户昵称
                        okami_user_nickname.setText(mOrderInfoData.getOkami_user_nickname());
                        // 对应的技能
                        skill_name.setText(mOrderInfoData.getSkill_name());
                        // 用户余额
                        balance.setText("余额（" + mOrderInfoData.getBalance() + "）");
                        // 用户头像
                        String avatarUrl = mOrderInfoData.getOkami_user_avatar();
                        Glide.with(SubmitOrderActivity.this)
                                .load(GlideUtil.getGlideUrlByUrl(avatarUrl))
                                .into(okami_user_avatar);
                        List<OrderInfoData.Duration> durationList = mOrderInfoData.getDuration_lists();
                        // Items are appended, not replaced, so the picker list grows with each
                        // successful reply.
                        for (OrderInfoData.Duration duration: durationList) {
                            PickerItem pickerItem = new PickerItem(duration.getDuration(), duration.getName());
                            mPickerItemList.add(pickerItem);
                        }
                        // The first duration's name becomes the default label; an empty duration
                        // list throws here, and the catch below shows the exception message.
                        time.setText(durationList.get(0).getName());
                        mSubmitPrice = mOrderInfoData.getPrice();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the vouchers on every tap of the coupon row for the current duration, then opens the
     * sheet with the new list.
     */
    private void getCouponList() {
        Map<String, String> map = new HashMap<>();
        map.put("okami_skill_id", String.valueOf(mOkami_skill_id));
        map.put("duration", String.valueOf(mSubmitDuration));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_ORDER_VOUCHER_LISTS, map, this, new MyStringCallBack() {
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
                    JsonParser parse = new JsonParser();
                    JsonObject object = (JsonObject) parse.parse(response);

                    if (object.has("error_msg")) {
                        String errorMsg = object.get("error_msg").getAsString();
                        int errorCode = object.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        // voucher_lists must be a JSON array; if it is missing or has another
                        // shape, an exception is thrown and shown by the catch.
                        JsonArray userCouponJsonArray = object.get("voucher_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type so that Gson builds
                        // UsableCouponData objects instead of plain maps.
                        mUsableCouponDataList = gson.fromJson(userCouponJsonArray, new TypeToken<List<UsableCouponData>>() {}.getType());
                        showCouponDialog();
                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Types 1 and 3 subtract calc_number from duration times price, and type 2 multiplies that
     * total by calc_number/10. For example, duration 2 at price 15 gives 30: type 1 with 5 yields
     * 25, and type 2 with 8 yields 24. Any other type leaves mSubmitPrice as it was and shows it
     * again.
     */
    private void calculationPrice() {
        switch (mUsableCouponDataList.get(mSelCouponIndex).getType()) {
            case 1:
                mSubmitPrice = mSubmitDuration * mOrderInfoData.getPrice() - mUsableCouponDataList.get(mSelCouponIndex).getCalc_number();
                break;
            case 2:
                mSubmitPrice = mSubmitDuration * mOrderInfoData.getPrice() * mUsableCouponDataList.get(mSelCouponIndex).getCalc_number() / 10.0F;
                break;
            case 3:
                mSubmitPrice = mSubmitDuration * mOrderInfoData.getPrice() - mUsableCouponDataList.get(mSelCouponIndex).getCalc_number();
                break;
        }
        cast.setText(mSubmitPrice + mOrderInfoData.getPrice_unit());
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_submit_order;
    }

    /**
     * 下单请求
     */
    private void paysubmit(){
        // Starts as "balance", so any index other than 2 sends the balance pay type.
        String type = "balance";
        switch (mSelectPayIndex){
            case 0:
                type = "balance";
                break;
            case 2:
                type = "wechat";
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("okami_skill_id", String.valueOf(mOkami_skill_id));
        map.put("duration", String.valueOf(mSubmitDuration));
        // The voucher id comes from the coupon chosen in the sheet and is left out when no coupon
        // is selected.
        if (mSelCouponIndex != null){
            map.put("user_voucher_id", String.valueOf(mUsableCouponDataList.get(mSelCouponIndex).getVoucher_id()));
        }
        map.put("type", type);
        // The pay rows stay clickable while the request is in flight, so the field could change
        // before the reply; this copy keeps the reply tied to the method that was submitted.
        final int payIndex = mSelectPayIndex;

        HttpUtil.getInstance().postRequest(Config.getInstance().API_ORDER_PAY, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed request turns submit back on so the user can try again.
                submit.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The button is turned back on before parsing, so any reply, including an error,
                // allows another submit.
                submit.setClickable(true);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parse = new JsonParser();
                    JsonObject object = (JsonObject) parse.parse(response);

                    if (object.has("error_msg")) {
                        String errorMsg = object.get("error_msg").getAsString();
                        int errorCode = object.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        // Branches on the pay index captured when the request was built.
                        switch (payIndex) {
                            case 0:
                                // On the balance path the reply carries a success message and an
                                // order id, and the order detail screen is opened with that id.
                                toastShort(object.get("success_msg").getAsString());
                                OrderDetailActivity.actionStart(SubmitOrderActivity.this, object.get("order_id").getAsInt());
                                break;
                            case 2:
                                // 微信支付
                                if (object.get("pay_status").getAsInt() == 1) {
                                    toastShort(object.get("success_msg").getAsString());
                                    OrderDetailActivity.actionStart(SubmitOrderActivity.this, object.get("order_id").getAsInt());
                                }else{
                                    // Every field is read as a string from the reply; a missing
                                    // key throws, and the catch turns it into a toast.
                                    PayReq request = new PayReq();
                                    request.appId = object.get("appid").getAsString();
                                    request.partnerId = object.get("partnerid").getAsString();
                                    request.prepayId = object.get("prepayid").getAsString();
                                    request.nonceStr = object.get("noncestr").getAsString();
                                    request.timeStamp = object.get("timestamp").getAsString();
                                    request.packageValue = object.get("package").getAsString();
                                    request.sign= object.get("sign").getAsString();
                                    request.extData = object.get("order_id").getAsString(); //可选
                                    // 将 appId，partnerId，prepayId，nonceStr，timeStamp，package，sign 传给微信支付

                                    IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);

                                    // 将该app注册到微信
                                    api.registerApp(object.get("appid").getAsString());
                                    // Hands the request to the WeChat app; this branch opens no
                                    // screen itself, so what happens after payment is handled
                                    // outside this activity.
                                    api.sendReq(request);
                                }
                                break;
                        }
                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
}
