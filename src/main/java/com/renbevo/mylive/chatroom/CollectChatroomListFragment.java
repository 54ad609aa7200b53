/*
 * Shows the user's favourite chatrooms as a two-column grid, fetched page by page from
 * API_CHATROOM_FAVLISTS. initView wires XRecyclerView's pull-to-refresh and load-more callbacks.
 * Each callback sets page and isRefresh before calling getData, and initData starts with page 1.
 * The getData callback clears or extends the shared likeItems list and toggles the empty tip. It
 * then either creates the adapter over that list or redraws it. On any failure, onLoadFailed ends
 * the loading indicator and rolls page back, and the grid is also handed to a header scroll helper
 * as its scrollable view.
 */
package com.renbevo.mylive.chatroom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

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
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CollectChatroomListFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    private XRecyclerView likeRecyclerView;
    private LikeItemAdapter adapter;
    /**
     * The adapter holds this same list, not a copy, so getData's clear and addAll show up in the
     * grid once it is notified.
     */
    List<ChatroomListItemData> likeItems = new ArrayList<>();
    private EmptyTipView empty_tip;
    /**
     * Page last asked of the server, starting at 1; load-more raises it and onLoadFailed lowers it
     * again.
     */
    private int page;
    /**
     * True while the latest request came from pull-to-refresh, which tells the callback to replace
     * the list rather than extend it; initData leaves it false, and the first page is simply
     * appended to the empty list.
     */
    private boolean isRefresh = false;

    @Override
    public void initView() {
        empty_tip = getView().findViewById(R.id.empty_tip);
        likeRecyclerView = getView().findViewById(R.id.friend_fans_recycle_list);
        // Two columns, so the favourite rooms appear as tiles in a grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        likeRecyclerView.setLayoutManager(manager);

        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and marks the reply to replace what is shown.
                page = 1;
                isRefresh = true;
                getData(page);
            }

            @Override
            public void onLoadMore() {
                // The next page is requested up front; if it fails, onLoadFailed steps page back.
                page ++;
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

    private void getData(int page) {
        Map<String ,String> map  = new HashMap<>();
        map.put("page",String.valueOf(page));

        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_FAVLISTS, map, getContext(), new MyStringCallBack() {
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
                }

                // The reply must be a JSON object: an error reply carries error_msg and
                // error_code, and a good one carries a room_lists array.
                JsonObject object = (JsonObject) new JsonParser().parse(response);
                if (object.has("error_msg")) {
                    String error_msg = object.get("error_msg").getAsString();
                    int error_code = object.get("error_code").getAsInt();
                    handleErrorMsg(error_msg, error_code);
                    onLoadFailed();
                    return;
                }
                JsonArray jsonArray = object.get("room_lists").getAsJsonArray();
                Gson gson = new Gson();
                List<ChatroomListItemData> chatroomListItemData = gson.fromJson(jsonArray, new TypeToken<List<ChatroomListItemData>>() {
                }.getType());

                // Example: after pages 1 and 2 are shown, a refresh clears them so page 1 is not
                // listed twice, while a load-more of page 3 just appends.
                if (isRefresh) {
                    likeItems.clear();
                }
                likeItems.addAll(chatroomListItemData);
                // This checks the combined list, so an empty later page does not bring the tip
                // back while earlier rooms remain.
                if (likeItems.isEmpty()) {
                    empty_tip.setVisibility(View.VISIBLE);
                }else{
                    empty_tip.setVisibility(View.GONE);
                }
                // The first successful reply creates the adapter over likeItems; later replies end
                // the refresh or load-more indicator and redraw.
                if (adapter == null) {
                    adapter = new LikeItemAdapter(likeItems);
                    likeRecyclerView.setAdapter(adapter);
                } else {
                    likeRecyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder> {
        private List<ChatroomListItemData> mLikersList;

        public LikeItemAdapter(List<ChatroomListItemData> likersList) {
            mLikersList = likersList;
        }

        @NonNull
        @Override
        public LikeItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.roomlist_item_layout, parent, false);
            final ViewHolder holder = new ViewHolder(view);

            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    // XRecyclerView puts its refresh header before the items, so the adapter
                    // position is one ahead of the list index: the first room is at position 1 and
                    // index 0.
                    ChatroomListItemData data = mLikersList.get(position - 1);
                    ChatroomActivity.actionStart(getContext(),data.getRoom_id());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(LikeItemAdapter.ViewHolder holder, int position) {

            // Unlike in the click handler, position here is already the list index.
            ChatroomListItemData data = mLikersList.get(position);
            String avatar = data.getAvatar();
            Glide.with(CollectChatroomListFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(holder.room_icon);

            holder.room_type.setText(data.getClass_name());
            holder.audience_num.setText(data.getOnline_text());
            holder.room_name.setText(data.getName());

        }


        @Override
        public int getItemCount() {
            return mLikersList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            View allView;
            ShapeImageView room_icon;
            TextView room_type;
            TextView audience_num;
            TextView room_name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;
                room_icon = itemView.findViewById(R.id.room_icon);
                room_type = itemView.findViewById(R.id.room_type);
                audience_num = itemView.findViewById(R.id.audience_num);
                room_name = itemView.findViewById(R.id.room_name);
            }
        }
    }


    /**
     * Ends the loading indicator and, for a failed load-more, steps the page back so it is asked
     * for again next time.
     */
    private void onLoadFailed() {
        likeRecyclerView.refreshComplete();
        // Example: a load-more that raised page from 2 to 3 fails, so page returns to 2 and the
        // next load-more asks for 3 again; a failed refresh leaves page at 1.
        if (!isRefresh && page > 1) {
            page--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public int setLayout() {
        return R.layout.room_list_fragment;
    }

    /**
     * view在HeaderViewPager中，需要重写该方法返回一个View，一般是可以滑动的View，如ListView，RecyclerView
     */
    @Override
    public View getScrollableView() {
        return likeRecyclerView;
    }
}
