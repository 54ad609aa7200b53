/*
 * Shows the comment tags recorded for one user as a three-column grid, each tag with its title and
 * count. The uid comes from the launching intent. initView shows the full-screen loading view and
 * wires pull-to-refresh to loadData, and initData checks the uid and makes the first request.
 * loadData fetches comment_tag_list, parses it with Gson into TagInfo objects and installs a new
 * CommitItemAdapter, while a failure or an empty list goes through handleError, which turns the
 * loading view into its empty state. A new intent arriving at a live instance relaunches the
 * activity and closes the current one.
 */
package com.renbevo.mylive.ucenter.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yr.base.Config;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 评语列表
 */
public class CommitListActivity extends BaseActivity {
    /**
     * Must match the extra key that startCommitListActivity writes.
     */
    private static final String KEY_UID = "uid";

    //各componet
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvUserList;

    //主播id
    private int mUId;

    public static void startCommitListActivity(Context context, int uid) {
        Intent i = new Intent(context, CommitListActivity.class);
        i.putExtra("uid", uid);
        context.startActivity(i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starting the new intent and finishing this instance reloads the screen for the new uid,
        // since initData reads the uid only once.
        startActivity(intent);
        finish();
    }

    @Override
    public void initView() {
        mLoadingInit = findViewById(R.id.loading_init);
        mRefreshView = findViewById(R.id.refresh_view);
        mRvUserList = findViewById(R.id.rv_user_list);

        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });


        // The loading view is visible before the first request; hideInitLoadingView or handleError
        // replaces it later.
        showInitLoadingView();
    }

    @Override
    public void initData() {
        //设置uid
        mUId = getIntent().getIntExtra(KEY_UID, 0);
        // 0 is the default for a missing extra, so a launch without a uid is rejected before any
        // request.
        if (mUId == 0) {
            toastShort("数据异常");
            finish();
            return;
        }
        loadData();
    }

    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataLoading();
        mLoadingInit.startLoadingAnim();
    }

    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.stopLoadingAnim();
    }


    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(mUId));

        HttpUtil.getInstance().getRequest(Config.API_ANCHOR_COMMIT_LIST, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On network failure the loading view switches to its empty state, and the refresh
                // indicator closes after a 500 ms delay.
                handleError("请求异常,请稍后再试");
                if (mRefreshView.isRefreshing()) {
                    mRefreshView.finishRefresh(500);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // The loading view is hidden and the refresh closed before the body is checked, so
                // each error path below must show the empty state again.
                hideInitLoadingView();
                if (mRefreshView.isRefreshing()) {
                    mRefreshView.finishRefresh(500);
                }


                if (TextUtils.isEmpty(response)) {
                    handleError("请求异常,请稍后再试");
                    return;
                }


                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject result = (JsonObject) jsonParser.parse(response);

                    JsonArray data = result.getAsJsonArray("comment_tag_list");
                    Gson gson = MiApplication.getInstance().getGson();
                    // Gson fills TagInfo by field name, so each JSON item needs title and num
                    // keys; a missing comment_tag_list gives a null list and leads to the empty
                    // state.
                    List<TagInfo> tagList = gson.fromJson(data, new TypeToken<List<TagInfo>>() {
                    }.getType());
                    if (tagList != null && tagList.size() > 0) {
                        // A new layout manager and adapter are set on every successful load,
                        // replacing the previous list instead of updating it.
                        mRvUserList.setLayoutManager(new GridLayoutManager(CommitListActivity.this, 3));
                        CommitItemAdapter adapter = new CommitItemAdapter(tagList);
                        mRvUserList.setAdapter(adapter);
                    } else {
                        // Passing null skips the toast, so an empty list shows only the empty
                        // state.
                        handleError(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleError("请求异常,请稍后再试");
                }
            }
        });
    }

    /**
     * Any non-empty msg shows the same fixed toast text, and the loading view is always made
     * visible in its empty state, even after a refresh has hidden it.
     */
    public void handleError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toastShort("请求异常,请稍后再试");
        }
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showDataEmpty();
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_commit_list;
    }


    /**
     * Gson target for one tag: title is shown as is, and num is the tag's count.
     */
    static class TagInfo {
        public String title;
        public int num;


    }


    class CommitItemAdapter extends RecyclerView.Adapter<CommitItemAdapter.ViewHolder> {
        private List<TagInfo> tags;


        public CommitItemAdapter(List<TagInfo> tags) {
            this.tags = tags;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_all_user_commiy_tag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_title.setText(tags.get(position).title);

            String number = "";
            // Counts above 99 are capped for display: 150 shows as 99+, while 99 and 42 show as
            // themselves.
            if (tags.get(position).num > 99) {
                number = "99+";
            } else {
                number = String.valueOf(tags.get(position).num);
            }
            holder.tv_num.setText(number);

        }

        @Override
        public int getItemCount() {
            // tags is never null here, since the adapter is only built from a non-empty list.
            return tags.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title, tv_num;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            }
        }
    }

}
