/*
 * Runs a recharge screen: each time it becomes visible it fetches wallet recharge info, shows the
 * balance, and fills a 3-column grid of amounts for the selected payment channel. The first entry
 * of payment_lists always occupies the "wechat" views and the second the "alipay" views, whatever
 * channel they really are. onClick swaps the grid and sets isWeChat. Tapping an amount stores its
 * recharge_id and calls paysubmit at once. paysubmit either posts an order and dispatches on the
 * returned pay_type, or opens the channel's H5 URL directly. Channel slots and the adapter are
 * built only on the first successful load, guarded by isFirst; later loads refresh only the
 * balance.
 */
package com.renbevo.mylive.ucenter.packet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.renbevo.mylive.BaseActivity;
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
import com.yr.base.MIConstants;
import com.yr.base.interfaces.IAllowCallVideoChat;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Declines incoming video-chat calls while this screen is open, since isAllowCallVideoChat always
 * returns false.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, IAllowCallVideoChat {
  /**
   * Message code the Alipay worker thread uses to hand its result map to mHandler.
   */
  private static final int SDK_PAY_FLAG = 1;
  private static final int SDK_AUTH_FLAG = 2;

  private RecyclerView rechargeRecycle;
  private TextView balance;

  private RechargeInfo mRechargeInfo;
  /**
   * These hold the first and second entries of payment_lists and are assigned only during
   * first-time setup. secondItem stays null when the server returns a single channel.
   */
  private RechargeInfo.PaymentData firstItem;
  private RechargeInfo.PaymentData secondItem;
  /**
   * Binds the views and routes both the icon and the label of each channel slot to onClick, so
   * either one selects the channel.
   */
  @Override
  public void initView() {
    // 平台统计
    AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.mbcc_ym);

    balance = findViewById(R.id.balance);

    //支付渠道
    iv_alipay = findViewById(R.id.iv_alipay);
    tv_alipay = findViewById(R.id.tv_alipay);
    iv_wechat = findViewById(R.id.iv_wechat);
    tv_wechat = findViewById(R.id.tv_wechat);

    v_line = findViewById(R.id.v_line);

    //优惠点
    first_offer_pay = findViewById(R.id.first_offer_pay);
    last_offer_pay = findViewById(R.id.last_offer_pay);

    rl_wechat = findViewById(R.id.rl_wechat);
    rl_alipay = findViewById(R.id.rl_alipay);
    iv_wechat.setOnClickListener(this);
    tv_wechat.setOnClickListener(this);
    iv_alipay.setOnClickListener(this);
    tv_alipay.setOnClickListener(this);

    rechargeRecycle = findViewById(R.id.recharge_recycle);

    // Amounts are laid out three per row.
    rechargeRecycle.setLayoutManager(new GridLayoutManager(this,3));
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          Map<String, String> payResult = (Map<String, String>) msg.obj;
          String resultStatus = payResult.get("resultStatus");
          // Only a resultStatus of exactly "9000" counts as success; a missing key gives null and
          // falls to the failure toast.
          if (TextUtils.equals(resultStatus, "9000")) {
            toastShort("支付成功");
          } else {
            toastShort("支付失败");
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * origin and origin_id are sent with every order request and appended to direct H5 URLs.
   */
  public static void actionStart(Context context, int origin, int origin_id) {
    Intent mintent = new Intent(context, RechargeActivity.class);
    mintent.putExtra("origin", origin);
    mintent.putExtra("origin_id", origin_id);
    context.startActivity(mintent);
  }

  int origin = 0;
  int origin_id = 0;

  @Override
  public void initData() {
    // Both values default to 0 when the extras are absent.
    if (getIntent() != null) {
      origin = getIntent().getIntExtra("origin", 0);
      origin_id = getIntent().getIntExtra("origin_id", 0);
    }
    // Registers a WeChat API with the configured app id; order-based WeChat pay later builds its
    // own instance with the order's app id.
    msgApi = WXAPIFactory.createWXAPI(this, MIConstants.PAY_WECHAT_APP_ID);
    msgApi.registerApp(MIConstants.PAY_WECHAT_APP_ID);
  }

  RelativeLayout rl_wechat;
  RelativeLayout rl_alipay;
  ImageView iv_alipay;
  TextView tv_alipay;
  TextView tv_wechat;
  ImageView iv_wechat;
  View v_line;
  TextView first_offer_pay;
  TextView last_offer_pay;

  @Override
  public int intiLayout() {
    return R.layout.activity_recharge2;
  }

  /**
   * Runs on every return to the screen, for example after a payment app closes. It clears the
   * chosen amount so the user must tap again, and reloads so the balance is current.
   */
  @Override
  protected void onStart() {
    super.onStart();
    mrecharge_id = 0;
    setData();
  }

  /**
   * False until the first parsed success response; it gates the one-time channel and grid setup in
   * setData.
   */
  boolean isFirst;

  /*************************请求充值信息**********************/
  private RechargeItemAdapter adapter;

  @Override
  public boolean isAllowCallVideoChat(HashMap<String, String> params) {
    return false;
  }

  /**
   * Gson model of the recharge-info response; field names must match the JSON keys exactly.
   */
  class RechargeInfo {
    private String balance;//余额
    private String gold_name;//密币名称
    private String recharge_offer_flag_text;
    private String recharge_offer_pay_type;

    public String getRecharge_offer_flag_text() {
      return recharge_offer_flag_text;
    }

    public String getRecharge_offer_pay_type() {
      return recharge_offer_pay_type;
    }

    public String getBalance() {
      return balance;
    }

    public String getGold_name() {
      return gold_name;
    }

    /**
     * The order of this list decides which channel lands in the first slot and which in the
     * second.
     */
    private List<PaymentData> payment_lists;

    public String getDefault_pay_type() {
      return default_pay_type;
    }

    private String default_pay_type;

    public List<PaymentData> getPayment_lists() {
      return payment_lists;
    }

    /**
     * One payment channel. icon is shown when the slot is selected and icon_gray when it is not.
     * In paysubmit, type 2 without ident "wechat_h5" skips the order endpoint and uses h5_url, and
     * pay_type 1 opens that URL outside the app.
     */
    class PaymentData {
      private List<RechargeAmountData> recharge_amount_lists;

      public List<RechargeAmountData> getRecharge_amount_lists() {
        return recharge_amount_lists;
      }

      public String getIdent() {
        return ident;
      }

      private String ident;

      public String getIcon_gray() {
        return icon_gray;
      }

      public void setIcon_gray(String icon_gray) {
        this.icon_gray = icon_gray;
      }

      private int type;

      public int getType() {
        return type;
      }

      private String payment_type;
      private String icon_gray;
      public String getPayment_type() {
        return payment_type;
      }

      public int getPayment_id() {
        return payment_id;
      }

      private int payment_id;

      public String getIcon() {
        return icon;
      }

      private String icon;

      public String getName() {
        return name;
      }

      private String name;

      public String getH5_url() {
        return h5_url;
      }

      public int getPay_type() {
        return pay_type;
      }

      private String h5_url;
      private int pay_type;
    }

    /**
     * One amount tile. recharge_id is what gets submitted, and flag_text, when non-empty, shows as
     * the tile's tag.
     */
    class RechargeAmountData {
      private int is_recommend;//是否推荐
      private String flag_text;
      private String flag_icon;

      public int getIs_first() {
        return is_first;
      }

      private int is_first;

      public int getRecharge_id() {
        return recharge_id;
      }

      private int recharge_id;
      private int give_gold;//赠送密币数
      private int recharge_gold;//充值密币

      public int getGive_gold() {
        return give_gold;
      }

      public int getRecharge_gold() {
        return recharge_gold;
      }

      public String getPay_amount() {
        return pay_amount;
      }

      private String pay_amount;//支付金额

      public String getFlag_text() {
        return flag_text;
      }

      public String getFlag_icon() {
        return flag_icon;
      }

      public int getIs_recommend() {
        return is_recommend;
      }
    }

  }

  /**
   * GETs the recharge info and binds it. On a server error, error_msg and error_code go to
   * handleErrorMsg. Otherwise the balance is always updated and channel setup happens once.
   */
  private void setData() {
    String url = Config.getInstance().API_WALLET_NEW_RECHARGE_INFO;
    HttpUtil.getInstance().getRequest(url, null, this, new MyStringCallBack() {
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
          // The cast throws if the body is not a JSON object; the catch below turns that into the
          // generic toast.
          JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
          if (jsonObject.has("error_msg")) {
            String error_msg = jsonObject.get("error_msg").getAsString();
            int error_code = jsonObject.get("error_code").getAsInt();
            handleErrorMsg(error_msg, error_code);
          } else {
            Gson gson = new Gson();
            mRechargeInfo = gson.fromJson(response, RechargeInfo.class);
            balance.setText(mRechargeInfo.getBalance());

            // Skipped on later loads, so the grid and slots keep their first configuration while
            // only the balance changes.
            if (!isFirst) {
              List<RechargeInfo.PaymentData> list = mRechargeInfo.getPayment_lists();
              if (list != null && list.size() > 0) {

                firstItem = list.get(0);
                // The grid starts with the first channel's amounts; onClick swaps the list in this
                // same adapter.
                adapter = new RechargeItemAdapter(firstItem.getRecharge_amount_lists());
                rechargeRecycle.setAdapter(adapter);

                Glide.with(RechargeActivity.this).load(GlideUtil.getGlideUrlByUrl(firstItem.getIcon())).into(iv_wechat);
                tv_wechat.setText(firstItem.getName());
                // An offer label appears beside a channel only when its payment_type equals
                // recharge_offer_pay_type and the offer text is non-empty.
                if (list.get(0).getPayment_type().equals(mRechargeInfo.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(mRechargeInfo.getRecharge_offer_flag_text())) {
                  first_offer_pay.setVisibility(View.VISIBLE);
                  first_offer_pay.setText(mRechargeInfo.getRecharge_offer_flag_text());
                } else {
                  first_offer_pay.setVisibility(View.GONE);
                }
                // performClick runs onClick synchronously, which needs firstItem and the adapter
                // already set. That is why it follows their assignment.
                if (list.get(0).getPayment_type().equals(mRechargeInfo.getDefault_pay_type())) {
                  //默认展示第一个支付方式
                  tv_wechat.performClick();
                }

                if (list.size() > 1) {
                  secondItem = list.get(1);
                  Glide.with(RechargeActivity.this).load(GlideUtil.getGlideUrlByUrl(secondItem.getIcon_gray())).into(iv_alipay);
                  tv_alipay.setText(secondItem.getName());
                  if (list.get(1).getPayment_type().equals(mRechargeInfo.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(mRechargeInfo.getRecharge_offer_flag_text())) {
                    last_offer_pay.setVisibility(View.VISIBLE);
                    last_offer_pay.setText(mRechargeInfo.getRecharge_offer_flag_text());
                  } else {
                    last_offer_pay.setVisibility(View.GONE);
                  }
                  // Selecting the second slot here is only reached when it exists, so onClick's
                  // get(1) has an entry to read.
                  if (list.get(1).getPayment_type().equals(mRechargeInfo.getDefault_pay_type())) {
                    //默认展示第二个支付方式
                    tv_alipay.performClick();
                  }
                } else {
                  // With a single channel the whole second slot, its divider and its offer label
                  // are hidden.
                  v_line.setVisibility(View.GONE);
                  rl_alipay.setVisibility(View.GONE);
                  last_offer_pay.setVisibility(View.GONE);
                  tv_alipay.setVisibility(View.GONE);
                  iv_alipay.setVisibility(View.GONE);
                }

                //默认展示第一个支付方式
                if ("0".equals(mRechargeInfo.getDefault_pay_type()) || list.size() == 1) {
                  tv_wechat.performClick();
                }

              }
              // Set even when the list was null or empty, so a later start will not attempt the
              // setup again.
              isFirst = true;
            }
          }
        } catch (Exception e) {
          toastShort("请求异常,请稍后再试");
          return;
        }
      }
    });
  }

  /**
   * Gson model of the order response. code must be 200, and data.pay_type picks the launch route;
   * each route reads only its own fields from Data.
   */
  class payinfo {
    private int code;
    private String message;

    public int getCode() {
      return code;
    }

    public String getMessage() {
      return message;
    }

    public Data getData() {
      return data;
    }

    class Data {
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
      String path;
      String userName;
      String appid;
      String sign;
      String pay_type;
      String partnerid;
      String prepayid;
      String noncestr;
      String packageValue;
      String timestamp;
      String pay_info;
      String referrer;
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

    private Data data;
  }

  /*********************提交充值数据****************/
  private IWXAPI msgApi;
  /**
   * 0 means no amount chosen. It is set by tapping a tile and cleared in onStart.
   */
  private int mrecharge_id = 0;

  /**
   * Submits the chosen amount for the channel selected by isWeChat: true uses firstItem, false
   * uses secondItem.
   */
  private void paysubmit() {
    if (mrecharge_id == 0) {
      toastShort("请选择充值金额");
      return;
    }
    RechargeInfo.PaymentData usePayment = isWeChat?firstItem:secondItem;
    if (usePayment == null) {
      toastLong("支付配置错误，请联系客服");
      return;
    }
    int payType = usePayment.getType();
    String payment_type = usePayment.getPayment_type();
    //wechat_h5 或 type 不为 2 时请求下单接口，否则直接打开 H5 页面
    if ((!TextUtils.isEmpty(usePayment.getIdent()) && usePayment.getIdent().equals("wechat_h5"))||payType != 2) {
      String url = Config.getInstance().API_USER_RECHARGE;
      Map<String, String> params = new HashMap<>();
      params.put("origin",String.valueOf(origin));
      params.put("origin_id",String.valueOf(origin_id));
      params.put("recharge_id", String.valueOf(mrecharge_id));//充值id
      params.put("payment_id", String.valueOf(usePayment.getPayment_id()));//支付类型id
      // String.valueOf on a null payment_type sends the literal text "null".
      params.put("payment_type", String.valueOf(payment_type));//支付类型Identify
      HttpUtil.getInstance().postRequest(url, params, this, new MyStringCallBack() {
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
              String error_msg = jsonObject.get("error_msg").getAsString();
              int error_code = jsonObject.get("error_code").getAsInt();
              handleErrorMsg(error_msg, error_code);
            } else {
              Gson gson = new Gson();
              payinfo payinfo1 = gson.fromJson(response, payinfo.class);
              // A parsed body whose code is not 200 is reported through handleErrorMsg with the
              // server's message.
              if (payinfo1.getCode() != 200) {
                handleErrorMsg(payinfo1.getMessage(), payinfo1.getCode());
                return;
              }

              payinfo.Data data = payinfo1.getData();

              // Switching on a null pay_type throws; the catch shows that exception's message as a
              // toast.
              switch (data.getPay_type()) {
                case "wechat": {
                  // The API is registered with the order's appid rather than the one from
                  // initData, so the returned PayReq fields and the registration agree.
                  IWXAPI msgApi1 = WXAPIFactory.createWXAPI(RechargeActivity.this, null);
                  msgApi1.registerApp(data.getAppid());
                  PayReq request = new PayReq();
                  request.appId = data.getAppid();
                  request.partnerId = data.getPartnerid();
                  request.prepayId = data.getPrepayid();
                  request.nonceStr = data.getNoncestr();
                  request.timeStamp = data.getTimestamp();
                  request.packageValue = data.getPackageValue();
                  request.sign = data.getSign();
                  msgApi1.sendReq(request);
                }

                break;

                case "alipay": {
                  // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The
                  // result reaches the UI only through mHandler.
                  final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                      PayTask alipay = new PayTask(RechargeActivity.this);
                      Map<String, String> result = alipay.payV2(data.getPay_info(), true);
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

                case "wechat_h5": {
                  // For this route pay_info is the page to open in the in-app web view, together
                  // with the returned referrer.
                  UWebViewActivity.actionStart(RechargeActivity.this, data.getPay_info(), data.getReferrer());
                  break;
                }

                case "mini_wechat": {
                  String APP_ID = data.getAppid();
                  IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, APP_ID);
                  WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                  req.userName = data.getUserName();
                  req.path = data.getPath();
                  // Always launches the release build of the mini program named by userName and
                  // path.
                  req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                  api.sendReq(req);
                }

                break;

                // An unrecognised pay_type does nothing and shows no message.
                default:

                //如果后台返回的支付类型与前台不一样
                break;
              }
            }
          } catch (Exception e) {
            // Shows the raw exception message, which may be empty or null.
            toastShort(e.getMessage());
          }
        }
      });
    } else {
      // Appends query parameters to h5_url, which must already contain a query string. For
      // recharge_id 5, origin 0 and origin_id 0 it adds
      // "&recharge_id=5&origin=0&origin_id=0&os='android'", quotes included.
      String params = usePayment.getH5_url()+"&recharge_id="+mrecharge_id+"&origin="+String.valueOf(origin)+
          "&origin_id="+String.valueOf(origin_id)+"&os='android'";
      //如果是外跳链接，则外跳
      if (usePayment.getPay_type() == 1) {
        UWebViewActivity.actionOutWebStart(this, params);
      } else {
        UWebViewActivity.actionStart(this, params);
      }
    }
  }

  /**
   * Holds the amount tiles of the current channel. isClicked is the highlighted position, with -1
   * meaning none.
   */
  public class RechargeItemAdapter extends RecyclerView.Adapter<RechargeItemAdapter.ViewHolder> {
    private List<RechargeInfo.RechargeAmountData> rechargeItemList;
    private int isClicked = -1;
    public RechargeItemAdapter(List<RechargeInfo.RechargeAmountData> rechargeItemList) {
      // A null list leaves the field null, and getItemCount then reports 0 rows.
      if (rechargeItemList != null) {
        this.rechargeItemList = rechargeItemList;
      }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_layout, parent, false);
      ViewHolder holder = new ViewHolder(view);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = holder.getAdapterPosition();
          RechargeInfo.RechargeAmountData rechargeInfo = rechargeItemList.get(position);
          mrecharge_id = rechargeInfo.getRecharge_id();
          // Every row is rebound to move the highlight before the order is submitted at once, so
          // there is no separate pay button.
          isClicked = holder.getAdapterPosition();
          notifyDataSetChanged();
          paysubmit();
        }
      });
      return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      RechargeInfo.RechargeAmountData rechargeInfo = rechargeItemList.get(position);
      holder.recharge_gold.setText(rechargeInfo.getRecharge_gold() + "米币");
      // The gift line shows only for a positive bonus; give_gold 20 shows "(赠20米币)".
      if (rechargeInfo.getGive_gold()>0) {
        holder.recharge_give_prize.setVisibility(View.VISIBLE);
        holder.recharge_give_prize.setText("(赠"+rechargeInfo.getGive_gold()+"米币)");
      } else {
        holder.recharge_give_prize.setVisibility(View.GONE);
      }

      // rmb_num shows the coins and recharge_prize ends with the price. For recharge_gold 100 and
      // pay_amount "10", they read "100米币" and "10元".
      holder.rmb_num.setText(rechargeInfo.getRecharge_gold() + "米币");
      holder.recharge_gold.setText(rechargeInfo.getPay_amount()+"元");

      if (TextUtils.isEmpty(rechargeInfo.getFlag_text())) {
        holder.iv_tag.setVisibility(View.GONE);
      } else {
        holder.iv_tag.setText(rechargeInfo.getFlag_text());
        holder.iv_tag.setVisibility(View.VISIBLE);
      }
      // Only the isClicked row is marked selected; rows bound with any other position are cleared.
      holder.allView.setSelected(isClicked == position);
    }

    @Override
    public int getItemCount() {
      return rechargeItemList == null ? 0 : rechargeItemList.size();
    }

    /**
     * A null list is ignored and the old tiles stay. isClicked is not reset, so the same index
     * stays highlighted in the new list.
     */
    public void setNewList(List<RechargeInfo.RechargeAmountData> list) {
      if (list != null) {
        this.rechargeItemList = list;
        notifyDataSetChanged();
      }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      View allView;
      TextView recharge_gold;
      TextView rmb_num;
      TextView recharge_give_prize;
      TextView iv_tag;
      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        allView = itemView;
        // The recharge_gold field is bound to the recharge_prize view, which shows the price.
        recharge_gold = itemView.findViewById(R.id.recharge_prize);
        rmb_num = itemView.findViewById(R.id.rmb_num);
        recharge_give_prize = itemView.findViewById(R.id.recharge_give_prize);
        iv_tag = itemView.findViewById(R.id.iv_tag);
      }
    }

  }

  /**
   * True when the first slot is selected, false for the second; paysubmit reads it to pick the
   * channel.
   */
  boolean isWeChat = true;

  @Override
  public void onClick(View v) {
    // Selecting a slot shows its colour icon and black text, grays the other slot, and loads that
    // channel's amounts into the grid. Both cases refuse with a toast when no info or no channels
    // are loaded.
    switch (v.getId()) {
      case R.id.iv_alipay:
      case R.id.tv_alipay:
      {
        if (mRechargeInfo == null || mRechargeInfo.getPayment_lists().size() < 1) {
          toastLong("支付配置错误，请联系客服");
          return;
        }
        Glide.with(RechargeActivity.this).load(GlideUtil.getGlideUrlByUrl(firstItem.getIcon_gray())).into(iv_wechat);
        tv_wechat.setTextColor(Color.parseColor("#9A9A9A"));
        if (secondItem != null) {
          Glide.with(RechargeActivity.this).load(GlideUtil.getGlideUrlByUrl(secondItem.getIcon())).into(iv_alipay);
          tv_alipay.setTextColor(Color.parseColor("#000000"));
        }
        // Reads index 1, which exists whenever the second slot is visible, because a
        // single-channel response hides it.
        RechargeInfo.PaymentData payment = mRechargeInfo.getPayment_lists().get(1);
        adapter.setNewList(payment.getRecharge_amount_lists());
        isWeChat = false;
        break;
      }

      case R.id.iv_wechat:
      case R.id.tv_wechat:
      {
        if (mRechargeInfo == null || mRechargeInfo.getPayment_lists().size() < 1) {
          toastLong("支付配置错误，请联系客服");
          return;
        }
        Glide.with(RechargeActivity.this).load(GlideUtil.getGlideUrlByUrl(firstItem.getIcon())).into(iv_wechat);
        tv_wechat.setTextColor(Color.parseColor("#000000"));
        if (secondItem != null) {
          Glide.with(RechargeActivity.this).load(GlideUtil.getGlideUrlByUrl(secondItem.getIcon_gray())).into(iv_alipay);
          tv_alipay.setTextColor(Color.parseColor("#9A9A9A"));
        }
        isWeChat = true;
        RechargeInfo.PaymentData payment = mRechargeInfo.getPayment_lists().get(0);
        adapter.setNewList(payment.getRecharge_amount_lists());
        break;
      }
    }
  }
}
