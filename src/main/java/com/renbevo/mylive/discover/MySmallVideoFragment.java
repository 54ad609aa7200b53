/*
 * Shows small video entries in a two-column grid with pull-to-refresh and paging, and deletes an
 * entry after a confirmation dialog. initData and the loading listener set page and isRefresh,
 * then setData fetches that page. It parses the "lists" array into MySmallVideoItemData objects
 * and clears or appends to likeItems, the list the adapter reads. Deletion posts the entry's
 * video_id and, on success, removes the item from likeItems and its cell from the grid.
 */
package com.renbevo.mylive.discover;

import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class MySmallVideoFragment extends BaseFragment implements View.OnClickListener {
    private XRecyclerView usedRecyclerView;
    private SmallVideoItemAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; setData and dynamicDelete change it in
     * place.
     */
    List<MySmallVideoItemData> likeItems = new ArrayList<>();
    /**
     * Page last requested: reset to 1 by a refresh, raised by load-more, and rolled back by a
     * failed load-more.
     */
    private int page;
    /**
     * setData's callbacks read this field when the reply arrives, not when the request was made.
     */
    private boolean isRefresh = false;
    private EmptyTipView empty_tip;

    public MySmallVideoFragment() {
    }

    @Override
    public int setLayout() {
        return R.layout.small_video_fragment;
    }

    @Override
    public void initView() {
        empty_tip = getView().findViewById(R.id.empty_tip);
        usedRecyclerView = getView().findViewById(R.id.coupon_workable_recycle_list);
        // Two cells per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        usedRecyclerView.setLayoutManager(manager);
        adapter = new SmallVideoItemAdapter(likeItems);
        usedRecyclerView.setAdapter(adapter);

        usedRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and makes the reply replace likeItems.
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // Advances before requesting; a failed request rolls it back in setData.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        // The first load is treated as a refresh.
        isRefresh = true;
        page = 1;
        setData(page);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * XRecyclerView puts a refresh header in front of this adapter, so holder adapter positions
     * are one higher than indexes into mCouponUsedItems.
     */
    public class SmallVideoItemAdapter extends RecyclerView.Adapter<SmallVideoItemAdapter.ViewHolder> {
        private List<MySmallVideoItemData> mCouponUsedItems;

        public SmallVideoItemAdapter(List<MySmallVideoItemData> mCouponUsedItems) {
            this.mCouponUsedItems = mCouponUsedItems;
        }

        @NonNull
        @Override
        public SmallVideoItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mysmallvideo_fragment_item, parent, false);
            final SmallVideoItemAdapter.ViewHolder viewHolder = new ViewHolder(view);
            // This text view serves as the cell's delete button.
            viewHolder.small_videoitem_lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured at tap time. Example: the first video is at adapter position 1,
                    // which gives list index 0.
                    final int position = viewHolder.getAdapterPosition() - 1;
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
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull SmallVideoItemAdapter.ViewHolder holder, int position) {
            MySmallVideoItemData data = mCouponUsedItems.get(position);
            holder.video_title.setText(data.getTitle());
            holder.godness_name.setText(data.getNickname());
            holder.state.setText(data.getPrice_name());
            String images = data.getImages();
            // Both images load without an empty check; each URL goes through GlideUtil first.
            Glide.with(MySmallVideoFragment.this).load(GlideUtil.getGlideUrlByUrl(images)).into(holder.my_img_a);
            String avatar = data.getAvatar();
            Glide.with(MySmallVideoFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.rim_user_portrait);
        }

        @Override
        public int getItemCount() {
            return mCouponUsedItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView my_img_a;
            ImageView rim_user_portrait;
            TextView small_videoitem_lock;
            TextView state;
            TextView godness_name;
            TextView video_title;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                my_img_a = itemView.findViewById(R.id.my_img_a);
                rim_user_portrait = itemView.findViewById(R.id.rim_user_portrait);
                small_videoitem_lock = itemView.findViewById(R.id.small_videoitem_lock);
                state = itemView.findViewById(R.id.state);
                godness_name = itemView.findViewById(R.id.godness_name);
                video_title = itemView.findViewById(R.id.video_title);
            }
        }
    }

    /**
     * Fetches one page of videos. The parameter page shadows the field, and the error path
     * compares the two to see whether another request changed the field meanwhile.
     */
    private void setData(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SMALL_VIDEO_MY_LISTS, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                usedRecyclerView.refreshComplete();
                // Only a failed load-more rolls back, and only if the field still holds this
                // request's page. For example, page is raised to 4 and the request fails; the
                // field is still 4, so it becomes 3.
                if (!isRefresh && MySmallVideoFragment.this.page == page) {
                    MySmallVideoFragment.this.page = page - 1;
                }
                // The tip is updated on failure too, so a failed first load with no items shows
                // it.
                if (likeItems.isEmpty()) {
                    empty_tip.setVisibility(View.VISIBLE);
                } else {
                    empty_tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The spinner stops before any parsing, so it also stops for empty, error or
                // unparseable replies.
                usedRecyclerView.refreshComplete();


                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonObject data = (JsonObject) new JsonParser().parse(response);
                    if (data.has("error_msg")) {
                        // An error body leaves likeItems and the grid unchanged.
                        handleErrorMsg(data.get("error_msg").getAsString(), data.get("error_code").getAsInt());
                    } else {
                        // A missing or non-array "lists" throws, and the catch shows the message
                        // as a toast.
                        JsonArray jsonElementArray = data.get("lists").getAsJsonArray();
                        Gson gson = new Gson();
                        List<MySmallVideoItemData> likeData = gson.fromJson(jsonElementArray, new TypeToken<List<MySmallVideoItemData>>() {
                        }.getType());

                        // Uses the field as it stands now; a refresh clears earlier items before
                        // appending.
                        if (isRefresh) {
                            likeItems.clear();
                        }
                        likeItems.addAll(likeData);
                        if (likeItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }

                        // Full redraw, because a refresh can change every cell.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the video at list index pos. The item is captured first and found again with indexOf
     * when the reply comes back, so a list that has shifted in between loses the right cell; if
     * the item is gone, nothing is removed.
     */
    private void dynamicDelete(final int pos) {
        final MySmallVideoItemData item = likeItems.get(pos);
        int video_id = item.getVideo_id();
        final Map<String, String> map = new HashMap<>();
        map.put("video_id", String.valueOf(video_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_SMALL_VIDEO_DEL, map, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves the grid unchanged.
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
                    int index = likeItems.indexOf(item);
                    if (index >= 0) {
                        likeItems.remove(index);
                        // the list has a refresh header, so adapter positions are shifted by one
                        adapter.notifyItemRemoved(index + 1);
                    }
                }
            }
        });
    }
}
