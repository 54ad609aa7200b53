/*
 * Lists the comments on one dynamic post as a paged, pull-to-refresh list. initData and
 * XRecyclerView's refresh and load-more callbacks call getData with a page number. The
 * comment_lists array in each reply is parsed into CommentData rows and added to mCommentDataList.
 * The adapter reads that same list, so replies only change it and then notify. The page and
 * isRefresh fields are shared between the request side and the reply callback, and onLoadFailed
 * rolls the page back when a load-more fails.
 */
package com.renbevo.mylive.discover;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.headScroll.HeaderScrollHelper;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommentFragment extends BaseFragment implements View.OnClickListener, HeaderScrollHelper.ScrollableContainer {
    private XRecyclerView mXRecyclerView;
    /**
     * Shared by reference with CommentItemAdapter; refresh replies clear it, other replies append
     * to it.
     */
    List<CommentData> mCommentDataList = new ArrayList<>();
    private CommentItemAdapter adapter;
    private EmptyTipView empty_tip;
    private int mDynamic_id;
    /**
     * Last page asked for: set to 1 on first load and on refresh, and incremented by each
     * load-more.
     */
    private int page;
    /**
     * Read by the reply callback when the reply arrives, not captured with the request, to choose
     * between replacing rows and appending them.
     */
    private boolean isRefresh =false;

    /**
     * Needs to be called before initData, because getData reads mDynamic_id for every request;
     * left unset, the request sends dynamic_id 0.
     */
    public void setDynamic_id(int dynamic_id) {
        mDynamic_id = dynamic_id;
    }
    @Override
    public void initView() {
        // Relies on getView() already holding the inflated comment_fg layout.
        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        mXRecyclerView = getView().findViewById(R.id.content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and its reply will replace the current rows.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; a failure undoes it, e.g. a failed page 4 leaves
                // page at 3 for the next attempt.
                page++;
                isRefresh = false;
                getData(page);
            }
        });
    }

    @Override
    public void initData() {
        // The first load is handled as a refresh, so its reply starts the list from page 1.
        isRefresh = true;
        page = 1;
        getData(page);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View getScrollableView() {
        return mXRecyclerView;
    }

    /**
     * Stops both the refresh header and the load-more footer, whichever was running; only a failed
     * load-more rolls back its increment, because a refresh is already at page 1.
     */
    private void onLoadFailed() {
        if (!isRefresh) page--;
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
    }

    /**
     * The page parameter shadows the field; callers pass the field's current value.
     */
    private void getData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamic_id", String.valueOf(mDynamic_id));
        map.put("page", String.valueOf(page));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_DYNAMIC_COMMENT_LISTS, map, getContext(), new MyStringCallBack() {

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
                    return;
                } else {
                    // The parse expects the body to be a JSON object; anything else is treated
                    // as a failed reply.
                    JsonObject object;
                    try {
                        object = (JsonObject) new JsonParser().parse(response);
                    } catch (JsonParseException | ClassCastException ex) {
                        toastShort("请求异常,请稍后再试");
                        onLoadFailed();
                        return;
                    }
                    // An error reply carries error_msg together with error_code; both are read and
                    // passed to handleErrorMsg, then the loading indicators are stopped.
                    if (object.has("error_msg")) {
                        String error_msg = object.get("error_msg").getAsString();
                        int error_code = object.get("error_code").getAsInt();
                        handleErrorMsg(error_msg,error_code);
                        onLoadFailed();
                    } else {
                        // A success reply is expected to carry a comment_lists array; Gson maps
                        // each element onto CommentData by field name.
                        JsonArray comment_lists = object.get("comment_lists").getAsJsonArray();
                        List<CommentData> commentData = new Gson().fromJson(comment_lists, new TypeToken<List<CommentData>>() {
                        }.getType());
                        // Refresh replies drop the old rows first; load-more replies append, so
                        // after pages 1 and 2 of 10 comments each the list holds 20.
                        if (isRefresh)
                            mCommentDataList.clear();
                        mCommentDataList.addAll(commentData);
                        // Visibility follows the accumulated list, so an empty later page keeps
                        // earlier comments shown and the tip hidden.
                        if (mCommentDataList.isEmpty())empty_tip.setVisibility(View.VISIBLE);
                        else empty_tip.setVisibility(View.GONE);
                        // Every successful reply stops the refresh header. The adapter is created
                        // once on the first one; later replies redraw over the same list.
                        mXRecyclerView.refreshComplete();
                        if (adapter == null) {
                            adapter = new CommentItemAdapter(mCommentDataList);
                            mXRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.comment_fg;
    }

    /**
     * Reads the fragment's list directly, so the fragment's clear and addAll show up on the next
     * notify.
     */
    public class CommentItemAdapter extends RecyclerView.Adapter<CommentItemAdapter.ViewHolder> {
        private List<CommentData> itemList;

        public CommentItemAdapter(List<CommentData> itemList) {
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            // Binds the row at position i of the shared list; the click listener captures this
            // item, so each rebind points it at the current row's user.
            CommentData item = itemList.get(i);
            holder.commit_name.setText(item.getNickname());
            String avatar = item.getAvatar();
            // The avatar URL passes through GlideUtil before Glide loads it into the row.
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.avatar);
            holder.commit_content.setText(item.getContent());
            // The address view shows the comment_time string as the server sent it.
            holder.address.setText(item.getComment_time());
            // Only the avatar opens the homepage here; taps elsewhere on the row do nothing.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到个人主页
                    UserHomepageActivity.actionStart(getContext(),item.getUser_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Holds the four row views, looked up once from comment_item so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView commit_name;
            TextView commit_content;
            TextView address;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.avatar);
                commit_name = itemView.findViewById(R.id.commit_name);
                commit_content = itemView.findViewById(R.id.commit_content);
                address = itemView.findViewById(R.id.address);
            }
        }
    }
    /**
     * Gson target with getters only; its field names must match the reply keys user_id, nickname,
     * avatar, content and comment_time.
     */
    class CommentData{

        private int user_id;

        public int getUser_id() {
            return user_id;
        }

        private String nickname;
        private String avatar;
        private String content;
        private String comment_time;

        public String getNickname() {
            return nickname;
        }


        public String getAvatar() {
            return avatar;
        }


        public String getContent() {
            return content;
        }

        public String getComment_time() {
            return comment_time;
        }

    }
}
