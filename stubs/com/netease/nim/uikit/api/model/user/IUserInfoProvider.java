// Stand-in for the NetEase IM UIKit (api.model.user.IUserInfoProvider): where the UIKit gets profiles.
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {
    /** The profile, or null when unknown. */
    UserInfo getUserInfo(String account);

    /** The profile given to the callback on the main thread (null and success=false when unknown). */
    void getUserInfoAsync(String account, SimpleCallback<UserInfo> callback);
}
