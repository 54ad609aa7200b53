/*
 * Loads customer-service contact details (a WeChat ID, a QQ ID and a hint for the feedback box)
 * from the server. Tapping either ID copies it to the clipboard, and the user can also send
 * free-text feedback. initData calls getData, and its callback fills the two ID TextViews and the
 * EditText hint. A TextWatcher on the feedback box keeps the counter label current as the user
 * types. Tapping submit runs submitFeedback, which posts the trimmed text and finishes the
 * activity once the server replies with a success message. Both responses are handled the same
 * way: an empty body shows a toast, an "error_msg" key goes to handleErrorMsg with "error_code",
 * and otherwise the expected fields are read.
 */
package com.renbevo.mylive.ucenter.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class OnlineServerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Counter label shown beside the feedback box, updated after every edit as "(n/120)".
     */
    private TextView text_num;
    /**
     * Shows the WeChat ID from the server and copies it to the clipboard when tapped.
     */
    private TextView wei_number;
    private TextView qq_number;
    /**
     * Feedback input; its hint comes from the server's "feedback_tips" and its trimmed text is
     * what submitFeedback posts.
     */
    private EditText more_opinion;
    private TextView submit_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_svrvice;
    }

    @Override
    public void initView() {

        text_num = findViewById(R.id.text_num);
        wei_number = findViewById(R.id.wei_number);
        wei_number.setOnClickListener(this);
        qq_number = findViewById(R.id.qq_number);
        qq_number.setOnClickListener(this);
        more_opinion = findViewById(R.id.more_opinion);
        submit_tv = findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);
        more_opinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the raw length, so spaces count too. For example, 15 typed
                // characters give "(15/120)". The 120 is only displayed and no limit is applied
                // here.
                String s1 = String.format("(%s/120)", s.length());
                text_num.setText(s1);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wei_number:
                // Copies the text currently shown in the view, which getData sets from the
                // server's "service_wechat" value.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(wei_number.getText());
                toastShort("复制成功");
                break;
            case R.id.qq_number:
                ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm1.setText(qq_number.getText());
                toastShort("复制成功");
                break;
            case R.id.submit_tv:
                submitFeedback();
                break;
        }
    }

    private void getData() {
        // The callback writes into views assigned in initView, so those fields must be set before
        // the response arrives.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_ONLINE_SERVICE_INFO, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                // An empty body is treated as a failure: a generic toast is shown and no views
                // change.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // Failure is signalled by an "error_msg" key, and "error_code" is read
                    // alongside it as an int.
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        // Each field is read with getAsString, so a missing key throws and ends in
                        // the catch below, leaving the views unchanged.
                        String service_wechat = jsonObject.get("service_wechat").getAsString();
                        String service_qq = jsonObject.get("service_qq").getAsString();
                        String feedback_tips = jsonObject.get("feedback_tips").getAsString();
                        wei_number.setText(service_wechat);
                        qq_number.setText(service_qq);
                        more_opinion.setHint(feedback_tips);
                    }
                } catch (Exception ex) {
                    // Any parse or field error, such as a body that is not a JSON object or a
                    // missing key, is shown as a toast with the exception's message.
                    toastShort(ex.getMessage());
                }
            }
        });
    }


    private void submitFeedback() {

        // Trimmed before the empty check, so whitespace-only input is rejected and not
        // submitted.
        String trim = more_opinion.getText().toString().trim();


        if (TextUtils.isEmpty(trim)) {
            toastShort("提交内容不能为空！");
            return;
        }


        // "content" is the only parameter sent with the feedback request.
        Map<String, String> map = new HashMap<>();
        map.put("content", trim);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_FEEDBACK, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        // The success toast uses the server's own "success_msg" text.
                        toastShort(jsonObject.get("success_msg").getAsString());
                        // The screen closes only on success, so after an error the typed feedback
                        // stays for another try.
                        finish();
                    }
                } catch (Exception ex) {
                    toastShort(ex.getMessage());
                }
            }
        });

    }


}
