// Stand-in for NetEase's one-key login SDK (a sign-in service that can't be had here). It answers
// as the carrier would for this device's stand-in number: the pre-fetch gives a masked number, and
// onePass gives a token fixed per business id and device with a fresh access code, so the app's
// own code goes on to its server call.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

public class QuickLogin {
    private static QuickLogin sInstance;
    private final Context mContext;
    private final String mBusinessId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UnifyUiConfig mUiConfig;

    private QuickLogin(Context context, String businessId) {
        mContext = context.getApplicationContext();
        mBusinessId = businessId;
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (sInstance == null || !sInstance.mBusinessId.equals(businessId)) {
            sInstance = new QuickLogin(context, businessId);
        }
        return sInstance;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        mUiConfig = config;
    }

    public UnifyUiConfig getUnifyUiConfig() {
        return mUiConfig;
    }

    private String token() {
        String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "yd" + Integer.toHexString((mBusinessId + ":" + device).hashCode());
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        mHandler.post(() -> listener.onGetMobileNumberSuccess(token(), "138****0000"));
    }

    public void onePass(final QuickLoginTokenListener listener) {
        final String accessCode = UUID.randomUUID().toString().replace("-", "");
        mHandler.post(() -> listener.onGetTokenSuccess(token(), accessCode));
    }

    public void quitActivity() {
    }
}
