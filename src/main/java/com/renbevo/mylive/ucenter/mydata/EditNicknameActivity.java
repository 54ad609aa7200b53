/*
 * Lets the user change their nickname. initData fills the field with the current nickname from the
 * Intent, and the clear icon empties it. submit posts the non-empty text and, on a success reply,
 * returns it to the caller under result code 100 and closes the screen.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * 编辑昵称
 *
 */
public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {
    private EditText inputName;
    private Button mSubmit;
    private ImageView clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    public void initView() {
        clear = findViewById(R.id.clear_icon);
        inputName = findViewById(R.id.input_name);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        clear.setOnClickListener(this);

    }

    @Override
    public void initData() {
        String UserName = getIntent().getStringExtra("nickname");
        inputName.setText(UserName);
        // Puts the cursor after the existing text so that typing appends to it; this reads the
        // length of the extra, so the nickname extra must be present.
        inputName.setSelection(UserName.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.clear_icon:
                // Only empties the field; nothing is sent until submit.
                inputName.setText("");
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void submit() {
        String userName = inputName.getText().toString();
        // TextUtils.isEmpty rejects only a zero-length string, so a name made of spaces still
        // passes and is sent as typed, with no trimming.
        if (TextUtils.isEmpty(userName)) {
            toastShort("请输入昵称");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickname", userName);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_NICKNAME, params, this, new MyStringCallBack() {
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
                    JsonParser jsonParse = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParse.parse(response);
                    // An error_msg reply goes to the inherited handleErrorMsg, which also needs
                    // error_code in the reply.
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        // Any reply without error_msg counts as success; the name returned to the
                        // caller is the local one that was sent, not a value echoed by the server.
                        toastShort(jsonObject.get("success_msg").getAsString());
                        Intent data = new Intent();
                        data.putExtra("userName", userName);
                        // Result code 100 with the name under "userName" is how the caller learns
                        // the new nickname.
                        setResult(100, data);
                        finish();
                    }
                } catch (Exception e) {
                    // Parse failures are logged and reported, and the screen stays open.
                    e.printStackTrace();
                    toastShort("请求异常,请稍后再试");
                }
            }
        });
    }
}
