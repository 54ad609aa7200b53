/*
 * Shows the user's unanswered-call records as a paged list. The list supports pull-to-refresh and
 * load-more, a tap on an avatar opens that user's homepage, and a long press deletes a record.
 * initView wires the XRecyclerView listeners, initData asks for page 1, and getData sends the page
 * number, parses un_call_lists into CallListsItem rows and either replaces or appends them in
 * mOkamiSkillLists. CallListAdapter holds that same list, so each change to it is followed by a
 * notify call. refreshGen drops replies to requests sent before the latest refresh, and
 * onLoadFailed undoes the page step of a failed load-more.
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

public class UnCallListsRecordFragment extends BaseFragment implements View.OnClickListener {

    private TitleLayout titleLayout;
    private XRecyclerView mXRecyclerView;
    /**
     * Backing rows for the adapter. The adapter keeps this same list object, so clearing or adding
     * here changes what it shows once it is notified.
     */
    List<CallListsItem> mOkamiSkillLists = new ArrayList<>();
    private CallListAdapter adapter;
    /**
     * Page number last requested. It is 1 after a refresh, raised by onLoadMore, and lowered again
     * by onLoadFailed when a load-more fails.
     */
    private int page;
    /**
     * True when the next request's response should replace the rows, false when it should be
     * appended to them.
     */
    private boolean isRefresh = true;
    /**
     * Counts refresh requests, so responses to requests sent before the latest refresh are ignored.
     */
    private int refreshGen;
    private EmptyTipView empty_tip;

    @Override
    public int setLayout() {
        return R.layout.fragment_my_call_lists;
    }

    @Override
    public void initView() {
        this.empty_tip = (EmptyTipView) this.getView().findViewById(R.id.empty_tip);
        this.titleLayout = (TitleLayout) this.getView().findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
        this.mXRecyclerView = (XRecyclerView) this.getView().findViewById(R.id.game_recycle);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets isRefresh, so getData bumps refreshGen and
                // the reply replaces the rows.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Load-more steps the page before the request and a failure steps it back. For
                // example, a failed page 3 leaves page at 2, and the next load-more asks for 3
                // again.
                page++;
                isRefresh = false;
                getData(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void initData() {
        // The first load takes the same path as a pull-down, so it also starts a new refresh
        // generation.
        page = 1;
        isRefresh = true;
        getData(page);
    }

    //获取列表
    private void getData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // The mode and generation are copied into finals when the request is sent, because the
        // fields can change before the callback runs. Example: one refresh sends gen 1, a second
        // refresh sends gen 2, and the late gen 1 reply is then dropped by the check below. A
        // load-more does not bump the counter, so it shares the generation of the refresh before
        // it.
        final boolean refresh = isRefresh;
        if (refresh) {
            refreshGen++;
        }
        final int gen = refreshGen;
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_UN_CALL_LISTS, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onLoadFailed(refresh, gen);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A stale reply returns without touching the rows, the page or the indicator,
                // leaving those to the newer request.
                if (gen != refreshGen) {
                    return;
                }
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    onLoadFailed(refresh, gen);
                } else {
                    try {
                        // A reply carrying error_msg counts as a failure. If error_code is
                        // missing, getAsInt throws and the catch below treats it as a failure too.
                        JsonObject object = (JsonObject) new JsonParser().parse(response);
                        if (object.has("error_msg")) {
                            handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                            onLoadFailed(refresh, gen);
                        } else {
                            // A missing un_call_lists key throws here and ends in the catch. Gson
                            // maps each array element to CallListsItem by field name.
                            JsonArray user_lists = object.get("un_call_lists").getAsJsonArray();
                            List<CallListsItem> lists = new Gson().fromJson(user_lists, new TypeToken<ArrayList<CallListsItem>>() {
                            }.getType());
                            // The mode is the one captured when the request was sent. Refresh
                            // replaces the rows; load-more keeps them and appends the new page.
                            if (refresh) {
                                mOkamiSkillLists.clear();
                            }
                            mOkamiSkillLists.addAll(lists);
                            // The empty tip depends on the total row count, not on this page. An
                            // empty load-more page after earlier rows keeps it hidden.
                            if (mOkamiSkillLists.isEmpty()) {
                                empty_tip.setVisibility(View.VISIBLE);
                            } else {
                                empty_tip.setVisibility(View.GONE);
                            }

                            // The first successful response only attaches the adapter. Later
                            // responses redraw all rows. Every one ends the XRecyclerView refresh
                            // or load-more indicator.
                            if (adapter == null) {
                                adapter = new CallListAdapter(mOkamiSkillLists);
                                mXRecyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            mXRecyclerView.refreshComplete();
                        }
                    } catch (Exception e) {
                        // Any parse or cast failure shows the exception message and is handled
                        // like a failed request.
                        toastShort(e.getMessage());
                        onLoadFailed(refresh, gen);
                    }
                }
            }
        });
    }

    /**
     * Shared failure path for network errors, empty bodies, server errors and parse errors. It
     * applies the same generation check as onResponse, so a late failure from an old refresh
     * neither stops the current indicator nor moves page.
     */
    private void onLoadFailed(boolean refresh, int gen) {
        if (gen != refreshGen) {
            return;
        }
        mXRecyclerView.refreshComplete();
        // Only load-more changes page before sending, so only it is undone; a refresh keeps page
        // 1.
        if (!refresh) {
            page--;
        }
    }

    /**
     * position indexes mOkamiSkillLists. The caller gets it by subtracting the header offset from
     * the adapter position.
     */
    private void delete_one(int position){
        Map<String, String> map = new HashMap<>();
        // The row object is captured now, so the reply can find it again even if rows have shifted
        // in the meantime.
        final CallListsItem item = mOkamiSkillLists.get(position);
        map.put("call_id", String.valueOf(item.getCall_id()));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_DEL_CALL, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject object = (JsonObject) new JsonParser().parse(response);
                        if (object.has("error_msg")) {
                            handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                        } else {
                            // CallListsItem does not override equals, so indexOf matches this
                            // exact object. After a refresh has replaced the rows, it returns -1
                            // and nothing is removed.
                            int index = mOkamiSkillLists.indexOf(item);
                            if (index >= 0) {
                                mOkamiSkillLists.remove(index);
                                // the list has a header row, so adapter positions are shifted by one
                                adapter.notifyItemRemoved(index+1);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * One call record filled by Gson through field names such as call_id, type and rice_level. It
     * has getters only, so the server reply is its only source of values.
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

    /**
     * Adapter over the fragment's shared row list. It reads that list directly, so getItemCount
     * follows every clear, add and remove.
     */
    public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {

        private List<CallListsItem> itemList;

        public CallListAdapter(List<CallListsItem> itemList) {
            this.itemList = itemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView f_like_img;
            TextView f_like_id;
            TextView call_ime;
            TextView time;
            ImageView state;
            ImageView im_mizuvip_flg;

            public ViewHolder(@NonNull View view) {
                super(view);
                f_like_id = (TextView) view.findViewById(R.id.f_like_id);
                call_ime = (TextView) view.findViewById(R.id.call_ime);
                time = (TextView) view.findViewById(R.id.time);
                f_like_img = (ImageView) view.findViewById(R.id.f_like_img);
                state = (ImageView) view.findViewById(R.id.state);
                im_mizuvip_flg = (ImageView) view.findViewById(R.id.im_mizuvip_flg);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Listeners are attached once per holder and look up the row at tap time through
            // getAdapterPosition, so a recycled holder acts on the row it currently shows.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.un_phone_record_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            //点击头像查看详情
            holder.f_like_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position counts the header row, so subtracting one gives the
                    // itemList index; for example, adapter position 1 is row 0.
                    CallListsItem mOkamiSkillList = itemList.get(holder.getAdapterPosition() - 1);
                    UserHomepageActivity.actionStart(getContext(), mOkamiSkillList.getUser_id());
                }
            });
            //长按 删除 记录
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The record is removed only after the user confirms and the server accepts
                    // the delete.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("确定删除此条记录?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The position is read when the user confirms, not when the
                                    // row was long-pressed, so it accounts for rows removed while
                                    // the dialog was open.
                                    delete_one(holder.getAdapterPosition() - 1);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();

                    return false;
                }
            });

            return holder;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CallListsItem mOkamiSkillList = itemList.get(position);

            /*
            通话状态  只记录未接通的电话  所以无需状态为   未接通的    状态
            1、视频通话未接通
            2、语音通话未接通
             */

            //设置 头像
            String image = mOkamiSkillList.getAvatar();
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(image)).into(holder.f_like_img);

            //设置 昵称
            holder.f_like_id.setText(mOkamiSkillList.getNickname());

            //设置 通话时间
            holder.time.setText(mOkamiSkillList.getCall_date());

            //设置 通话状态
            if (mOkamiSkillList.getType() == 1) {
                holder.call_ime.setText("未接听");
            } else {
                holder.call_ime.setText("未接听");
            }


            //设置 通话类型图标
            if (mOkamiSkillList.getType() == 1) {
                holder.state.setImageResource(R.drawable.privatemodule_ic_record_video);
            } else {
                holder.state.setImageResource(R.drawable.privatemodule_ic_record_voice);
            }


            //设置 vip标志 (rice_level 不为0时显示)
            holder.im_mizuvip_flg.setVisibility(mOkamiSkillList.getRice_level()==0?View.GONE:View.VISIBLE);


        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }


}
