// Stand-in for the NetEase IM SDK (uinfo.UserService): profiles of IM accounts.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserService {
    /** The profile, or null for an account the IM cloud does not know. */
    public NimUserInfo getUserInfo(String account) {
        return StubCloud.get().userInfo(account);
    }
}
