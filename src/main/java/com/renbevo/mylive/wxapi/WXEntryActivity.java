/*
 * Receives WeChat's answers for this app. Each incoming intent, first or new, is passed to the
 * SDK, which calls back onReq or onResp. A granted authorization posts WeChatLoginEvent with its
 * code on the default EventBus for the login flow to pick up. The activity finishes right away, so
 * the user does not see it.
 */
package com.renbevo.mylive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.MIConstants;
import com.yr.usermanager.event.WeChatLoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat answers the app: an authorization that was granted goes on as WeChatLoginEvent
 * with its code; any other answer just closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id must match the one used to send the request, or the SDK will not pass the
        // answer through.
        mApi = WXAPIFactory.createWXAPI(this, MIConstants.LOGIN_WECHAT_APP_ID, true);
        mApi.handleIntent(getIntent(), this);
        // Finished even when the intent holds no answer, so this screen never stays open.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent, so getIntent returns the latest answer.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth answer with ERR_OK is passed on; cancelled, denied and non-auth answers
        // just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeChatLoginEvent(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
