/*
 * Edits the user's personal signature. The text from the "sign" extra is loaded into the input
 * with the cursor at its end, and submit posts it as "per_sign" to the signature endpoint. On a
 * success reply the sent text goes back to the caller under "signature" with result code 103, and
 * the screen closes. Error replies go to handleErrorMsg and leave the screen open.
 */
package com.renbevo.mylive.ucenter.mydata;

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

public class EditSignatureActivity extends BaseActivity implements View.OnClickListener {

    private EditText input_signature;
    private Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initView() {
        input_signature = findViewById(R.id.input_signature);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String signature = getIntent().getStringExtra("sign");
        input_signature.setText(signature);
        // Places the cursor after the last character so typing continues the existing text.
        input_signature.setSelection(signature.length());
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_signature;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit:
                submit();
                break;
            default:
        }
    }

    private void submit() {
        // Captured as final so the success callback returns exactly the text that was sent, even
        // if the field is edited while the request runs.
        final String signature = input_signature.getText().toString();
        // Empty input stops here with a prompt and sends no request; whitespace-only text is not
        // empty and is sent as is.
        if (TextUtils.isEmpty(signature)) {
            toastShort("请输入签名");
            return;
        }
        Map<String, String> postParam = new HashMap<>();
        postParam.put("per_sign", signature);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_PER_SIGN, postParam, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject result = (JsonObject) new JsonParser().parse(response);
                        // "error_msg" together with "error_code" means failure; otherwise
                        // "success_msg" is read. A missing key throws and is only printed, leaving
                        // the screen open.
                        if (result.has("error_msg")) {
                            String errorMsg = result.get("error_msg").getAsString();
                            int errorCode = result.get("error_code").getAsInt();
                            handleErrorMsg(errorMsg, errorCode);
                        } else {
                            String successMsg = result.get("success_msg").getAsString();
                            toastShort(successMsg);
                            Intent intent = new Intent();
                            intent.putExtra("signature", signature);
                            // Result code 103 tells the caller which edit finished.
                            setResult(103, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
