/*
 * Shows an income total and a paged list of income records from API_USER_WALLET_GODDESS_INCOME,
 * with pull-to-refresh and load-more. Each setData call returns both the header values and one
 * page of rows. On success it updates the total, the unit label and the binding status, then
 * merges the rows into mIncomeDataList, which the adapter reads directly. The loading listener and
 * initData set page and isRefresh before each request, and onLoadFailed reads them to decide
 * whether to roll the page back. The recharge button depends on the binding status saved by the
 * last successful response.
 */
package com.renbevo.mylive.ucenter.packet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GoddessIncomeActivity extends BaseActivity implements View.OnClickListener {

    private EmptyTipView empty_tip;
    /**
     * Page of the current or last request. onLoadMore raises it first, and onLoadFailed lowers it
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Whether the current request replaces the list instead of appending to it.
     */
    private boolean isRefresh = false;
    private TextView my_income;
    private TextView recharge;
    private TextView price_unit_text;
    /**
     * Unit text from the last successful response. Both the header label and each row's unit view
     * read it.
     */
    private String price_unit;
    private String mIncome;
    private XRecyclerView mRecyclerView;
    private PacketIncomeAdapter adapter;
    /**
     * Shared with the adapter as the same instance, so it is only cleared and appended, never
     * replaced.
     */
    private List<IncomeData> mIncomeDataList = new ArrayList<>();

    /**
     * Gson fills each instance from one element of income_lists, matching the JSON keys amount,
     * content and income_time to the field names. The class has no constructor or setters of its
     * own.
     */
    class IncomeData {
        private String amount;
        private String content;
        private String income_time;

        public String getAmount() {
            return amount;
        }

        public String getContent() {
            return content;
        }

        public String getIncome_time() {
            return income_time;
        }
    }

    public class PacketIncomeAdapter extends RecyclerView.Adapter<PacketIncomeAdapter.ViewHolder> {
        private List<IncomeData> mDetails;


        public PacketIncomeAdapter(List<IncomeData> dataList) {
            mDetails = dataList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView time;
            private TextView account;

            private TextView price_unit;

            public ViewHolder(@NonNull View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                time = (TextView) view.findViewById(R.id.time);
                account = (TextView) view.findViewById(R.id.account);
                price_unit = (TextView) view.findViewById(R.id.price_unit);

            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.okami_income_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            IncomeData detail = mDetails.get(i);
            viewHolder.tv_title.setText(detail.getContent());
            viewHolder.time.setText(detail.getIncome_time());
            viewHolder.account.setText(detail.getAmount());
            // This price_unit is the activity's String field, not the holder's TextView of the
            // same name. Once the adapter is notified, every row shows the unit from the latest
            // response.
            viewHolder.price_unit.setText(price_unit);
        }

        @Override
        public int getItemCount() {
            return mDetails.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);
        my_income = (TextView) findViewById(R.id.my_income);
        price_unit_text = (TextView) findViewById(R.id.price_unit_text);
        recharge = (TextView) findViewById(R.id.recharge_bt);
        recharge.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.income_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and, on success, replaces the whole list.
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh = false;
                setData(page);
            }
        });

    }

    @Override
    public void initData() {
        // isRefresh is set here so the first load clears the list the same way a refresh does.
        isRefresh = true;
        page = 1;
        setData(page);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int intiLayout() {
        return R.layout.packet_godness_income;
    }

    /**
     * Set from withdraw_alipay_bind_status on each successful load. It stays 0 until the first
     * response arrives.
     */
    private int mWithdraw_alipay_bind_status;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recharge_bt:
                // Only the value 2 opens AccountBindingActivity. Any other status, including the
                // initial 0, makes the click do nothing.
                if (mWithdraw_alipay_bind_status == 2){
                    startActivity(new Intent(this, AccountBindingActivity.class));
                }
                break;
        }
    }

    /**
     * Stops the spinner and undoes the increment only for a failed load-more past page 1. If page
     * 4 fails, page goes back to 3; a failed refresh keeps page at 1.
     */
    private void onLoadFailed() {
        mRecyclerView.refreshComplete();
        if (!isRefresh && page > 1) {
            page--;
        }
    }

    private void setData(int page) {

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Only the page number is sent. The response carries the total and the binding status
        // along with the page of rows.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_WALLET_GODDESS_INCOME, params, GoddessIncomeActivity.this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onLoadFailed();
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
                    // On an error reply the page rollback runs before handleErrorMsg. error_code
                    // must be present as well, because both fields are read.
                    if (jsonObject.has("error_msg")) {
                        onLoadFailed();
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {

                        // These header fields are read before the list, so a reply missing any of
                        // them throws into the catch below and leaves the list unchanged.
                        mWithdraw_alipay_bind_status = jsonObject.get("withdraw_alipay_bind_status").getAsInt();
                        mIncome =  jsonObject.get("goddess_income").getAsString();
                        price_unit = jsonObject.get("price_unit").getAsString();
                        my_income.setText(mIncome);
                        // For example, a price_unit of "X" shows "收益金额 (X)".
                        price_unit_text.setText(String.format("收益金额 (%s)", price_unit));

                        JsonArray recommendLists = jsonObject.get("income_lists").getAsJsonArray();
                        List<IncomeData> dataItem = new Gson().fromJson(recommendLists, new TypeToken<List<IncomeData>>(){
                        }.getType());

                        // Old rows are cleared only after the new page has parsed, so a failed
                        // refresh keeps what was shown.
                        if (isRefresh) {
                            mIncomeDataList.clear();
                        }
                        mIncomeDataList.addAll(dataItem);
                        // The empty tip follows the whole list, so an empty later page keeps the
                        // earlier rows visible.
                        if (mIncomeDataList.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        mRecyclerView.refreshComplete();
                        if (adapter == null) {
                            adapter = new PacketIncomeAdapter(mIncomeDataList);
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }


                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });


    }
}
