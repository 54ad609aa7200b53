/*
 * Shows the muted members of one chat room in a paged, pull-to-refresh list. The room id arrives
 * as an intent extra set by actionStart. initData, onRefresh and onLoadMore each call getData with
 * an enter-time anchor, using 0 to start over. getData fetches up to ten ordinary members through
 * the chat room service and keeps only the muted ones. It then replaces or extends likeItems
 * depending on isRefresh. The inner adapter shares likeItems by reference and lets each row lift
 * its member's mute.
 */
package com.renbevo.mylive.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：聊天室禁言黑名单列表
 */
public class ChatRoomMutedListActivity extends BaseActivity {
    private EmptyTipView empty_tip;
    private XRecyclerView likeRecyclerView;
    private BlacklistItemAdapter adapter;
    /**
     * Shared with the adapter by reference, so getData clears and appends to this same instance
     * instead of assigning a new list.
     */
    List<ChatRoomMember> likeItems = new ArrayList<>();
    /**
     * Anchor passed to getData; initData and refresh use 0 for a fresh load, and load-more copies
     * lastEnterTime into it.
     */
    private long time = 0;
    /**
     * Set before each getData call and read only when the asynchronous result arrives, to decide
     * whether old rows are cleared before the new page is added.
     */
    private boolean isRefresh = false;
    /**
     * Enter time of the last member fetched, muted or not; used as the anchor for the next page.
     */
    private long lastEnterTime = 0;
    private String mYx_Room_id;

    /**
     * The context must be an Activity because it is cast to start this screen for a result with
     * request code 20. The room id travels as the yx_room_id extra that initData reads.
     */
    public static void actionStart(Context context, String yx_room_id) {
        Intent intent = new Intent(context, ChatRoomMutedListActivity.class);
        intent.putExtra("yx_room_id", yx_room_id);
        ((Activity) context).startActivityForResult(intent, 20);
    }

    @Override
    public void initView() {
        empty_tip = findViewById(R.id.empty_tip);
        likeRecyclerView = findViewById(R.id.friend_fans_recycle_list);
        LinearLayoutManager friendsFragmentLayout = new LinearLayoutManager(this);
        likeRecyclerView.setLayoutManager(friendsFragmentLayout);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the anchor and flagging a refresh makes the callback drop the old rows
                // and restart paging from the beginning.
                time = 0;
                isRefresh = true;
                getData(time);
            }

            @Override
            public void onLoadMore() {
                // The anchor comes from the last member fetched, muted or not, so a page with no
                // muted members still moves it forward.
                time = lastEnterTime;
                isRefresh = false;
                getData(time);
            }
        });

    }

    @Override
    public void initData() {
        // The room id must be read before the first getData, which passes it to fetchRoomMembers.
        mYx_Room_id = getIntent().getStringExtra("yx_room_id");
        isRefresh = true;
        time = 0;
        getData(time);
    }

    private void getData(long time) {
        ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
        // At most 10 NORMAL members are fetched per call, and the mute filter runs afterwards, so
        // one page can add anywhere from 0 to 10 rows.
        chatRoomService.fetchRoomMembers(mYx_Room_id, MemberQueryType.NORMAL, time, 10)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // On failure the loading indicator is stopped and nothing else changes,
                        // lastEnterTime included, so the next load-more retries from the same
                        // anchor.
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            likeRecyclerView.refreshComplete();
                            toastShort("加载失败");
                            return;
                        }
                        List<ChatRoomMember> blacklistData = new ArrayList<>();
                        for (ChatRoomMember chatRoomMember : result) {
                            if (chatRoomMember.isMuted()){
                                blacklistData.add(chatRoomMember);
                            }
                        }
                        // A refresh clears the rows and the anchor before this page is added, so
                        // its result replaces everything shown before.
                        if (isRefresh){
                            likeItems.clear();
                            lastEnterTime = 0;
                        }
                        likeItems.addAll(blacklistData);
                        // An empty page leaves lastEnterTime unchanged; for example, a refresh
                        // that returns nothing leaves it at the 0 set just above.
                        if (!result.isEmpty()) {
                            lastEnterTime = result.get(result.size() - 1).getEnterTime();
                        }

                        // The tip reflects the accumulated list, not this page, so a load-more
                        // with no muted members keeps earlier rows visible and the tip hidden.
                        if (likeItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                        }
                        // The first successful result creates the adapter over likeItems. Later
                        // results stop the refresh or load-more animation and redraw the whole
                        // list.
                        if (adapter == null) {
                            adapter = new BlacklistItemAdapter(likeItems);
                            likeRecyclerView.setAdapter(adapter);
                        } else {
                            likeRecyclerView.refreshComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_mutelist;
    }

    /**
     * 禁言成员列表适配器
     */
    public class BlacklistItemAdapter extends RecyclerView.Adapter<BlacklistItemAdapter.ViewHolder> {
        /**
         * The same instance as the activity's likeItems, so rows added in getData appear after
         * notifyDataSetChanged.
         */
        private List<ChatRoomMember> mLikersList;

        public BlacklistItemAdapter(List<ChatRoomMember> mLikersList) {
            this.mLikersList = mLikersList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mutelist_item_layout, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per holder and reads the holder's position only when
            // tapped, so a recycled holder acts on the member it currently shows.
            holder.clear_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XRecyclerView counts its refresh header as position 0
                    String account = mLikersList.get(holder.getAdapterPosition() - 1).getAccount();
                    MemberOption option = new MemberOption(mYx_Room_id, account);
                    // Passing false to markChatRoomMutedList lifts the mute for this account.
                    // Success only shows a toast, and the row stays listed until the next fetch
                    // rebuilds the list.
                    NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(false, option)
                            .setCallback(new RequestCallback<ChatRoomMember>() {
                                @Override
                                public void onSuccess(ChatRoomMember param) {
                                    toastShort("解禁成功");
                                }

                                @Override
                                public void onFailed(int code) {
                                    toastShort("解禁失败");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    toastShort("解禁失败");
                                }
                            });
                }
            });
            return holder;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position is used as given here, while the click handler subtracts one from
            // getAdapterPosition.
            ChatRoomMember chatroomListItemData = mLikersList.get(position);
            String src = chatroomListItemData.getAvatar();
            // Glide is tied to the activity, so its image requests follow the activity's
            // lifecycle.
            Glide.with(ChatRoomMutedListActivity.this)
                    .load(GlideUtil.getGlideUrlByUrl(src))
                    .into(holder.src);
            holder.name.setText(chatroomListItemData.getNick());
            holder.id.setText(chatroomListItemData.getAccount());
        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView id;
            ImageView src;
            TextView name;
            TextView clear_name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                id = itemView.findViewById(R.id.id);
                src = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                clear_name = itemView.findViewById(R.id.clear_name);
            }
        }
    }
}
