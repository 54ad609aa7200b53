/*
 * Edits either the user's WeChat ID or QQ number on one screen, chosen by the type extra.
 * actionStart puts the current value and the type into the Intent. initData reads both extras,
 * sets the title and shows the current value as the field's hint. submit posts the typed text to
 * the matching endpoint and closes the screen when the server reports success.
 */
package com.renbevo.mylive.ucenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class InputWeiNumberActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout title;
    private EditText number_text;
    private TextView submit;
    private    String mtext;
    /**
     * 1 selects WeChat and 2 selects QQ. initData treats any value other than 1 as QQ.
     */
    private int mtype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        number_text = findViewById(R.id.number_text);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mtext=getIntent().getStringExtra("text");
        // When the extra is missing, the type defaults to 1 (WeChat).
        mtype=getIntent().getIntExtra("type",1);
        if (mtype==1)
        {
            title.setText("填写微信号");
            // The existing value is shown only as a hint, not as text, so the field starts empty
            // and must be typed in before submit accepts it.
            if (TextUtils.isEmpty(mtext)){
                number_text.setHint("请填写微信号");
            }
            else
                number_text.setHint(mtext);
        }
        else {
            title.setText("填写QQ号");
            if (TextUtils.isEmpty(mtext)) {
                number_text.setHint("请填写QQ号");
            }
            else
            number_text.setHint(mtext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                submit();
                break;
            default:break;
        }
    }

    private void submit() {
        String number=number_text.getText().toString();
        // Only an empty string is rejected; a value of only spaces is sent as typed.
        if (TextUtils.isEmpty(number)) {
            toastShort("数据不能为空");
            return;
        }
        Map<String ,String> requestParams=new HashMap<>();
        // For mtype values other than 1 and 2, api stays empty and no parameter is added before
        // the request is made.
        String api="";
        switch (mtype){
            case 1:
                api=Config.getInstance().API_USER_MODIFY_WECHAT;
                requestParams.put("wechat",number);
                break;
            case 2:
                api=Config.getInstance().API_USER_MODIFY_QQ;
                requestParams.put("qq",number);
                break;
            default:break;
        }
        HttpUtil.getInstance().postRequest(api, requestParams, this, new MyStringCallBack(){

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String s, int id) {
                super.onResponse(s, id);
                if (TextUtils.isEmpty(s)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonParser jsonParser = new JsonParser();
                // The cast requires the body to be a JSON object; any other JSON shape fails here.
                JsonObject json = (JsonObject)jsonParser.parse(s);
                if(json.has("error_msg")){
                    handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                }
                else{
                    String txt = json.get("success_msg").getAsString();
                    toastShort(txt);
                    // The screen closes only on success; on an error message it stays open so the
                    // user can retry.
                    finish();
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return  R.layout.input_wei_number;
    }
    /**
     * type 1 opens the WeChat form and 2 the QQ form; text is the current value shown as the hint.
     */
    public static void actionStart(Context context, String text, int type) {
        Intent intent = new Intent(context, InputWeiNumberActivity.class);
        intent.putExtra("text",text);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
