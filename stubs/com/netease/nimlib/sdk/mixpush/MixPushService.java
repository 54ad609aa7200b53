// Stand-in for the NetEase IM SDK (mixpush.MixPushService): vendor push, which the stand-in only
// records as switched on or off.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.StubCloud;

public class MixPushService {
    public void enable(boolean enable) {
        StubCloud.get().mixPushEnabled = enable;
    }
}
