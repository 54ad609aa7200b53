/*
 * Lists chat rooms from the API_CHATROOM_LISTS endpoint in a two-column grid that supports
 * pull-to-refresh and loading further pages. The loading listener sets page and isRefresh before
 * each request. The HTTP callbacks read those same fields when the reply arrives, to choose
 * between replacing and appending likeItems and to undo a failed page step. The adapter keeps a
 * reference to likeItems itself, so the list is changed in place and the adapter is then rebuilt
 * or notified.
 */
package com.renbevo.mylive.chatroom;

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
import com.renbevo.mylive.myutils.headScroll.HeaderScrollHelper;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PaidanChatroomListFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    private XRecyclerView likeRecyclerView;
    /**
     * Shared by reference with the adapter; replaced on refresh, extended on each successful
     * load-more.
     */
    List<ChatroomListItemData> likeItems = new ArrayList<ChatroomListItemData>();
    private EmptyTipView empty_tip;
    private LikeItemAdapter adapter;
    /**
     * Page most recently asked for; it moves forward before a load-more and back when that load
     * fails.
     */
    private int page;
    /**
     * Taken at reply time rather than request time, so the callbacks follow whichever gesture came
     * last.
     */
    private boolean isRefresh = false;

    @Override
    public void initView() {

        empty_tip = (EmptyTipView) getView().findViewById(R.id.empty_tip);
        likeRecyclerView = (XRecyclerView) getView().findViewById(R.id.friend_fans_recycle_list);
        likeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and flags the reply to replace existing rows.
                page = 1;
                isRefresh = true;
                getData(page);

            }

            @Override
            public void onLoadMore() {
                // Incremented up front and undone by a failed reply, e.g. page 2 becomes 3, the
                // request fails, and page is 2 again.
                page++;
                isRefresh = false;
                getData(page);

            }
        });
    }

    @Override
    public void initData() {
        // isRefresh is still false on this first load, so if it fails page drops from 1 to 0 and
        // the next load-more requests page 1.
        page = 1;
        getData(page);

    }

    /**
     * The page parameter hides the field of the same name, so the callbacks use
     * PaidanChatroomListFragment.this.page to change the field.
     */
    private void getData(int page) {
        Map<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_LISTS, param, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (!isRefresh) PaidanChatroomListFragment.this.page--;
                likeRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is a failure: the page step is undone and the indicator stopped
                // before the toast.
                if (TextUtils.isEmpty(response)) {
                    if (!isRefresh) PaidanChatroomListFragment.this.page--;
                    likeRecyclerView.refreshComplete();
                    PaidanChatroomListFragment.this.toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                // On an error reply the page step is undone and the indicator stopped before the
                // base class handles error_msg and error_code; the rows already shown stay.
                if (jsonObject.has("error_msg")) {
                    if (!isRefresh) PaidanChatroomListFragment.this.page--;
                    likeRecyclerView.refreshComplete();
                    PaidanChatroomListFragment.this.handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    JsonArray room_lists = jsonObject.get("room_lists").getAsJsonArray();
                    Type type = new TypeToken<List<ChatroomListItemData>>() {
                    }.getType();
                    List<ChatroomListItemData> httpDynamicData = new Gson().fromJson(room_lists, type);
                    // Only a refresh drops earlier rows; a load-more page is added after them.
                    if (isRefresh) {
                        likeItems.clear();
                    }
                    likeItems.addAll(httpDynamicData);
                    // Visibility follows the total row count, so an empty later page does not
                    // bring the tip back while earlier rows remain.
                    if (likeItems.isEmpty()) {
                        empty_tip.setVisibility(View.VISIBLE);
                    } else {
                        empty_tip.setVisibility(View.GONE);
                    }

                    // The adapter is attached on the first successful reply only; afterwards the
                    // indicator is stopped and the grid redrawn from likeItems.
                    if(adapter == null){
                        adapter = new LikeItemAdapter(likeItems);
                        likeRecyclerView.setAdapter(adapter);
                    }else {
                        likeRecyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        return likeRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.room_list_fragment;
    }

    class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder> {



        private List<ChatroomListItemData> mLikersList;

        public LikeItemAdapter(List<ChatroomListItemData> mFriendFansGuardList) {

            this.mLikersList = mFriendFansGuardList;
        }

        @NonNull
        @Override
        public LikeItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.roomlist_item_layout, viewGroup, false);
            LikeItemAdapter.ViewHolder holder = new LikeItemAdapter.ViewHolder(view);
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time; since the header holds 0, adapter position 2 selects
                    // mLikersList index 1.
                    int adapterPosition = holder.getAdapterPosition();
                    // XRecyclerView 的刷新头占用第 0 位
                    ChatroomListItemData chatroomListItemData = mLikersList.get(adapterPosition - 1);
                    //进入聊天室
                    ChatroomActivity.actionStart(getContext(), chatroomListItemData.getRoom_id());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull LikeItemAdapter.ViewHolder viewHolder, int i) {
            // Here i is used directly as the list index, unlike the click handler, which subtracts
            // one for the header.
            ChatroomListItemData roomListItemData = mLikersList.get(i);

            String avatar = roomListItemData.getAvatar();
            // Loading with getContext() binds the request to the hosting context rather than to
            // this fragment's lifecycle.
            Glide.with(getContext()).load(GlideUtil.getGlideUrlByUrl(avatar)).into(viewHolder.room_icon);
            viewHolder.room_type.setText(roomListItemData.getClass_name());
            viewHolder.audience_num.setText(roomListItemData.getOnline_text());
            viewHolder.room_name.setText(roomListItemData.getName());

        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView room_icon;
            TextView room_name;
            TextView room_type;
            TextView audience_num;

            View allView;

            public ViewHolder(@NonNull View view) {
                super(view);
                allView = view;
                room_icon = (ImageView) view.findViewById(R.id.room_icon);
                room_type = (TextView) view.findViewById(R.id.room_type);
                audience_num = (TextView) view.findViewById(R.id.audience_num);
                room_name = (TextView) view.findViewById(R.id.room_name);
            }
        }
    }
}
