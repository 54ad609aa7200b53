/*
 * Lists orders fetched with type "2" from the shared order-list endpoint in a paged XRecyclerView,
 * and lets the user refuse or accept a refund on a row after a confirmation dialog. The first load
 * and pull-to-refresh reset page to 1 and set isRefresh, while load-more increments page and
 * clears isRefresh. The response callback reads isRefresh to replace or append mOrderDataList, and
 * endLoading closes the matching indicator. The refund actions post the row's order_id and patch
 * that row's status and status_text in place from the reply instead of reloading the list.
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
 * Registered as the adapter's click listener on the first successful load; row taps open the
 * detail screen, and the refuse and accept buttons lead to refund requests.
 */
public class OrdersDrawbackFragment extends BaseFragment implements OrderItemAdapter.OnItemClickListener {

    private XRecyclerView mXRecyclerView;
    /**
     * Handed to the adapter constructor on the first load; later loads clear and add to this same
     * instance and then call notifyDataSetChanged rather than passing a new list.
     */
    List<OrderData> mOrderDataList = new ArrayList<>();
    private EmptyTipView empty_tip;
    private OrderItemAdapter adapter;
    /**
     * Page number of the last list request: 1 after a refresh, one higher per load-more, and
     * stepped back by endLoading when a load-more fails.
     */
    private int page;
    /**
     * Set just before each setData call and read later in the async callback and endLoading to
     * tell a refresh (replace rows, refreshComplete) from a load-more (append rows,
     * loadMoreComplete).
     */
    private boolean isRefresh = false;

    @Override
    public int setLayout() {
        return R.layout.recored_list;
    }

    @Override
    public void initView() {
        // Both views are looked up in the recored_list layout returned by setLayout, through the
        // fragment's root view.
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
        // The initial load behaves like a pull-to-refresh, so the first reply replaces the list
        // and ends with refreshComplete.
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
        // position indexes mOrderDataList directly; the detail screen is opened for that row's
        // order_id.
        OrderDetailActivity.actionStart(getContext(), mOrderDataList.get(position).getOrder_id());
    }

    @Override
    public void onTakeOrderClick(int position, View view) {

    }

    @Override
    public void onDenyDrawbackClick(int position, View view) {

        // Nothing is sent until the user confirms; only the positive button calls denyDrawback,
        // with the row position captured when the button was tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确定要执行此操作吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        denyDrawback(position);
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
    public void onTakeDrawbackClick(int position, View view) {

        // Same confirmation flow as the refuse action, leading to takeDrawback when confirmed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确定要执行此操作吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        takeDrawback(position);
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

    private  void setData(int page)
    {

        // The type value "2" sets this list's request apart from RecordListFragment's, which sends
        // "1" to the same URL.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("type", "2");
        String url = Config.getInstance().API_OKAMI_ORDER_LISTS;
        HttpUtil.getInstance().getRequest(url, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                endLoading(true);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // 此处执行更新界面，创建adapter等操作
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    endLoading(true);
                } else {

                    try {

                        // The reply must parse as a JSON object; an array or malformed text throws
                        // and is handled by the catch below.
                        JsonObject result = (JsonObject) new JsonParser().parse(response);

                        // A reply carrying error_msg is a server error; error_code is read
                        // alongside it, so a reply without error_code throws into the catch.
                        if (result.has("error_msg")) {
                            handleErrorMsg(result.get("error_msg").getAsString(),result.get("error_code").getAsInt());
                            endLoading(true);
                        } else {

                            JsonArray order_lists = result.get("order_lists").getAsJsonArray();

                            Type listType = new TypeToken<List<OrderData>>() {
                            }.getType();

                            Gson gson = new Gson();

                            // Gson maps each element of order_lists to an OrderData.
                            List<OrderData> list = gson.fromJson(order_lists, listType);

                            // Refresh replaces the rows and load-more appends: if page 1 returns
                            // 10 rows and page 2 returns 5, the list holds 15; a refresh that then
                            // returns 10 leaves 10.
                            if (isRefresh) {
                                mOrderDataList.clear();
                            }
                            mOrderDataList.addAll(list);

                            // The tip depends on the whole list, not on this page, so an empty
                            // load-more page keeps the earlier rows showing.
                            if (mOrderDataList.isEmpty()) {
                                empty_tip.setVisibility(View.VISIBLE);;
                            } else {
                                empty_tip.setVisibility(View.GONE);;
                            }

                            // The first successful response only attaches the adapter; later ones
                            // redraw every row. Either way the active indicator is ended.
                            if (adapter == null) {
                                adapter = new OrderItemAdapter(mOrderDataList, getContext());
                                adapter.setOnItemClickListener(OrdersDrawbackFragment.this);
                                mXRecyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            endLoading(false);
                        }

                    } catch (Exception ex) {
                        // Any parse or missing-field error shows the exception message and ends
                        // loading as a failure.
                        toastShort(ex.getMessage());
                        endLoading(true);
                    }

                }
            }
        });

    }


    /**
     * Closes whichever indicator matches isRefresh. After a failed load-more, page steps back so
     * the next load-more asks for the same page: page 3 fails, page returns to 2, and the next
     * onLoadMore requests 3 again. A failed refresh needs no rollback because it uses page 1.
     */
    private void endLoading(boolean failed) {
        if (isRefresh) {
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
            if (failed) {
                page--;
            }
        }
    }

    /**
     * Posts the row's order_id to the refuse-refund endpoint; on success, the row's status and
     * status_text are taken from the reply and only that row is redrawn. Network errors get no
     * handling here beyond the base callback.
     */
    private void denyDrawback(int position) {

        int order_id = mOrderDataList.get(position).getOrder_id();

        Map<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(order_id));
        String url = Config.getInstance().API_OKAMI_REFUSE_REFUND;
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

                            // success_msg, status and status_text must all be present on success;
                            // a missing one throws into the catch before the row is changed.
                            String success_msg = result.get("success_msg").getAsString();
                            toastShort(success_msg);

                            int status = result.get("status").getAsInt();
                            String status_text = result.get("status_text").getAsString();

                            mOrderDataList.get(position).setStatus(status);
                            mOrderDataList.get(position).setStatus_text(status_text);

                            // The changed row is notified at position + 1, one past its index in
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

    /**
     * Same request-and-patch flow as denyDrawback, against the agree-refund endpoint.
     */
    private void takeDrawback(int position) {

        int order_id = mOrderDataList.get(position).getOrder_id();

        Map<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(order_id));
        String url = Config.getInstance().API_OKAMI_AGREE_REFUND;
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

                            String success_msg = result.get("success_msg").getAsString();
                            toastShort(success_msg);

                            int status = result.get("status").getAsInt();
                            String status_text = result.get("status_text").getAsString();

                            mOrderDataList.get(position).setStatus(status);
                            mOrderDataList.get(position).setStatus_text(status_text);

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
