/*
 * Shows the users who liked one dynamic post as a paged, pull-to-refresh list. The host sets the
 * post id. initData then loads page 1, and XRecyclerView's refresh and load-more callbacks drive
 * later requests through getData. Each successful reply is parsed from its like_lists array into
 * LikeData rows and appended to mLikeDataList. The adapter reads that same list, so a notify is
 * enough to redraw it. The page and isRefresh fields are shared between the request side and the
 * reply callback, and onLoadFailed rolls the page counter back when a load-more fails.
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

public class AgreeFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    private XRecyclerView mXRecyclerView;
    /**
     * Backing list shared by reference with AgreeItemAdapter; refresh replies clear it, other
     * replies append to it, and it is never reassigned.
     */
    List<LikeData> mLikeDataList = new ArrayList<>();
    private AgreeItemAdapter adapter;
    private EmptyTipView empty_tip;
    private int mDynamic_id;
    /**
     * Set just before each request and read again when the reply arrives, it decides whether the
     * reply replaces or extends the list and how onLoadFailed recovers.
     */
    private boolean isRefresh=false;
    /**
     * Last page requested: 1 on first load or refresh, then one higher for each load-more.
     */
    private int page;

    /**
     * Needs to be called before initData, because getData reads mDynamic_id each time it builds a
     * request; left unset, the request carries dynamic_id 0.
     */
    public void setDynamic_id(int dynamic_id) {
        mDynamic_id = dynamic_id;
    }
    @Override
    public void initView() {
        // Relies on getView() already holding the inflated agree_fg layout, since both views are
        // looked up in it.
        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        mXRecyclerView = getView().findViewById(R.id.agree_content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and marks the reply to replace the current rows.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Advances before the request; if this page fails, onLoadFailed steps it back,
                // e.g. a failed page 3 leaves page at 2, so the next load-more asks for 3 again.
                page++;
                isRefresh = false;
                getData(page);
            }
        });
    }

    @Override
    public void initData() {
        // The first load behaves like a refresh, so its reply clears the list and fills it from
        // page 1.
        isRefresh = true;
        page = 1;
        getData(page);
    }

    @Override
    public View getScrollableView() {
        return mXRecyclerView;
    }
    /**
     * The page parameter shadows the field; callers pass the field's value after updating it.
     */
    private void getData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("dynamic_id", String.valueOf(mDynamic_id));
        map.put("page", String.valueOf(page));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_DYNAMIC_LIKE_LISTS, map, getContext(), new MyStringCallBack() {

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
                    // Casts the parsed body to a JSON object; the reply holds either error_msg
                    // with error_code, or a like_lists array.
                    JsonObject object = (JsonObject) new JsonParser().parse(response);
                    if (object.has("error_msg")) {
                        String error_msg = object.get("error_msg").getAsString();
                        int error_code = object.get("error_code").getAsInt();
                        handleErrorMsg(error_msg,error_code);
                        onLoadFailed();
                    } else {
                        JsonArray like_lists = object.get("like_lists").getAsJsonArray();
                        List<LikeData> likeData = new Gson().fromJson(like_lists, new TypeToken<List<LikeData>>() {
                        }.getType());
                        // On refresh the old rows go first, so page 1 replaces the list; load-more
                        // replies append, e.g. 10 rows plus a 10-row page 2 gives 20.
                        if (isRefresh)
                            mLikeDataList.clear();
                        mLikeDataList.addAll(likeData);
                        // The tip follows the whole accumulated list, not this page's size, so an
                        // empty page 2 after a full page 1 keeps it hidden.
                        if (mLikeDataList.isEmpty())empty_tip.setVisibility(View.VISIBLE);
                        else empty_tip.setVisibility(View.GONE);
                        // The first successful reply attaches the adapter; later ones stop the
                        // refresh header and redraw the shared list.
                        if (adapter == null) {
                            adapter = new AgreeItemAdapter(mLikeDataList);
                            mXRecyclerView.setAdapter(adapter);
                        } else {
                            mXRecyclerView.refreshComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * A failed refresh just stops the header; a failed load-more also undoes the page++ from
     * onLoadMore, so the same page is retried.
     */
    private void onLoadFailed() {
        if (isRefresh) {
            mXRecyclerView.refreshComplete();
        } else {
            page--;
            mXRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.agree_fg;
    }

    class AgreeItemAdapter extends RecyclerView.Adapter<AgreeItemAdapter.ViewHolder> {
        private List<LikeData> itemList;

        public AgreeItemAdapter(List<LikeData> itemList) {
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agree_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            LikeData item = itemList.get(i);
            String avatar = item.getAvatar();
            // GlideUtil builds the load model from the raw avatar URL before Glide puts it into
            // the row's image.
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.avatar);
            holder.name.setText(item.getNickname());
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row opens that liker's homepage by user id.
                    UserHomepageActivity.actionStart(getContext(),item.getUser_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView avatar;
            TextView name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                view=itemView;
                avatar = itemView.findViewById(R.id.avatar);
                name = itemView.findViewById(R.id.name);
            }
        }
    }
    /**
     * Gson fills these fields by name from each like_lists entry; there are no setters.
     */
    class LikeData{

        private int user_id;

        public int getUser_id() {
            return user_id;
        }

        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
