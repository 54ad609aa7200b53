/*
 * Loads the service's WeChat and QQ ids and IM account from API_ONLINE_SERVICE_INFO, then shows
 * the two ids in the views. A tap on either id copies its shown text to the clipboard. A tap on
 * chat opens an IM session with the account. The chat works only after a successful response has
 * set mServiceAccid; until then a tap shows an offline toast.
 */
package com.renbevo.mylive.ucenter.call_list;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import okhttp3.Call;

/**
 * Customer service (from the Me tab): the service's WeChat and QQ from API_ONLINE_SERVICE_INFO
 * (a tap copies them) and an online chat with the service's IM account (service_accid).
 */
public class ChatWithCustomerActivity extends BaseActivity implements View.OnClickListener {

    private TextView wei_number;
    private TextView qq_number;
    /**
     * Null until the info request succeeds; onClick reads it to decide between the offline toast
     * and the chat.
     */
    private String mServiceAccid;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ChatWithCustomerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_chat_with_customer;
    }

    @Override
    public void initView() {
        ((TitleLayout) findViewById(R.id.title_layout)).setTitle("联系客服");
        wei_number = findViewById(R.id.wei_number);
        qq_number = findViewById(R.id.qq_number);
        wei_number.setOnClickListener(this);
        qq_number.setOnClickListener(this);
        findViewById(R.id.chat_online).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // No query parameters; the activity is passed with the request and the callback fills the
        // views.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_ONLINE_SERVICE_INFO, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body gives a generic failure toast and leaves the views and
                // mServiceAccid as they were.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // A body with error_msg goes to handleErrorMsg together with its error_code,
                    // and the service fields are not read.
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        wei_number.setText(jsonObject.get("service_wechat").getAsString());
                        qq_number.setText(jsonObject.get("service_qq").getAsString());
                        // Set last, so when an earlier field is missing the exception skips this
                        // line and chat stays unavailable.
                        mServiceAccid = jsonObject.get("service_accid").getAsString();
                    }
                } catch (Exception e) {
                    // Catches bodies that are not a JSON object and missing fields; the
                    // exception's message is shown as a toast.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wei_number:
            // Both ids share one branch: the tapped view's current text is copied, so a tap before
            // the response copies the layout's text.
            case R.id.qq_number:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(((TextView) v).getText());
                toastShort("复制成功");
                break;
            case R.id.chat_online:
                // Empty also covers null, so the check holds both before the response and when the
                // server sends an empty account.
                if (TextUtils.isEmpty(mServiceAccid)) {
                    toastShort("客服暂不在线");
                } else {
                    NimUIKit.startP2PSession(this, mServiceAccid);
                }
                break;
        }
    }
}
