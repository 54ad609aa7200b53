/*
 * Shows a paged list of visitor records from the API_COME_LISTS endpoint in a pull-to-refresh
 * XRecyclerView. initView sets up the list and a listener that sets page and isRefresh before each
 * request, and initData starts at page 1. The getData callback reads those shared fields to decide
 * whether to clear or extend likeItems and whether to step page back after a failure. Rows come
 * from the "come_lists" array and are shown by LikeItemAdapter, which is created once and keeps
 * the same list reference, so later pages only trigger a notify.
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

public class FriendVistFragment extends BaseFragment {
    private XRecyclerView likeRecyclerView;
    private EmptyTipView empty_tip;
    /**
     * Shared by reference with the adapter; rows change here and become visible through
     * notifyDataSetChanged.
     */
    List<VistItemData> likeItems = new ArrayList<>();
    /**
     * 1-based page of the last request, raised by load more before sending and lowered again when
     * that request fails.
     */
    private int page;
    /**
     * Set true by pull-to-refresh and false by load more; it starts false, so the first load
     * appends into the empty list.
     */
    private boolean isRefresh = false;

    @Override
    public void initView() {
        empty_tip = getView().findViewById(R.id.empty_tip);
        likeRecyclerView = getView().findViewById(R.id.friend_vist_recycle_list);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        likeRecyclerView.setLayoutManager(layoutManager);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 and marks the response to replace existing rows.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 loaded, page becomes 3 and that page's rows are added
                // below the current ones.
                page++;
                isRefresh = false;
                getData(page);
            }
        });
    }

    @Override
    public void initData() {
        page = 1;
        getData(page);
    }

    /**
     * The parameter hides the field of the same name, so the callback changes
     * FriendVistFragment.this.page to adjust the shared counter.
     */
    private void getData(int page){
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The callback runs after the request completes and reads isRefresh at that moment.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_COME_LISTS, params, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // For a request that was not a refresh, the counter is stepped back so the next
                // load more repeats the failed page; for example, a failed page 3 leaves page at
                // 2.
                if (!isRefresh){
                    FriendVistFragment.this.page--;
                }
                likeRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is handled like a failure, with the same page rollback plus a
                // toast.
                if (TextUtils.isEmpty(response)){
                    if (!isRefresh){
                        FriendVistFragment.this.page--;
                    }
                    likeRecyclerView.refreshComplete();
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonParser parser = new JsonParser();
                // The body is expected to be a JSON object at the top level.
                JsonObject root = (JsonObject) parser.parse(response);

                // An API error is signalled by error_msg, which comes with error_code, and both
                // are passed to the base class handler.
                if (root.has("error_msg")){
                    if (!isRefresh){
                        FriendVistFragment.this.page--;
                    }
                    likeRecyclerView.refreshComplete();
                    handleErrorMsg(root.get("error_msg").getAsString(), root.get("error_code").getAsInt());
                }else {
                    // Successful responses carry the rows under come_lists, and each element is
                    // mapped onto VistItemData by field name.
                    JsonArray vists = root.get("come_lists").getAsJsonArray();
                    Gson gson = new Gson();
                    List<VistItemData> items = gson.fromJson(vists, new TypeToken<List<VistItemData>>(){}.getType());
                    // Only a refresh clears the old rows; other loads append to them.
                    if (isRefresh){
                        likeItems.clear();
                    }
                    likeItems.addAll(items);

                    // The tip follows the total list rather than the latest page, so an empty last
                    // page keeps earlier rows visible.
                    if (likeItems.isEmpty()){
                        empty_tip.setVisibility(View.VISIBLE);
                    }else {
                        empty_tip.setVisibility(View.GONE);
                    }

                    // The first successful response creates and attaches the adapter, and later
                    // ones just notify it.
                    if (adapter == null){
                        adapter = new LikeItemAdapter(likeItems);
                        likeRecyclerView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    likeRecyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stays null until the first successful response.
     */
    private LikeItemAdapter adapter;
    /**
     * Adapter over the fragment's likeItems, inflating track_item for each visitor row.
     */
    private class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder>
    {
        private List<VistItemData> mLikersList;

        public LikeItemAdapter(List<VistItemData> list)
        {
            mLikersList = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            View allView;
            CircleImageView likeImg;
            TextView likeID;
            DrawLeftView age;
            DrawLeftView userGrade;
            TextView likeConvenientTime;
            TextView stateText;
            TextView vistTime;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;
                likeImg = itemView.findViewById(R.id.f_like_img);
                likeID = itemView.findViewById(R.id.f_like_id);
                age = itemView.findViewById(R.id.like_age);
                userGrade = itemView.findViewById(R.id.like_level);
                likeConvenientTime = itemView.findViewById(R.id.f_like_convenientTime);
                stateText = itemView.findViewById(R.id.state_text);
                vistTime = itemView.findViewById(R.id.vist_time);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.track_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            VistItemData data = mLikersList.get(position);

            String avatar = data.getavatar();
            Glide.with(FriendVistFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.likeImg);
            holder.likeID.setText(data.getnickname());

            holder.likeConvenientTime.setText(data.getpersign());
            // The visit count sits between the two characters; for example, visits 5 shows "第5访问".
            holder.vistTime.setText("第"+ data.getVisits() +"访问");
            holder.stateText.setText(data.getLast_visit_time());
            // Only gender 1 selects the blue male badge; any other value selects the pink female
            // one.
            if (data.getgender() == 1)
            {
                holder.age.setBG("#6da2ff");
                holder.age.setLeftDraw(R.drawable.sex_man);
            }else {
                holder.age.setBG("#e95383");
                holder.age.setLeftDraw(R.drawable.sex_girl);
            }
            holder.age.setLeftText(String.valueOf(data.getage()));
            // The badge color and text come from the nested user_grade object of the row.
            holder.userGrade.setBG(data.usergrade().getcolor());
            holder.userGrade.setLeftText(data.usergrade().getgrade());
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to fetch the row on click, then
                    // opens that user's homepage with its user id.
                    UserHomepageActivity.actionStart(getContext(), mLikersList.get(position).getid());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }
    }

    /**
     * Layout resource for this fragment; initView finds empty_tip and friend_vist_recycle_list in
     * it.
     */
    @Override
    public int setLayout() {
        return R.layout.friend_vist_fragment;
    }
}
