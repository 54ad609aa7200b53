/*
 * Shows a paged list of wallet income records in a pull-to-refresh list, either the chat-billing
 * kind or the gift kind, as chosen by the "type" argument. Refresh, load-more and the first load
 * in initData all go through setData. Its callback either replaces or extends likeItems, depending
 * on isRefresh. The adapter holds that same list, so the callback only has to notify it after
 * changing the list. The unit label mUnit comes from each response and is shared by every row the
 * adapter binds.
 */
package com.renbevo.mylive.ucenter.packet;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

public class BalancedetailsMiliIncomeFragment extends BaseFragment {

    private XRecyclerView usedRecyclerView;

    private UsedItemAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; it is cleared only on a refresh and
     * otherwise grows with each loaded page.
     */
    List<BalancedetailsItem> likeItems = new ArrayList<>();

    private EmptyTipView empty_tip;

    private int page;
    /**
     * Tells the response callback whether to replace the rows (true, page 1) or append to them
     * (false, later pages); it is set just before each request.
     */
    private boolean isRefresh = false;

    private int  type =1;//1 计费 2送礼

    /**
     * Currency name from the latest successful response's gold_name, written into every bound row.
     */
    private String mUnit;

    @Override
    public void initView() {
        // Requires an arguments bundle; a missing "type" key reads as 0, which every check here
        // handles like 2, since they only test for 1.
        type = getArguments().getInt("type");
        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        usedRecyclerView = (XRecyclerView) getView().findViewById(R.id.coupon_workable_recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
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
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }


    @Override
    public void initData() {
        isRefresh = true;
        page = 1;
        setData(page);
    }


    private void setData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Maps the numeric type to the server's filter value: 1 becomes "chat", anything else
        // becomes "gift".
        if (type == 1){
            params.put("type","chat");
        }else{
            params.put("type","gift");
        }
        HttpUtil.getInstance().getRequest(Config.getInstance().API_WALLET_INCOME, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                usedRecyclerView.refreshComplete();
                // Undoes the increment made by onLoadMore so the same page is requested again next
                // time; e.g. a failed request for page 3 sets page back to 2. A failed refresh
                // leaves page at 1.
                if (!isRefresh) {
                    BalancedetailsMiliIncomeFragment.this.page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                usedRecyclerView.refreshComplete();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                    // The server signals failure by including error_msg, together with error_code,
                    // in place of the data fields.
                    if (jsonObject.has("error_msg")) {
                        String errormsg = jsonObject.get("error_msg").getAsString();
                        int code = jsonObject.get("error_code").getAsInt();
                        handleErrorMsg(errormsg, code);
                    } else {
                        // Stored before the adapter is notified, so all the rebound rows show this
                        // response's unit.
                        mUnit = jsonObject.get("gold_name").getAsString();
                        JsonArray video_list_json = jsonObject.get("lists").getAsJsonArray();
                        List<BalancedetailsItem> dataList = new Gson().fromJson(video_list_json, new TypeToken<List<BalancedetailsItem>>() {
                        }.getType());
                        if (isRefresh) {
                            likeItems.clear();
                        }
                        likeItems.addAll(dataList);
                        // The empty tip reflects the combined list, so it appears only when no
                        // page has any rows, not when a later page comes back empty.
                        if (likeItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // The adapter is created and attached on the first successful response;
                        // after that it already points at likeItems and only needs to be told the
                        // data changed.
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

        private List<BalancedetailsItem> mCouponUsedItems;

        public UsedItemAdapter(List<BalancedetailsItem> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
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
            BalancedetailsItem mCouponUsedItem = mCouponUsedItems.get(position);
            holder.account.setText(mCouponUsedItem.getAmount());
            holder.time.setText(mCouponUsedItem.getTime());
            holder.tv_title.setText(mCouponUsedItem.getContent());
            holder.account_unit.setText(mUnit);

            // Both branches that hide the gift row are needed because row views are recycled: a
            // view that showed a gift would otherwise keep it when rebound to a row without one.
            if (type == 1){//计费
                holder.ll_gitf.setVisibility(View.GONE);
            }else{//送礼物
                if (!TextUtils.isEmpty(mCouponUsedItem.getGift_images())){
                    holder.ll_gitf.setVisibility(View.VISIBLE);
                    // The quantity is prefixed with "x", so a num of "3" shows as "x3".
                    holder.namber.setText("x"+mCouponUsedItem.getNum());
                    Glide.with(getActivity()).load(mCouponUsedItem.getGift_images()).into(holder.gif_image);
                }else{
                    holder.ll_gitf.setVisibility(View.GONE);
                }

            }


        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            TextView time;
            TextView account;
            TextView account_unit;
            ImageView gif_image;
            TextView namber;
            LinearLayout ll_gitf;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                time = (TextView) itemView.findViewById(R.id.time);
                account = (TextView) itemView.findViewById(R.id.account);
                account_unit = (TextView) itemView.findViewById(R.id.account_unit);
                gif_image = (ImageView) itemView.findViewById(R.id.gif_image);
                namber = (TextView) itemView.findViewById(R.id.namber);
                ll_gitf = (LinearLayout) itemView.findViewById(R.id.ll_gitf);

            }
        }
    }
}
