/*
 * Shows the rooms returned by the API_CHATROOM_MYROOMLISTS endpoint in a two-column grid with
 * pull-to-refresh and paged loading. The page and isRefresh fields are shared between the
 * XRecyclerView listener, which sets them before each request, and the HTTP callbacks. The
 * callbacks read them when the reply arrives to decide whether to replace or append to likeItems
 * and whether to roll the page back. likeItems is the same list the adapter holds, so every change
 * to it is followed by an adapter rebuild or notifyDataSetChanged.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyChatroomListFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    private XRecyclerView likeRecyclerView;
    /**
     * Backing list shared by reference with LikeItemAdapter; it is cleared on refresh and appended
     * to on each successful page.
     */
    List<ChatroomListItemData> likeItems = new ArrayList<ChatroomListItemData>();
    private EmptyTipView empty_tip;
    private LikeItemAdapter adapter;
    /**
     * Last page requested; it is advanced before a load-more request and stepped back if that
     * request fails.
     */
    private int page;

    /**
     * Read in the callbacks when the reply arrives, so it reflects the most recent gesture rather
     * than the request being answered.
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
                // A refresh restarts at page 1 and marks the reply to replace the list.
                page = 1;
                isRefresh = true;
                getData(page);

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and the callbacks decrement it on
                // failure, e.g. 3 goes to 4 and back to 3.
                page++;
                isRefresh = false;
                getData(page);

            }
        });

    }

    @Override
    public void initData() {
        // The first load leaves isRefresh false, so a failure here steps page from 1 down to 0,
        // and the next load-more asks for page 1 again.
        page = 1;
        getData(page);

    }

    /**
     * The parameter shadows the page field, which is why the callbacks write
     * MyChatroomListFragment.this.page.
     */
    private void getData(int page) {
        Map<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_CHATROOM_MYROOMLISTS, param, getContext(), new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (!isRefresh) MyChatroomListFragment.this.page--;
                likeRecyclerView.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body counts as a failure: a toast is shown, a load-more page is rolled
                // back and the refresh indicator is stopped.
                if (TextUtils.isEmpty(response)) {
                    MyChatroomListFragment.this.toastShort("请求异常,请稍后再试");
                    if (!isRefresh) MyChatroomListFragment.this.page--;
                    likeRecyclerView.refreshComplete();
                    return;
                }
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                // A reply with error_msg is handed to the base class together with its error_code,
                // and the list is left as it was.
                if (jsonObject.has("error_msg")) {
                    MyChatroomListFragment.this.handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    if (!isRefresh) MyChatroomListFragment.this.page--;
                    likeRecyclerView.refreshComplete();
                } else {
                    JsonArray room_lists = jsonObject.get("room_lists").getAsJsonArray();
                    Type type = new TypeToken<List<ChatroomListItemData>>() {
                    }.getType();
                    List<ChatroomListItemData> httpDynamicData = new Gson().fromJson(room_lists, type);
                    // Clearing only on refresh means a load-more page is appended after the rows
                    // already shown.
                    if (isRefresh) {
                        likeItems.clear();
                    }
                    likeItems.addAll(httpDynamicData);
                    // The empty tip depends on the whole list, not this page, so an empty
                    // load-more page after earlier rows keeps it hidden.
                    if (likeItems.isEmpty()) {
                        empty_tip.setVisibility(View.VISIBLE);
                    } else {
                        empty_tip.setVisibility(View.GONE);
                    }

                    // The first successful reply creates and attaches the adapter; later replies
                    // stop the refresh indicator and redraw from the same list.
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
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.roomlist_item_layout, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens; with the header at 0, adapter
                    // position 1 maps to mLikersList index 0.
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
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            ChatroomListItemData roomListItemData = mLikersList.get(i);
            String avatar = roomListItemData.getAvatar();
            // Glide.with on this fragment ties the image load to the fragment's lifecycle.
            Glide.with(MyChatroomListFragment.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(viewHolder.room_icon);
            viewHolder.room_type.setText(roomListItemData.getClass_name());
            viewHolder.audience_num.setText(roomListItemData.getOnline_text());
            viewHolder.room_name.setText(roomListItemData.getName());
        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ShapeImageView room_icon;
            TextView room_name;
            TextView room_type;
            TextView audience_num;

            View allView;

            public ViewHolder(@NonNull View view) {
                super(view);
                allView = view;
                room_icon = (ShapeImageView) view.findViewById(R.id.room_icon);
                room_type = (TextView) view.findViewById(R.id.room_type);
                audience_num = (TextView) view.findViewById(R.id.audience_num);
                room_name = (TextView) view.findViewById(R.id.room_name);
            }
        }
    }
}
