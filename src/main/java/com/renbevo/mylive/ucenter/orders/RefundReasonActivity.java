/*
 * Collects a free-text refund reason for one order and posts it, with the order id, to the refund
 * endpoint, closing the screen when the server reports success. actionStart passes the order id as
 * an int extra, and initData reads it back. submit checks the text, sends the request and handles
 * the JSON reply.
 */
package com.renbevo.mylive.ucenter.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RefundReasonActivity extends BaseActivity implements View.OnClickListener {
    private Button submit;
    private EditText content;
    private int mSubmitOrderid;

    //启动方法
    public static void actionStart(Context context, int orderid) {
        Intent intent = new Intent(context, RefundReasonActivity.class);
        intent.putExtra("order_id", orderid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        submit = (Button) findViewById(R.id.submit);
        content = (EditText) findViewById(R.id.content);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Falls back to 1 when the activity was started without an order_id extra.
        mSubmitOrderid = getIntent().getIntExtra("order_id", 1);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_refund_reason;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            default:

        }
    }

    private void submit() {
        String reason = content.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text, so a reason made only of spaces
        // is still sent.
        if (TextUtils.isEmpty(reason)) {
            toastShort("原因不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("refund_reason", reason);
        params.put("order_id", String.valueOf(mSubmitOrderid));
        // The reply is read as JSON. An error_msg key goes to handleErrorMsg together with
        // error_code; otherwise success_msg is toasted and finish() closes the screen. A malformed
        // body or a missing key is caught, and its exception message is toasted.
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_ORDER_REFUND, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        toastShort(jsonObject.get("success_msg").getAsString());
                        finish();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
}
