/*
 * Shows the signed-in user's VIP status and the plans on offer, then starts payment for the plan
 * the user picks. onResume calls getData, which fetches the SVIP info endpoint and uses Gson to
 * build a VipData that fills the header views, the plan list and the privilege grid. Tapping a
 * plan's button stores its vip_id and opens a dialog listing payment methods from the same
 * VipData. Picking a row writes the shared fields mpayment_id and mpayment_index, and confirming
 * calls paysubmit. paysubmit either opens a web page or posts an order and passes the reply to
 * WeChat pay, a WeChat mini program or Alipay, so getData must have succeeded before the dialog
 * can open.
 */
package com.renbevo.mylive.ucenter.be_vip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.Config;
import com.yr.base.MIConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SVipFragment extends BaseFragment implements View.OnClickListener {
    ImageView user_avator;
    ImageView vip_icon;
    TextView user_nickname;
    TextView user_id;
    TextView expire_time_text;
    /**
     * Last VipData parsed by getData, and null until the first success. It is replaced on every
     * resume, and show_to_vip_dialog and paysubmit read its payment list.
     */
    private VipData mVipData;
    private RecyclerView vip_special_right_rv;
    private RecyclerView vip_lists_recyclerview;
    /**
     * vip_id of the plan whose button was tapped last. paysubmit appends it to the H5 URL or posts
     * it as the vip_id parameter.
     */
    int mvip_id;
    /**
     * Index into getPayment_lists() of the chosen payment method. It is reset to 0 each time the
     * dialog opens, and paysubmit uses it to read type, h5_url and pay_type.
     */
    int mpayment_index;
    private LinearLayout vip_ll;
    TextView text_a;
    /**
     * Value of Message.what that the Alipay worker thread uses to post its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Registered in initData with the configured WeChat app id. The payment branches in paysubmit
     * build their own IWXAPI instances from the server reply.
     */
    private IWXAPI msgApi;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultInfo = result.get("resultStatus");
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        toastShort("支付成功");
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        toastShort("支付失败");
                    }
                    break;
                }
                // Any other message code is ignored.
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public int setLayout() {
        // Layout whose view ids initView looks up. getView() is non-null only after this layout
        // has been inflated.
        return R.layout.fg_s_vip;
    }

    @Override
    public void initView() {

        // Uses getView(), so this must run after the fragment's view exists or the lookups throw.
        vip_special_right_rv = (RecyclerView) getView().findViewById(R.id.vip_special_right_rv);
        // Privileges are laid out three per row. For example, seven privileges take three rows.
        vip_special_right_rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        vip_lists_recyclerview = (RecyclerView) getView().findViewById(R.id.vip_lists_recyclerview);
        vip_lists_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Neither list joins nested scrolling, so scrolling is left to the views that contain
        // them.
        vip_lists_recyclerview.setNestedScrollingEnabled(false);
        vip_special_right_rv.setNestedScrollingEnabled(false);
        user_avator = (ImageView) getView().findViewById(R.id.user_avator);
        vip_icon = (ImageView) getView().findViewById(R.id.vip_icon);
        user_nickname = (TextView) getView().findViewById(R.id.user_nickname);
        user_id = (TextView) getView().findViewById(R.id.user_id);
        expire_time_text = (TextView) getView().findViewById(R.id.expire_time_text);

    }

    @Override
    public void initData() {
        // Registers the configured app id with the WeChat SDK for this context.
        msgApi = WXAPIFactory.createWXAPI(getContext(), MIConstants.PAY_WECHAT_APP_ID);
        msgApi.registerApp(MIConstants.PAY_WECHAT_APP_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so after the user returns from a payment page or app, the
        // level, expiry and lists show the server's current state.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void getData() {

        // GET with no parameters. The views are filled only inside the callback, so until the
        // first reply they show the layout's defaults.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_SVIP_INFO, null, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String s, int i) {
                super.onResponse(s, i);
                // An empty body only toasts, and the previous mVipData and adapters stay in place.
                if (TextUtils.isEmpty(s)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonElement jsonElement = new JsonParser().parse(s);
                    // A body that is not valid JSON, or JSON that is not an object, throws here
                    // and reaches the catch below, which toasts the exception message.
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    // An error reply carries error_msg and error_code and is passed to the
                    // inherited handleErrorMsg. mVipData is left unchanged in that case.
                    if (jsonObject.has("error_msg")) {
                        String error_msg = jsonObject.get("error_msg").getAsString();
                        int error_code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        Gson gson = new Gson();
                        // Gson fills VipData by matching JSON keys to field names such as
                        // vip_level and payment_lists, so renaming a field silently leaves it at
                        // its default.
                        mVipData = gson.fromJson(jsonObject, VipData.class);

                        String avatar = mVipData.getAvatar();
                        Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(avatar)).into(user_avator);


                        // Levels 1, 2 and 3 each pick an icon. Any other value sets nothing, so
                        // the icon from the layout or the previous reply stays.
                        switch (mVipData.getVip_level()) {
                            case 1:
                                vip_icon.setImageResource(R.drawable.img_vip_un);
                                break;
                            case 2:
                                vip_icon.setImageResource(R.drawable.img_vip);

                                break;
                            case 3:
                                vip_icon.setImageResource(R.drawable.img_svip);
                                break;
                        }

                        user_nickname.setText(mVipData.getNickname());
                        // For example, user_id 1024 is shown as "ID:1024".
                        user_id.setText("ID:" + mVipData.getUser_id());
                        expire_time_text.setText(mVipData.getExpire_time_text());
                        // Each reply builds new adapters that replace the old ones, so both lists
                        // are rebuilt from scratch on every resume.
                        ViplistsItemAdapter viplistsItemAdapter = new ViplistsItemAdapter(mVipData.getVip_lists());
                        vip_lists_recyclerview.setAdapter(viplistsItemAdapter);
                        VipSpecialRightItemAdapter vipSpecialRightItemAdapter = new VipSpecialRightItemAdapter(mVipData.getVip_privilege_lists());
                        vip_special_right_rv.setAdapter(vipSpecialRightItemAdapter);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or filling the views ends up here and is shown
                    // as a toast of its message.
                    toastShort(e.getMessage());
                }
            }
        });
    }


    /**
     * One row per purchasable plan. Each row's button records the plan and opens the
     * payment-method dialog.
     */
    public class ViplistsItemAdapter extends RecyclerView.Adapter<ViplistsItemAdapter.ViewHolder> {

        private List<VipData.VipItem> itemList;

        public ViplistsItemAdapter(List<VipData.VipItem> itemList) {
            this.itemList = itemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView xianshi_text;
            TextView life_long;
            TextView price_one_day;
            TextView price_total_day;
            TextView submit_kt;
            TextView send_text;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                xianshi_text = (TextView) itemView.findViewById(R.id.xianshi_text);
                life_long = (TextView) itemView.findViewById(R.id.life_long);
                price_one_day = (TextView) itemView.findViewById(R.id.price_one_day);
                price_total_day = (TextView) itemView.findViewById(R.id.price_total_day);
                submit_kt = (TextView) itemView.findViewById(R.id.submit_kt);
                send_text = (TextView) itemView.findViewById(R.id.send_text);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.svip_lists_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per holder rather than per bind, and it reads
            // getAdapterPosition when clicked, so it always uses the row's current position after
            // recycling.
            holder.submit_kt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VipData.VipItem remarkItem = itemList.get(holder.getAdapterPosition());
                    mvip_id = remarkItem.getVip_id();
                    // vip_id is stored in the fragment field before the dialog opens, because
                    // paysubmit reads it only after the user confirms.
                    show_to_vip_dialog();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            VipData.VipItem item = itemList.get(position);

            // Only the first plan shows xianshi_text. The else branch is needed because a recycled
            // holder would otherwise keep VISIBLE from an earlier bind at position 0.
            if (position == 0) {
                holder.xianshi_text.setVisibility(View.VISIBLE);
            } else {
                holder.xianshi_text.setVisibility(View.GONE);
            }

            holder.life_long.setText(item.getName());
            // Day price, total price and bonus text arrive as strings from the server and are
            // shown as they are, with no formatting here.
            holder.price_one_day.setText(item.getDay_price_text());

            holder.price_total_day.setText(item.getPrice());

            holder.send_text.setText(item.getGive_gold_text());
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * Gson target for the SVIP info reply. Field names must match the JSON keys, and each of the
     * three lists uses its own nested item class.
     */
    class VipData {
        private int user_id;
        private int vip_level;
        private String avatar;
        private String nickname;
        private String expire_time_text;
        private List<VipItem> vip_lists;
        private List<VipPrivilegeItem> vip_privilege_lists;
        private List<PaymentItem> payment_lists;

        public int getUser_id() {
            return user_id;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getExpire_time_text() {
            return expire_time_text;
        }

        public List<VipItem> getVip_lists() {
            return vip_lists;
        }

        public List<VipPrivilegeItem> getVip_privilege_lists() {
            return vip_privilege_lists;
        }

        public List<PaymentItem> getPayment_lists() {
            return payment_lists;
        }

        /**
         * One payment method. Type 2 is paid through h5_url, where pay_type 1 routes to
         * actionOutWebStart and any other value routes to actionStart. Other types post payment_id
         * to the server.
         */
        class PaymentItem {
            private String icon;
            private String name;
            private int pay_type;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getH5_url() {
                return h5_url;
            }

            public int getType() {
                return type;
            }

            public int getPayment_id() {
                return payment_id;
            }

            public int getPay_type() {
                return pay_type;
            }

            /**
             * These fields come after the getters, which makes no difference because Gson maps by
             * field name, not by position.
             */
            private String h5_url;
            private int type;
            private int payment_id;


        }

        class VipPrivilegeItem {
            private String icon;
            private String name;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * One plan: vip_id identifies it to the server, and the text fields are only for display.
         */
        class VipItem {
            private String give_gold_text;
            private String day_price_text;
            private int vip_id;
            private String name;

            private String price;

            public String getGive_gold_text() {
                return give_gold_text;
            }

            public String getDay_price_text() {
                return day_price_text;
            }

            public int getVip_id() {
                return vip_id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }


    /**
     * Fills the privilege grid, loading each icon through Glide and showing the name in dec.
     */
    public class VipSpecialRightItemAdapter extends RecyclerView.Adapter<VipSpecialRightItemAdapter.ViewHolder> {

        private List<VipData.VipPrivilegeItem> itemList;

        public VipSpecialRightItemAdapter(List<VipData.VipPrivilegeItem> itemList) {
            this.itemList = itemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView dec;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                dec = (TextView) itemView.findViewById(R.id.dec);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_special_right_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            VipData.VipPrivilegeItem item = itemList.get(position);
            String icon = item.getIcon();
            // Glide is tied to the fragment's context, and the URL is wrapped by
            // GlideUtil.getGlideUrlByUrl before loading.
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(icon)).into(holder.img);

            holder.dec.setText(item.getName());
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }


    /**
     * Payment id sent in the open-VIP request. It starts at 1 and is overwritten with the first
     * method's id each time the dialog opens, then again by row taps.
     */
    int mpayment_id = 1;

    /**
     * Needs a non-null mVipData with at least one payment method, because it reads get(0) to
     * preselect a method. It builds a fresh Dialog on every call.
     */
    private void show_to_vip_dialog() {

        Dialog tipDialog = new Dialog(getContext());
        LinearLayout dialog_ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.show_opening_vip_dialog, null);
        RecyclerView recharge_recycle = (RecyclerView) dialog_ll.findViewById(R.id.recharge_recycle2);
        recharge_recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        RechargeItemAdapter2 rechargeItemAdapter = new RechargeItemAdapter2(mVipData.getPayment_lists());


        recharge_recycle.setAdapter(rechargeItemAdapter);
        // Preselects the first method: id, index 0, and the adapter's isClicked default 0 all
        // agree, so the highlighted row matches what will be paid even without a tap.
        mpayment_id = mVipData.getPayment_lists().get(0).getPayment_id();
        mpayment_index = 0;
        TextView submit = (TextView) dialog_ll.findViewById(R.id.video_talk);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A method whose payment_id is 0 is rejected with a toast and the dialog stays
                // open.
                if (mpayment_id == 0) {
                    toastShort("请选择支付方式");
                } else {
                    // The dialog is dismissed before paysubmit, so it is already gone when the web
                    // page or the payment app takes over.
                    tipDialog.dismiss();
                    paysubmit();
                }
            }
        });
        tipDialog.setContentView(dialog_ll);
        Window window = tipDialog.getWindow();
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawableResource(R.color.transparent);


        //设置显示位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Fixed width of 285 dp converted to pixels, for example 855 px at density 3.0. Height
        // wraps the list.
        params.width = DensityUtils.dp2px(getContext(), 285);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Tapping outside closes the dialog without paying, and mpayment_id and mpayment_index
        // keep their values until the next open.
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();

    }

    /**
     * Lists the payment methods in the dialog and writes the user's choice into the fragment
     * fields that paysubmit reads.
     */
    public class RechargeItemAdapter2 extends RecyclerView.Adapter<RechargeItemAdapter2.ViewHolder> {

        private List<VipData.PaymentItem> rechargeItemList;

        public RechargeItemAdapter2(List<VipData.PaymentItem> rechargeItemList) {
            this.rechargeItemList = rechargeItemList;
        }

        /**
         * Adapter position of the highlighted row. It starts at 0 to match the preselection made
         * in show_to_vip_dialog.
         */
        private int isClicked = 0;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView pay_img;
            ImageView pay_selected;
            TextView pay_text;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                pay_img = itemView.findViewById(R.id.pay_img);
                pay_selected = itemView.findViewById(R.id.pay_selected);
                pay_text = itemView.findViewById(R.id.pay_text);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.way_to_pay_item_layout, parent, false);
            ViewHolder holder = new ViewHolder(view);

            // A row tap updates both fragment selection fields and the highlight index.
            // notifyDataSetChanged then rebinds every row, so the previously selected row is
            // cleared.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipData.PaymentItem remarkItem = rechargeItemList.get(holder.getAdapterPosition());

                    mpayment_id = remarkItem.getPayment_id();
                    mpayment_index = holder.getAdapterPosition();
                    isClicked = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            VipData.PaymentItem rechargeItem = rechargeItemList.get(position);

            String icon = rechargeItem.getIcon();
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(icon)).into(holder.pay_img);
            holder.pay_text.setText(rechargeItem.getName());

            // pay_selected's selected state marks the chosen row. Both branches are needed because
            // recycled holders keep the state from their last bind.
            if (isClicked == position) {
                holder.pay_selected.setSelected(true);
            } else {
                holder.pay_selected.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return rechargeItemList.size();
        }
    }

    /**
     * Acts on the plan (mvip_id) and payment method (mpayment_index and mpayment_id) left by the
     * dialog.
     */
    private void paysubmit() {


        // Type 2 methods send no request to the app server here. The purchase goes through the
        // method's web page.
        if (mVipData.getPayment_lists().get(mpayment_index).getType() == 2) {
            String url = mVipData.getPayment_lists().get(mpayment_index).getH5_url();
            // The H5 URL is taken to already carry a query string. For example, "pay?a=1" with
            // mvip_id 3 becomes "pay?a=1&vip_id=3".
            String tempurl = url + "&vip_id=" + mvip_id;

            if (mVipData.getPayment_lists().get(mpayment_index).getPay_type() == 1) {
                UWebViewActivity.actionOutWebStart(getActivity(), tempurl);
            } else {
                UWebViewActivity.actionStart(getActivity(), tempurl);
            }

        } else {


            // Both ids are posted as strings. The reply's pay_type then chooses which client SDK
            // finishes the payment.
            Map<String, String> map = new HashMap<>();
            map.put("vip_id", String.valueOf(mvip_id));
            map.put("payment_id", String.valueOf(mpayment_id));
            HttpUtil.getInstance().postRequest(Config.getInstance().API_WALLET_OPEN_VIP, map, getContext(), new MyStringCallBack() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    super.onError(call, e, i);
                }

                @Override
                public void onResponse(String s, int i) {
                    super.onResponse(s, i);
                    if (TextUtils.isEmpty(s)) {
                        toastShort("请求异常,请稍后再试");
                        return;
                    }
                    try {
                        JsonElement jsonElement = new JsonParser().parse(s);
                        JsonObject jsonObject = (JsonObject) jsonElement;
                        if (jsonObject.has("error_msg")) {
                            String error_msg = jsonObject.get("error_msg").getAsString();
                            int error_code = jsonObject.get("error_code").getAsInt();
                            handleErrorMsg(error_msg, error_code);
                        } else {

                            // A missing pay_type throws and is toasted by the catch. An unmatched
                            // value passes through the switch and nothing happens.
                            String pay_type = jsonObject.get("pay_type").getAsString();
                            switch (pay_type) {
                                case "wechat":
                                    // Each PayReq field is copied as-is from the reply key of the
                                    // same meaning, and sign arrives already computed, so the
                                    // values must not be changed.
                                    PayReq request = new PayReq();
                                    request.appId = jsonObject.get("appid").getAsString();
                                    request.partnerId = jsonObject.get("partnerid").getAsString();
                                    request.prepayId = jsonObject.get("prepayid").getAsString();
                                    request.nonceStr = jsonObject.get("noncestr").getAsString();
                                    request.timeStamp = jsonObject.get("timestamp").getAsString();
                                    request.packageValue = jsonObject.get("package").getAsString();
                                    request.sign = jsonObject.get("sign").getAsString();
                                    // This API object is created with a null app id and registered
                                    // with the appid from the reply, not with msgApi's configured
                                    // id.
                                    IWXAPI mApi = WXAPIFactory.createWXAPI(getActivity(), null);
                                    mApi.registerApp(jsonObject.get("appid").getAsString());
                                    mApi.sendReq(request);

                                    break;
                                // Launches the release build of the mini program named by userName
                                // at path. No result of the launch is handled here.
                                case "mini_wechat":
                                    String appid = jsonObject.get("appid").getAsString();
                                    IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), appid);
                                    WXLaunchMiniProgram.Req mini_request = new WXLaunchMiniProgram.Req();
                                    mini_request.userName = jsonObject.get("userName").getAsString();
                                    mini_request.path = jsonObject.get("path").getAsString();
                                    mini_request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                    wxApi.sendReq(mini_request);
                                    break;
                                case "alipay":

                                    // Read here, so a missing key is shown through the catch below.
                                    String pay_info = jsonObject.get("pay_info").getAsString();
                                    // PayTask.payV2 blocks until the Alipay flow ends and must not
                                    // run on the main thread. It runs on a new thread, and its
                                    // result goes back through mHandler.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(getActivity());
                                            Map<String, String> result = alipay.payV2(pay_info, true);
                                            // The result map goes in obj with what set to
                                            // SDK_PAY_FLAG, which is the case handleMessage casts
                                            // back and checks for the success code.
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                    break;
                            }

                        }
                    } catch (Exception e) {
                        // Missing or mistyped keys in the order reply end up here and show the
                        // exception message as a toast.
                        toastShort(e.getMessage());
                    }
                }
            });
        }
    }
}
