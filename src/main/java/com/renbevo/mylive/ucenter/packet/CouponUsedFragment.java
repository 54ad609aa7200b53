/*
 * Shows the voucher list, fetched page by page from the voucher endpoint with type "2", in a
 * pull-to-refresh list. Refresh and load-more call setData, and initData loads page 1. The
 * callback parses voucher_lists into CouponUsedItem objects and either replaces or extends
 * likeItems, which the adapter holds by reference. Each row shows five text fields of one voucher.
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

public class CouponUsedFragment extends BaseFragment {

    private XRecyclerView usedRecyclerView;

    private UsedItemAdapter adapter;
    /**
     * Same list object the adapter reads; it is cleared only on a refresh.
     */
    List<CouponUsedItem> likeItems = new ArrayList<>();

    private EmptyTipView empty_tip;

    private int page;
    /**
     * Starts false and is not set by initData, so the first load appends to the still-empty list,
     * which gives the same result as replacing it.
     */
    private boolean isRefresh = false;

    @Override
    public void initView() {

        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        usedRecyclerView = (XRecyclerView) getView().findViewById(R.id.coupon_workable_recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        usedRecyclerView.setLayoutManager(linearLayoutManager);
        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // Load-more moves to the next page and keeps the existing rows; e.g. from page 2
                // it requests page 3.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        page = 1;
        setData(page);
    }


    private void setData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type","2");
        HttpUtil.getInstance().getRequest(Config.getInstance().API_VOUCHER_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                usedRecyclerView.refreshComplete();
                // Uses the page number this request was made with, not the field. A failed page 3
                // sets the field to 2, so the next load-more asks for 3 again, while a failed page
                // 1 leaves it unchanged.
                if (page > 1) {
                    CouponUsedFragment.this.page = page - 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Ends the loading state before any early return, so an empty or unparsable body
                // still lets the user pull or scroll again.
                usedRecyclerView.refreshComplete();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    // Failure responses carry error_msg and error_code in place of the list; these
                    // go to handleErrorMsg, and the current rows stay as they were.
                    if (jsonObject.has("error_msg")) {
                        String errormsg = jsonObject.get("error_msg").getAsString();
                        int code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(errormsg, code);
                    } else {
                        // A missing voucher_lists, or a root that is not a JSON object, throws and
                        // ends in the catch below, which toasts the exception message.
                        JsonArray video_list_json = jsonObject.get("voucher_lists").getAsJsonArray();
                        List<CouponUsedItem> dataList = new Gson().fromJson(video_list_json, new TypeToken<List<CouponUsedItem>>() {
                        }.getType());
                        if (isRefresh) {
                            likeItems.clear();
                        }
                        likeItems.addAll(dataList);
                        // Checks the combined list, so the empty tip shows only while no page has
                        // returned any rows.
                        if (likeItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // The first successful load creates and attaches the adapter; later loads
                        // only notify it, since it already shares likeItems.
                        if (adapter == null) {
                            adapter = new UsedItemAdapter(likeItems);
                            usedRecyclerView.setAdapter(adapter);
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

    @Override
    public int setLayout() {
        return R.layout.coupon_workable_fragment;
    }

    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder> {

        private List<CouponUsedItem> mCouponUsedItems;

        public UsedItemAdapter(List<CouponUsedItem> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_used_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CouponUsedItem mCouponUsedItem = mCouponUsedItems.get(position);
            holder.textexpiry_time.setText(mCouponUsedItem.getExpiry_time());
            holder.textremarks.setText(mCouponUsedItem.getRemarks());
            holder.textname.setText(mCouponUsedItem.getName());
            holder.texttext_a.setText(mCouponUsedItem.getText_a());
            holder.texttext_b.setText(mCouponUsedItem.getText_b());

        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textname;
            TextView textremarks;
            TextView textexpiry_time;
            TextView texttext_b;
            TextView texttext_a;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                // Field names do not match view ids: text_a fills the money view, text_b the
                // condition view, remarks the range view and expiry_time the deadline view.
                textname = (TextView) itemView.findViewById(R.id.coupon_name);
                textremarks = (TextView) itemView.findViewById(R.id.coupon_range);
                textexpiry_time = (TextView) itemView.findViewById(R.id.coupon_deadline);
                texttext_b = (TextView) itemView.findViewById(R.id.coupon_condition);
                texttext_a = (TextView) itemView.findViewById(R.id.money);
            }
        }
    }
}
