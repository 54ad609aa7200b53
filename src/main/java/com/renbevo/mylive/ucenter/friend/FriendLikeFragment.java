/*
 * Shows the paged list of users the current user follows, loaded from the follow list endpoint
 * into an XRecyclerView. Pull-to-refresh and load-more set the shared page and isRefresh fields
 * and call getData, and initData sets page to 1 and calls it once. The callback replaces or
 * appends likeItems, and steps page back when a load-more fails. The adapter, created on the first
 * successful response, holds likeItems by reference and marks mutual follows with a selected
 * label. Tapping a row opens that user's homepage.
 */
package com.renbevo.mylive.ucenter.friend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.DrawLeftView;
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

// 关注
public class FriendLikeFragment extends BaseFragment {

    /**
     * Made visible when the accumulated list is empty after a successful load.
     */
    private EmptyTipView empty_tip;

    private XRecyclerView likeRecyclerView;
    /**
     * The same list object the adapter reads, so edits here show once the adapter is notified.
     */
    List<FriendItemData> likeItems = new ArrayList<>();
    private LikeItemAdapter adapter;
    private int page;
    /**
     * Chooses between replacing and appending rows in the callback; here only the refresh listener
     * sets it true, and load-more sets it false.
     */
    private boolean isRefresh = false;

    @Override
    public void initView() {

        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        likeRecyclerView = (XRecyclerView) getView().findViewById(R.id.friend_like_recycle_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        likeRecyclerView.setLayoutManager(layoutManager);

        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to the first page; the rows are replaced when the response arrives.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so getData asks for the next page; the failure paths
                // lower it again.
                page++;
                isRefresh = false;
                getData(page);
            }
        });

    }

    @Override
    public void initData() {

        // Loads the first page; isRefresh keeps whatever value it already had.
        page = 1;
        getData(page);
    }

    /**
     * Callbacks capture this parameter, the page actually requested. For example, if load-more
     * raises page from 4 to 5 and the request errors, the field goes back to 5 - 1 = 4.
     */
    private void getData(int page) {

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_FOLLOW_LISTS, params, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A refresh already sits on page 1, so only load-more steps back.
                if (!isRefresh) {
                    FriendLikeFragment.this.page = page - 1;
                }
                likeRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // An empty body shows a toast and leaves the list unchanged; a load-more page is
                // stepped back, as on a network error.
                if (TextUtils.isEmpty(response)) {
                    if (!isRefresh) {
                        FriendLikeFragment.this.page = page - 1;
                    }
                    likeRecyclerView.refreshComplete();
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject json = (JsonObject) parser.parse(response);  //创建JsonObject对象

                // An error_msg key marks a server-side failure; error_code is read with it and
                // both go to handleErrorMsg.
                if (json.has("error_msg")) {
                    if (!isRefresh) {
                        FriendLikeFragment.this.page = page - 1;
                    }
                    likeRecyclerView.refreshComplete();
                    handleErrorMsg(json.get("error_msg").getAsString(), json.get("error_code").getAsInt());
                } else {
                    // Rows come from follow_lists, and each element is mapped onto FriendItemData
                    // by field name.
                    JsonArray array = json.get("follow_lists").getAsJsonArray();
                    Gson gson = new Gson();
                    List<FriendItemData> tempList = gson.fromJson(array, new TypeToken<List<FriendItemData>>() {
                    }.getType());

                    // Refresh mode restarts the list; otherwise the page's rows go after the
                    // existing ones.
                    if (isRefresh) {
                        likeItems.clear();
                    }

                    likeItems.addAll(tempList);
                    if (likeItems.isEmpty()) {
                        empty_tip.setVisibility(View.VISIBLE);
                    } else {
                        empty_tip.setVisibility(View.GONE);
                    }

                    // The first success creates the adapter around likeItems; after that only a
                    // notify is needed.
                    if (adapter == null) {
                        adapter = new LikeItemAdapter(likeItems);
                        likeRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    likeRecyclerView.refreshComplete();
                }
            }
        });

    }


    /**
     * Binds followed users to friend_like_item rows straight from likeItems; its status label has
     * no click action.
     */
    class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder> {
        private List<FriendItemData> mLikersList;

        public LikeItemAdapter(List<FriendItemData> personDataList) {
            mLikersList = personDataList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            View allView;

            CircleImageView likeImg;
            TextView likeID;
            TextView likeConvenientTime;

            DrawLeftView age;
            DrawLeftView userGrade;

            TextView follow_bt;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;

                likeImg = (CircleImageView) itemView.findViewById(R.id.f_like_img);
                likeID = (TextView) itemView.findViewById(R.id.f_like_id);
                age = itemView.findViewById(R.id.like_age);
                userGrade = itemView.findViewById(R.id.like_level);
                likeConvenientTime = (TextView) itemView.findViewById(R.id.f_like_convenientTime);

                follow_bt = (TextView) itemView.findViewById(R.id.follow_bt);

            }
        }

        @NonNull
        @Override
        public LikeItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.friend_like_item, parent, false);
            LikeItemAdapter.ViewHolder holder = new LikeItemAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(LikeItemAdapter.ViewHolder holder, int position) {

            FriendItemData listItem = mLikersList.get(position);

            // 设置头像
            String avatar = listItem.getavatar();
            Glide.with(FriendLikeFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.likeImg);
            holder.likeID.setText(listItem.getnickname());
            holder.likeConvenientTime.setText(listItem.getpersign());

            // 填充年龄/性别数据
            if (listItem.getgender() == 1) {
                holder.age.setBG("#6da2ff");
                holder.age.setLeftDraw(R.drawable.sex_man);
            } else {
                holder.age.setBG("#e95383");
                holder.age.setLeftDraw(R.drawable.sex_girl);
            }
            holder.age.setLeftText(String.valueOf(listItem.getage()));

            // 填充等级数据
            holder.userGrade.setBG(listItem.usergrade().getcolor());
            holder.userGrade.setLeftText(listItem.usergrade().getgrade());

            // 关注按钮
            if (listItem.getFollow_status() == 1) {
                holder.follow_bt.setVisibility(View.VISIBLE);
                holder.follow_bt.setSelected(true);
                holder.follow_bt.setText("相互关注");
            } else {
                holder.follow_bt.setVisibility(View.GONE);
            }

            // 条目点击事件
            holder.allView.setOnClickListener(new View.OnClickListener() {
                // Opens the profile for the row's user id, read from the list at the position
                // bound.
                @Override
                public void onClick(View v) {
                    // 进入用户详情页
                    UserHomepageActivity.actionStart(getContext(), mLikersList.get(position).getid());
                }
            });

        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.friend_like_fragment;
    }
}
