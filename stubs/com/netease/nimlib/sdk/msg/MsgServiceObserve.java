// Stand-in for the NetEase IM SDK (msg.MsgServiceObserve): events of the current account, delivered
// on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The SDK's MsgServiceObserve is an interface from NIMClient.getService; here it is a plain class.
 */
public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        StubCloud.register(StubCloud.get().receiveObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        StubCloud.register(StubCloud.get().notificationObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        StubCloud.register(StubCloud.get().recentObservers, observer, register);
    }
}
