/*
 * Fragment that shows call records page by page in an XRecyclerView with an empty tip, opens a
 * caller's homepage on an avatar tap, and deletes a record after a long-press confirmation.
 * initView wires pull-to-refresh and load-more to getData through the shared page and isRefresh
 * fields. getData fills mOkamiSkillLists, which CallListAdapter holds by reference, and
 * onLoadFailed rolls the page back when a load fails. Each row also shows a badge whose visibility
 * depends on rice_level.
 */
package com.renbevo.mylive.ucenter.call_list;

import android.content.DialogInterface;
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
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CallListsRecordFragment extends BaseFragment implements View.OnClickListener {

    private XRecyclerView mXRecyclerView;
    private TitleLayout titleLayout;
    /**
     * Backing list shared with the adapter. Refreshes replace its contents, load-more replies
     * append to it, and successful deletes remove from it.
     */
    List<CallListsItem> mOkamiSkillLists = new ArrayList<>();
    private CallListAdapter adapter;
    /**
     * Page last requested. It is set to 1 on refresh, raised before each load-more, and lowered
     * again by onLoadFailed.
     */
    private int page;
    /**
     * Marks whether the pending request replaces the list (true) or appends to it (false).
     */
    private boolean isRefresh = true;
    private EmptyTipView empty_tip;

    @Override
    public void initView() {
        // Views are looked up through getView(), so initView relies on the fragment's root view
        // already existing.
        empty_tip = getView().findViewById(R.id.empty_tip);
        // The layout includes a title bar, which this fragment hides.
        titleLayout = (TitleLayout) getView().findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
        mXRecyclerView = getView().findViewById(R.id.game_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mXRecyclerView.setLayoutManager(layoutManager);
        // Pull-down restarts at page 1 and replaces the list, while pull-up advances page before
        // requesting and appends the result.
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
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initData() {
        // The first load is treated as a refresh of page 1.
        page = 1;
        isRefresh = true;
        getData(page);
    }

    /**
     * Fetches one page of records. The reply arrives later, so the callbacks read isRefresh and
     * page as they are at reply time.
     */
    private void getData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_CALL_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onLoadFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    onLoadFailed();
                } else {
                    try {
                        // A non-object body, a missing call_lists key, or any other parse error is
                        // caught below and ends as a failed load.
                        JsonObject mJsonObj = (JsonObject) (new JsonParser().parse(response));
                        // An error_msg key marks a server error, and its message and error_code go
                        // to handleErrorMsg.
                        if (mJsonObj.has("error_msg")) {
                            String msg = mJsonObj.get("error_msg").getAsString();
                            int code = mJsonObj.get("error_code").getAsInt();
                            handleErrorMsg(msg, code);
                            onLoadFailed();
                        } else {
                            JsonArray lists_arr = mJsonObj.get("call_lists").getAsJsonArray();
                            List<CallListsItem> studyDarenLists = new Gson().fromJson(lists_arr, new TypeToken<ArrayList<CallListsItem>>() {
                            }.getType());
                            // A refresh clears the old rows first, while a load-more keeps them
                            // and appends; for example, 15 rows plus a 10-row page gives 25.
                            if (isRefresh) {
                                mOkamiSkillLists.clear();
                            }
                            mOkamiSkillLists.addAll(studyDarenLists);
                            // The empty tip reflects the whole list, not just this page.
                            if (mOkamiSkillLists.isEmpty()) {
                                empty_tip.setVisibility(View.VISIBLE);
                            } else {
                                empty_tip.setVisibility(View.GONE);
                            }
                            // Only the first good reply sets the adapter. After that, replies
                            // redraw the whole list. Every good reply ends the refresh indicator.
                            if (adapter == null) {
                                adapter = new CallListAdapter(mOkamiSkillLists);
                                mXRecyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // A successful reply always stops with refreshComplete, whether the
                            // request was a refresh or a load-more.
                            mXRecyclerView.refreshComplete();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                        onLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * Undoes the page advance only for a load-more past page 1; for example, a failed load of page
     * 4 sets page back to 3 so the next pull-up retries 4, while a failed refresh leaves page at
     * 1. refreshComplete is called in both cases.
     */
    private void onLoadFailed() {
        if (!isRefresh && page > 1) {
            page--;
        }
        mXRecyclerView.refreshComplete();
    }

    /**
     * Posts a delete for the record at list index po. The item object is kept so the reply can
     * find its current index, even if rows shifted while the request was pending.
     */
    private void delete_one(int po)
    {
        Map<String, String> params = new HashMap<>();
        final CallListsItem item = mOkamiSkillLists.get(po);
        params.put("call_id",String.valueOf(item.getCall_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_DEL_CALL, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure nothing is removed and no message beyond the base
                // callback's handling is shown.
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
                            // Without an equals override, indexOf matches this exact object, so a
                            // refresh that rebuilt the rows in the meantime yields -1 and the
                            // removal is skipped.
                            int pos = mOkamiSkillLists.indexOf(item);
                            if (pos >= 0) {
                                mOkamiSkillLists.remove(pos);
                                // View positions are one greater than list indices, so list index
                                // pos is reported as pos + 1.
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

    @Override
    public int setLayout() {
        return R.layout.fragment_my_call_lists;
    }

    /**
     * Adapter over the fragment's shared record list. It stores the list reference, so it sees
     * every change made to mOkamiSkillLists.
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
            // The handlers are set once per holder and look up the holder's position when clicked,
            // so they stay correct after recycling.
            holder.f_like_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's adapter position includes one extra leading row, so 1 is
                    // subtracted to reach the list index; for example, position 1 is item 0.
                    CallListsItem call_list = itemList.get(holder.getAdapterPosition()-1);
                    // Opens the homepage of the user in the tapped record, passing that record's
                    // user_id.
                    UserHomepageActivity.actionStart(getContext() , call_list.getUser_id());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens a confirm dialog, and only the positive button leads to
                    // delete_one.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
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
            // The bind position is used as the list index directly, without the subtraction that
            // the click handlers apply.
            CallListsItem call_list = itemList.get(position);
            String url = call_list.getAvatar();
            Glide.with(getContext())
                    .load(GlideUtil.getGlideUrlByUrl(url))
                    .into(holder.f_like_img);
            holder.f_like_id.setText(call_list.getNickname());
            holder.call_ime.setText("通话时长: "+call_list.getDuration());
            holder.time.setText(call_list.getCall_date());
            // Type 1 selects the video icon, and any other value selects the voice icon.
            if(call_list.getType() == 1)
            {
                holder.state.setImageResource(R.drawable.privatemodule_ic_record_video);
            }
            else
            {
                holder.state.setImageResource(R.drawable.privatemodule_ic_record_voice);
            }
            // The badge is hidden when rice_level is 0 and shown for any other value, negative
            // ones included.
            holder.im_mizuvip_flg.setVisibility(call_list.getRice_level() == 0? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView f_like_id;
            TextView call_ime;
            TextView time;
            ImageView f_like_img,state,im_mizuvip_flg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                f_like_id = itemView.findViewById(R.id.f_like_id);
                call_ime = itemView.findViewById(R.id.call_ime);
                time = itemView.findViewById(R.id.time);
                f_like_img = itemView.findViewById(R.id.f_like_img);
                state = itemView.findViewById(R.id.state);
                im_mizuvip_flg = itemView.findViewById(R.id.im_mizuvip_flg);
            }
        }

    }

    /**
     * Row data filled by Gson from each call_lists element by matching key names. rice_level
     * drives the badge, and type drives the call icon.
     */
    class CallListsItem {
        private int call_id;
        private int user_id;
        private int type;
        private String nickname;
        private String avatar;
        private String duration;
        private String call_date;
        private int rice_level;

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

        public int getRice_level() {
            return rice_level;
        }
    }

}
