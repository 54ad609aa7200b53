/*
 * Lets the user rate and review the provider of an order. initData reads the order id from the
 * intent and immediately fetches evaluation info to show the provider's nickname and avatar.
 * submit then posts the typed content and the star score for the same order id, and closes the
 * screen on success. Both requests follow the same reply convention: an error_msg key means
 * failure and goes to handleErrorMsg, and any parse exception is toasted.
 */
package com.renbevo.mylive.ucenter.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.RatingBar;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ServiceCommentActivity extends BaseActivity implements View.OnClickListener {
    private RatingBar star;
    private Button submit;
    private CircleImageView okami_avatar;
    private TextView okami_nickname;
    /**
     * Holds the review text input (R.id.context) that submit reads.
     */
    private EditText context;
    private int mSubmitOrderid;
    /**
     * Filled from the evaluation-info reply, which supplies the provider nickname and avatar shown
     * at the top.
     */
    private OrderEvaluateData mOrderEvaluateData;

    public static void actionStart(Context context, int orderid) {
        Intent intent = new Intent(context, ServiceCommentActivity.class);
        intent.putExtra("order_id", orderid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_service_comment;
    }

    @Override
    public void initView() {

        star = (RatingBar) findViewById(R.id.rb);
        submit = (Button) findViewById(R.id.submit);
        okami_nickname = (TextView) findViewById(R.id.okami_nickname);
        okami_avatar = (CircleImageView) findViewById(R.id.okami_avatar);
        context = (EditText) findViewById(R.id.context);
        submit.setOnClickListener(this);

    }


    @Override
    public void initData() {
        // Defaults to 1 if no order_id extra was passed. It is read before setData because the
        // fetch sends this id.
        mSubmitOrderid = getIntent().getIntExtra("order_id", 1);
        setData();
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

    private void setData() {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(mSubmitOrderid));
        // A GET carrying only the order id. On success, the nickname and avatar views are filled
        // from the reply.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_ORDER_EVALUATE_INFO, params, this, new MyStringCallBack() {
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
                        Gson gson = new Gson();
                        // The whole response object, not a nested key, is mapped onto
                        // OrderEvaluateData, so its fields are expected at the top level of the
                        // reply.
                        mOrderEvaluateData = gson.fromJson(response, OrderEvaluateData.class);
                        okami_nickname.setText(mOrderEvaluateData.getOkami_nickname());
                        String avatar = mOrderEvaluateData.getOkami_avatar();
                        // The avatar URL goes through GlideUtil.getGlideUrlByUrl before loading
                        // into the circular image view. Glide is bound to this activity's
                        // lifecycle.
                        Glide.with(ServiceCommentActivity.this)
                                .load(GlideUtil.getGlideUrlByUrl(avatar))
                                .into(okami_avatar);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    private void submit() {
        String content = context.getText().toString();
        // getStarStep is cast to int, which truncates, so e.g. 3.5 stars is sent as score 3.
        int score = (int) star.getStarStep();
        // Only empty text is rejected. The score is not checked, so whatever the rating bar holds
        // is sent.
        if (TextUtils.isEmpty(content)) {
            toastShort("内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(mSubmitOrderid));
        params.put("content", content);
        params.put("score", String.valueOf(score));
        // Posts order_id, content and score. On success it toasts success_msg and calls finish()
        // to close the screen.
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_ORDER_EVALUATE, params, this, new MyStringCallBack() {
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
