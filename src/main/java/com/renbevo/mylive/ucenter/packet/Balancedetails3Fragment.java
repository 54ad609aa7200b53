/*
 * Shows a paged list of wallet records fetched from Config's API_WALLET_WITHDRAW, with
 * pull-to-refresh and load-more. The XRecyclerView listener and initData set the shared page and
 * isRefresh fields before calling setData. setData's callback parses the reply's "lists" array
 * into BalancedetailsItem objects and merges them into likeItems. A refresh replaces the list,
 * while a load-more appends to it. The inner adapter is built around that same list and reads the
 * fragment's mUnit, so a single notify after each merge updates the display.
 */
package com.renbevo.mylive.ucenter.packet;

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
import com.renbevo.mylive.BaseFragment;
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

public class Balancedetails3Fragment extends BaseFragment {
    private XRecyclerView usedRecyclerView;
    /**
     * The page number of the newest request. A refresh sets it to 1, and each load-more advances
     * it by one.
     */
    private int page;
    private UsedItemAdapter adapter;
    private EmptyTipView empty_tip;

    @Override
    public void initView() {
        empty_tip = getView().findViewById(R.id.empty_tip);
        usedRecyclerView = getView().findViewById(R.id.coupon_workable_recycle_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        usedRecyclerView.setLayoutManager(layoutManager);
        // Refresh requests page 1 to replace what is shown. Load-more requests the following page
        // to be added after it.
        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh=true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh=false;
                setData(page);
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.coupon_workable_fragment;
    }

    @Override
    public void initData() {
        // The first load follows the refresh path, so likeItems begins with page 1.
        isRefresh=true;
        page = 1;
        setData(page);
    }

    /**
     * The adapter reads this same list object, so it must be changed only before a notify.
     */
    List<BalancedetailsItem> likeItems = new ArrayList<>();
    /**
     * Holds gold_name from the latest successful reply. Every row shows it as the unit.
     */
    private String mUnit;

    /**
     * Read when the reply lands, so it reflects the last refresh or load-more that was triggered,
     * not necessarily the one this reply answers.
     */
    private boolean isRefresh=false;

    /**
     * The parameter page shadows the field. The error callback compares the two to tell whether
     * this request is still the newest.
     */
    private void setData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_WITHDRAW, params,getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e,int code) {
                super.onError(call, e,code);
                usedRecyclerView.refreshComplete();
                // A failed load-more steps the page back so the next attempt asks for it again.
                if (page > 1 && Balancedetails3Fragment.this.page == page) {
                    // Applies only while the field still equals this request's page, so a refresh
                    // or a later load-more is not rolled back. For example, a failed page 4
                    // returns the field to 3. A failed page 1 changes nothing.
                    Balancedetails3Fragment.this.page = page - 1;
                }
            }

            @Override
            public void onResponse(String response,int code) {
                super.onResponse(response,code);

                // The indicator is stopped before the empty-body check, so every reply path ends
                // the loading state.
                usedRecyclerView.refreshComplete();

                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonParser parser = new JsonParser();
                    // Non-object bodies, or replies missing gold_name or lists, throw inside this
                    // try and are reported by toasting the exception message.
                    JsonObject json = (JsonObject) parser.parse(response);
                    if (json.has("error_msg")){
                        handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                    }else {
                        mUnit = json.get("gold_name").getAsString();
                        JsonArray jsonArray = json.get("lists").getAsJsonArray();
                        Gson son=new Gson();
                        List<BalancedetailsItem> likeItem = son.fromJson(jsonArray, new TypeToken<List<BalancedetailsItem>>(){}.getType());
                        // For example, 20 shown rows plus an 8-row load-more page gives 28. An
                        // 8-row refresh page gives 8.
                        if (isRefresh){
                            likeItems.clear();
                        }
                        likeItems.addAll(likeItem);
                        // The tip reflects the merged list, so an empty extra page after existing
                        // rows keeps it hidden, while an empty refresh shows it.
                        if (likeItems.isEmpty()){
                            empty_tip.setVisibility(View.VISIBLE);
                        }else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // The adapter is created on the first successful reply and reused
                        // afterwards. Since it wraps likeItems directly, later merges only need a
                        // notify.
                        if (adapter==null){
                            adapter = new UsedItemAdapter(likeItems);
                            usedRecyclerView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Renders each element of the shared list as a balancedetails_item row, with the fragment's
     * mUnit beside the amount.
     */
    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder> {
        private List<BalancedetailsItem> mCouponUsedItems;

        public UsedItemAdapter(List<BalancedetailsItem> kouponUsedItems) {
            mCouponUsedItems = kouponUsedItems;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title,time,account,account_unit;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                time = itemView.findViewById(R.id.time);
                account = itemView.findViewById(R.id.account);
                account_unit = itemView.findViewById(R.id.account_unit);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balancedetails_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BalancedetailsItem couponUsedItem = mCouponUsedItems.get(position);
            holder.account.setText(couponUsedItem.getAmount());
            holder.time.setText(couponUsedItem.getTime());
            holder.tv_title.setText(couponUsedItem.getContent());
            // mUnit comes from the enclosing fragment at bind time, so rows show the unit from the
            // most recent successful reply.
            holder.account_unit.setText(mUnit);
        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }
    }
}
