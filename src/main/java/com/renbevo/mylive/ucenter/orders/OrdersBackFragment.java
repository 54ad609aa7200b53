/*
 * Shows a paged, pull-to-refresh list of the user's orders, fetched from the order-list endpoint
 * with type "2", and lets the user open an order or appeal it. initView wires XRecyclerView's
 * refresh and load-more callbacks, which set the shared page counter and isRefresh flag before
 * calling setData. setData's callback then reads both fields to decide whether to replace or
 * append to mOrderDataList. The adapter is created once over that same list, so later loads only
 * change the list and notify. Appeals go through a confirmation dialog and then appealOrder, which
 * opens the order detail on success.
 */
package com.renbevo.mylive.ucenter.orders;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrdersBackFragment extends BaseFragment implements OrderItemAdapter.OnItemClickListener {
    private XRecyclerView mXRecyclerView;
    private OrderItemAdapter adapter;
    /**
     * Current page number, starting at 1. Load-more increments it before the request, and a failed
     * load-more steps it back.
     */
    private int page;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than reassigned
     * for the adapter to see new rows.
     */
    List<OrderData> mOrderDataList = new ArrayList<>();
    /**
     * True while a pull-to-refresh is in flight. A successful response then clears the list before
     * appending, and failures leave page at 1 instead of decrementing it.
     */
    private boolean isRefresh = false;
    private EmptyTipView empty_tip;

    @Override
    public int setLayout() {
        return R.layout.orders_done_fragment;
    }

    @Override
    public void initView() {
        // getView() only returns the inflated root once the fragment's view exists, so these
        // lookups depend on initView running after view creation.
        empty_tip = getView().findViewById(R.id.empty_tip);
        mXRecyclerView = getView().findViewById(R.id.order_done_recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // Advances before requesting, e.g. from page 2 to 3. If that request fails,
                // setData's callbacks step it back to 2, so the next load-more asks for page 3
                // again.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        // isRefresh is still false here, so the first result is appended to the initially empty
        // list rather than clearing it.
        this.page = 1;
        setData(page);
    }

    @Override
    public void onItemClick(final int position, View view) {
        // The position reported by the adapter is used directly as an index into mOrderDataList to
        // find the order id.
        OrderDetailActivity.actionStart(getContext(), mOrderDataList.get(position).getOrder_id());
    }

    @Override
    public void onAppealClick(final int position, View view) {
        // Asks for confirmation first, and only the positive button sends the appeal. position is
        // final so the click handler can still read it when the dialog is answered.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确定要申诉该订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                       appealOrder(mOrderDataList.get(position).getOrder_id());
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
    public void onCancelClick(int position, View view) {

    }

    @Override
    public void onApplyMoneybackClick(int position, View view) {

    }

    @Override
    public void onCommentsClick(int position, View view) {

    }

    @Override
    public void onFinishClick(int position, View view) {

    }


    /**
     * The page parameter shadows the field: the request uses the argument, while the callbacks
     * below adjust OrdersBackFragment.this.page.
     */
    private void setData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", "2");
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_ORDER_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Rolls back a failed load-more, and the page > 1 guard keeps the counter from
                // dropping below 1. refreshComplete stops the refresh or load-more spinner on this
                // path.
                if (!isRefresh && OrdersBackFragment.this.page > 1) {
                    OrdersBackFragment.this.page--;
                }
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    if (!isRefresh && OrdersBackFragment.this.page > 1) {
                        OrdersBackFragment.this.page--;
                    }
                    mXRecyclerView.refreshComplete();
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // A non-object body, or a missing order_lists or error_code key, throws and
                    // lands in the catch, which only toasts the exception message.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        if (!isRefresh && OrdersBackFragment.this.page > 1) {
                            OrdersBackFragment.this.page--;
                        }
                        mXRecyclerView.refreshComplete();
                        // The server signals failure with an error_msg key. The message and its
                        // numeric error_code are passed to the base class's handleErrorMsg.
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        JsonArray orderLists = jsonObject.get("order_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<OrderData>>() {
                        }.getType();
                        List<OrderData> newList = gson.fromJson(orderLists, type);
                        // Refresh replaces the list with the new page, while load-more appends to
                        // it, e.g. 10 existing rows plus 10 new ones gives 20.
                        if (isRefresh) {
                            mOrderDataList.clear();
                        }
                        mOrderDataList.addAll(newList);
                        // The empty tip reflects the combined list, so an empty later page does
                        // not show it while earlier rows remain.
                        if (mOrderDataList.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        mXRecyclerView.refreshComplete();
                        // The adapter is built on the first successful response and registers this
                        // fragment as its click listener. After that, the shared list is already
                        // updated and only a notify is needed.
                        if (adapter == null) {
                            adapter = new OrderItemAdapter(mOrderDataList, getContext());
                            adapter.setOnItemClickListener(OrdersBackFragment.this);
                            mXRecyclerView.setAdapter(adapter);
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
     * Posts the order id to the appeal endpoint without changing the local list. On success it
     * toasts the server's success_msg and opens the detail screen for the same id.
     */
    private void appealOrder(int order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(order_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_ORDER_APPEAL, params, getContext(), new MyStringCallBack() {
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
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        toastShort(jsonObject.get("success_msg").getAsString());
                        OrderDetailActivity.actionStart(getContext(), order_id);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
}
