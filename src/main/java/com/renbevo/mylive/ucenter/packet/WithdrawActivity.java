/*
 * Runs the withdrawal screen. Each onResume calls getData, which fetches withdraw info, parses it
 * into WithdrawData, and fills the balance and tips. It also shows either the bound-account rows
 * or a bind prompt. The withdraw button posts the typed amount. The reply may carry a bind-status
 * or real-name key that opens a dialog leading to AccountBindingActivity or SettingIDActivity;
 * otherwise the field is cleared and the info reloaded. Tapping the discount description fetches
 * rate info into DiscountData and shows it in a dialog listed by PricePopupDialogAdapter. All
 * three requests share the same empty-response, error_msg and exception handling.
 */
package com.renbevo.mylive.ucenter.packet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.setting.SettingIDActivity;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//提现
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * getData shows name_layout and account_layout together and hides bind_tip_ll, or the reverse,
     * so exactly one group is visible after each successful load.
     */
    private LinearLayout name_layout, account_layout,bind_tip_ll;
    private TextView bind_zhifubao;
    private TextView tips_contain;
    /**
     * Null until get_discount_info gets its first successful reply; show_rate_popup_Dialog reads
     * it right after assignment.
     */
    private DiscountData mDiscountData;
   /**
    * Replaced with a fresh object on every successful getData response.
    */
   private WithdrawData mWithdrawData;
   private EditText withdraw_number;
   private TextView withdraw_button;
   private TextView alipay_nickname;
   private TextView alipay_account;
   private TextView account_number;
   private  TextView discount_description;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        account_number=(TextView)findViewById(R.id.account_number);
        withdraw_number=(EditText)findViewById(R.id.withdraw_number);
        withdraw_button=(TextView)findViewById(R.id.withdraw_button);
        alipay_account=(TextView)findViewById(R.id.alipay_account);
        alipay_nickname=(TextView)findViewById(R.id.alipay_nickname);
        tips_contain=(TextView)findViewById(R.id.tips_contain);
        // Both listeners are this activity, so every tap is dispatched by view id in onClick.
        withdraw_button.setOnClickListener(this);
        name_layout=(LinearLayout)findViewById(R.id.name_layout);
        account_layout=(LinearLayout)findViewById(R.id.account_layout);
        bind_tip_ll=(LinearLayout)findViewById(R.id.bind_tip_ll);
        bind_zhifubao=(TextView)findViewById(R.id.bind_zhifubao);
        bind_zhifubao.setOnClickListener(this);

      discount_description=(TextView)findViewById(R.id.discount_description);
        discount_description.setOnClickListener(this);


    }
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.withdraw_button:
                    submit();
                    break;
                case R.id.bind_zhifubao:
                    startActivity(new Intent(this, AccountBindingActivity.class));
                    break;
                case R.id.discount_description:
                    get_discount_info();
                    break;

            }
        }
    /**
     * The only local check is for an empty field; the amount is sent exactly as typed and any
     * further validation comes from the server reply.
     */
    private void submit() {
        final String amount = withdraw_number.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            toastShort("金额不能为空");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("withdraw_amount", amount);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_WALLET_WITHDRAW_DO, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                if(TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try{
                    JsonParser parser = new JsonParser();
                    JsonObject json_response = (JsonObject)parser.parse(response);

                    // error_msg is checked first; when it is present, error_code must be present
                    // too, since a missing key gives null from get and the resulting exception
                    // falls to the catch below.
                    if (json_response.has("error_msg")){
                        handleErrorMsg(json_response.get("error_msg").getAsString(),json_response.get("error_code").getAsInt());
                    } else {
                        // Only the key's presence is tested, not its value. It is checked before
                        // realname_status, so a reply carrying both shows only the binding dialog,
                        // with success_msg as its text.
                        if (json_response.has("withdraw_alipay_bind_status")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this);
                            builder.setMessage(json_response.get("success_msg").getAsString())
                                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            startActivity(new Intent(WithdrawActivity.this, AccountBindingActivity.class));
                                        }
                                    })
                                    .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.show();

                            // Returning here skips clearing the input, so the typed amount is
                            // still there after the user binds an account and comes back.
                            return;

                        }

                        if (json_response.has("realname_status")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawActivity.this);
                            builder.setMessage(json_response.get("success_msg").getAsString())
                                    .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            startActivity(new Intent(WithdrawActivity.this, SettingIDActivity.class));
                                        }
                                    })
                                    .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.show();

                            return;

                        }

                        // Reached only when neither flag key is present. Clearing the field and
                        // calling getData keeps the shown balance in step with the completed
                        // withdrawal.
                        withdraw_number.setText("");
                        toastShort(json_response.get("success_msg").getAsString());
                        getData();
                    }
                } catch (Exception e) {
                    // This also catches a ClassCastException when the reply parses to JSON that is
                    // not an object, so such replies end in a toast of the exception message.
                    toastShort(e.getMessage());
                }
            }
        });

    }



    private void getData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_WITHDRAW_INFO, null, this, new MyStringCallBack() {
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
                    JsonParser parser = new JsonParser();
                    JsonObject json_response = (JsonObject) parser.parse(response);

                    if (json_response.has("error_msg")) {
                        handleErrorMsg(json_response.get("error_msg").getAsString(), json_response.get("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        // Gson maps keys to WithdrawData fields by name. A reply missing
                        // withdraw_alipay_bind_status leaves the int at 0, which takes the
                        // bind-prompt branch below.
                        mWithdrawData = gson.fromJson(response, WithdrawData.class);

                        tips_contain.setText(mWithdrawData.getWithdraw_info());
                        account_number.setText(mWithdrawData.getCan_withdraw_balance());

                        // For example, a status of 1 shows the name and account rows filled from
                        // the reply. A status of 0, 2 or any other value shows only the bind
                        // prompt.
                        if (mWithdrawData.getWithdraw_alipay_bind_status() == 1) {
                            alipay_nickname.setText(mWithdrawData.getWithdraw_alipay_name());
                            alipay_account.setText(mWithdrawData.getWithdraw_alipay_account());
                            name_layout.setVisibility(View.VISIBLE);
                            account_layout.setVisibility(View.VISIBLE);
                            bind_tip_ll.setVisibility(View.GONE);
                        } else {
                            bind_tip_ll.setVisibility(View.VISIBLE);
                            name_layout.setVisibility(View.GONE);
                            account_layout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }


    private void get_discount_info(){
        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_WITHDRAW_RATE_INFO, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                if(TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try{
                    JsonParser parser = new JsonParser();
                    JsonObject json_response = (JsonObject)parser.parse(response);

                    if (json_response.has("error_msg")) {
                        handleErrorMsg(json_response.get("error_msg").getAsString(), json_response.get("error_code").getAsInt());
                    } else {
                        Gson gson = new Gson();
                        // Unlike getData, this converts the already parsed JsonObject rather than
                        // the raw string, so the text is not parsed a second time.
                        mDiscountData = gson.fromJson(json_response,DiscountData.class);
                        show_rate_popup_Dialog();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
    /**
     * Gson target for the rate-info reply. Field names must match the JSON keys. score and rate
     * fill the dialog's current grade and percent, and rate_lists fills one row per grade.
     */
    class DiscountData{
        private String rate;
        private String score;
        private List<RateData> rate_lists;

        public String getRate() {
            return rate;

        }
        public String getScore() {
            return score;
        }
        public List<RateData> getRate_lists(){
            return rate_lists;
        }

        /**
         * One row of the rate table; name goes to the grade column and rate to the percent column.
         */
        class RateData{
            private String rate;
            private String name;

            public String getName() {
                return name;
            }
            public String getRate() {
                return rate;
            }
        }
    }






    /**
     * Lists the rate rows inside the discount dialog. It keeps a reference to the list it is given
     * and never changes it.
     */
    public  class  PricePopupDialogAdapter extends  RecyclerView.Adapter<PricePopupDialogAdapter.ViewHolder> {
          private List<DiscountData.RateData> popuitems;
         public  PricePopupDialogAdapter(List<DiscountData.RateData> popuitems){
               this.popuitems=popuitems;
           }
        @NonNull
        @Override
        public PricePopupDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
              // Inflating with parent and attachToRoot false keeps the item layout's own layout
              // params without adding the view twice.
              View view = LayoutInflater.from(WithdrawActivity.this).inflate(R.layout.price_popup_item_layout
                      ,parent,false);
              ViewHolder holder=new ViewHolder(view);
              return holder;
          }

        @Override
        public void onBindViewHolder(PricePopupDialogAdapter.ViewHolder holder, int position) {
            // position comes from RecyclerView and stays within 0 to getItemCount()-1, so get
            // never goes out of range.
            DiscountData.RateData popupitem=popuitems.get(position);
            holder.grade.setText(popupitem.getName());
            holder.percent.setText(popupitem.getRate());
        }

        @Override
        public int getItemCount() {
            // The list must be non-null: if rate_lists was absent from the reply, this call throws
            // when the RecyclerView first asks for its count.
            return   popuitems.size();
          }
        public  class ViewHolder extends  RecyclerView.ViewHolder {
             private TextView grade;
             private TextView percent;
            public ViewHolder(@NonNull View itemview){
                super(itemview);
                grade=(TextView)itemview.findViewById(R.id.grade);
                percent=(TextView)itemview.findViewById(R.id.percent);
            }

          }
    }






    /**
     * Gson target for the withdraw-info reply. The balance is kept as a String and put into the
     * view exactly as the server formatted it.
     */
    class WithdrawData {
           private int withdraw_alipay_bind_status;
        private String can_withdraw_balance;
           private String withdraw_alipay_name;
        private String withdraw_alipay_account;
           private String withdraw_info;
        public int getWithdraw_alipay_bind_status() {
            return withdraw_alipay_bind_status;
        }
        public String getCan_withdraw_balance() {
            return can_withdraw_balance;
        }
        public String getWithdraw_alipay_name() {
            return withdraw_alipay_name;
        }
        public String getWithdraw_alipay_account() {
            return withdraw_alipay_account;
        }
        public String getWithdraw_info() {
            return withdraw_info;
        }

    }

    /**
     * Builds a new dialog on every call, so repeated taps on the discount description can stack
     * several dialogs. The ok button, close_img and touches outside all cancel it. It requires
     * mDiscountData to be set, which holds because its only caller assigns it first.
     */
    private void show_rate_popup_Dialog(){
        Dialog mBottomPrizeDialog = new Dialog(this, R.style.GifDialog);
        // With a null root, the inflated layout's own root layout params are dropped; the window
        // size is set to wrap content below instead.
        RelativeLayout  popup_rate_window=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.discount_describtion_dialog,null);
        RecyclerView  recyclerView=(RecyclerView)popup_rate_window.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        PricePopupDialogAdapter adapter=new PricePopupDialogAdapter(mDiscountData.getRate_lists());
        recyclerView.setAdapter(adapter);

        TextView grade_now=(TextView)popup_rate_window.findViewById(R.id.grade_now);
        TextView percent_now=(TextView)popup_rate_window.findViewById(R.id.percent_now);
        grade_now.setText(mDiscountData.getScore());
        percent_now.setText(mDiscountData.getRate());
        popup_rate_window.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anonymous listener captures the local dialog variable, which works because
                // it is never reassigned.
                mBottomPrizeDialog.cancel();
            }
        });

        popup_rate_window.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomPrizeDialog.cancel();
            }
        });

        mBottomPrizeDialog.setContentView(popup_rate_window);
        // Window attributes are changed after setContentView so the wrap-content size applies to
        // the dialog's content.
        Window window = mBottomPrizeDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // An alpha of 0.9 makes the whole dialog window slightly see-through over the screen.
        params.alpha = 0.9f;
        window.setAttributes(params);
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }

}
