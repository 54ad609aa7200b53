/*
 * Shows the server's system messages in a pull-to-refresh list and lets the user clear them all
 * after confirming in a dialog. initView sets up the list and its refresh listener. initData and
 * onRefresh call setData, which GETs the message list, parses it with Gson into RobbingData and
 * either replaces or extends mRobbingDataList. The adapter holds that same list by reference.
 * Tapping refresh_img opens a confirmation dialog; OK posts the clear request, and on success
 * initData reloads the list from the first page.
 */
package com.renbevo.mylive.notify;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SysMessageListsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same list object is handed to RabOrderAdapter, so setData mutates it in place and then
     * calls notifyDataSetChanged rather than building a new list.
     */
    List<RobbingData> mRobbingDataList = new ArrayList<>();
    private EmptyTipView empty_tip;
    private XRecyclerView likeRecyclerView;
    private RabOrderAdapter adapter;
    /**
     * Reset to 1 by initData and onRefresh, and incremented by onLoadMore.
     */
    private int page = 1;
    /**
     * Read by setData's response handler: true clears mRobbingDataList before adding the new
     * items, false appends them.
     */
    private boolean isRefresh = true;
    private ImageView refresh_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public void initView() {
        refresh_img = (ImageView) findViewById(R.id.refresh_img);
        refresh_img.setOnClickListener(this);

        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);
        likeRecyclerView = (XRecyclerView) findViewById(R.id.recycle_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        likeRecyclerView.setLayoutManager(layoutManager);
        // With loading more turned off, new data normally arrives through pull-to-refresh, the
        // initial initData call, or the reload after clearing.
        likeRecyclerView.setLoadingMoreEnabled(false);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData();
            }

            @Override
            public void onLoadMore() {
                // Setting isRefresh to false makes the next response append to the existing items
                // instead of replacing them.
                page++;
                isRefresh = false;
                setData();

            }
        });
    }

    @Override
    public void initData() {
        // Also called after a successful clear, so the cleared state replaces whatever the list
        // was showing.
        isRefresh = true;
        page = 1;
        setData();


    }

    @Override
    public void onClick(View v) {
        // The image acts as the clear-all trigger, and the request is only sent after the user
        // confirms in the dialog.
        if (v.getId() == R.id.refresh_img) {
            String text = "是否删除所有消息？";
            showTipDialog(text);
        }
    }

    /**
     * Uses likeRecyclerView and empty_tip in its callbacks, so initView must have looked them up
     * before any response arrives.
     */
    private void setData() {
        String api_url = Config.getInstance().API_CHAT_SYSTEM_MSG_LISTS;

        HttpUtil.getInstance().getRequest(api_url, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Ends the refresh animation on failure so the pull-to-refresh header does not
                // stay in its loading state.
                likeRecyclerView.refreshComplete();


            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                likeRecyclerView.refreshComplete();
                // An empty body shows a toast and returns before touching the list, leaving the
                // current items and empty tip as they were.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // A top-level JSON array or malformed text throws here; the catch below toasts
                    // the exception message.
                    JsonObject json = (JsonObject) new JsonParser().parse(response);
                    // Error responses carry error_msg and error_code, and both are passed to the
                    // inherited handleErrorMsg; the list is left unchanged.
                    if (json.has("error_msg")) {
                        String errorMsg = json.get("error_msg").getAsString();
                        int error_code = json.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, error_code);
                    } else {
                        // If msg_lists is absent, JsonObject.get returns null and the call throws,
                        // so the response is reported through the catch block.
                        JsonArray jsonElements = json.get("msg_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type so Gson builds RobbingData
                        // objects, filling content, send_time and url by field name.
                        List<RobbingData> dataList = gson.fromJson(jsonElements, new TypeToken<List<RobbingData>>() {
                        }.getType());
                        // For example, three shown items followed by a refresh that returns two
                        // leaves two items, while a load-more that returns two gives five.
                        if (isRefresh) {
                            mRobbingDataList.clear();
                        }
                        mRobbingDataList.addAll(dataList);

                        // The empty tip depends on the combined list, not on the size of this
                        // response.
                        if (mRobbingDataList.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // The first successful response creates the adapter over the shared list;
                        // later responses only notify it, because the list object stays the same.
                        if (adapter == null) {
                            adapter = new RabOrderAdapter(mRobbingDataList);
                            likeRecyclerView.setAdapter(adapter);
                        } else {
                            likeRecyclerView.refreshComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }


                } catch (Exception e) {
                    // Any parse or cast failure only shows its message, and the list keeps its
                    // previous contents.
                    toastShort(e.getMessage());
                }
            }
        });


    }

    /**
     * Sends a POST with no parameters asking the server to clear all system messages, then reports
     * the outcome with a toast.
     */
    private void all_clear_submit() {
        String api_url = Config.getInstance().API_CHAT_CLEAR_SYSTEM_MSG;
        HttpUtil.getInstance().postRequest(api_url, null, this, new MyStringCallBack() {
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
                    JsonObject json = (JsonObject) new JsonParser().parse(response);
                    // On a server error only the message is shown and the list is not reloaded.
                    if (json.has("error_msg")) {
                        String errorMsg = json.get("error_msg").getAsString();
                        toastShort(errorMsg);
                    } else {
                        String success_msg = json.get("success_msg").getAsString();
                        toastShort(success_msg);
                        // Reloads from page 1 with isRefresh set to true, so the now-cleared
                        // server state replaces the shown items.
                        initData();
                    }


                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });

    }

    /**
     * Builds a centred confirmation dialog whose message is text; only the ok button leads to
     * all_clear_submit.
     */
    private void showTipDialog(String text) {
        Dialog dialog = new Dialog(SysMessageListsActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated layout must provide tip_text, cancel and ok, since each is looked up and
        // used without a null check.
        LinearLayout mCheckWechatNumber = (LinearLayout) inflater.inflate(R.layout.private_pic_price_tip_dialog, null);
        TextView tip_text = mCheckWechatNumber.findViewById(R.id.tip_text);
        tip_text.setText(text);
        mCheckWechatNumber.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mCheckWechatNumber.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts, so the result arrives as a
                // toast after the dialog is gone.
                dialog.dismiss();
                all_clear_submit();
            }
        });
        dialog.setContentView(mCheckWechatNumber);
        Window dialogWindow = dialog.getWindow();
        // The transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        // The width is fixed at 285 dp, converted to pixels for the current screen, and the height
        // follows the content.
        lp.width = DensityUtils.dp2px(this, 285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Touching outside closes the dialog just like cancel, and no request is sent.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

    @Override
    public int intiLayout() {
        // This layout must contain refresh_img, empty_tip and recycle_list, which initView looks
        // up by id.
        return R.layout.activity_sys_message_lists;
    }

    /**
     * Filled by Gson from each msg_lists element; the time comes from the send_time field but is
     * exposed through getCreate_time.
     */
    class RobbingData {
        private String content;
        private String send_time;

        public String getUrl() {
            return url;
        }

        private String url;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return send_time;
        }
    }

    class RabOrderAdapter extends RecyclerView.Adapter<RabOrderAdapter.ViewHolder> {

        private List<RobbingData> mNotifiesList;

        public RabOrderAdapter(List<RobbingData> mNotifiesList) {
            this.mNotifiesList = mNotifiesList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the item correct layout
            // params while leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sys_notify_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder opens the url of the item it currently shows.
            holder.check_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the XRecyclerView refresh header takes adapter position 0
                    UWebViewActivity.actionStart(SysMessageListsActivity.this, mNotifiesList.get(holder.getAdapterPosition() - 1).url);
                }
            });

            return holder;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            RobbingData order = mNotifiesList.get(position);
            holder.sys_time.setText(order.getCreate_time());
            holder.sys_title.setText(order.getContent());
            // A null or empty url hides the whole detail row, so check_detail can only be tapped
            // for messages that have a link.
            if (TextUtils.isEmpty(order.getUrl())) {
                holder.check_detail_ll.setVisibility(View.GONE);
            } else {
                holder.check_detail_ll.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public int getItemCount() {
            return mNotifiesList.size();
        }

        /**
         * Caches the four view lookups once per inflated item so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView sys_title;
            TextView sys_time;
            TextView check_detail;
            LinearLayout check_detail_ll;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                check_detail_ll = itemView.findViewById(R.id.check_detail_ll);
                sys_time = itemView.findViewById(R.id.sys_time);
                sys_title = itemView.findViewById(R.id.sys_title);
                check_detail = itemView.findViewById(R.id.check_detail);
            }
        }
    }
}
