// Stand-in for the NetEase IM SDK (auth.AuthService): logging the current account out.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.StubCloud;

public class AuthService {
    public void logout() {
        StubCloud.get().logout();
    }
}
