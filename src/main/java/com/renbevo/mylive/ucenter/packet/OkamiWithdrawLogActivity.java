/*
 * Lists withdrawal records page by page for one of two account kinds, chosen by the withdraw_type
 * extra. actionStart puts that extra, and initData reads it and loads page 1. Pull-to-refresh and
 * load-more reload or extend the list through setData, which picks the endpoint from withdraw_type
 * on every call. Responses fill the shared mIncomeDataList shown by a lazily created adapter, with
 * the currency unit taken from the latest response. Unlike the income screen, onStart does not
 * reload, so the list is fetched once per creation and afterwards only on user gestures.
 */
package com.renbevo.mylive.ucenter.packet;

import android.content.Context;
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

public class OkamiWithdrawLogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Type 1 selects the okami withdrawal log, and any other value selects the goddess log.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, OkamiWithdrawLogActivity.class);
        intent.putExtra("withdraw_type", type);
        context.startActivity(intent);
    }

    private EmptyTipView empty_tip;

    private PacketIncomeAdapter adapter;
    private XRecyclerView mRecyclerView;

    /**
     * Owned by the activity and given to the adapter by reference; it is cleared and appended to,
     * never reassigned.
     */
    private List<IncomeData> mIncomeDataList = new ArrayList<>();
    /**
     * Latest unit from the server, read by every row at bind time.
     */
    private String price_unit;

    /**
     * Page of the newest request; load-more raises it first, and onError lowers it after a
     * failure.
     */
    private int page = 1;
    private boolean isRefresh = false;
    /**
     * Read from the intent in initData before the first setData call, so the first request already
     * uses the right endpoint.
     */
    private int withdraw_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);

        mRecyclerView = (XRecyclerView) findViewById(R.id.income_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Both callbacks set page and isRefresh before setData, so the response knows whether to
        // replace or extend the list.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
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
        // A missing extra defaults to 1, the okami log.
        withdraw_type = getIntent().getIntExtra("withdraw_type", 1);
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
        return R.layout.okami_withdraw_log_activity;
    }

    @Override
    public void onClick(View v) {

    }

    private void setData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));

        String url;
        // Chosen per request, so refresh and load-more always hit the same endpoint as the first
        // page.
        if (withdraw_type == 1) {
            url = Config.getInstance().API_USER_OKAMI_WITHDRAW_LOG;
        } else {
            url = Config.getInstance().API_USER_GODDESS_WITHDRAW_LOG;
        }

        HttpUtil.getInstance().getRequest(url, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Steps back after a failed load-more, e.g. page 3 failing sets the field to 2 so
                // the next load-more asks for 3 again; a failed page 1 leaves it at 1.
                if (page > 1) {
                    OkamiWithdrawLogActivity.this.page = page - 1;
                }
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonParser parser = new JsonParser();
                        // A non-object or invalid body throws and reaches the catch, which toasts
                        // the exception message.
                        JsonObject object = (JsonObject) parser.parse(response);
                        if (object.has("error_msg")) {
                            // If error_code is absent, get returns null and the resulting
                            // NullPointerException is caught below.
                            handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                        } else {
                            price_unit = object.get("price_unit").getAsString();

                            // Entries come from withdraw_lists and are mapped onto IncomeData by
                            // matching keys to field names, using the TypeToken's generic type.
                            JsonArray array = object.get("withdraw_lists").getAsJsonArray();
                            Gson gson = new Gson();
                            List<IncomeData> userFeedList = gson.fromJson(array,
                                    new TypeToken<List<IncomeData>>() {
                                    }.getType());

                            // A refresh replaces the shown records and a load-more appends, e.g.
                            // 10 rows then 10 more gives 20.
                            if (isRefresh) {
                                mIncomeDataList.clear();
                            }
                            mIncomeDataList.addAll(userFeedList);
                            // Judged on the accumulated list, so an empty extra page keeps the
                            // earlier rows and hides the tip.
                            if (mIncomeDataList.isEmpty()) {
                                empty_tip.setVisibility(View.VISIBLE);
                            } else {
                                empty_tip.setVisibility(View.GONE);
                            }
                            // The adapter holds mIncomeDataList by reference. Later pages only
                            // mutate that list and notify.
                            // Ends whichever refresh or load-more indicator triggered this
                            // request.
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
     * Same shape as the income row model except that the date key is withdraw_time; a missing key
     * leaves its field null.
     */
    class IncomeData {
        private String content;
        private String amount;
        private String withdraw_time;

        public String getContent() {
            return content;
        }

        public String getAmount() {
            return amount;
        }

        public String getWithdraw_time() {
            return withdraw_time;
        }
    }

    /**
     * Inner, non-static adapter so rows can read the activity's price_unit; it reuses the income
     * row layout and puts the withdrawal time in the time slot.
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
            // Indexes the shared list directly, so changes to it must be followed by
            // notifyDataSetChanged before the next layout.
            IncomeData bean = mDetails.get(position);
            holder.tv_title.setText(bean.getContent());
            holder.time.setText(bean.getWithdraw_time());
            holder.account.setText(bean.getAmount());
            holder.price_unit.setText(price_unit);
        }

        @Override
        public int getItemCount() {
            return mDetails.size();
        }

        /**
         * Caches the four row views once per inflated row, so rebinding only sets text.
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
