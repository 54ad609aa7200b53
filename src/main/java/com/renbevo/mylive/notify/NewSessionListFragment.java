/*
 * Shows the messages tab. Its list starts with a pinned system-message row, and the other rows are
 * the IM SDK's recent conversations. A second tab hosts a child list fragment, and three entries
 * open other screens. refresh is the only place rows are rebuilt: it runs from initData, onResume,
 * the SDK's recent-contact observer and after a delete, and each run re-queries the SDK. The
 * observer registered in initData is removed in onDestroyView. Tapping a row opens a one-to-one
 * chat; a long press asks before deleting it.
 */
package com.renbevo.mylive.notify;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.TopRecentContact;
import com.netease.nim.uikit.business.recent.holder.RecentTopViewHolder;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.notify.gentry.GentryListFragment;
import com.yr.tool.YRGlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"消息"标签：系统消息置顶，下面是最近会话（未读数），点开进入会话，长按删除；
 * 另有系统通知、互动消息、抢单大厅入口和土豪榜
 */
public class NewSessionListFragment extends BaseFragment implements View.OnClickListener {
    /** 系统消息会话的账号，显示在置顶行 */
    public static final String SYSTEM_ACCOUNT = "my_system_msg";

    private RecyclerView mSessionList;
    private View mGentryContainer;
    private RecentContactAdapter mAdapter;
    /**
     * Created on the first tap of the second tab and reused afterwards, so the child fragment is
     * added only once.
     */
    private GentryListFragment mGentryListFragment;

