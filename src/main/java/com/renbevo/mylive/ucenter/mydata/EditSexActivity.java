/*
 * Lets the user pick one of two genders and send the choice to the profile-modify endpoint. The
 * incoming "gender" extra sets the starting choice. Taps on either row swap which check mark is
 * visible and update mGender, so the mark and the field change together. Submitting posts type
 * "gender" with mGender as the field. On a success reply the value goes back to the caller under
 * the same "gender" key with result code 101, and the screen closes.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class EditSexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView boy;
    private ImageView girl;
    private LinearLayout boyLayout;
    private LinearLayout girlLayout;
    private Button mSubmit;
    /**
     * Gender code sent to the server and returned to the caller: 1 for the boy row, 2 for the girl
     * row. It is set in initData and again on each row tap.
     */
    private int mGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initView() {
        boy = findViewById(R.id.boy_choosed);
        girl = findViewById(R.id.girl_choosed);
        boyLayout = findViewById(R.id.boy_layout);
        girlLayout = findViewById(R.id.girl_layout);
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
         // A missing extra defaults to 1, and any value other than 1, e.g. 0 or 3, falls to the
         // else branch and is treated as 2. This uses boy and girl, so the views from initView
         // must already be found.
         int gender = getIntent().getIntExtra("gender",1);
        if (gender==1){
            boy.setVisibility(View.VISIBLE);
            girl.setVisibility(View.GONE);
            mGender = 1;
        }else{
            girl.setVisibility(View.VISIBLE);
            boy.setVisibility(View.GONE);
            mGender = 2;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_sex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy_layout:
                boy.setVisibility(View.VISIBLE);
                girl.setVisibility(View.GONE);
                mGender = 1;
                break;
            case R.id.girl_layout:
                boy.setVisibility(View.GONE);
                girl.setVisibility(View.VISIBLE);
                mGender = 2;
                break;
            // Submit sends whatever mGender holds at that moment, so with no row tapped it sends
            // the value set in initData.
            case R.id.submit:
                submit();
                break;
            default:
        }
    }

    private void submit() {
        Map<String, String> postParam = new HashMap<>();
        postParam.put("type", "gender");
        postParam.put("field", String.valueOf(mGender));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_MODIFY_PROFILE, postParam, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body shows a retry toast and leaves the screen open with no result.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    try {
                        JsonObject result = (JsonObject) new JsonParser().parse(response);
                        // A reply carrying "error_msg" is treated as failure and must also carry
                        // "error_code"; otherwise "success_msg" is required. A missing key or a
                        // body that is not an object throws and is only printed by the catch, so
                        // the screen stays open.
                        if (result.has("error_msg")) {
                            String errorMsg = result.get("error_msg").getAsString();
                            int errorCode = result.get("error_code").getAsInt();
                            handleErrorMsg(errorMsg, errorCode);
                        } else {
                            String successMsg = result.get("success_msg").getAsString();
                            toastShort(successMsg);
                            Intent intent = new Intent();
                            intent.putExtra("gender", mGender);
                            // Result code 101 with the "gender" extra is what the caller reads to
                            // update its display.
                            setResult(101, intent);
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
