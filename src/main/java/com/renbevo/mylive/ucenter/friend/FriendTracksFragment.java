/*
 * Shows a paged list of visit records from the API_VISIT_LISTS endpoint in a pull-to-refresh
 * XRecyclerView. initView sets up the list and its refresh and load-more listener, and initData
 * asks for page 1. Every request goes through getData, whose callback parses the "visit_lists"
 * array into VistItemData and merges it into likeItems. The listener sets the shared fields page
 * and isRefresh before each request, and the callback reads them to choose between replacing and
 * appending rows and to roll the page back on failure. LikeItemAdapter is built on the first
 * successful response and keeps the same likeItems list, so later responses only need a notify.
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

public class FriendTracksFragment extends BaseFragment{
    private XRecyclerView likeRecyclerView;
    private EmptyTipView empty_tip;
    /**
     * Shared by reference with the adapter, so new rows appear by changing this list and then
     * calling notifyDataSetChanged.
     */
    List<VistItemData> likeItems = new ArrayList<>();
    /**
     * 1-based number of the page last requested. Load more raises it before the request, and
     * failures step it back.
     */
    private int page;
    /**
     * True only when the last request came from pull-to-refresh. It is false for the first load
     * and for load more, so their responses are appended rather than replacing rows.
     */
    private boolean isRefresh = false;

    @Override
    public void initView() {
        empty_tip = getView().findViewById(R.id.empty_tip);
        likeRecyclerView = getView().findViewById(R.id.friend_tracks_recycle_list);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        likeRecyclerView.setLayoutManager(layoutManager);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, and the flag makes the response replace the
                // current rows.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Example: with pages 1 and 2 shown, page becomes 3 and its rows are appended
                // after the existing ones.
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
     * The parameter hides the field, so the callback writes FriendTracksFragment.this.page
     * whenever it must change the shared counter.
     */
    private void getData(int page){
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The callback runs later and reads isRefresh as it is then, not as it was when the
        // request was sent.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_VISIT_LISTS, params, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Each branch ends the matching XRecyclerView indicator, so the header or the
                // footer stops its loading state.
                if (isRefresh){
                    likeRecyclerView.refreshComplete();
                }else {
                    // Undoes the increment from onLoadMore so the next load more asks for the same
                    // page again. Example: a failed request for page 3 leaves page at 2. The check
                    // keeps page at 1 or above.
                    if (FriendTracksFragment.this.page > 1){
                        FriendTracksFragment.this.page--;
                    }
                    likeRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body counts as a failure: a load-more page is rolled back and a toast
                // is shown.
                if (TextUtils.isEmpty(response)){
                    if (!isRefresh && FriendTracksFragment.this.page > 1){
                        FriendTracksFragment.this.page--;
                    }
                    likeRecyclerView.refreshComplete();
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonParser parser = new JsonParser();
                // The body is expected to be a JSON object at the top level.
                JsonObject root = (JsonObject) parser.parse(response);

                // An API error carries error_msg together with error_code, and both go to the base
                // class handler.
                if (root.has("error_msg")){
                    if (!isRefresh && FriendTracksFragment.this.page > 1){
                        FriendTracksFragment.this.page--;
                    }
                    likeRecyclerView.refreshComplete();
                    handleErrorMsg(root.get("error_msg").getAsString(), root.get("error_code").getAsInt());
                }else {
                    // Successful responses carry the rows under visit_lists, and Gson maps each
                    // element onto VistItemData by field name.
                    JsonArray vists = root.get("visit_lists").getAsJsonArray();
                    Gson gson = new Gson();
                    List<VistItemData> items = gson.fromJson(vists, new TypeToken<List<VistItemData>>(){}.getType());
                    // A refresh replaces the rows, while the first load and load more append to
                    // them.
                    if (isRefresh){
                        likeItems.clear();
                    }
                    likeItems.addAll(items);

                    // The empty tip reflects the whole accumulated list, so an empty later page
                    // does not hide rows already shown.
                    if (likeItems.isEmpty()){
                        empty_tip.setVisibility(View.VISIBLE);
                    }else {
                        empty_tip.setVisibility(View.GONE);
                    }

                    // The adapter is built only once, on the first successful response.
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


    /**
     * Null until getData first succeeds.
     */
    private LikeItemAdapter adapter;
    /**
     * Binds VistItemData rows into track_item views, reading from the list it was given, which is
     * the fragment's likeItems.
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
            Glide.with(FriendTracksFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.likeImg);
            holder.likeID.setText(data.getnickname());

            holder.likeConvenientTime.setText(data.getpersign());
            // Puts the visit count between the two characters; for example, visits 3 gives "第3访问".
            holder.vistTime.setText("第"+ data.getVisits() +"访问");
            holder.stateText.setText(data.getLast_visit_time());
            // Gender 1 gets the blue badge with the male icon. Every other value, including 0,
            // gets the pink badge with the female icon.
            if (data.getgender() == 1)
            {
                holder.age.setBG("#6da2ff");
                holder.age.setLeftDraw(R.drawable.sex_man);
            }else {
                holder.age.setBG("#e95383");
                holder.age.setLeftDraw(R.drawable.sex_girl);
            }
            holder.age.setLeftText(String.valueOf(data.getage()));
            // Both the grade label and its badge color come from the row's nested user_grade
            // object.
            holder.userGrade.setBG(data.usergrade().getcolor());
            holder.userGrade.setLeftText(data.usergrade().getgrade());
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps the position from bind time and looks the row up again on
                    // click, then opens that user's homepage by user id.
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
     * Layout resource for this fragment; initView looks up empty_tip and
     * friend_tracks_recycle_list inside its view.
     */
    @Override
    public int setLayout() {
        return R.layout.friend_tracks_fragment;
    }
}
