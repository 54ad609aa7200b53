/*
 * Shows the user's blacklist as a paged list and lets them remove entries. getData requests one
 * page. Its callback reads the shared page and isRefresh fields to decide whether to replace or
 * extend likeItems. It then redraws the adapter, which holds that same list object.
 * Pull-to-refresh and the initial load request page 1 with isRefresh true, while load-more
 * requests the next page and appends it. Tapping an entry's clear_name posts a cancel request, and
 * on success the list is reloaded from page 1.
 */
package com.renbevo.mylive.ucenter.setting;

import android.os.Bundle;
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
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IdBlacklistActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView likeRecyclerView;
    private EmptyTipView empty_tip;
    private LikeItemAdapter adapter;
    /**
     * The adapter keeps this same list by reference, so clearing and adding here followed by
     * notifyDataSetChanged is how rows change.
     */
    List<FriendItemData> likeItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        empty_tip=findViewById(R.id.empty_tip);
        likeRecyclerView = findViewById(R.id.friend_like_recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        likeRecyclerView.setLayoutManager(linearLayoutManager);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets isRefresh so the response replaces the list
                // instead of appending.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before requesting. For example, after page 2 the
                // next request asks for page 3 and its items are appended.
                page++;
                isRefresh = false;
                getData(page);
            }
        });
    }
    /**
     * Holds the most recently requested page number; it is set before each request is sent.
     */
    private int page;
    @Override
    public void initData() {
        isRefresh=true;
        page=1;
        getData(page);
    }

    /**
     * Read when a response arrives rather than captured at request time, so the latest call
     * decides how any pending response is merged.
     */
    private boolean isRefresh = false;//是否为下拉刷新
    private void getData(int page) {
        Map<String ,String> requestParams=new HashMap<>();
        requestParams.put("page",String.valueOf(page));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_BLACK_LISTS, requestParams, this, new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // refreshComplete runs on both error and response so the refresh or load-more
                // indicator always stops.
                likeRecyclerView.refreshComplete();
            }
            @Override
            public void onResponse(String s, int id) {
                super.onResponse(s, id);
                likeRecyclerView.refreshComplete();
                if (TextUtils.isEmpty(s)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObjct = (JsonObject)jsonParser.parse(s);
                if(jsonObjct.has("error_msg")){
                    handleErrorMsg(jsonObjct.get("error_msg").getAsString(),jsonObjct.get("error_code").getAsInt());
                }else{
                    // A successful response must carry black_lists as an array; getAsJsonArray
                    // fails otherwise.
                    JsonArray dataList = jsonObjct.get("black_lists").getAsJsonArray();
                    Gson gson = new Gson();
                    List<FriendItemData> likeItemDatas = gson.fromJson(dataList, new TypeToken<List<FriendItemData>>() {
                    }.getType());
                    // With 10 rows loaded, a load-more returning 10 gives 20 rows, while a refresh
                    // returning 10 gives 10.
                    if (isRefresh){
                        likeItems.clear();
                    }
                    likeItems.addAll(likeItemDatas);
                    // The empty tip reflects the merged list, so an empty later page does not show
                    // it while earlier rows remain.
                    if (likeItems.isEmpty()){
                        empty_tip.setVisibility(View.VISIBLE);
                    }
                    else {
                        empty_tip.setVisibility(View.GONE);
                    }
                    // The first successful response creates and attaches the adapter. Later
                    // responses redraw.
                    if (adapter==null){
                        adapter = new LikeItemAdapter(likeItems);
                        likeRecyclerView.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
       v.getId();
    }

    /**
     * Binds FriendItemData rows. The click listener is attached once per holder and reads the
     * holder's position at click time, so a recycled holder removes the row it currently shows.
     */
    class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder> {
        private List<FriendItemData> mLikersList;

        public LikeItemAdapter(List<FriendItemData> hotItems) {
            this.mLikersList = hotItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.id_blacklist_item_layout, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.clear_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the list has a header view at position 0
                    int position = holder.getAdapterPosition() - 1;
                    // For example, a holder at adapter position 3 maps to list index 2.
                    FriendItemData data=mLikersList.get(position);
                    int user_id=data.getUser_id();
                    user_cancel_black(user_id);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Here position is used directly as the list index, with no offset.
            FriendItemData data = mLikersList.get(position);
            String user_head = data.getAvatar();//头像
            Glide.with(IdBlacklistActivity.this)
                    .load(GlideUtil.getGlideUrlByUrl(user_head))
                    .into(holder.img);
            // Gender 1 gets the blue background and male icon; any other value gets the pink
            // background and female icon.
            if (data.getGender() == 1) {
                holder.sex_age.setBG("#6da2ff");
                holder.sex_age.setLeftDraw(R.drawable.sex_man);
            } else {
                holder.sex_age.setBG("#e95383");
                holder.sex_age.setLeftDraw(R.drawable.sex_girl);
            }
            // The age number is drawn as text next to the gender icon.
            holder.sex_age.setLeftText(String.valueOf(data.getAge()));
            holder.name.setText(data.getNickname());
        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View allView;
            ImageView img;
            TextView name,clear_name;
            DrawLeftView sex_age;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                clear_name=itemView.findViewById(R.id.clear_name);
                sex_age = itemView.findViewById(R.id.sex_age);
            }
        }
    }

    /**
     * Posts to_user_id to the cancel endpoint. On success it reloads the list from page 1 instead
     * of removing the row locally, then toasts success_msg.
     */
    private void user_cancel_black(int to_user_id) {
        Map<String ,String> requestParams=new HashMap<>();
        requestParams.put("to_user_id",String.valueOf(to_user_id));

        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_CANCEL_BLACK, requestParams, this, new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
            @Override
            public void onResponse(String s, int id) {
                super.onResponse(s, id);
                if (TextUtils.isEmpty(s)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try{
                    JsonParser jsonParser = new JsonParser();
                    JsonObject json = (JsonObject)jsonParser.parse(s);
                    if(json.has("error_msg")){
                        handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                    }else{
                        // Resetting both page and isRefresh makes the reload replace all loaded
                        // pages, so the removed user disappears even if several pages were shown.
                        isRefresh=true;
                        page=1;
                        getData(page);
                        String txt = json.get("success_msg").getAsString();
                        toastShort(txt);
                    }
                }catch (Exception error){
                    // Parse failures or a missing success_msg end up here and show the exception
                    // message.
                    toastShort(error.getMessage());
                }
            }
        });
    }

    /**
     * Gson target for each element of black_lists; the field names must match the JSON keys.
     */
    class FriendItemData {
        private int user_id;
        private String nickname;//昵称
        private String avatar;//头像
        private int gender;//性别
        private int age;//年龄

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int intiLayout() {
        return R.layout.id_blacklist_layout;
    }
}
