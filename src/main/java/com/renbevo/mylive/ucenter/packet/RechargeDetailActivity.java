/*
 * Lists the user's recharge history page by page in an XRecyclerView. initData and pull-to-refresh
 * request page 1 with isRefresh set, while load-more increments page and clears the flag. getData
 * copies that flag into its callback so each response knows whether to replace or append rows.
 * Each successful response also stores the server's unit name in mUnit, which the adapter shows
 * beside every amount, and toggles an empty-state view. The adapter is built once over
 * mAccountDataList itself, so later changes need only notifyDataSetChanged.
 */
package com.renbevo.mylive.ucenter.packet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class RechargeDetailActivity extends BaseActivity implements View.OnClickListener {


    private EmptyTipView empty_tip;
    private XRecyclerView mXRecyclerView;
    private RechargeDetailAdapter adapter;
    /**
     * The single list backing the adapter; it is cleared and appended in place rather than
     * replaced, because the adapter keeps this same reference.
     */
    List<AccountData> mAccountDataList = new ArrayList<>();
    /**
     * The page most recently requested, starting at 1; load-more bumps it before the request, and
     * a failed load-more rolls it back.
     */
    private int page;
    private boolean isRefresh = false;
    /**
     * Unit label from the response's gold_name, shared by every row; each response overwrites it,
     * so all rows show the latest value.
     */
    private String mUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {

        empty_tip = findViewById(R.id.empty_tip);
        mXRecyclerView = findViewById(R.id.recharge_detail_recycle);
        LinearLayoutManager  manager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(manager);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Marks the request as a refresh so its response clears old rows and finishes the
                // pull-to-refresh indicator.
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Advancing before the request means a failure must undo it, which onError does.
                page++;
                isRefresh = false;
                getData(page);

            }
        });
    }

    @Override
    public void initData() {
        // The first load behaves like a refresh, so the list starts empty and is filled with page
        // 1.
        isRefresh = true;
        page = 1;
        getData(page);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_recharge_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    /**
     * The parameter shadows the field, letting the callback compare the page it asked for against
     * the current field value.
     */
    private void getData(int page) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("page",String.valueOf(page));
        // Captured at call time because isRefresh can change through another refresh or load-more
        // before this response arrives.
        final boolean refresh = isRefresh;
        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_RECHARGE_LOG, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (refresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                    // Rolls back only if no other request moved the page meanwhile: loading page 3
                    // fails while the field is still 3, so it returns to 2 and the next load-more
                    // asks for 3 again; if a refresh had reset it to 1, nothing changes.
                    if (RechargeDetailActivity.this.page == page) {
                        RechargeDetailActivity.this.page--;
                    }
                }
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
                    // 判断是否有错误信息
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {

                        // Read before the list, so a response without gold_name fails here and
                        // nothing is added.
                        mUnit = jsonObject.get("gold_name").getAsString();
                        JsonArray lists = jsonObject.get("lists").getAsJsonArray();
                        // A TypeToken supplies the generic List type that Gson cannot infer from a
                        // class literal alone.
                        List<AccountData> accountData = new Gson().fromJson(lists, new TypeToken<List<AccountData>>() {
                        }.getType());

                        if (refresh) {
                            // Clearing only after a successful parse keeps the old rows visible
                            // when a refresh fails.
                            mAccountDataList.clear();
                        }
                        mAccountDataList.addAll(accountData);
                        if (mAccountDataList.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }

                        // The first successful response only installs the adapter; the refresh and
                        // load-more completion calls and notifyDataSetChanged run on later
                        // responses.
                        if (adapter == null) {
                            adapter = new RechargeDetailAdapter(mAccountDataList);
                            mXRecyclerView.setAdapter(adapter);
                        } else {
                            if (refresh) {
                                mXRecyclerView.refreshComplete();
                            } else {
                                mXRecyclerView.loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    // Missing fields or a wrong JSON shape end here and are shown as the
                    // exception's message.
                    toastShort(e.getMessage());
                }

            }
        });

    }

    /**
     * Binds each log entry to the row layout; the title, time and amount come from the entry,
     * while the unit comes from the activity.
     */
    class RechargeDetailAdapter extends RecyclerView.Adapter<RechargeDetailAdapter.ViewHolder> {

        /**
         * The same list object as mAccountDataList, so appends in the activity are visible here
         * once notified.
         */
        private List<AccountData> mCouponUsedItems;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            TextView time;
            TextView account;
            TextView account_unit;

            public ViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                time = (TextView) view.findViewById(R.id.time);
                account = (TextView) view.findViewById(R.id.account);
                account_unit = (TextView) view.findViewById(R.id.account_unit);
            }
        }

        public RechargeDetailAdapter(List<AccountData> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
        }

        @Override
        public RechargeDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balancedetails_item, parent, false);
            RechargeDetailAdapter.ViewHolder holder = new RechargeDetailAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RechargeDetailAdapter.ViewHolder holder, int position) {
            AccountData accountData = mCouponUsedItems.get(position);
            holder.tv_title.setText(accountData.getContent());
            holder.time.setText(accountData.getTime());
            holder.account.setText(accountData.getAmount());
            // Reads the activity's current mUnit when the row binds, so rows bound after a later
            // response pick up that response's unit.
            holder.account_unit.setText(mUnit);

        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }
    }

    /**
     * One recharge log entry as sent in lists; all three values are display strings used as-is.
     */
    class AccountData {
        private String content;
        private String amount;
        private String time;

        public String getContent() {
            return content;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
