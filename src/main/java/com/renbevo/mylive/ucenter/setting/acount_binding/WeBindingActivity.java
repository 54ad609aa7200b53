/*
 * Shows whether a WeChat account is bound and offers the opposite action from a single button. The
 * status passed to actionStart picks the mode: 1 shows the icon selected with an unbind label, and
 * any other value shows a bind label. Unbinding posts to the unbind endpoint and, on success,
 * stores status 2 in UserManager. Binding sends a WeChat authorization request tagged wxbind and
 * closes at once without waiting for a reply here.
 */
package com.renbevo.mylive.ucenter.setting.acount_binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.Config;
import com.yr.base.MIConstants;
import com.yr.usermanager.UserManager;

import okhttp3.Call;

public class WeBindingActivity extends BaseActivity implements View.OnClickListener {
    private TextView submit;
    private ImageView select_wx_bind_icon;
    private IWXAPI api;
    /**
     * 1 means bound; it is set once in initData and never changed afterwards in this class.
     */
    private int wechat_bind_status;

    public static void actionStart(Context context, int wechat_bind_status) {
        Intent intent = new Intent(context, WeBindingActivity.class);
        intent.putExtra("wechat_bind_status", wechat_bind_status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        select_wx_bind_icon = (ImageView) findViewById(R.id.select_wx_bind_icon);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The API object is registered with the same app ID before onClick can call sendReq.
        api = WXAPIFactory.createWXAPI(this, MIConstants.LOGIN_WECHAT_APP_ID, true);
        api.registerApp(MIConstants.LOGIN_WECHAT_APP_ID);

        // A missing extra defaults to 1, so the screen then opens in unbind mode.
        wechat_bind_status=getIntent().getIntExtra("wechat_bind_status",1);
        if (wechat_bind_status==1){
            select_wx_bind_icon.setSelected(true);
            submit.setText("解绑");
        }else {
            select_wx_bind_icon.setSelected(false);
            submit.setText("绑定");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (wechat_bind_status==1){
                    removeSubmit();

                }else {
                    //发起微信登录请求
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks for the snsapi_userinfo scope; WeChat returns the state value with its
                    // authorization result.
                    req.scope = "snsapi_userinfo";
                    req.state = "wxbind";
                    api.sendReq(req);

                    // The activity closes right after sending, so this screen handles no result.
                    finish();

                }
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.fg_two_we_binding;
    }

    private void removeSubmit() {
        // Posts with a null parameter map.
        HttpUtil.getInstance().postRequest(Config.getInstance().API_WX_REMOVEBIND, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonParser jsonParser = new JsonParser();
                JsonObject obj = (JsonObject) jsonParser.parse(response);
                if (obj.has("error_msg")){
                    handleErrorMsg(obj.get("error_msg").getAsString(),obj.get("error_code").getAsInt());
                }else {
                    toastShort(obj.get("success_msg").getAsString());
                    //更新数据
                    UserManager.getInstance(WeBindingActivity.this).put("wechat_bind_status",2);

                }
                // finish runs after both error and success replies, but an empty body returns
                // before it and keeps the screen open.
                finish();

            }
        });

    }


}
