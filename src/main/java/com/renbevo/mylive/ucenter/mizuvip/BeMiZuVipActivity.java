/*
 * Shows a membership purchase screen. On every resume, getData fetches the price tiers and up to
 * two payment methods. It fills a two-column grid through the inner RiceListAdapter and picks a
 * default tier. Choosing a tier, by a tap or by that default, writes mrecharge_id and calls
 * selectPrice, which greys or enables the benefit tiles. paysubmit reads riceInfoBean, isPayWayOne
 * and mrecharge_id, then either posts an order and hands the reply to WeChat, a WebView, Alipay or
 * a WeChat mini program, or opens an H5 payment URL. Alipay results come back through mHandler,
 * which shows a toast and refetches.
 */
package com.renbevo.mylive.ucenter.mizuvip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.Config;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BeMiZuVipActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Message what value that the Alipay worker thread puts on its result message and that
     * mHandler matches before reading the result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RecyclerView vip_lists_recyclerview;
    private ImageView iv_paywayone;
    private ImageView iv_paywaytwo;
    private View v_line;
    private TextView tv_paywayone;
    private TextView tv_paywaytwo;

    private TextView tv_all_price;
    private TextView tx_tobe_vip;

    /**
     * Stays null until the first getData response that has both a payment list and a tier list.
     * After that, each such response replaces it, and onClick and paysubmit check it for null
     * before indexing its lists.
     */
    private RiceInfoBean riceInfoBean;
    private RiceListAdapter riceListAdapter;

    private TextView tv_all_price_title;
    private TextView rice_end_time_text;
    private TextView day_gift_text;
    private TextView recharge_gift_text;
    private TextView call_discount_text;

    private ImageView ig_day_gift;
    private ImageView ig_recharge_gift;
    private ImageView ig_call_discount;

    private RelativeLayout rl_rice_power1;
    private RelativeLayout rl_rice_power2;
    private RelativeLayout rl_rice_power3;
    private RelativeLayout rl_rice_power4;
    private RelativeLayout rl_rice_power5;
    private RelativeLayout rl_rice_power6;
    private RelativeLayout rl_rice_power8;
    private RelativeLayout rl_rice_power9;
    private RelativeLayout rl_rice_power10;
    private RelativeLayout rl_rice_power11;

    private ImageView rl_rice_power8_img;
    private ImageView rl_rice_power9_img;
    private ImageView rl_rice_power10_img;
    private ImageView rl_rice_power11_img;
    private ImageView close;

    /**
     * True selects payment_lists index 0 and false selects index 1 in paysubmit. Every successful
     * fetch resets it to true.
     */
    boolean isPayWayOne = true;
    /**
     * rice_id of the selected tier. Zero means nothing is selected yet, and paysubmit then stops
     * with a toast instead of ordering.
     */
    private int mrecharge_id = 0;
    /**
     * Taken from the launching intent, defaulting to 0, and passed unchanged to the order request
     * or the H5 URL together with origin_id.
     */
    int origin = 0;
    int origin_id = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_be_mi_zu_vip;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        // No presenter is used; the network calls are made directly from this activity.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Both extras fall back to 0 when the launcher did not set them, so actionStart is the way
        // to pass real values.
        if (getIntent() != null) {
            origin = getIntent().getIntExtra("origin", 0);
            origin_id = getIntent().getIntExtra("origin_id", 0);
        }
        initView();
    }

    /**
     * The two ints are stored under the same keys that initEventAndData reads back.
     */
    public static void actionStart(Context context ,int origin,int origin_id) {
        Intent intent = new Intent(context, BeMiZuVipActivity.class);
        intent.putExtra("origin", origin);
        intent.putExtra("origin_id", origin_id);
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        // Refetching on every resume refreshes tiers and renewal state whenever the screen comes
        // back to the front, for example after a WebView or WeChat payment screen closes.
        super.onResume();
        getData();
    }
    private void initView() {
        vip_lists_recyclerview = findViewById(R.id.vip_lists_recyclerview);
        iv_paywayone = findViewById(R.id.iv_paywayone);
        iv_paywaytwo = findViewById(R.id.iv_paywaytwo);
        tv_paywayone = findViewById(R.id.tv_paywayone);
        tv_paywaytwo = findViewById(R.id.tv_paywaytwo);
        tv_all_price = findViewById(R.id.tv_all_price);
        tx_tobe_vip = findViewById(R.id.tx_tobe_vip);
        tv_all_price_title = findViewById(R.id.tv_all_price_title);
        rice_end_time_text = findViewById(R.id.rice_end_time_text);
        day_gift_text = findViewById(R.id.day_gift_text);
        recharge_gift_text = findViewById(R.id.recharge_gift_text);
        call_discount_text = findViewById(R.id.call_discount_text);
        ig_day_gift = findViewById(R.id.ig_day_gift);
        ig_recharge_gift = findViewById(R.id.ig_recharge_gift);
        ig_call_discount = findViewById(R.id.ig_call_discount);
        v_line = findViewById(R.id.v_line);
        rl_rice_power1 = findViewById(R.id.rl_rice_power1);
        rl_rice_power2 = findViewById(R.id.rl_rice_power2);
        rl_rice_power3 = findViewById(R.id.rl_rice_power3);
        rl_rice_power4 = findViewById(R.id.rl_rice_power4);
        rl_rice_power5 = findViewById(R.id.rl_rice_power5);
        rl_rice_power6 = findViewById(R.id.rl_rice_power6);
        rl_rice_power8 = findViewById(R.id.rl_rice_power8);
        rl_rice_power9 = findViewById(R.id.rl_rice_power9);
        rl_rice_power10 = findViewById(R.id.rl_rice_power10);
        rl_rice_power11 = findViewById(R.id.rl_rice_power11);

        rl_rice_power8_img = findViewById(R.id.rl_rice_power8_img);
        rl_rice_power9_img = findViewById(R.id.rl_rice_power9_img);
        rl_rice_power10_img = findViewById(R.id.rl_rice_power10_img);
        rl_rice_power11_img= findViewById(R.id.rl_rice_power11_img);

        iv_paywayone.setOnClickListener(this);
        iv_paywaytwo.setOnClickListener(this);
        tv_paywayone.setOnClickListener(this);
        tv_paywaytwo.setOnClickListener(this);
        // The close view is looked up here directly, and clicking it just finishes the activity.
        findViewById(R.id.close).setOnClickListener(this);
        // Each benefit tile goes through the shared onClick, which maps its id to a
        // showMiZuPowerDialog flag. selectPrice later turns some of these tiles' clickability on
        // or off.
        findViewById(R.id.rl_rice_power1).setOnClickListener(this);
        findViewById(R.id.rl_rice_power2).setOnClickListener(this);
        findViewById(R.id.rl_rice_power3).setOnClickListener(this);
        findViewById(R.id.rl_rice_power4).setOnClickListener(this);
        findViewById(R.id.rl_rice_power5).setOnClickListener(this);
        findViewById(R.id.rl_rice_power6).setOnClickListener(this);
        findViewById(R.id.rl_rice_power8).setOnClickListener(this);
        findViewById(R.id.rl_rice_power9).setOnClickListener(this);
        findViewById(R.id.rl_rice_power10).setOnClickListener(this);
        findViewById(R.id.rl_rice_power11).setOnClickListener(this);
        tx_tobe_vip.setOnClickListener(this);
        // Two tiers per row. With nested scrolling off, the grid scrolls together with its
        // surrounding container instead of on its own.
        vip_lists_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        vip_lists_recyclerview.setNestedScrollingEnabled(false);

        // Logs a page view once per creation, not on every resume.
        AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.mz_ym);
    }

    /**
     * Binds the tier list to grid cells. It keeps the selected position in isClicked, where -1
     * means none, and routes taps back into the activity's mrecharge_id and selectPrice.
     */
    public class RiceListAdapter extends RecyclerView.Adapter<RiceListAdapter.ViewHolder> {

        private List<RiceInfoBean.RiceList> itemList;
        private int isClicked = -1;

        public RiceListAdapter(List<RiceInfoBean.RiceList> itemList) {
            this.itemList = itemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView rice_level_text;
            TextView rice_price;
            TextView rice_original_price;
            TextView rice_day_price;
            LinearLayout rice_select_bg;
            TextView rice_money_flag;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                rice_level_text = itemView.findViewById(R.id.rice_level_text);
                rice_price = itemView.findViewById(R.id.rice_price);
                rice_original_price = itemView.findViewById(R.id.rice_original_price);
                rice_day_price = itemView.findViewById(R.id.rice_day_price);
                rice_select_bg = itemView.findViewById(R.id.rice_select_bg);
                rice_money_flag = itemView.findViewById(R.id.rice_money_flag);

            }
        }

        /**
         * Rebinds every row, not just the new one, so that the previously highlighted cell loses
         * its selected background in the same pass.
         */
        public void setIsClicked(int id) {
            isClicked = id;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 创建 ViewHolder 并绑定布局
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rice_lists, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Both branches below set background and colors, because RecyclerView reuses holders
            // and a recycled cell would otherwise keep the styling of the row it showed before.
            final RiceInfoBean.RiceList item = itemList.get(position);
            holder.rice_level_text.setText(item.getName());
            holder.rice_price.setText(item.getPrice());
            // The original price gets a yuan prefix, while the current price is shown as the raw
            // server string.
            holder.rice_original_price.setText("￥"+item.getOriginal_price());
            holder.rice_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
            holder.rice_day_price.setText(item.getDay_price_text());
            if(isClicked==position){
                holder.rice_select_bg.setBackgroundResource(R.drawable.mz_pricebg_sel);
                holder.rice_price.setTextColor(Color.parseColor("#FFFFFF"));
                holder.rice_original_price.setTextColor(Color.parseColor("#FFFFFF"));
                holder.rice_day_price.setTextColor(Color.parseColor("#FFFFFF"));
                holder.rice_money_flag.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                holder.rice_select_bg.setBackgroundResource(R.drawable.mz_pricebg);
                holder.rice_price.setTextColor(Color.parseColor("#C49357"));
                holder.rice_original_price.setTextColor(Color.parseColor("#C49357"));
                holder.rice_money_flag.setTextColor(Color.parseColor("#C49357"));
                holder.rice_day_price.setTextColor(Color.parseColor("#333333"));
            }
            // The listener is attached to the row's background layout and captures this bind's
            // position. A tap first stores the tier id, then redraws the highlight, then refreshes
            // the benefit panel for the same index.
            holder.rice_select_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mrecharge_id = item.getRice_id();
                    setIsClicked(position);
                    selectPrice(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    private void getData() {
        // GET with no parameters. The error callback only delegates to the base callback, so a
        // failed request leaves the screen as it was.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_RICE_INFO, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is ignored without a toast, and riceInfoBean keeps its previous
                // value.
                if(TextUtils.isEmpty(response)){
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject conentJo = (JsonObject) jsonParser.parse(response);
                    // The server reports failures through an error_msg field. It is shown as a
                    // toast, and none of the view state is touched.
                    if(conentJo.has("error_msg")){
                        toastMessage(conentJo.get("error_msg").getAsString());
                        return;
                    }

                    Gson gson = new Gson();
                    RiceInfoBean bean = gson.fromJson(conentJo, RiceInfoBean.class);

                    // Both lists must be non-null and non-empty before anything is applied.
                    // Otherwise a toast is shown and any earlier bean and adapter stay in place.
                    if(bean.getPayment_lists()==null||bean.getPayment_lists().size()==0||bean.getRice_lists()==null||bean.getRice_lists().size()==0){
                        toastMessage("支付配置错误，请联系客服");
                        return;
                    }

                    riceInfoBean = bean;
                    // A new adapter is created on every successful fetch, so the highlight always
                    // starts from the default chosen below.
                    riceListAdapter = new RiceListAdapter(riceInfoBean.getRice_lists());
                    vip_lists_recyclerview.setAdapter(riceListAdapter);
                    tv_paywayone.setText(riceInfoBean.getPayment_lists().get(0).getName());
                    isPayWayOne = true;
                    // Method 0 starts as the active one, with its normal icon and highlight color.
                    // Method 1 gets its grey icon and dim color, which matches isPayWayOne being
                    // reset to true.
                    Glide.with(BeMiZuVipActivity.this).load(GlideUtil.getGlideUrlByUrl(riceInfoBean.getPayment_lists().get(0).getIcon())).into(iv_paywayone);
                    tv_paywayone.setTextColor(Color.parseColor("#E9D498"));
                    if(riceInfoBean.getPayment_lists().size()>1){
                        tv_paywaytwo.setText(riceInfoBean.getPayment_lists().get(1).getName());
                        Glide.with(BeMiZuVipActivity.this).load(GlideUtil.getGlideUrlByUrl(riceInfoBean.getPayment_lists().get(1).getIcon_gray())).into(iv_paywaytwo);
                        tv_paywaytwo.setTextColor(Color.parseColor("#765225"));
                    }else{
                        tv_paywaytwo.setVisibility(View.GONE);
                        iv_paywaytwo.setVisibility(View.GONE);
                        v_line.setVisibility(View.GONE);
                    }

                    // The first tier is selected by default. The loop below then re-selects each
                    // tier whose is_recommend is 1, so the last recommended tier wins. For
                    // example, with three tiers and is_recommend 0,1,1, index 2 ends up selected.
                    mrecharge_id = riceInfoBean.getRice_lists().get(0).getRice_id();
                    riceListAdapter.setIsClicked(0);
                    selectPrice(0);
                    for (int i = 0; i < riceInfoBean.getRice_lists().size(); i++) {
                        if (riceInfoBean.getRice_lists().get(i).getIs_recommend()==1){
                            mrecharge_id = riceInfoBean.getRice_lists().get(i).getRice_id();
                            riceListAdapter.setIsClicked(i);
                            selectPrice(i);
                        }
                    }
                    // A non-zero rice_level switches the screen into renewal mode: it shows the
                    // expiry text and renewal labels. It also sets the member flag on the locally
                    // saved user info.
                    if (riceInfoBean.getRice_level()!=0){
                        rice_end_time_text.setText("有效期至: "+riceInfoBean.getRice_end_time_text());
                        tv_all_price_title.setText("续费￥");
                        tx_tobe_vip.setText("立即续费");
                        UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                        userInfo.setMiZuVip(true);
                        UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                    }
                }catch (Exception e){
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView by view id.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.iv_paywayone:
            case R.id.tv_paywayone:
                // Both payment selectors share this guard. Tapping before the first successful
                // fetch only shows the configuration toast.
                if(riceInfoBean==null||riceInfoBean.getPayment_lists().size()<1){
                    toastMessage("支付配置错误，请联系客服");
                    return;
                }
                // The two icons are reloaded in swapped states, normal for the chosen method and
                // grey for the other. The flag set at the end is what paysubmit actually reads.
                Glide.with(BeMiZuVipActivity.this).load(GlideUtil.getGlideUrlByUrl(riceInfoBean.getPayment_lists().get(0).getIcon())).into(iv_paywayone);
                tv_paywayone.setTextColor(Color.parseColor("#E9D498"));
                if(riceInfoBean.getPayment_lists().size()>1){
                    Glide.with(BeMiZuVipActivity.this).load(GlideUtil.getGlideUrlByUrl(riceInfoBean.getPayment_lists().get(1).getIcon_gray())).into(iv_paywaytwo);
                    tv_paywaytwo.setTextColor(Color.parseColor("#765225"));
                }
                isPayWayOne = true;
                break;
            case R.id.iv_paywaytwo:
            case R.id.tv_paywaytwo:
                if(riceInfoBean==null||riceInfoBean.getPayment_lists().size()<1){
                    toastMessage("支付配置错误，请联系客服");
                    return;
                }
                Glide.with(BeMiZuVipActivity.this).load(GlideUtil.getGlideUrlByUrl(riceInfoBean.getPayment_lists().get(0).getIcon_gray())).into(iv_paywayone);
                tv_paywayone.setTextColor(Color.parseColor("#765225"));
                if(riceInfoBean.getPayment_lists().size()>1){
                    Glide.with(BeMiZuVipActivity.this).load(GlideUtil.getGlideUrlByUrl(riceInfoBean.getPayment_lists().get(1).getIcon())).into(iv_paywaytwo);
                    tv_paywaytwo.setTextColor(Color.parseColor("#E9D498"));
                }
                isPayWayOne = false;
                break;
            // Each benefit tile passes its own number to the dialog. There is no tile for 7, and
            // the dialog switch has no case for it either.
            case R.id.rl_rice_power1:
                showMiZuPowerDialog(1);
                break;
            case R.id.rl_rice_power2:
                showMiZuPowerDialog(2);
                break;
            case R.id.rl_rice_power3:
                showMiZuPowerDialog(3);
                break;
            case R.id.rl_rice_power4:
                showMiZuPowerDialog(4);
                break;
            case R.id.rl_rice_power5:
                showMiZuPowerDialog(5);
                break;
            case R.id.rl_rice_power6:
                showMiZuPowerDialog(6);
                break;
            case R.id.rl_rice_power8:
                showMiZuPowerDialog(8);
                break;
            case R.id.rl_rice_power9:
                showMiZuPowerDialog(9);
                break;
            case R.id.rl_rice_power10:
                showMiZuPowerDialog(10);
                break;
            case R.id.rl_rice_power11:
                showMiZuPowerDialog(11);
                break;
            // The main action button goes straight to payment with the current tier and payment
            // method.
            case R.id.tx_tobe_vip:
                paysubmit();
                break;
            default:
                break;
        }
    }

    /**
     * id is a tier index, not a rice_id. The tier's price fills the total, and each gift or
     * discount text equal to "0" hides that text, switches the icon to its grey drawable and
     * disables the tile click.
     */
    public void selectPrice(int id) {
        if(riceInfoBean==null||riceInfoBean.getRice_lists()==null
                ||riceInfoBean.getRice_lists().size()<id){
            return;
        }
        RiceInfoBean.RiceList riceList = riceInfoBean.getRice_lists().get(id);
        tv_all_price.setText(riceList.getPrice());
        // "0".equals(...) does not throw on null. A null text therefore takes the else branch and
        // is shown as available.
        if ("0".equals(riceList.getDay_gift_text())) {
            day_gift_text.setVisibility(View.INVISIBLE);
            ig_day_gift.setBackgroundResource(R.drawable.tq_03_grey);
            rl_rice_power3.setClickable(false);
        } else {
            day_gift_text.setVisibility(View.VISIBLE);
            ig_day_gift.setBackgroundResource(R.drawable.tq_03);
            day_gift_text.setText(riceList.getDay_gift_text());
            rl_rice_power3.setClickable(true);
        }
        if ("0".equals(riceList.getRecharge_gift_text())) {
            recharge_gift_text.setVisibility(View.INVISIBLE);
            ig_recharge_gift.setBackgroundResource(R.drawable.tq_05_grey);
            rl_rice_power5.setClickable(false);
        } else {
            recharge_gift_text.setVisibility(View.VISIBLE);
            ig_recharge_gift.setBackgroundResource(R.drawable.tq_05);
            recharge_gift_text.setText(riceList.getRecharge_gift_text());
            rl_rice_power5.setClickable(true);
        }
        if ("0".equals(riceList.getCall_discount_text())) {
            call_discount_text.setVisibility(View.INVISIBLE);
            ig_call_discount.setBackgroundResource(R.drawable.tq_06_grey);
            rl_rice_power6.setClickable(false);
        } else {
            call_discount_text.setVisibility(View.VISIBLE);
            ig_call_discount.setBackgroundResource(R.drawable.tq_06);
            call_discount_text.setText(riceList.getCall_discount_text());
            rl_rice_power6.setClickable(true);
        }

        // The notice tiles are driven by integer flags instead of text: a value of 2 greys and
        // disables the tile, and any other value enables it.
        if (riceList.getOnline_notice()==2) {
            rl_rice_power8_img.setBackgroundResource(R.drawable.tq_08_grey);
            rl_rice_power8.setClickable(false);
        } else {
            rl_rice_power8_img.setBackgroundResource(R.drawable.tq_08);
            rl_rice_power8.setClickable(true);
        }

        if (riceList.getHide_notice()==2) {
            rl_rice_power9_img.setBackgroundResource(R.drawable.tq_09_grey);
            rl_rice_power9.setClickable(false);
        } else {
            rl_rice_power9_img.setBackgroundResource(R.drawable.tq_09);
            rl_rice_power9.setClickable(true);
        }

        if (riceList.getRecharge_notice() == 2) {
            rl_rice_power10_img.setBackgroundResource(R.drawable.tq_10_grey);
            rl_rice_power10.setClickable(false);
        } else {
            rl_rice_power10_img.setBackgroundResource(R.drawable.tq_10);
            rl_rice_power10.setClickable(true);
        }

        // This tile takes its state from getRecharge_notice(), the same getter as the tile above.
        if (riceList.getRecharge_notice()==2) {
            rl_rice_power11_img.setBackgroundResource(R.drawable.tq_11_grey);
            rl_rice_power11.setClickable(false);
        } else {
            rl_rice_power11_img.setBackgroundResource(R.drawable.tq_11);
            rl_rice_power11.setClickable(true);
        }
    }

    /**
     * Checks run in order: a selected tier first, then fetched configuration. A tap with no tier
     * selected therefore shows the selection toast even when the configuration is also missing.
     */
    private void paysubmit() {
        if(mrecharge_id==0){
            toastMessage("请选择充值金额");
            return;
        }
        if(riceInfoBean==null){
            toastMessage("支付配置错误，请联系客服");
            return;
        }
        // The method is chosen purely by index from isPayWayOne: 0 when true, 1 when false.
        RiceInfoBean.PaymentData paymentData = null;
        if (isPayWayOne){
            paymentData = riceInfoBean.getPayment_lists().get(0);
        }else {
            paymentData = riceInfoBean.getPayment_lists().get(1);
        }

        if(paymentData==null){
            toastMessage("支付配置错误，请联系客服");
            return;
        }

        // The click is logged only after the selection and configuration checks have passed.
        AppStatisticsUtil.onPageAction(ModuleType.Action, PageId.mz_clickkt);

        int pay_type = paymentData.getType();
        String payment_type = paymentData.getPayment_type();
        // Because && binds tighter than ||, this means either ident is "wechat_h5" or type is not
        // 2. For example, type 1 with any ident posts an order, while type 2 with ident "alipay"
        // falls to the H5 URL branch below.
        if (!TextUtils.isEmpty(paymentData.getIdent()) && paymentData.getIdent().equals("wechat_h5") || pay_type != 2) {
            // All order parameters are sent as strings, including the numeric ids, and the
            // selected payment's payment_type is passed through unchanged.
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("origin", String.valueOf(origin));
            maps.put("origin_id", String.valueOf(origin_id));
            maps.put("recharge_id", String.valueOf(mrecharge_id));
            maps.put("payment_id", String.valueOf(paymentData.getPayment_id()));
            maps.put("payment_type", String.valueOf(payment_type));
            HttpUtil.getInstance().postRequest(Config.getInstance().API_WALLET_OPEN_RICE, maps, this, new MyStringCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    if (TextUtils.isEmpty(response)) {
                        toastMessage("请求异常,请稍后再试");
                        return;
                    }
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject conentJo = (JsonObject) jsonParser.parse(response);
                        // An error_msg field is checked before the typed parse. Such replies show
                        // their message and never reach the code check.
                        if (conentJo.has("error_msg")) {
                            toastMessage(conentJo.get("error_msg").getAsString());
                            return;
                        }
                        Gson gson = new Gson();
                        // The raw string is parsed a second time into the typed model. Only code
                        // 200 continues; any other code shows the server message.
                        payinfo payinfo = gson.fromJson(response, payinfo.class);
                        if (payinfo.getCode() != 200) {
                            toastMessage(payinfo.getMessage());
                            return;
                        }
                        payinfo.Data data = payinfo.getData();
                        // The server's pay_type picks the payment flow, and unmatched values do
                        // nothing. A null pay_type makes the string switch throw, and the catch
                        // below turns that into a toast.
                        switch (data.getPay_type()) {
                            case "wechat":
                                // 支付微信支付
                                IWXAPI mWxApi = WXAPIFactory.createWXAPI(BeMiZuVipActivity.this, null);
                                // The app id comes from the order response and is registered
                                // before the request is sent.
                                mWxApi.registerApp(data.getAppid());
                                // Every PayReq field is copied as is from the response. Nothing
                                // here computes or checks the signature.
                                PayReq request = new PayReq();
                                request.appId = data.getAppid();
                                request.partnerId = data.getPartnerid();
                                request.prepayId = data.getPrepayid();
                                request.nonceStr = data.getNoncestr();
                                request.timeStamp = data.getTimestamp();
                                request.packageValue = data.getPackageValue();
                                request.sign = data.getSign();
                                mWxApi.sendReq(request);
                                break;
                            case "wechat_h5":
                                // For H5 WeChat pay, pay_info is used as the page address and
                                // passed with the referrer to the in-app WebView.
                                UWebViewActivity.actionStart(BeMiZuVipActivity.this, data.getPay_info(), data.getReferrer());
                                break;
                            case "alipay":
                                // The Alipay payV2 call waits for the payment outcome, so it runs
                                // on its own thread. Its result map is posted to mHandler because
                                // the toast and refetch must happen on the main thread.
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(BeMiZuVipActivity.this);
                                        Map<String, String> result = alipay.payV2(data.getPay_info(), true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 在子线程中发起支付宝支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                break;
                            case "mini_wechat":
                                //微信小程序支付
                                String appId = data.getAppid();
                                // This API instance is created with the response's app id, unlike
                                // the app-pay branch, which creates it with null and registers the
                                // id afterwards.
                                IWXAPI mWxApi2 = WXAPIFactory.createWXAPI(BeMiZuVipActivity.this, appId);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = data.getUserName();
                                req.path = data.getPath();
                                // Always opens the release build of the mini program named by
                                // userName and path.
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                mWxApi2.sendReq(req);
                                break;
                        }

                    } catch (Exception e) {
                        // Any parse or dispatch failure inside the try shows only the exception
                        // message.
                        toastMessage(e.getMessage());
                    }
                }
            });
        } else {
            // Appends tier, origin and platform to h5_url as extra query pieces, so h5_url must
            // already carry a query string. With rice_id 5 and both origins 0, the suffix is
            // &rice_id=5&origin=0&origin_id=0&os='android', with the single quotes included
            // literally.
            String url = paymentData.getH5_url()+"&rice_id="+mrecharge_id+"&origin="+String.valueOf(origin)+"&origin_id="+String.valueOf(origin_id)
                    +"&os='"+"android"+"'";
            // This check reads getPay_type(), a different field from the getType() used above. A
            // value of 1 opens the URL through actionOutWebStart; any other value uses the in-app
            // WebView.
            if (paymentData.getPay_type() == 1){
                UWebViewActivity.actionOutWebStart(BeMiZuVipActivity.this, url);
            }else {
                UWebViewActivity.actionStart(BeMiZuVipActivity.this, url);
            }
        }
    }


    /**
     * Created when the activity is constructed, so it posts to the main thread. It only handles
     * the Alipay result message from the worker thread in paysubmit.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The object is the map returned by payV2, and only its resultStatus entry is
                    // read.
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String resultInfo = resultMap.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        toastMessage("支付成功");
                    } else {
                        toastMessage("支付失败");
                    }
                    // Refetches whether the payment succeeded or failed, so renewal labels and the
                    // saved member flag follow the server state.
                    getData();
                    break;
                }
            }
        }
    };

    /**
     * Gson model of the order reply. Gson fills the private fields by field name through
     * reflection, which is why only getters are present.
     */
    class payinfo {
        private int code;
        private String message;
        private payinfo.Data data;


        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public payinfo.Data getData() {
            return data;
        }

        /**
         * Holds the fields for every payment flow in one object. Which ones are filled depends on
         * pay_type: app-pay keys for wechat, pay_info for wechat_h5 and alipay, and path and
         * userName for mini_wechat.
         */
        class Data {
            String appid;
            String partnerid;
            String prepayid;
            String noncestr;
            String timestamp;
            /**
             * With no naming annotation, Gson looks for a JSON key spelled exactly packageValue.
             */
            String packageValue;
            String sign;
            String pay_type;
            String pay_info;
            String referrer;
            String path;
            String userName;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getAppid() {
                return appid;
            }

            public String getSign() {
                return sign;
            }

            public String getPay_type() {
                return pay_type;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPay_info() {
                return pay_info;
            }

            public String getReferrer() {
                return referrer;
            }
        }
    }

    /**
     * Builds a new dialog on each call and fills its icon, title and text from actionFlag. A flag
     * without a case leaves the layout's own defaults. Its button starts paysubmit with whatever
     * tier and method are selected at that moment.
     */
    public void showMiZuPowerDialog(int actionFlag) {
        final Dialog tipDialog = new Dialog(mContext, R.style.pop_base_dialog);

        // Inflated without a parent, so the root view's size is controlled by the window
        // attributes set below rather than by layout params.
        final LinearLayout tipLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_mizupower, null);

        tipLayout.findViewById(R.id.im_mizu_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });

        ImageView imageView = tipLayout.findViewById(R.id.im_mizu_dialog_flag);
        TextView textViewTitle = tipLayout.findViewById(R.id.im_mizu_dialog_title);
        TextView textViewContent = tipLayout.findViewById(R.id.im_mizu_dialog_content);

        ImageView button = tipLayout.findViewById(R.id.im_mizu_dialog_button);

        switch (actionFlag) {
            case 1:
                imageView.setImageResource(R.drawable.mz_ic_mzbs);
                textViewTitle.setText("米族标识");
                textViewContent.setText("尊贵标识，彰显米族身份，更加吸引女神关注哦~");
                break;
            case 2:
                imageView.setImageResource(R.drawable.mz_ic_mzsxcl);
                textViewTitle.setText("私信畅聊");
                textViewContent.setText("成为米族，即可与女神免费私信畅聊");
                break;
            case 3:
                imageView.setImageResource(R.drawable.mz_ic_mzmrzs);
                textViewTitle.setText("每日赠送米币");
                textViewContent.setText("成为米族，每日首次登录即可领取米币奖励");
                break;
            case 4:
                imageView.setImageResource(R.drawable.mz_ic_mzjssp);
                textViewTitle.setText("解锁女神视频");
                textViewContent.setText("米族可免费查看主播所有的私密视频");
                break;
            case 5:
                imageView.setImageResource(R.drawable.mz_ic_mzczzs);
                textViewTitle.setText("充值赠送");
                textViewContent.setText("米族特有充值米币，按照比例赠送");
                break;
            case 6:
                imageView.setImageResource(R.drawable.mz_ic_mzthzk);
                textViewTitle.setText("通话折扣");
                textViewContent.setText("米族与女神语音/视频通话拥有折扣优惠");
                break;
            case 8:
                imageView.setImageResource(R.drawable.mz_ic_sxtz);
                textViewTitle.setText("上线通知");
                textViewContent.setText("上线全站飘屏通知，万众瞩目，体现尊贵身份");
                break;
            case 9:
                imageView.setImageResource(R.drawable.mz_ic_sxys);
                textViewTitle.setText("上线隐身");
                textViewContent.setText("隐藏上线全服飘屏通知，可在我的-特权管理中设置");
                break;
            case 10:
                imageView.setImageResource(R.drawable.mz_ic_czys);
                textViewTitle.setText("充值隐身");
                textViewContent.setText("隐藏充值米币全服飘屏，可在我的-特权管理中设置");
                break;
            case 11:
                imageView.setImageResource(R.drawable.mz_ic_zslwys);
                textViewTitle.setText("赠送礼物隐身");
                textViewContent.setText("隐藏赠送礼物全服飘屏，可在我的-特权管理中设置");
                break;
        }

        // The dialog is not dismissed here, so it stays open while paysubmit runs or shows its
        // toast.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paysubmit();
            }
        });

        tipDialog.setContentView(tipLayout);

        // Applied after setContentView, the window is centered and wraps the inflated content in
        // both directions.
        Window window = tipDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //使得点击对话框外部时，对话框消失
        tipDialog.setCanceledOnTouchOutside(true);
        // Lets the back key close the dialog as well as a touch outside it.
        tipDialog.setCancelable(true);

        tipDialog.show();
    }
}
