/*
 * Shows the user's usable coupons as a paged list with pull-to-refresh and load-more. The pull
 * listener in initView and the first load in initData both go through setData. setData requests
 * one page with a fixed type of "1" and, on success, merges the parsed items into likeItems. The
 * adapter keeps a reference to that same list, so each later page is shown by notifying the
 * adapter rather than by replacing the list. The page counter and the isRefresh flag are shared by
 * the listener, the response callback and endFailedRequest, which rolls the counter back when a
 * load-more fails.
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

public class CouponWorkableFragment extends BaseFragment {

    private EmptyTipView empty_tip;
    /**
     * Accumulates every page loaded since the last refresh. The adapter holds this exact instance,
     * so it must be cleared and appended in place and never reassigned.
     */
    List<CouponUsedItem> likeItems = new ArrayList<>();
    /**
     * Page number of the request in flight or the last one made, starting at 1. onLoadMore raises
     * it before requesting and endFailedRequest lowers it again on failure.
     */
    private int page;
    /**
     * True while the current request came from a pull-to-refresh. It decides whether a success
     * replaces the list and whether a failure keeps the page number.
     */
    private boolean isRefresh = false;
    private XRecyclerView usedRecyclerView;
    private UsedItemAdapter adapter;


    @Override
    public void initView() {
        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        usedRecyclerView = (XRecyclerView) getView().findViewById(R.id.coupon_workable_recycle_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        usedRecyclerView.setLayoutManager(layoutManager);

        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page: after pages 1 to 3 are loaded,
                // pulling down requests page 1, and on success the three pages are discarded.
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request. If the request fails,
                // endFailedRequest brings it back, so the next scroll asks for the same page
                // again.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        // isRefresh is left unchanged here, so this first load appends to likeItems, which is
        // still empty at that point.
        page = 1;
        setData(page);
    }
    /**
     * 优惠券-可用
     */

    private void setData(int page) {

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", "1");
        HttpUtil.getInstance().getRequest(Config.getInstance().API_VOUCHER_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                endFailedRequest();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // A reply carrying error_msg must also carry error_code, since both are read.
                    // Otherwise voucher_lists must be present as an array. Any parse or
                    // missing-field exception lands in the catch below and is shown as a toast.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        endFailedRequest();
                    } else {
                        JsonArray recommendLists = jsonObject.get("voucher_lists").getAsJsonArray();
                        List<CouponUsedItem> dataItem = new Gson().fromJson(recommendLists, new TypeToken<List<CouponUsedItem>>(){
                        }.getType());

                        // On a refresh the old pages are dropped only here, after the new page has
                        // parsed, so a failed refresh leaves the previous list on screen.
                        if (isRefresh) {
                            likeItems.clear();
                        }
                        likeItems.addAll(dataItem);
                        // The empty tip reflects the whole accumulated list, not just this page,
                        // so an empty later page keeps the earlier items visible.
                        if (likeItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // Every successful response ends the refresh or load-more state. The adapter
                        // is created once, on the first one; later ones redraw from the shared list.
                        usedRecyclerView.refreshComplete();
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

    /**
     * Ends the refresh or load-more spinner after a failed request. On a failed load-more it
     * undoes the page increment: if page 3 fails, page returns to 2 and the next scroll retries
     * page 3.
     */
    private void endFailedRequest() {
        if (!isRefresh) {
            page--;
        }
        usedRecyclerView.refreshComplete();
    }
    /**
     * Binds each CouponUsedItem to one coupon_workable_item row. It reads the list it was given
     * directly, so it sees every change the fragment makes to likeItems.
     */
    public class UsedItemAdapter extends RecyclerView.Adapter<UsedItemAdapter.ViewHolder>{
        private List<CouponUsedItem> mCouponUsedItems ;

        public UsedItemAdapter(List<CouponUsedItem> couponUsedItemsList){
            mCouponUsedItems = couponUsedItemsList;
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView textexpiry_time;
            TextView textremarks;
            TextView textname;
            TextView texttext_b;
            TextView texttext_a;

            /**
             * Looks up the five row views once per holder, so binding does not search the layout
             * again.
             */
            public ViewHolder(@NonNull View view) {
                super(view);
                textname = (TextView)view.findViewById(R.id.coupon_name);
                textremarks = (TextView)view.findViewById(R.id.coupon_range);
                textexpiry_time = (TextView)view.findViewById(R.id.coupon_deadline);
                texttext_b = (TextView)view.findViewById(R.id.coupon_condition);
                texttext_a = (TextView)view.findViewById(R.id.money);

            }
        }
        @NonNull
        @Override
        public UsedItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
//            解析布局
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coupon_workable_item, viewGroup,false);
            return new UsedItemAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UsedItemAdapter.ViewHolder viewHolder, int position) {
            CouponUsedItem couponUsedItem = mCouponUsedItems.get(position);
            // Name, remarks and expiry time fill the name, range and deadline views. text_a goes
            // to the money view and text_b to the condition view.
            viewHolder.textexpiry_time.setText(couponUsedItem.getExpiry_time());
            viewHolder.textremarks.setText(couponUsedItem.getRemarks());
            viewHolder.textname.setText(couponUsedItem.getName());
            viewHolder.texttext_a.setText(couponUsedItem.getText_a());
            viewHolder.texttext_b.setText(couponUsedItem.getText_b());
        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.coupon_workable_fragment;
    }
}
