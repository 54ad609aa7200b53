package com.renbevo.mylive.main.business.index.view;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Registers the main screen's IM observers: every change of the sessions recounts the unread
 * messages for the Messages tab's badge.
 */
public class MainIndexRegisterHelper {

    private final MainIndexViewHelper mViewHelper;

    private final Observer<List<RecentContact>> mRecentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            updateUnreadCount();
        }
    };

    public MainIndexRegisterHelper(MainIndexViewHelper viewHelper) {
        mViewHelper = viewHelper;
    }

    public void register() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, true);
        updateUnreadCount();
    }

    public void unregister() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, false);
    }

    /**
     * The unread messages of all sessions, shown on the Messages tab.
     */
    public void updateUnreadCount() {
        int count = 0;
        List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (contacts != null) {
            for (RecentContact contact : contacts) {
                count += contact.getUnreadCount();
            }
        }
        mViewHelper.updateDotTextView(count);
    }
}
