/*
 * Shows a paged list of one chat room's guest members and lets the user mute any of them. initData
 * reads the room id from the launching intent and loads the first page. The pull-to-refresh and
 * load-more listeners set the shared time and isRefresh fields, then call getData. The getData
 * callback fills likeItems and keeps one adapter bound to it.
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
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberlistActivity extends BaseActivity {

    private XRecyclerView likeRecyclerView;
    /**
     * Shared by reference with the adapter, so getData only changes its contents and then
     * notifies; putting a new list object here would leave the adapter reading the old one.
     */
    List<ChatRoomMember> likeItems = new ArrayList<>();
    private BlacklistItemAdapter adapter;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it is the enter time of the last member
     * already loaded.
     */
    private long time = 0;
    /**
     * Tells the next getData result whether to replace likeItems (true) or append to it (false);
     * each caller sets it before calling getData.
     */
    private boolean isRefresh = false;
    private String mYx_Room_id;
    private EmptyTipView empty_tip;

    /**
     * The context must be an Activity, because the cast below throws for any other Context. The
     * room id travels in the yx_room_id extra that initData reads, and the caller's
     * onActivityResult sees request code 20.
     */
    public static void actionStart(Context context,String yx_room_id) {
        Intent intent = new Intent(context, RoomMemberlistActivity.class);
        intent.putExtra("yx_room_id", yx_room_id);
        ((Activity) context).startActivityForResult(intent, 20);
    }

    @Override
    public void initView() {
        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);
        likeRecyclerView = (XRecyclerView) findViewById(R.id.friend_fans_recycle_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        likeRecyclerView.setLayoutManager(manager);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                time = 0;
                isRefresh = true;
                getData(time);
            }

            @Override
            public void onLoadMore() {
                if (likeItems.size() == 0) {
                    time = 0;
                } else {
                    // Passes the last loaded member's enter time as the cursor, so the request
                    // pages on from that member rather than starting over.
                    time = likeItems.get(likeItems.size() - 1).getEnterTime();
                }
                isRefresh = false;
                getData(time);
            }
        });
    }

    @Override
    public void initData() {
        mYx_Room_id = getIntent().getStringExtra("yx_room_id");
        isRefresh = true;
        time = 0;
        getData(time);
    }

    private void getData(long time) {
        // Asks for up to 10 guest members starting from the given time. The wrapper's onResult
        // runs on success and on failure alike; on failure chatRoomMembers can be null, and the
        // list is then left as it was, or emptied on refresh.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(mYx_Room_id, MemberQueryType.GUEST, time, 10).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int i, List<ChatRoomMember> chatRoomMembers, Throwable throwable) {

                // On refresh the old rows are dropped before the new ones are added, so a refresh
                // that returns null ends with the empty tip showing.
                if (isRefresh) {
                    likeItems.clear();
                }
                if (chatRoomMembers != null) {
                    likeItems.addAll(chatRoomMembers);
                }

                if (likeItems.isEmpty()) {
                    empty_tip.setVisibility(View.VISIBLE);
                } else {
                    empty_tip.setVisibility(View.GONE);
                }

                // The first result creates and binds the adapter. Later results only stop the
                // refresh or load-more indicator and notify, because the adapter reads likeItems
                // directly.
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
        return R.layout.activity_memberlist;
    }

    /**
     * Rows show avatar, nick and account; each row's clear_name view mutes that member in this
     * activity's room.
     */
    public class BlacklistItemAdapter extends RecyclerView.Adapter<BlacklistItemAdapter.ViewHolder> {

        private List<ChatRoomMember> mLikersList;

        public BlacklistItemAdapter(List<ChatRoomMember> mLikersList) {
            this.mLikersList = mLikersList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.memberlist_item_layout, viewGroup, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.clear_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list index is the holder's adapter position minus one, so the row at
                    // position 1 reads member 0. The position is read at click time, so it follows
                    // rows that moved after binding.
                    String account = mLikersList.get(holder.getAdapterPosition() - 1).getAccount();
                    // 禁言状态
                    MemberOption option = new MemberOption(mYx_Room_id, account);
                    // Adds the member to the room's muted list. The result is only reported by
                    // toast, and the shown list is not reloaded.
                    NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(true, option).setCallback(new RequestCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember param) {
                            toastShort("禁言成功");
                        }

                        @Override
                        public void onFailed(int code) {
                            toastShort("禁言失败");
                        }

                        @Override
                        public void onException(Throwable exception) {
                            toastShort("禁言失败");
                        }
                    });
                }
            });
            return holder;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            final ChatRoomMember chatRoomMember = mLikersList.get(i);
            String url = chatRoomMember.getAvatar();
            // Glide.with(this activity) ties the avatar load to the activity's lifecycle; the url
            // goes through GlideUtil before loading.
            Glide.with(RoomMemberlistActivity.this).load(GlideUtil.getGlideUrlByUrl(url)).into(viewHolder.src);
            viewHolder.name.setText(chatRoomMember.getNick());
            viewHolder.id.setText(chatRoomMember.getAccount());
        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView src;
            TextView name, clear_name;
            TextView id;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                id = (TextView) itemView.findViewById(R.id.id);
                src = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.name);
                clear_name = (TextView) itemView.findViewById(R.id.clear_name);
            }

        }
    }
}
