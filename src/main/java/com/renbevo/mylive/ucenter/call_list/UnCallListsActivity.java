/*
 * Lists unanswered incoming calls from API_USER_UN_CALL_LISTS, one page at a time, in an
 * XRecyclerView. Pull-to-refresh resets to page 1 and replaces the rows, while load-more moves to
 * the next page and appends. getData's callback and finishLoading share the page and isRefresh
 * fields, and finishLoading undoes the page step when a load-more fails. Each row shows avatar,
 * nickname, date and a video or voice label. Tapping the avatar opens that user's homepage, and a
 * confirmed long-press posts to API_USER_DEL_UN_CALL and removes the row once the server accepts
 * it.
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

public class UnCallListsActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView mXRecyclerView;
    private CallListAdapter adapter;
    /**
     * Rows the adapter renders; this same instance is handed to CallListAdapter, so it is only
     * cleared and appended to, never reassigned.
     */
    List<CallListsItem> mOkamiSkillLists = new ArrayList<>();
    /**
     * One-based page number of the last requested page; onLoadMore raises it before the request
     * and finishLoading lowers it again if that request fails.
     */
    private int page;
    /**
     * Tells the response handler whether to replace or append rows and tells finishLoading which
     * completion call to make; it is set before every getData call.
     */
    private boolean isRefresh = true;
    private EmptyTipView empty_tip;

    @Override
    public int intiLayout() {
        return R.layout.un_call_lists_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);

        mXRecyclerView = (XRecyclerView) findViewById(R.id.game_recycle);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Example: with page 2 shown, load-more asks for page 3; if that fails, page drops
                // back to 2 so the next attempt asks for 3 again.
                page++;
                isRefresh = false;
                getData(page);
            }
        });

    }

    @Override
    public void initData() {
        // The first load follows the same path as a pull-to-refresh.
        page = 1;
        isRefresh = true;
        getData(page);

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * The parameter shadows the page field and is sent as the "page" request parameter; a reply
     * carries either error_msg with error_code or an un_call_lists array.
     */
    private void getData(final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_UN_CALL_LISTS, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                finishLoading(true);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body counts as a failure, so a failed load-more still rolls page back.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    finishLoading(true);
                    return;
                }

                try {
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(response);
                    // The presence of error_msg alone marks failure, whatever other keys are
                    // present.
                    if (object.has("error_msg")) {
                        handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                        finishLoading(true);
                    } else {

                        JsonArray array = object.get("un_call_lists").getAsJsonArray();

                        // Gson fills each CallListsItem by matching the keys user_id, type,
                        // nickname, avatar and call_date to field names.
                        List list = new Gson().fromJson(array, new TypeToken<ArrayList<CallListsItem>>() {
                        }.getType());

                        // Clearing only on refresh lets page 1 replace old rows while later pages
                        // add below them.
                        if (isRefresh) {
                            mOkamiSkillLists.clear();
                        }
                        mOkamiSkillLists.addAll(list);

                        // Checks the whole accumulated list, so an empty later page does not show
                        // the tip while earlier rows remain.
                        if (mOkamiSkillLists.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }

                        // The adapter is created on the first successful reply; later replies only
                        // notify it, because it already holds this list.
                        if (adapter == null) {
                            adapter = new CallListAdapter(mOkamiSkillLists);
                            mXRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        finishLoading(false);

                    }
                } catch (Exception e) {
                    // Any parse problem, such as a body that is not a JSON object or a missing
                    // array key, shows the exception message and counts as a failed load.
                    toastShort(e.getMessage());
                    finishLoading(true);
                }
            }
        });
    }

    /**
     * failed matters only for load-more, where it rolls page back; a refresh always starts again
     * from page 1.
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

    public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {
        private List<CallListsItem> itemList;

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView f_like_id;

            TextView call_ime;
            TextView time;
            ImageView f_like_img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                f_like_id = (TextView) itemView.findViewById(R.id.f_like_id);
                call_ime = (TextView) itemView.findViewById(R.id.call_ime);
                time = (TextView) itemView.findViewById(R.id.time);
                f_like_img = (ImageView) itemView.findViewById(R.id.f_like_img);

            }
        }

        public CallListAdapter(List<CallListsItem> list) {
            itemList = list;
        }

        @NonNull
        @Override
        public CallListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.un_phone_record_item, parent, false);
            final UnCallListsActivity.CallListAdapter.ViewHolder holder = new UnCallListsActivity.CallListAdapter.ViewHolder(view);

            holder.f_like_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // adapter positions include the XRecyclerView header, hence the -1
                    CallListsItem skillListsItem = itemList.get(holder.getAdapterPosition() - 1);

                    UserHomepageActivity.actionStart(UnCallListsActivity.this, skillListsItem.getUser_id());
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnCallListsActivity.this);
                    builder.setMessage("确定删除此条记录?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked OK button
                                    dialog.dismiss();
                                    // The index is read when OK is tapped, not when the long-press
                                    // began.
                                    delete_one(holder.getAdapterPosition() - 1);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    dialog.dismiss();
                                }
                            });
                    builder.show();

                    // Returning false reports the long-press as not consumed.
                    return false;
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CallListAdapter.ViewHolder holder, int position) {
            // position indexes itemList directly, with no header offset applied.
            CallListsItem item = itemList.get(position);
            String url_of_picture = item.getAvatar();
            Glide.with(UnCallListsActivity.this).load(GlideUtil.getGlideUrlByUrl(url_of_picture)).into(holder.f_like_img);

            holder.f_like_id.setText(item.getNickname());
            holder.time.setText(item.getCall_date());

            // Type 1 is labelled a missed video call; any other value is labelled a missed voice
            // call.
            if (item.getType() == 1) {
                holder.call_ime.setText("未接视频来电");
            } else {
                holder.call_ime.setText("未接语音来电");
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }


    /**
     * One call record, filled only by Gson from the server reply; it has getters but no setters.
     */
    class CallListsItem {
        private int user_id;
        private int type;
        private String nickname;
        private String avatar;
        private String call_date;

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

        public String getCall_date() {
            return call_date;
        }
    }


    /**
     * i is an index into mOkamiSkillLists; the row's user_id is sent as from_user_id, so the
     * request names the caller rather than a record id.
     */
    private void delete_one(final int i) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("from_user_id", String.valueOf(mOkamiSkillLists.get(i).getUser_id()));

        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_DEL_UN_CALL, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error nothing is shown and the row stays in the list.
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
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(response);
                    if (object.has("error_msg")) {
                        handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                    } else {
                        // The row leaves the list only after the server reports success; i + 1
                        // converts the list index back to the adapter position, the reverse of the
                        // -1 used when i was taken.
                        mOkamiSkillLists.remove(i);
                        adapter.notifyItemRemoved(i + 1);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