    /**
     * Ignores the list the SDK passes in and rebuilds every row through refresh, which queries the
     * SDK again.
     */
    private final Observer<List<RecentContact>> mRecentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            refresh();
        }
    };

    @Override
    public int setLayout() {
        return R.layout.fragment_new_session_list;
    }

    @Override
    public void initView() {
        // Relies on the fragment's view already existing: getView() is null before the view is
        // created, and the findViewById calls would then throw.
        View root = getView();
        mSessionList = root.findViewById(R.id.session_list);
        mGentryContainer = root.findViewById(R.id.session_gentry_container);
        root.findViewById(R.id.session_tab_messages).setOnClickListener(this);
        root.findViewById(R.id.session_tab_gentry).setOnClickListener(this);
        root.findViewById(R.id.session_entry_system).setOnClickListener(this);
        root.findViewById(R.id.session_entry_interaction).setOnClickListener(this);
        root.findViewById(R.id.session_entry_rab_order).setOnClickListener(this);
        mSessionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecentContactAdapter();
        mSessionList.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Registering with true is paired with the false call in onDestroyView. The refresh call
        // after it fills the first rows without waiting for an event.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, true);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads on every return to the screen, so rows match whatever changed while it was
        // hidden.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so the observer stops calling refresh for a
        // torn-down list.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, false);
        super.onDestroyView();
    }

    /**
     * 重新读取最近会话：系统消息会话并入置顶行，其余按时间倒序
     */
    private void refresh() {
        // Guards calls that arrive before initView has created the adapter; such calls do nothing.
        if (mAdapter == null) {
            return;
        }
        // The pinned row is added first on every refresh, even when no system conversation exists,
        // so index 0 always holds it.
        TopRecentContact top = new TopRecentContact();
        List<RecentContact> items = new ArrayList<>();
        items.add(top);
        // Synchronous query; the other contacts keep the order it returns. Example: [A,
        // my_system_msg, B] becomes [top, A, B], and the top row carries the system conversation's
        // content, time and unread count. If the system account appeared twice, the later entry
        // would overwrite the earlier.
        for (RecentContact recent : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (SYSTEM_ACCOUNT.equals(recent.getContactId())) {
                // The top row takes the raw content, not the bracketed labels of contentOf.
                top.setMessage(recent.getContent());
                top.setTime(recent.getTime());
                top.setUnread(recent.getUnreadCount());
            } else {
                items.add(recent);
            }
        }
        mAdapter.setNewData(items);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.session_tab_messages:
                mSessionList.setVisibility(View.VISIBLE);
                mGentryContainer.setVisibility(View.GONE);
                break;
            case R.id.session_tab_gentry:
                // commitNow attaches the child synchronously, so the container has content before
                // it is made visible; the null check keeps repeated taps from adding a second
                // instance.
                if (mGentryListFragment == null) {
                    mGentryListFragment = new GentryListFragment();
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.session_gentry_container, mGentryListFragment).commitNow();
                }
                mSessionList.setVisibility(View.GONE);
                mGentryContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.session_entry_system:
                startActivity(new Intent(getActivity(), SysMessageListsActivity.class));
                break;
            case R.id.session_entry_interaction:
                startActivity(new Intent(getActivity(), DynamicInformationActivity.class));
                break;
            case R.id.session_entry_rab_order:
                startActivity(new Intent(getActivity(), RabOrderActivity.class));
                break;
        }
    }

    /**
     * Image, video, audio and custom messages get a fixed bracketed label; any other type, such as
     * text, shows the contact's stored content.
     */
    private static String contentOf(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        if (type == MsgTypeEnum.image) {
            return "[图片]";
        } else if (type == MsgTypeEnum.video) {
            return "[视频]";
        } else if (type == MsgTypeEnum.audio) {
            return "[语音消息]";
        } else if (type == MsgTypeEnum.custom) {
            return "[自定义消息]";
        }
        return recent.getContent();
    }

    private void confirmDelete(final RecentContact recent) {
        new AlertDialog.Builder(getActivity())
                .setMessage("删除该聊天")
                .setPositiveButton("删除", (dialog, which) -> {
                    // Deletes the conversation in the SDK, then re-queries so the row disappears
                    // at once.
                    NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                    refresh();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Two view types with separate layouts: the pinned TopRecentContact row and ordinary contact
     * rows.
     */
    private class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
        private static final int TYPE_TOP = 0;
        private static final int TYPE_CONTACT = 1;
        /**
         * A single helper, built with this adapter, binds the top row every time it is shown.
         */
        private final RecentTopViewHolder mTopHolder = new RecentTopViewHolder(this);

        RecentContactAdapter() {
            // No initial list is given; rows arrive through setNewData in refresh.
            super(null);
        }

        @Override
        public int getItemViewType(int position) {
            // Chooses by class, not by position; refresh only ever places a TopRecentContact at
            // index 0.
            return getItem(position) instanceof TopRecentContact ? TYPE_TOP : TYPE_CONTACT;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_TOP ? R.layout.nim_recent_top_item : R.layout.session_recent_item;
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            RecentContact recent = getItem(position);
            // The top row is bound entirely by the shared helper and returns early, skipping the
            // contact bindings below.
            if (recent instanceof TopRecentContact) {
                mTopHolder.convert(holder, (TopRecentContact) recent, position, false);
                return;
            }
            final String account = recent.getContactId();
            // When no user info is found, a null avatar is passed on, while the name still comes
            // from UserInfoHelper.
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
            ImageView avatar = holder.itemView.findViewById(R.id.session_avatar);
            YRGlideUtil.displayImage(holder.getContext(), userInfo == null ? null : userInfo.getAvatar(), avatar);
            ((TextView) holder.itemView.findViewById(R.id.session_name)).setText(UserInfoHelper.getUserDisplayName(account));
            ((TextView) holder.itemView.findViewById(R.id.session_content)).setText(contentOf(recent));
            ((TextView) holder.itemView.findViewById(R.id.session_time)).setText(TimeUtil.getTimeShowString(recent.getTime(), true));
            TextView unread = holder.itemView.findViewById(R.id.session_unread);
            int count = recent.getUnreadCount();
            // The badge hides at zero and caps its text: 7 shows "7", 150 shows "99+". The text is
            // set even while the badge is hidden.
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            // Both listeners are reset on every bind because holders are recycled; each lambda
            // captures this row's account and contact.
            holder.itemView.setOnClickListener(v -> SessionHelper.startP2PSession(getActivity(), account));
            holder.itemView.setOnLongClickListener(v -> {
                confirmDelete(recent);
                // Returning true consumes the long press, so the tap listener does not also open
                // the chat.
                return true;
            });
        }
    }
}
