/*
 * Shows a paged feed of user posts in a pull-to-refresh list. Each row has an avatar, an optional
 * image, a nickname, a time, text and a follow button. initView builds the list and its refresh
 * and load-more listener, initData asks for page 1, and getData fetches a page and either replaces
 * or extends mUserDynamicList, which the adapter reads directly. The follow button posts a follow
 * or unfollow request for that row's user and, on success, updates the row's status and asks for a
 * partial rebind. Tapping the avatar opens the user's homepage, and tapping the image opens it
 * full screen.
 */
package com.renbevo.mylive.discover;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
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
import com.renbevo.mylive.myutils.commonutils.DensityUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

public class DynamicListFragment extends BaseFragment implements View.OnClickListener {
    private XRecyclerView mXRecyclerView;
    private EmptyTipView empty_tip;
    /**
     * The adapter stores this same list, so every change made here must be followed by a notify
     * call on the adapter.
     */
    List<UserDynamicData> mUserDynamicList = new ArrayList<>();
    /**
     * Set just before each getData call. getData copies it, so a later pull or scroll cannot
     * change how an earlier reply is applied.
     */
    private boolean isRefresh = false;
    /**
     * One-based number of the last page requested. A refresh resets it to 1, a load-more
     * increments it before the request, and a failed load-more rolls it back.
     */
    private int page;
    private UserDynamicListAdapter adapter;
    RoundedCornersTransformation transformation;
    MultiTransformation<Bitmap> multiTransformation;

    @Override
    public int setLayout() {
        return R.layout.dynamic_list_fragment;
    }

