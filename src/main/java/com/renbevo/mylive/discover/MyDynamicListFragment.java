/*
 * Shows a paged, pull-to-refresh list of dynamic posts and lets each post be deleted after a
 * confirmation dialog. initData and the XRecyclerView loading listener set page and isRefresh,
 * then call getData. Its callback parses the reply's "lists" array with Gson into
 * mUserDynamicList, the same list object the adapter reads, and redraws the adapter. A refresh
 * replaces the list's contents, while load-more appends to them. Deletion posts the item's id and,
 * on success, removes that item from the shared list and animates its row out.
 */
package com.renbevo.mylive.discover;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseFragment;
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

public class MyDynamicListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Backing list handed to the adapter by reference and changed in place with clear, addAll and
     * remove, so the adapter sees the current contents without being given a new list.
     */
    List<UserDynamicData> mUserDynamicList = new ArrayList<>();
    private XRecyclerView mXRecyclerView;
    private UserDynamicListAdapter adapter;
    /**
     * Page last requested: reset to 1 by a refresh, raised by load-more, and rolled back by
     * getData's error path.
     */
    private int page;
    /**
     * True while the request being started is a refresh; getData copies it at request time.
     */
    private boolean isRefresh = false;
    private EmptyTipView empty_tip;

    @Override
    public int setLayout() {
        return R.layout.dynamic_list_fragment;
    }

    /**
     * XRecyclerView wraps this adapter and puts a refresh header at position 0. onBindViewHolder
     * receives indexes into the list, but getAdapterPosition in the click handlers returns the
     * header-shifted position, hence the "- 1".
     */
    class UserDynamicListAdapter extends RecyclerView.Adapter<UserDynamicListAdapter.ViewHolder> {
        private List<UserDynamicData> orderItemList;

        public UserDynamicListAdapter(List<UserDynamicData> orderItemList) {
            this.orderItemList = orderItemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_like_trend_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.layout_nine_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: the first post sits at adapter position 1 behind the header, so 1 -
                    // 1 = 0 indexes the list.
                    UserDynamicData data = orderItemList.get(holder.getAdapterPosition() - 1);
                    DynamicListImageShowActivity.actionStart(getContext(), data.getImages());
                }
            });

            holder.clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the icon is tapped, not when the dialog is
                    // confirmed. dynamicDelete uses it only to fetch the item object, then finds
                    // that object again when the reply arrives.
                    final int position = holder.getAdapterPosition() - 1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("要删除这一条吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dynamicDelete(position);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserDynamicData data = orderItemList.get(position);

            String avatar = data.getAvatar();
            // An empty avatar URL skips the load and leaves the image view as it is.
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(MyDynamicListFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.g_like_img);
            }

            String images = data.getImages();
            // One image view stands in for the picture grid; it is hidden when the post has no
            // image, so the row collapses.
            if (!TextUtils.isEmpty(images)) {
                holder.layout_nine_grid.setVisibility(View.VISIBLE);
                Glide.with(MyDynamicListFragment.this).load(GlideUtil.getGlideUrlByUrl(images)).into(holder.layout_nine_grid);
            } else {
                holder.layout_nine_grid.setVisibility(View.GONE);
            }

            holder.g_like_id.setText(data.getNickname());

            // Gender 1 gets the blue badge and the male icon; any other value gets the pink badge
            // and the female icon.
            if (data.getGender() == 1) {
                holder.f_like_sex.setBG("#6da2ff");
                holder.f_like_sex.setLeftDraw(R.drawable.sex_man);
            } else {
                holder.f_like_sex.setBG("#e95383");
                holder.f_like_sex.setLeftDraw(R.drawable.sex_girl);
            }
            holder.f_like_sex.setLeftText(String.valueOf(data.getAge()));

            holder.position_time.setText(data.getPub_time());

            holder.trend_content.setText(data.getDescribe());
        }

        @Override
        public int getItemCount() {
            return orderItemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView g_like_img;
            ImageView clear;
            DrawLeftView f_like_sex;
            TextView g_like_id;
            TextView position_time;
            TextView trend_content;
            ImageView layout_nine_grid;

            public ViewHolder(@NonNull View view) {
                super(view);
                this.view = view;
                g_like_img = view.findViewById(R.id.g_like_img);
                layout_nine_grid = view.findViewById(R.id.layout_nine_grid);
                f_like_sex = view.findViewById(R.id.f_like_sex);
                g_like_id = view.findViewById(R.id.g_like_id);
                position_time = view.findViewById(R.id.position_time);
                trend_content = view.findViewById(R.id.trend_content);
                clear = view.findViewById(R.id.clear);
            }
        }
    }

    @Override
    public void initView() {
        // Relies on getView() already holding the inflated setLayout() layout.
        empty_tip = getView().findViewById(R.id.empty_tip);
        mXRecyclerView = getView().findViewById(R.id.d_trend_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mXRecyclerView.setLayoutManager(manager);
        adapter = new UserDynamicListAdapter(mUserDynamicList);
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and flags the reply to replace the list.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before requesting; if the request fails, getData
                // rolls the page back so that page is asked for again next time.
                page++;
                isRefresh = false;
                getData(page);
            }
        });
    }

    @Override
    public void initData() {
        // The first load behaves like a refresh: page 1, and the list is replaced.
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

    /**
     * Fetches one page and merges it into mUserDynamicList. The parameter page shadows the field,
     * and the callbacks compare the two to tell whether a newer request has since changed the
     * field.
     */
    private void getData(final int page) {
        // Copied now because a later refresh or load-more can change the field before this reply
        // arrives.
        final boolean refresh = isRefresh;
        final Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_DYNAMIC_MY_LISTS, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Stops the header or footer spinner even when the request fails.
                mXRecyclerView.refreshComplete();
                // Only load-more pages roll back, and only if no newer request has moved the
                // field. For example, load-more raises page to 3 and fails; the field is still 3,
                // so it returns to 2. If a refresh has already reset it to 1, it is left alone.
                if (page > 1 && MyDynamicListFragment.this.page == page) {
                    MyDynamicListFragment.this.page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A load-more reply overtaken by a later refresh is dropped.
                if (!refresh && MyDynamicListFragment.this.page != page) {
                    return;
                }
                // Runs after the stale check, so a dropped reply does not stop the spinner of the
                // newer request.
                mXRecyclerView.refreshComplete();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonObject data = (JsonObject) new JsonParser().parse(response);
                    // The server reports failures in the body through error_msg and error_code,
                    // which are passed to BaseFragment's handler; the list is left unchanged.
                    if (data.has("error_msg")) {
                        handleErrorMsg(data.get("error_msg").getAsString(), data.get("error_code").getAsInt());
                    } else {
                        // A missing or non-array "lists" throws here, and the catch below shows
                        // the exception message as a toast.
                        JsonArray jsonElementArray = data.get("lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<UserDynamicData> dynmicList = gson.fromJson(jsonElementArray, new TypeToken<List<UserDynamicData>>() {
                        }.getType());

                        // A refresh replaces the contents; load-more keeps earlier pages and
                        // appends.
                        if (refresh) {
                            mUserDynamicList.clear();
                        }
                        mUserDynamicList.addAll(dynmicList);

                        // The tip depends on the merged list, so an empty load-more page after
                        // earlier pages keeps the list visible.
                        if (mUserDynamicList.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }

                        // Full redraw, because a refresh can change every row.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the post at list index pos on the server. The item object is taken up front and
     * located again with indexOf when the reply arrives, because a refresh or another removal may
     * shift the list in between; if it is no longer found, nothing is removed.
     */
    private void dynamicDelete(final int pos) {
        // pos must be a valid index into the list when the dialog is confirmed, or get throws.
        final UserDynamicData item = mUserDynamicList.get(pos);
        int dynamic_id = item.getDynamic_id();
        final Map<String, String> map = new HashMap<>();
        map.put("dynamic_id", String.valueOf(dynamic_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_DYNAMIC_DEL, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves the list unchanged; only the base callback runs.
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonObject data = (JsonObject) new JsonParser().parse(response);
                if (data.has("error_msg")) {
                    handleErrorMsg(data.get("error_msg").getAsString(), data.get("error_code").getAsInt());
                } else {
                    // The confirmation text comes from the server's success_msg field.
                    toastShort(data.get("success_msg").getAsString());
                    int index = mUserDynamicList.indexOf(item);
                    if (index >= 0) {
                        mUserDynamicList.remove(index);
                        // the list has a refresh header, so adapter positions are shifted by one
                        adapter.notifyItemRemoved(index + 1);
                    }
                }
            }
        });
    }
}
