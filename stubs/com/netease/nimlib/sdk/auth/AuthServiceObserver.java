// Stand-in for the NetEase IM SDK (auth.AuthServiceObserver): login state changes of the client.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.StubCloud;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        StubCloud.register(StubCloud.get().onlineStatusObservers, observer, register);
    }
}
