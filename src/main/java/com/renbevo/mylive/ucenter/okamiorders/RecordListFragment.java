/*
 * Lists orders fetched with type "1" from the shared order-list endpoint in a paged XRecyclerView,
 * and lets the user take an order after confirming. Refresh and the first load reset page to 1,
 * load-more increments it, and isRefresh tells the shared callback whether to replace or append
 * mOrderDataList. A failed network request closes the matching indicator and, for a load-more,
 * steps page back. Taking an order posts its order_id and updates that row's status fields in
 * place from the reply.
 */
package com.renbevo.mylive.ucenter.okamiorders;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registered as the adapter's click listener; only row taps and take-order taps act, and the
 * refund callbacks are left empty.
 */
public class RecordListFragment extends BaseFragment implements OrderItemAdapter.OnItemClickListener {

    private XRecyclerView mXRecyclerView;
    /**
     * Handed to the adapter on the first load and afterwards changed in place by clear and addAll,
     * followed by notifyDataSetChanged.
     */
    List<OrderData> mOrderDataList = new ArrayList<>();
    private EmptyTipView empty_tip;
    private OrderItemAdapter adapter;
    /**
     * Page of the last list request: reset to 1 on refresh, incremented per load-more, decremented
     * after a load-more network failure.
     */
    private int page;
    /**
     * Set before each setData call and read in its async callback to choose between replacing and
     * appending rows.
     */
    private boolean isRefresh = false;

    @Override
    public int setLayout() {
        return R.layout.recored_list;
    }

    @Override
    public void initView() {
        empty_tip = getView().findViewById(R.id.empty_tip);

        mXRecyclerView = getView().findViewById(R.id.records_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mXRecyclerView.setLayoutManager(mLayoutManager);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
        // The first load is treated as a refresh, so its reply replaces any rows.
        page = 1;
        isRefresh = true;
        setData(page);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(int position, View view) {
        // position indexes mOrderDataList directly to find the order to open.
        OrderDetailActivity.actionStart(getContext(), mOrderDataList.get(position).getOrder_id());
    }

    @Override
    public void onTakeOrderClick(int position, View view) {

        // Nothing is sent until the user confirms; only the positive button calls takeOrder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认要接此单吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        takeOrder(position);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        builder.show();

    }

    @Override
    public void onDenyDrawbackClick(int position, View view) {

    }

    @Override
    public void onTakeDrawbackClick(int position, View view) {

    }

    private  void setData(int page)
    {

        //获取信息
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // The type value "1" sets this list's request apart from OrdersDrawbackFragment's "2" on
        // the same URL.
        map.put("type", "1");
        String url = Config.getInstance().API_OKAMI_ORDER_LISTS;
        HttpUtil.getInstance().getRequest(url, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (isRefresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    // The field is qualified because setData's page parameter shadows it. Example:
                    // page 4 fails, page becomes 3, and the next onLoadMore requests 4 again.
                    RecordListFragment.this.page--;
                    mXRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The refresh indicator is closed as soon as any reply arrives, before it is
                // parsed.
                mXRecyclerView.refreshComplete();
                // 此处执行更新界面，创建adapter等操作
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {

                    try {

                        JsonObject result = (JsonObject) new JsonParser().parse(response);

                        // A reply carrying error_msg is handled as a server error, and error_code
                        // must also be present or the read throws into the catch.
                        if (result.has("error_msg")) {
                            handleErrorMsg(result.get("error_msg").getAsString(),result.get("error_code").getAsInt());
                        } else {

                            JsonArray order_lists = result.get("order_lists").getAsJsonArray();

                            Type listType = new TypeToken<List<OrderData>>() {
                            }.getType();

                            Gson gson = new Gson();

                            List<OrderData> list = gson.fromJson(order_lists, listType);

                            // Refresh replaces the rows and load-more appends: 10 rows on page 1
                            // plus 5 on page 2 give 15, and a later refresh returning 10 leaves
                            // 10.
                            if (isRefresh) {
                                mOrderDataList.clear();
                            }
                            mOrderDataList.addAll(list);

                            // The tip reflects the whole list, so an empty load-more page leaves
                            // the earlier rows showing.
                            if (mOrderDataList.isEmpty()) {
                                empty_tip.setVisibility(View.VISIBLE);;
                            } else {
                                empty_tip.setVisibility(View.GONE);;
                            }

                            // The adapter is created on the first successful reply and then
                            // reused; this fragment registers itself for row clicks at that point.
                            if (adapter == null) {
                                adapter = new OrderItemAdapter(mOrderDataList, getContext());
                                adapter.setOnItemClickListener(RecordListFragment.this);
                                mXRecyclerView.setAdapter(adapter);
                            } else {

                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception ex) {
                        toastShort(ex.getMessage());
                    }

                }
            }
        });

    }


    /**
     * Posts the row's order_id to the order-receipt endpoint and, on success, writes the returned
     * status and status_text into that row and redraws it.
     */
    private void takeOrder(int position) {

        int order_id = mOrderDataList.get(position).getOrder_id();

        Map<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(order_id));
        String url = Config.getInstance().API_OKAMI_ORDER_RECEIPT;
        HttpUtil.getInstance().postRequest(url, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // 此处执行更新界面
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {

                    try {

                        JsonObject result = (JsonObject) new JsonParser().parse(response);

                        if (result.has("error_msg")) {
                            handleErrorMsg(result.get("error_msg").getAsString(),result.get("error_code").getAsInt());
                        } else {

                            // success_msg, status and status_text must all be present; a missing
                            // one throws into the catch before the row is changed.
                            String success_msg = result.get("success_msg").getAsString();
                            toastShort(success_msg);

                            int status = result.get("status").getAsInt();
                            String status_text = result.get("status_text").getAsString();

                            mOrderDataList.get(position).setStatus(status);
                            mOrderDataList.get(position).setStatus_text(status_text);

                            // Notified at position + 1, one past the row's index in
                            // mOrderDataList.
                            adapter.notifyItemChanged(position + 1);

                        }

                    } catch (Exception ex) {
                        toastShort(ex.getMessage());
                    }

                }
            }
        });

    }
}
