/*
 * Shows the user's income total and a paged list of income entries, and opens account binding from
 * the recharge button when the server's bind status allows it. Every onStart and every
 * pull-to-refresh reloads page 1, while load-more advances the page field; all three go through
 * setData, which fetches the income endpoint with a page parameter. A successful response updates
 * the total, the unit label and the shared mIncomeDataList, which a lazily created adapter
 * displays. The page and isRefresh fields set before each call decide whether results replace or
 * extend the list.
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

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView recharge;
    private TextView my_income;
    private TextView price_unit_text;

    private EmptyTipView empty_tip;

    private PacketIncomeAdapter adapter;
    private XRecyclerView mRecyclerView;
    
    /**
     * Single list owned by the activity and handed to the adapter; it is only cleared and appended
     * to, never reassigned.
     */
    private List<IncomeData> mIncomeDataList = new ArrayList<>();
    private String mIncome;
    /**
     * Currency unit from the latest successful response; the adapter reads it at bind time, so
     * every row shows the most recent unit.
     */
    private String price_unit;

    /**
     * Page of the most recent request, starting at 1; load-more increments it before the request
     * and the failure paths step it back.
     */
    private int page = 1;
    /**
     * True when the next response should replace the list (onStart or pull-to-refresh) and false
     * when it should be appended (load-more).
     */
    private boolean isRefresh = false;
    /**
     * Bind status from the last successful response; it stays 0 until one arrives, so the recharge
     * button does nothing before that.
     */
    private int mWithdraw_alipay_bind_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);
        my_income = (TextView) findViewById(R.id.my_income);
        price_unit_text = (TextView) findViewById(R.id.price_unit_text);
        recharge = findViewById(R.id.recharge_bt);
        recharge.setOnClickListener(this);

        mRecyclerView = (XRecyclerView) findViewById(R.id.income_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // XRecyclerView calls onRefresh on a pull-down and onLoadMore on reaching the end; each
        // sets page and isRefresh before calling setData so the response knows whether to clear
        // the list.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // Incrementing before the request means a failure must undo it, which the
                // callbacks in setData do; e.g. page 2 becomes 3 here and returns to 2 if the
                // request fails.
                page++;
                isRefresh = false;
                setData(page);
            }

        });

    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the total and the list are refetched from page 1
        // and replace what was shown.
        isRefresh = true;
        page = 1;
        setData(page);
    }

    @Override
    public int intiLayout() {
        return R.layout.packet_my_income;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_bt:
                // Only status 2 leads to AccountBindingActivity; any other value, including the
                // initial 0, leaves the tap with no effect.
                if (mWithdraw_alipay_bind_status == 2) {
                    Intent intent = new Intent(this, AccountBindingActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter page shadows the field; the callbacks compare the two to tell whether this
     * response still belongs to the latest request.
     */
    private void setData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_WALLET_OKAMI_INCOME, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mRecyclerView.refreshComplete();
                // Rolls back only when no later call has moved the field: a failed page 3 with the
                // field still at 3 leaves it at 2, so the next load-more asks for 3 again, while a
                // refresh that already reset the field to 1 is left alone.
                if (page > 1 && MyIncomeActivity.this.page == page) {
                    MyIncomeActivity.this.page = page - 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser parser = new JsonParser();
                        // A JSON array or invalid text throws here and lands in the catch below,
                        // which shows the exception message.
                        JsonObject object = (JsonObject) parser.parse(response);
                        if (object.has("error_msg")) {
                            mRecyclerView.refreshComplete();
                            if (page > 1 && MyIncomeActivity.this.page == page) {
                                MyIncomeActivity.this.page = page - 1;
                            }
                            // A missing error_code makes get return null, and the resulting
                            // NullPointerException is caught by the catch below.
                            handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                        } else {
                            // Each required key is read directly; any absent key throws a
                            // NullPointerException that skips the rest of this block, including
                            // the list update.
                            mWithdraw_alipay_bind_status = object.get("withdraw_alipay_bind_status").getAsInt();
                            mIncome = object.get("okami_income").getAsString();
                            price_unit = object.get("price_unit").getAsString();
                            my_income.setText(mIncome);
                            price_unit_text.setText(String.format("收益金额 (%s)", price_unit));

                            JsonArray array = object.get("income_lists").getAsJsonArray();
                            Gson gson = new Gson();
                            // The TypeToken's anonymous subclass keeps the generic element type,
                            // so Gson builds IncomeData objects whose fields match the entry keys.
                            List<IncomeData> userFeedList = gson.fromJson(array,
                                    new TypeToken<List<IncomeData>>() {
                                    }.getType());

                            // With isRefresh true the new page replaces the list; otherwise it is
                            // appended, e.g. 10 rows from page 1 plus 10 from page 2 gives 20.
                            if (isRefresh) {
                                mIncomeDataList.clear();
                            }
                            mIncomeDataList.addAll(userFeedList);
                            // The empty tip reflects the whole accumulated list, so an empty later
                            // page does not show it while earlier rows remain.
                            if (mIncomeDataList.isEmpty()) {
                                empty_tip.setVisibility(View.VISIBLE);
                            } else {
                                empty_tip.setVisibility(View.GONE);
                            }
                            // The adapter keeps a reference to mIncomeDataList itself. Later
                            // responses must mutate that same list and notify; assigning a new
                            // list would leave the adapter showing the old one.
                            // Ends the pull-to-refresh or load-more indicator started by the
                            // listener above.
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
            }
        });
    }
    
    /**
     * Row model filled by Gson from each income_lists entry; the fields keep the JSON key names so
     * no mapping is needed, and a missing key leaves its field null.
     */
    class IncomeData {
        private String content;
        private String amount;
        private String income_time;

        public String getContent() {
            return content;
        }

        public String getAmount() {
            return amount;
        }

        public String getIncome_time() {
            return income_time;
        }
    }

    /**
     * Non-static inner class, so onBindViewHolder can read the activity's current price_unit; it
     * displays the list passed to it rather than a copy.
     */
    public class PacketIncomeAdapter extends RecyclerView.Adapter<PacketIncomeAdapter.ViewHolder> {
        private List<IncomeData> mDetails;

        public PacketIncomeAdapter(List<IncomeData> details) {
            mDetails = details;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.okami_income_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the position straight from the shared list, so any change to that list must be
            // followed by notifyDataSetChanged before the next layout.
            IncomeData bean = mDetails.get(position);
            holder.tv_title.setText(bean.getContent());
            holder.time.setText(bean.getIncome_time());
            holder.account.setText(bean.getAmount());
            holder.price_unit.setText(price_unit);
        }

        @Override
        public int getItemCount() {
            return mDetails.size();
        }

        /**
         * Looks up the four row views once per inflated row, so rebinding a recycled row only sets
         * text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView time;
            private TextView account;
            private TextView price_unit;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                time = itemView.findViewById(R.id.time);
                account = itemView.findViewById(R.id.account);
                price_unit = itemView.findViewById(R.id.price_unit);
            }

        }
    }

}
