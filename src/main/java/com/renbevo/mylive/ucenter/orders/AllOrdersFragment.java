/*
 * Shows the user's orders in a paged XRecyclerView and runs the actions offered on each row.
 * Pull-to-refresh and onStart request page 1 and replace the list, load-more requests the next
 * page and appends; both go through setData, which sends a GET and fills mOrderDataList from the
 * order_lists array. Row callbacks from OrderItemAdapter use the row position as an index into
 * mOrderDataList: detail, refund and comment open other screens with the order id, while cancel
 * and finish first ask for confirmation, then post to the server and patch that one row's status
 * in place.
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

public class AllOrdersFragment extends BaseFragment implements OrderItemAdapter.OnItemClickListener {

    /**
     * Created on the first successful list reply, not in initView, and reused afterwards.
     */
    private OrderItemAdapter adapter;
    private EmptyTipView empty_tip;
    private XRecyclerView mXRecyclerView;
    /**
     * Rows loaded so far in page order; the adapter is built on this list and the row callbacks
     * index into it.
     */
    List<OrderData> mOrderDataList = new ArrayList<>();

    /**
     * Mode of the most recently started list request: true for a page-1 reload, false for a
     * load-more.
     */
    private boolean isRefresh = false;
    /**
     * Last page requested, counting from 1.
     */
    private int page;


    @Override
    public int setLayout() {
        return R.layout.orders_done_fragment;
    }

    @Override
    public void initView() {
        empty_tip = getView().findViewById(R.id.empty_tip);
        mXRecyclerView = (XRecyclerView) getView().findViewById(R.id.order_done_recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and marks the request so its reply replaces
                // the list.
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and stepped back by setData's error
                // path, e.g. a failed load of page 3 leaves page at 2, so the next load-more asks
                // for 3 again.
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
    public void onStart() {
        // Every start reloads from page 1, so the list is fetched anew each time the fragment
        // becomes visible again, e.g. after returning from a screen it opened.
        super.onStart();
        page = 1;
        isRefresh = true;
        setData(page);
    }


    @Override
    public void onItemClick(int position, View view) {
        // The callback position is used directly as the list index, while the notify calls in
        // cancelOrder and finishOrder add one for the header row.
        int order_id = mOrderDataList.get(position).getOrder_id();
        OrderDetailActivity.actionStart(getContext(), order_id);

    }

    @Override
    public void onApplyMoneybackClick(int position, View view) {
        int order_id = mOrderDataList.get(position).getOrder_id();
        RefundReasonActivity.actionStart(getContext(), order_id);
    }

    @Override
    public void onCommentsClick(int position, View view) {
        int order_id = mOrderDataList.get(position).getOrder_id();
        ServiceCommentActivity.actionStart(getContext(), order_id);
    }

    @Override
    public void onCancelClick(int position, View view) {
        // The cancel request is sent only from the positive button; the negative button just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("\u786e\u5b9a\u53d6\u6d88\u8be5\u8ba2\u5355?")
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        cancelOrder(position);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    @Override
    public void onAppealClick(int position, View view) {

    }

    @Override
    public void onFinishClick(int position, View view) {
        // Same confirm-then-post pattern as cancel, but the request goes to the confirm endpoint
        // through finishOrder.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("\u786e\u8ba4\u670d\u52a1\u5b8c\u6210\u540e\uff0c\u94b1\u6b3e\u5c06\u8fdb\u5165\u5bf9\u65b9\u5e10\u6237")
                .setPositiveButton("\u786e\u5b9a\u5b8c\u6210", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finishOrder(position);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Requests one page of orders with type fixed to 1. The reply either replaces (refresh) or
     * extends (load-more) mOrderDataList, then shows or hides the empty tip and creates or
     * notifies the adapter.
     */
    private void setData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", "1");
        // Snapshot of the mode when the request was sent, because the field can be changed by a
        // later pull or load-more before this reply arrives.
        final boolean requestIsRefresh = isRefresh;
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_ORDER_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Only a load-more rolls back its page increment; a refresh leaves page at 1.
                if (!isRefresh) {
                    AllOrdersFragment.this.page--;
                }
                // Stops the pull or load-more indicator on failure too.
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A load-more reply that arrives after a newer refresh has started is dropped.
                if (!requestIsRefresh && isRefresh) {
                    return;
                }
                mXRecyclerView.refreshComplete();
                // An empty body counts as a failed request and leaves the list untouched.
                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject rootObjcet = (JsonObject) parser.parse(response);
                    // A body carrying error_msg is a server error and must also carry an integer
                    // error_code; both go to handleErrorMsg and the list stays as it was.
                    if (rootObjcet.has("error_msg")) {
                        String errorMsg = rootObjcet.get("error_msg").getAsString();
                        int errorCode = rootObjcet.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        // Gson maps each array element onto OrderData by field name; a missing or
                        // non-array order_lists ends in the catch below.
                        JsonArray jsonArray = rootObjcet.get("order_lists").getAsJsonArray();

                        List<OrderData> orderDataArr = new Gson().fromJson(jsonArray, new TypeToken<List<OrderData>>() {
                        }.getType());
                        // Refresh replaces and load-more appends: 10 rows followed by a load-more
                        // of 10 gives 20, and a later refresh returning 10 brings it back to 10.
                        if (requestIsRefresh) {
                            mOrderDataList.clear();
                        }
                        mOrderDataList.addAll(orderDataArr);
                        // The empty tip follows the whole list, so an empty extra page after
                        // loaded rows keeps it hidden.
                        if (mOrderDataList.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // The first success attaches a new adapter; later ones tell the existing
                        // adapter that everything changed.
                        if (adapter == null) {
                            adapter = new OrderItemAdapter(mOrderDataList, getContext());
                            adapter.setOnItemClickListener(AllOrdersFragment.this);
                            mXRecyclerView.setAdapter(adapter);
                        } else {
                            mXRecyclerView.refreshComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    // Any parse or cast failure is reported by showing the exception message.
                    toastShort(e.getMessage());
                }

            }
        });
    }

    /**
     * Posts the order id to the cancel endpoint and, on success, copies the returned status and
     * status_text into the same row, so only that row is redrawn instead of the whole list being
     * reloaded.
     */
    private void cancelOrder(int position) {
        int order_id = mOrderDataList.get(position).getOrder_id();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(order_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_ORDER_CANCEL, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject rootObjcet = (JsonObject) parser.parse(response);
                    if (rootObjcet.has("error_msg")) {
                        String errorMsg = rootObjcet.get("error_msg").getAsString();
                        int errorCode = rootObjcet.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        // A success reply must carry success_msg, status and status_text; if one
                        // is missing an exception is thrown and shown by the catch.
                        toastShort(rootObjcet.get("success_msg").getAsString());
                        int status = rootObjcet.get("status").getAsInt();
                        String status_text = rootObjcet.get("status_text").getAsString();
                        mOrderDataList.get(position).setStatus(status);
                        mOrderDataList.get(position).setStatus_text(status_text);
                        // +1 skips the XRecyclerView header row
                        adapter.notifyItemChanged(position + 1);

                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());

                }

            }
        });
    }


    /**
     * Confirms completion of the order at position, with the same request shape, error handling
     * and in-place row update as cancelOrder.
     */
    private void finishOrder(int position) {
        int order_id = mOrderDataList.get(position).getOrder_id();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(order_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_ORDER_CONFIRM, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject rootObjcet = (JsonObject) parser.parse(response);
                    if (rootObjcet.has("error_msg")) {
                        String errorMsg = rootObjcet.get("error_msg").getAsString();
                        int errorCode = rootObjcet.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        toastShort(rootObjcet.get("success_msg").getAsString());
                        int status = rootObjcet.get("status").getAsInt();
                        String status_text = rootObjcet.get("status_text").getAsString();
                        mOrderDataList.get(position).setStatus(status);
                        mOrderDataList.get(position).setStatus_text(status_text);
                        // +1 skips the XRecyclerView header row
                        adapter.notifyItemChanged(position + 1);

                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());

                }

            }
        });
    }

}