    @Override
    public void initView() {
        // 5 dp converted to pixels gives the corner radius for post images, so the rounding looks
        // the same at every screen density.
        int px = DensityUtils.dp2px(getActivity(), 5);
        transformation = new RoundedCornersTransformation(px, 0);
        // CenterCrop runs first and rounding second, so the corners are cut on the already cropped
        // bitmap; in the other order, cropping could trim the rounded corners away.
        multiTransformation = new MultiTransformation<>(new CenterCrop(), transformation);
        empty_tip = getView().findViewById(R.id.empty_tip);
        mXRecyclerView = getView().findViewById(R.id.d_trend_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UserDynamicListAdapter(mUserDynamicList);
        mXRecyclerView.setAdapter(adapter);
        // Pulling down restarts at page 1 and replaces the list, while scrolling to the end
        // requests the next page and appends it.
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
    public void initData() {
        // The first load counts as a refresh, so its reply replaces the list rather than appending
        // to it.
        isRefresh = true;
        page = 1;
        getData(page);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    //获取数据
    private void getData(int page) {
        // The flag is captured per request because isRefresh is a field that the next pull or
        // scroll may flip before this reply arrives.
        final boolean refresh = isRefresh;
        Map<String, String> map = new HashMap<>();
        // The page parameter shadows the field. Inside the callbacks, the request's own number is
        // compared with DynamicListFragment.this.page to see whether a newer request has started.
        map.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_DYNAMIC_LISTS, map, getContext(), new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Stops whichever refresh or load-more indicator started this request.
                mXRecyclerView.refreshComplete();
                // Only a failed load-more that is still the latest request rolls the counter back,
                // so the same page is asked for again. For example, a failed page 3 sets page to
                // 2, and the next load-more requests 3 again; a failed refresh leaves page at 1.
                if (!refresh && DynamicListFragment.this.page == page) {
                    DynamicListFragment.this.page = page - 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A load-more reply overtaken by a later refresh is dropped.
                if (!refresh && DynamicListFragment.this.page != page) {
                    return;
                }
                // The indicator is stopped only for replies that are applied, so a dropped stale
                // reply leaves the newer request's indicator running.
                mXRecyclerView.refreshComplete();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObjecbt = (JsonObject) parser.parse(response);
                    // A reply carrying error_msg is passed with its error_code to handleErrorMsg,
                    // and the list is left untouched.
                    if (jsonObjecbt.has("error_msg")) {
                        handleErrorMsg(jsonObjecbt.get("error_msg").getAsString(), jsonObjecbt.get("error_code").getAsInt());
                    } else {
                        // Posts are read from the lists array. A missing key or a wrong type
                        // throws and is reported as a toast by the catch below.
                        JsonArray lists = jsonObjecbt.get("lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<UserDynamicData> infoList = gson.fromJson(lists, new TypeToken<List<UserDynamicData>>() {
                        }.getType());
                        // Refresh replies replace the whole list and load-more replies append to
                        // it, so page 2 items follow page 1 items.
                        if (refresh) {
                            mUserDynamicList.clear();
                        }
                        mUserDynamicList.addAll(infoList);
                        // The empty tip depends on the combined list, so a load-more that returns
                        // nothing still leaves the tip hidden when earlier pages had posts.
                        if (mUserDynamicList.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any parse or cast failure, such as a reply that is not a JSON object, ends
                    // here and shows the exception message.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends a follow request for the user of the post at list index position, and changes the list
     * only after the server replies without error_msg.
     */
    private void userFollow(int position) {
        // position is a list index, already reduced by one from the adapter position by the click
        // handler.
        int user_id = mUserDynamicList.get(position).getUser_id();
        Map<String, String> map = new HashMap<>();
        map.put("to_user_id", String.valueOf(user_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_FOLLOW, map, getContext(), new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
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
                    JsonObject jsonObjecbt = (JsonObject) parser.parse(response);
                    if (jsonObjecbt.has("error_msg")) {
                        handleErrorMsg(jsonObjecbt.get("error_msg").getAsString(), jsonObjecbt.get("error_code").getAsInt());
                    } else {
                        // Status 1 means followed; the bind code checks this value to show the
                        // selected "已关注" state.
                        mUserDynamicList.get(position).setFollow_status(1);
                        // Adding one turns the list index back into the adapter position. The
                        // "follow" payload makes the adapter refresh only the button instead of
                        // reloading the row's images.
                        adapter.notifyItemChanged((position + 1), "follow");
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as userFollow but against the cancel endpoint; on success the status becomes 2,
     * which shows as "关注" because only 1 counts as followed.
     */
    private void userCancelFollow(int position) {
        int user_id = mUserDynamicList.get(position).getUser_id();
        Map<String, String> map = new HashMap<>();
        map.put("to_user_id", String.valueOf(user_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_CANCEL_FOLLOW, map, getContext(), new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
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
                    JsonObject jsonObjecbt = (JsonObject) parser.parse(response);
                    if (jsonObjecbt.has("error_msg")) {
                        handleErrorMsg(jsonObjecbt.get("error_msg").getAsString(), jsonObjecbt.get("error_code").getAsInt());
                    } else {
                        mUserDynamicList.get(position).setFollow_status(2);
                        adapter.notifyItemChanged((position + 1), "follow");
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Binds the rows of the fragment's own list, so changes made by getData or the follow calls
     * show up once the adapter is notified.
     */
    class UserDynamicListAdapter extends RecyclerView.Adapter<UserDynamicListAdapter.ViewHolder> {
        private List<UserDynamicData> orderItemList;

        public UserDynamicListAdapter(List<UserDynamicData> orderItemList) {
            this.orderItemList = orderItemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView g_like_img;
            ImageView layout_nine_grid;
            TextView g_like_id,position_time,trend_content;
            TextView follow_bt;
            View view;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
                g_like_img = itemView.findViewById(R.id.g_like_img);
                layout_nine_grid = itemView.findViewById(R.id.layout_nine_grid);
                g_like_id = itemView.findViewById(R.id.g_like_id);
                position_time = itemView.findViewById(R.id.position_time);
                trend_content = itemView.findViewById(R.id.trend_content);
                follow_bt = itemView.findViewById(R.id.follow_bt);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_trend_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.g_like_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracting one reverses the +1 used in notifyItemChanged, turning the
                    // reported adapter position into an index of orderItemList.
                    int adapterPosition = holder.getAdapterPosition() - 1;
                    UserDynamicData userDynamicData = orderItemList.get(adapterPosition);
                    UserHomepageActivity.actionStart(getActivity(), userDynamicData.getUser_id());
                }
            });
            holder.layout_nine_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition() - 1;
                    UserDynamicData userDynamicData = orderItemList.get(adapterPosition);
                    DynamicListImageShowActivity.actionStart(getContext(), userDynamicData.getImages());
                }
            });
            holder.follow_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition() - 1;
                    // The button's selected state, set during binding from follow_status, decides
                    // whether this click unfollows or follows.
                    if (holder.follow_bt.isSelected()) {
                        userCancelFollow(adapterPosition);
                    } else {
                        userFollow(adapterPosition);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull UserDynamicListAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, the base class falls through to the full two-argument bind; with
            // payloads, only the parts they name are updated.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                UserDynamicData userDynamicData = orderItemList.get(position);
                for (Object payload : payloads) {
                    String flag = String.valueOf(payload);
                    switch (flag) {
                        // Only the follow button's selected state and label change, so the avatar
                        // and image are not reloaded after a follow toggle.
                        case "follow":
                            holder.follow_bt.setSelected(userDynamicData.getFollow_status()==1);
                            holder.follow_bt.setText(userDynamicData.getFollow_status()==1?"已关注":"关注");
                            break;
                    }
                }
            }

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Every view is set in both branches, so a recycled holder never keeps the previous
            // post's avatar, image or text.
            UserDynamicData userDynamicData = orderItemList.get(position);
            try {
                String avatar = userDynamicData.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    Glide.with(DynamicListFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.g_like_img);
                } else {
                    // Clearing cancels any pending load and empties the view when there is no
                    // avatar URL.
                    Glide.with(DynamicListFragment.this).clear(holder.g_like_img);
                }
                String images = userDynamicData.getImages();
                if (!TextUtils.isEmpty(images)) {
                    holder.layout_nine_grid.setVisibility(View.VISIBLE);
                    // The post image is center-cropped and rounded with the transformation built
                    // in initView.
                    Glide.with(DynamicListFragment.this).load(GlideUtil.getGlideUrlByUrl(images)).apply(RequestOptions.bitmapTransform(multiTransformation)).into(holder.layout_nine_grid);
                }else {
                    holder.layout_nine_grid.setVisibility(View.GONE);
                }
                holder.g_like_id.setText(userDynamicData.getNickname());
                // Any follow_status other than 1, including 2 after unfollowing, shows the
                // unselected "关注" label.
                if (userDynamicData.getFollow_status() ==1){
                    holder.follow_bt.setSelected(true);
                    holder.follow_bt.setText("已关注");
                }else {
                    holder.follow_bt.setSelected(false);
                    holder.follow_bt.setText("关注");
                }
                holder.position_time.setText(userDynamicData.getPub_time());
                if (!TextUtils.isEmpty(userDynamicData.getDescribe())) {
                    holder.trend_content.setVisibility(View.VISIBLE);
                    holder.trend_content.setText(userDynamicData.getDescribe());
                }else {
                    holder.trend_content.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A failure while binding one row is only logged, so that row stays partly bound
                // instead of crashing the list.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return orderItemList.size();
        }
    }
}
