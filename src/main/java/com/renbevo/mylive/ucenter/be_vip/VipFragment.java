/*
 * Shows the user's VIP status, a list of VIP plans and up to two payment methods, and submits a
 * purchase. Each onResume calls getData, which parses the server reply into VipData, fills the
 * header, builds a ViplistsItemAdapter and fills the two payment slots from the first two payment
 * entries. Binding the selected plan row writes its id into mvip_id, and clicks on the payment
 * icons or labels set isWeChat to choose a slot. The submit button runs paysubmit, which reads
 * mvip_id and the chosen slot and either opens a web payment page or posts an order and hands the
 * reply to the WeChat or Alipay SDK. Alipay results come back from a worker thread through
 * mHandler.
 */
package com.renbevo.mylive.ucenter.be_vip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.Config;
import com.yr.base.MIConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VipFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message.what value that the Alipay worker thread uses, so that mHandler knows msg.obj holds
     * the payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    TextView tv_tips;

    View rl_vip_bg;

    private RecyclerView vip_lists_recyclerview;

    ImageView user_avator;

    ImageView vip_icon;

    TextView user_nickname;

    TextView expire_time_text;

    private VipData mVipData;

    TextView tv_buy;//立即开通 立即续费

    ImageView iv_alipay;
    TextView tv_alipay;
    ImageView iv_wechat;
    TextView tv_wechat;

    View v_line;

    /**
     * Taken from the first two entries of payment_lists. firstItem fills the iv_wechat/tv_wechat
     * slot and secondItem fills the iv_alipay/tv_alipay slot, whatever method each entry really
     * is. Both stay null until getData succeeds, and paysubmit shows an error toast if the chosen
     * one is null.
     */
    private VipData.PaymentItem firstItem, secondItem;

    /**
     * True when the first payment slot is selected and false for the second. It is set by onClick,
     * reset to true by each getData that finds a payment entry, and read by paysubmit.
     */
    boolean isWeChat = true;

    /**
     * Taken from the "origin" argument in initData and sent as the origin field of the open-VIP
     * request. It stays 0 when the fragment has no arguments.
     */
    int vip_type = 0;

    /**
     * Taken from the "origin_id" argument and sent unchanged with the open-VIP request. It
     * defaults to 0.
     */
    int origin_id = 0;

    /**
     * Created and registered in initData with MIConstants.PAY_WECHAT_APP_ID. The WeChat branch of
     * paysubmit sends its request through its own local instance instead.
     */
    private IWXAPI msgApi;// 微信支付-----

    /**
     * Bound to the looper of the thread that creates the fragment, so payment results posted from
     * the Alipay worker thread are toasted there. Only SDK_PAY_FLAG messages are handled. A
     * resultStatus of "9000" counts as success, and any other value, including a missing key,
     * counts as failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = result.get("resultStatus");
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toastShort("支付成功");
                    } else {
                        toastShort("支付失败");
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public int setLayout() {
        return R.layout.fg_vip;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up every view the other methods use. getData's callback and onClick use these fields
     * without null checks, so this method has to have run first. The icon and the label of each
     * payment slot share this listener, as does rl_button, which triggers paysubmit.
     */
    @Override
    public void initView() {
        tv_tips = getView().findViewById(R.id.tv_tips);

        rl_vip_bg = getView().findViewById(R.id.rl_vip_bg);

        vip_lists_recyclerview = getView().findViewById(R.id.vip_lists_recyclerview);
        vip_lists_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        vip_lists_recyclerview.setNestedScrollingEnabled(false);

        user_avator = getView().findViewById(R.id.user_avator);

        vip_icon = getView().findViewById(R.id.vip_icon);

        user_nickname = getView().findViewById(R.id.user_nickname);

        expire_time_text = getView().findViewById(R.id.expire_time_text);

        tv_buy = getView().findViewById(R.id.tv_buy);

        iv_alipay = getView().findViewById(R.id.iv_alipay);
        tv_alipay = getView().findViewById(R.id.tv_alipay);
        iv_wechat = getView().findViewById(R.id.iv_wechat);
        tv_wechat = getView().findViewById(R.id.tv_wechat);

        v_line = getView().findViewById(R.id.v_line);

        iv_wechat.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        tv_alipay.setOnClickListener(this);

        getView().findViewById(R.id.rl_button).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without arguments both origin values keep their default of 0.
        if (getArguments()!=null) {
            vip_type = getArguments().getInt("origin",0);
            origin_id = getArguments().getInt("origin_id",0);
        }

        msgApi = WXAPIFactory.createWXAPI(getContext(), MIConstants.PAY_WECHAT_APP_ID); // 注册到微信
        msgApi.registerApp(MIConstants.PAY_WECHAT_APP_ID);
    }

    /**
     * Reloads the VIP info every time the fragment resumes, for example after the user returns
     * from a payment page. This also rebuilds the plan list and resets the payment selection to
     * the first slot.
     */
    @Override
    public void onResume() {
        super.onResume();

        getData();
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Selecting a slot draws that slot with its colored icon (getIcon) and a dark #333333
        // label, and draws the other slot with its gray icon (getIcon_gray) and a #C4C3C3 label.
        // The first slot's label color changes even when firstItem is null, but the second slot's
        // label changes only when secondItem exists.
        switch (view.getId()){
            case R.id.rl_button:
                paysubmit();
                break;
            case R.id.iv_wechat:
            case R.id.tv_wechat:
                if (firstItem!=null) {
                    Glide.with(this).load(GlideUtil.getGlideUrlByUrl(firstItem.getIcon())).into(iv_wechat);
                }
                tv_wechat.setTextColor(Color.parseColor("#333333"));
                if (secondItem!=null) {
                    Glide.with(this).load(GlideUtil.getGlideUrlByUrl(secondItem.getIcon_gray())).into(iv_alipay);
                    tv_alipay.setTextColor(Color.parseColor("#C4C3C3"));
                }
                isWeChat = true;
                break;
            case R.id.iv_alipay:
            case R.id.tv_alipay:

                if (firstItem!=null) {
                    Glide.with(this).load(GlideUtil.getGlideUrlByUrl(firstItem.getIcon_gray())).into(iv_wechat);
                }
                tv_wechat.setTextColor(Color.parseColor("#C4C3C3"));
                if (secondItem!=null) {
                    Glide.with(this).load(GlideUtil.getGlideUrlByUrl(secondItem.getIcon())).into(iv_alipay);
                    tv_alipay.setTextColor(Color.parseColor("#333333"));
                }

                isWeChat = false;
                break;
        }
    }

    /**
     * Lists the VIP plans with exactly one row marked selected, the row at index isClicked.
     * Binding that row copies its vip_id into the fragment's mvip_id, which is the plan that
     * paysubmit buys.
     */
    public class ViplistsItemAdapter extends RecyclerView.Adapter<ViplistsItemAdapter.ViewHolder>{

        /**
         * Index of the selected row. It stays 0 when no item carries either flag.
         */
        private int isClicked;
        private List<VipData.VipItem> itemList;

        public class ViewHolder extends RecyclerView.ViewHolder {

            View ll_bg;
            ImageView iv_tag;
            TextView life_long;
            TextView price_one_day;
            TextView price_total_day;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_bg = itemView.findViewById(R.id.ll_bg);
                iv_tag = itemView.findViewById(R.id.iv_tag);
                life_long = itemView.findViewById(R.id.life_long);
                price_one_day = itemView.findViewById(R.id.price_one_day);
                price_total_day = itemView.findViewById(R.id.price_total_day);
            }
        }

        public ViplistsItemAdapter(List<VipData.VipItem> itemList) {
            this.itemList = itemList;
            if (itemList!=null) {

                // Chooses the first selection. An item with is_first == 1 wins and stops the scan;
                // before that, each is_recommend == 1 item overwrites the choice. Example: with
                // recommend flags at 1 and 3 and a first flag at 2, the result is 2; with
                // recommend flags at 1 and 3 and no first flag, the result is 3.
                for (int i =0;i<itemList.size();i++) {
                    VipData.VipItem vipItem = itemList.get(i);
                    if (vipItem!=null && vipItem.getIs_recommend()==1) {
                        isClicked = i;
                    }
                    if (vipItem!=null && vipItem.getIs_first()==1) {
                        isClicked = i;
                        break;
                    }
                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vip_lists_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final VipData.VipItem item = itemList.get(position);

            // mvip_id changes only when the selected row is bound. With a null or empty list it
            // keeps its previous value, which is 0 before any row has been bound.
            if(position == isClicked){

                holder.ll_bg.setSelected(true);
                VipData.VipItem vipItem = itemList.get(position);
                mvip_id = vipItem.getVip_id();
            }else {
                holder.ll_bg.setSelected(false);
            }

            holder.life_long.setText(item.getName());

            holder.price_one_day.setText(item.getDay_price_text());

            holder.price_total_day.setText(item.getPrice());

            // The tag is hidden explicitly when the item has no flag icon, so that a recycled
            // holder does not keep the tag of an earlier item.
            if(!TextUtils.isEmpty(item.getFlag_icon())){
                holder.iv_tag.setVisibility(View.VISIBLE);
                Glide.with(VipFragment.this)
                        .load(GlideUtil.getGlideUrlByUrl(item.getFlag_icon()))
                        .into(holder.iv_tag);
            }else {
                holder.iv_tag.setVisibility(View.GONE);
            }

            // Moves the selection and rebinds all rows, which clears the old highlight, marks the
            // new row and rewrites mvip_id. If the holder has no adapter position, -1 matches no
            // row and nothing stays selected.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClicked = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return itemList == null ? 0 : itemList.size();
        }
    }
    /**
     * Loads the VIP info. A reply that contains error_msg is passed to handleErrorMsg together
     * with error_code. Any other reply is mapped as a whole onto VipData. An exception from
     * parsing, a missing key or a cast is caught, and its message is shown as a toast.
     */
    private void getData() {

        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_VIP_INFO, null, getContext(), new MyStringCallBack() {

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
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        mVipData = gson.fromJson(jsonObject, VipData.class);

                        String avatar = mVipData.getAvatar();
                        Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(avatar)).into(user_avator);
                        // vip_level 1 is shown as a user without VIP: the unopened icon, the
                        // unopened card background and the "立即开通" button text. Any other level
                        // shows the expiry text, the tips line and "立即续费".
                        if (mVipData.getVip_level()==1) {
                            vip_icon.setImageResource(R.drawable.img_vip_un);
                            rl_vip_bg.setBackgroundResource(R.drawable.vipcard_bg_wkt);
                            tv_buy.setText("立即开通");
                        }
                        else {
                            vip_icon.setImageResource(R.drawable.img_vip);
                            rl_vip_bg.setBackgroundResource(R.drawable.vipcard_bg_kt);
                            expire_time_text.setText(mVipData.getExpire_time_text());
                            tv_tips.setText("您的会员截止日期为：");
                            tv_buy.setText("立即续费");
                        }
                        user_nickname.setText(mVipData.getNickname());

                        // A new adapter is created on every load, so the selection is recomputed
                        // from the server flags, and mvip_id is rewritten when the selected row
                        // binds.
                        ViplistsItemAdapter adapter = new ViplistsItemAdapter(mVipData.getVip_lists());
                        vip_lists_recyclerview.setAdapter(adapter);

                        List<VipData.PaymentItem> payment_lists = mVipData.getPayment_lists();
                        // Only the first two payment entries are used. With a single entry, the
                        // second slot and its divider are hidden and secondItem keeps its earlier
                        // value, which is null on the first load. With no entries, neither slot is
                        // touched.
                        if (payment_lists!=null && payment_lists.size()>0) {
                            VipData.PaymentItem paymentItem = payment_lists.get(0);
                            firstItem = paymentItem;
                            Glide.with(VipFragment.this)
                                    .load(GlideUtil.getGlideUrlByUrl(paymentItem.getIcon()))
                                    .into(iv_wechat);
                            // The first slot is drawn in the selected style and the second in
                            // gray, and isWeChat is reset to match.
                            tv_wechat.setTextColor(Color.parseColor("#333333"));
                            isWeChat = true;
                            String name = paymentItem.getName();
                            tv_wechat.setText(name);

                            if (payment_lists.size()>1) {
                                VipData.PaymentItem paymentItem1 = payment_lists.get(1);
                                secondItem = paymentItem1;
                                Glide.with(VipFragment.this)
                                        .load(GlideUtil.getGlideUrlByUrl(paymentItem1.getIcon_gray()))
                                        .into(iv_alipay);
                                tv_alipay.setTextColor(Color.parseColor("#C4C3C3"));
                                String name1 = paymentItem1.getName();
                                tv_alipay.setText(name1);
                            }
                            else {
                                v_line.setVisibility(View.GONE);
                                tv_alipay.setVisibility(View.GONE);
                                iv_alipay.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Id of the plan sent with a purchase. ViplistsItemAdapter writes it when it binds the
     * selected row; it is 0 until then.
     */
    int mvip_id;

    /**
     * Buys the plan in mvip_id through the selected payment slot. Entries of type 2 pay through a
     * web page: h5_url gets "&vip_id=" appended, so the URL is expected to carry a query string
     * already. For example, vip_id 7 appends "&vip_id=7". A pay_type of 1 opens that URL through
     * actionOutWebStart; any other value opens it through actionStart.
     */
    private void paysubmit() {

        VipData.PaymentItem paymentItem = isWeChat ? this.firstItem:this.secondItem;

        if (paymentItem == null) {
            toastLong("支付配置错误，请联系客服");
            return;
        }

        if (paymentItem.getType() == 2) {
            //h5 支付
            String pay_h5_url = paymentItem.getH5_url() + "&vip_id=" + mvip_id;
            if (paymentItem.getPay_type() == 1) {
                //外链
                UWebViewActivity.actionOutWebStart(getContext(), pay_h5_url);
            } else {
                UWebViewActivity.actionStart(getContext(), pay_h5_url);
            }
            return;
        }

        // Order parameters for the open-VIP API, all sent as strings. payment_id is the server's
        // id of the chosen payment method.
        Map<String, String> map = new HashMap<>();
        map.put("origin", String.valueOf(vip_type));
        map.put("origin_id", String.valueOf(origin_id));
        map.put("vip_id",String.valueOf(mvip_id));
        map.put("payment_id",String.valueOf(paymentItem.payment_id));

        HttpUtil.getInstance().postRequest(Config.getInstance().API_WALLET_OPEN_VIP, map, getContext(), new MyStringCallBack() {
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
                    JsonParser jsonParser = new JsonParser();
                    final JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(),
                                jsonObject.get("error_code").getAsInt());
                    } else {
                        // The reply's pay_type selects the SDK. Values other than "wechat" and
                        // "alipay" match no case, so nothing happens. A missing pay_type or a
                        // missing field throws, and the catch below turns the error into a toast.
                        String pay_type = jsonObject.get("pay_type").getAsString();
                        switch (pay_type) {
                            case "wechat":

                                // Each server field maps one-to-one onto the PayReq that the
                                // WeChat SDK expects. The sign is computed by the server and
                                // passed through unchanged.
                                final PayReq payReq = new PayReq();
                                payReq.appId = jsonObject.get("appid").getAsString();
                                payReq.partnerId = jsonObject.get("partnerid").getAsString();
                                payReq.prepayId = jsonObject.get("prepayid").getAsString();
                                payReq.nonceStr = jsonObject.get("noncestr").getAsString();
                                payReq.timeStamp = jsonObject.get("timestamp").getAsString();
                                payReq.packageValue = jsonObject.get("package").getAsString();
                                payReq.sign = jsonObject.get("sign").getAsString();
                                // This instance is registered with the appid from the response, so
                                // the request goes out under the id the order was made for, which
                                // need not be MIConstants.PAY_WECHAT_APP_ID.
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
                                msgApi.registerApp(jsonObject.get("appid").getAsString());
                                msgApi.sendReq(payReq);

                                break;
                            case "alipay":

                                // Read here, so a missing key is shown through the catch below.
                                String pay_info = jsonObject.get("pay_info").getAsString();
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread. The result map goes back to mHandler under SDK_PAY_FLAG,
                                // and the toast is shown on the handler's thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(getActivity());
                                        Map<String, String> result = alipay.payV2(pay_info, true);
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
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Gson target for the VIP info reply. The field names must match the JSON keys exactly because
     * no serialized-name annotations are used, and values arrive only through parsing because the
     * class has no setters.
     */
    class VipData {

        private int user_id;
        private int vip_level;
        private String nickname;
        private String avatar;
        private String expire_time_text;
        private String text_a;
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

        public String getText_a() {
            return text_a;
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
         * One purchasable plan. An is_first or is_recommend value of 1 makes the adapter choose
         * this plan first. price and day_price_text are shown exactly as the server formats them,
         * and flag_icon, when not empty, is drawn as a corner tag.
         */
        class VipItem {
            private int vip_id;
            private String name;
            private String price;
            private String day_price_text;
            private int is_first;
            private int is_recommend;
            private String flag_icon;

            public String getFlag_icon() {
                return flag_icon;
            }

            public int getIs_recommend() {
                return is_recommend;
            }

            public int getIs_first() {
                return is_first;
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

        class VipPrivilegeItem {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * One payment method. icon is drawn when the slot is selected and icon_gray when it is
         * not. A type of 2 means payment through the h5_url page, opened in the way pay_type
         * chooses. Any other type sends payment_id, which paysubmit reads directly from the field,
         * to the open-VIP API.
         */
        class PaymentItem {
            private String icon;
            private String icon_gray;
            private String name;
            private int type;
            private String h5_url;
            private int payment_id;
            private int pay_type;

            public String getIcon_gray() {
                return icon_gray;
            }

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
        }
    }


}
