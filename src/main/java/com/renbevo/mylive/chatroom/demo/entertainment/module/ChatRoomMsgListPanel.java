/*
 * Keeps an in-memory list of text messages for one session and shows it in a RecyclerView,
 * appending both sent and received messages and scrolling to the newest. Incoming messages are
 * filtered by the container's account. Any message with null or empty content is dropped before it
 * reaches the list. The inner adapter reads this same list, so add must append before it notifies.
 */
package com.renbevo.mylive.chatroom.demo.entertainment.module;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.chatroom.demo.im.session.Container;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息列表：自己发出和收到的文字消息，新消息滚到最底
 */
public class ChatRoomMsgListPanel {
    private final Container container;
    private final RecyclerView messageListView;
    /**
     * Shared with MsgAdapter. Only add appends to it, and nothing here removes items.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter();

    public ChatRoomMsgListPanel(Container container, View rootView) {
        this.container = container;
        messageListView = rootView.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        messageListView.setAdapter(adapter);
    }

    public void onMsgSend(IMMessage message) {
        // Sent messages skip the session check that incoming ones go through.
        add(message);
    }

    public void onIncomingMessage(IMMessage message) {
        // Drops messages whose session id differs from this panel's account, so messages of other
        // sessions do not appear here. container.account must be non-null.
        if (!container.account.equals(message.getSessionId())) {
            return;
        }
        add(message);
    }

    private void add(IMMessage message) {
        // Messages with null or empty content are never listed.
        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }
        items.add(message);
        // Notifies only the new last index: for example, the fifth message lands at index 4 and
        // the list scrolls to 4.
        adapter.notifyItemInserted(items.size() - 1);
        messageListView.scrollToPosition(items.size() - 1);
    }

    class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_msg_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            IMMessage message = items.get(position);
            // Falls back to the sender's account when the nickname is null or empty.
            String nick = TextUtils.isEmpty(message.getFromNick()) ? message.getFromAccount() : message.getFromNick();
            holder.nick.setText(nick + "：");
            holder.content.setText(message.getContent());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView nick;
            TextView content;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                nick = itemView.findViewById(R.id.msg_nick);
                content = itemView.findViewById(R.id.msg_content);
            }
        }
    }
}
