/*
 * Shows a paged list of call records from the call-list endpoint, lets a record be deleted after a
 * confirm dialog, and opens a caller's homepage when their avatar is tapped. Pull-to-refresh and
 * load-more each set page and isRefresh and then call getData. getData parses the reply into
 * mOkamiSkillLists, and finishLoading then stops the matching indicator. CallListAdapter holds
 * that same list object, so after the list changes the adapter only needs notifying. A delete
 * posts the record's call_id and removes the row only when the server's reply carries no
 * error_msg.
 */
package com.renbevo.mylive.ucenter.call_list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CallListsRecordActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView mXRecyclerView;
    /**
     * Backing list for the adapter. Refresh replies replace its contents, load-more replies append
     * to it, and successful deletes remove from it.
     */
    List<CallListsItem> mOkamiSkillLists = new ArrayList<>();
    private CallListAdapter adapter;
    /**
     * Page number last requested. It starts at 1, grows by one per load-more, and finishLoading
     * steps it back when a load-more fails.
     */
    private int page;
    /**
     * True when the pending request came from initData or pull-to-refresh. It decides whether a
     * reply replaces or appends, and which indicator finishLoading stops.
     */
    private boolean isRefresh = true;
    private EmptyTipView empty_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout resource for this screen. It must contain the empty_tip and game_recycle views
        // that initView looks up.
        return R.layout.call_lists_record;
    }

    @Override
    public void initView() {
        empty_tip = findViewById(R.id.empty_tip);
        mXRecyclerView = findViewById(R.id.game_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        // Pull-down resets to page 1 and replaces the list, while pull-up asks for the next page
        // and appends. page is advanced before the request is sent, so a failed load-more has to
        // undo it.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh = false;
                getData(page);
            }
        });
    }

    @Override
    public void initData() {
        // The first load behaves like a refresh: it asks for page 1 and replaces whatever the list
        // holds.
        page = 1;
        isRefresh = true;
        getData(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Requests one page of call records. The reply is handled asynchronously, so the isRefresh and
     * page fields are read when the reply arrives, not when the request is sent.
     */
    private void getData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_CALL_LISTS, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                finishLoading(true);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body counts as a failure, so a toast is shown and the load ends as
                // failed.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    finishLoading(true);
                } else {
                    try {
                        // Any parse problem here or below, such as a body that is not a JSON
                        // object or a missing call_lists array, lands in the catch and is reported
                        // as a failed load.
                        JsonObject mJsonObj = (JsonObject) (new JsonParser().parse(response));
                        // A reply carrying error_msg is a server-side error, and its error_code is
                        // passed to handleErrorMsg along with the message.
                        if (mJsonObj.has("error_msg")) {
                            String msg = mJsonObj.get("error_msg").getAsString();
                            int code = mJsonObj.get("error_code").getAsInt();
                            handleErrorMsg(msg, code);
                            finishLoading(true);
                        } else {
                            JsonArray lists_arr = mJsonObj.get("call_lists").getAsJsonArray();
                            // Gson maps each array element onto CallListsItem fields by matching
                            // key names.
                            List<CallListsItem> studyDarenLists = new Gson().fromJson(lists_arr, new TypeToken<ArrayList<CallListsItem>>() {
                            }.getType());
                            // A refresh drops the old rows before adding the new page, while a
                            // load-more keeps them; for example, 20 rows plus a 20-row page 2
                            // gives 40.
                            if (isRefresh) {
                                mOkamiSkillLists.clear();
                            }
                            mOkamiSkillLists.addAll(studyDarenLists);
                            // The empty tip depends on the combined list, so a load-more that
                            // returns nothing still hides it when earlier rows exist.
                            if (mOkamiSkillLists.isEmpty()) {
                                empty_tip.setVisibility(View.VISIBLE);
                            } else {
                                empty_tip.setVisibility(View.GONE);
                            }
                            // The first good reply attaches the adapter. Later replies redraw
                            // every row. Every good reply stops the loading indicator.
                            if (adapter == null) {
                                adapter = new CallListAdapter(mOkamiSkillLists);
                                mXRecyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            finishLoading(false);
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                        finishLoading(true);
                    }
                }
            }
        });
    }

    /**
     * Stops whichever indicator the current request started. After a failed load-more the page is
     * stepped back so the next pull-up asks for the same page again; for example, page 3 fails,
     * page becomes 2, and the next onLoadMore requests 3.
     */
    private void finishLoading(boolean failed) {
        if (isRefresh) {
            mXRecyclerView.refreshComplete();
        } else {
            if (failed) {
                page--;
            }
            mXRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Sends a delete for the record at list index po. The item is captured now and looked up again
     * when the reply arrives, because the list may have been refreshed or shortened in between.
     */
    private void delete_one(int po)
    {
        Map<String, String> params = new HashMap<>();
        final CallListsItem item = mOkamiSkillLists.get(po);
        params.put("call_id",String.valueOf(item.getCall_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_DEL_CALL, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure leaves the list and the rows unchanged.
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject mJsonObj = (JsonObject) (new JsonParser().parse(response));
                        if (mJsonObj.has("error_msg")) {
                            String msg = mJsonObj.get("error_msg").getAsString();
                            int code = mJsonObj.get("error_code").getAsInt();
                            handleErrorMsg(msg, code);
                        } else {
                            // CallListsItem does not override equals, so indexOf matches this
                            // exact object. After a refresh has replaced the rows, it returns -1
                            // and nothing is removed.
                            int pos = mOkamiSkillLists.indexOf(item);
                            if (pos >= 0) {
                                mOkamiSkillLists.remove(pos);
                                // Each row sits one position after its list index in the view, so
                                // index pos is reported as pos + 1.
                                adapter.notifyItemRemoved(pos+1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Binds the record list to rows, holding the same list object as mOkamiSkillLists, since the
     * constructor stores the reference it is given.
     */
    public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {

        private List<CallListsItem> itemList;

        public CallListAdapter(List<CallListsItem> list) {
            itemList = list;
        }

        @NonNull
        @Override
        public CallListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_record_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // Listeners are attached once per holder and read the holder's current position at
            // click time, so a recycled holder still resolves to the row it currently shows.
            holder.f_like_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition counts the extra leading row, so subtracting 1 gives the
                    // list index; for example, adapter position 3 is item 2.
                    CallListsItem call_list = itemList.get(holder.getAdapterPosition()-1);
                    UserHomepageActivity.actionStart(CallListsRecordActivity.this , call_list.getUser_id());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press asks for confirmation, and only the positive button calls
                    // delete_one.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CallListsRecordActivity.this);
                    builder.setMessage("确定删除此条记录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            delete_one(holder.getAdapterPosition()-1);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CallListAdapter.ViewHolder holder, int position) {
            // position is used directly as the list index here, while the click listeners subtract
            // 1 from the holder's adapter position.
            CallListsItem call_list = itemList.get(position);
            String url = call_list.getAvatar();
            Glide.with(CallListsRecordActivity.this)
                    .load(GlideUtil.getGlideUrlByUrl(url))
                    .into(holder.f_like_img);
            holder.f_like_id.setText(call_list.getNickname());
            holder.call_ime.setText("通话时长: "+call_list.getDuration());
            holder.time.setText(call_list.getCall_date());
            // Type 1 shows the video icon, and every other type value, 0 included, shows the voice
            // icon.
            if(call_list.getType() == 1)
            {
                holder.state.setImageResource(R.drawable.privatemodule_ic_record_video);
            }
            else
            {
                holder.state.setImageResource(R.drawable.privatemodule_ic_record_voice);
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView f_like_id;
            TextView call_ime;
            TextView time;
            ImageView f_like_img,state;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                f_like_id = itemView.findViewById(R.id.f_like_id);
                call_ime = itemView.findViewById(R.id.call_ime);
                time = itemView.findViewById(R.id.time);
                f_like_img = itemView.findViewById(R.id.f_like_img);
                state = itemView.findViewById(R.id.state);
            }
        }

    }

    /**
     * Row data that Gson fills from each call_lists element. The fields keep their JSON key names,
     * and type selects the video or voice icon.
     */
    class CallListsItem {
        private int call_id;
        private int user_id;
        private int type;
        private String nickname;
        private String avatar;
        private String duration;
        private String call_date;

        public int getCall_id() {
            return call_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDuration() {
            return duration;
        }

        public String getCall_date() {
            return call_date;
        }
    }

}
