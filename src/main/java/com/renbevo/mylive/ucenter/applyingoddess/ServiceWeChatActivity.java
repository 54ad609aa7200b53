/*
 * Shows the goddess verification result fetched from the server and turns one button into either a
 * copy-and-open-WeChat action or a resubmit action. initData registers the WeChat API and then
 * calls getData. The getData callback stores goddess_status and service_wechat and switches
 * between the pass and fail layouts. onClick reads those stored fields, so until the response
 * arrives the status is 0 and tapping the button does nothing.
 */
package com.renbevo.mylive.ucenter.applyingoddess;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.base.Config;
import com.yr.base.MIConstants;

import okhttp3.Call;

public class ServiceWeChatActivity extends BaseActivity implements View.OnClickListener {

    private TextView wei_number;
    private ImageView success_or_fail_icon;
    private IWXAPI mWxApi;
    private TextView fail_reason_layout;
    private LinearLayout no_pass_layout;
    private LinearLayout pass_layout;
    private String service_wechat;
    private TextView copy_tv;
    /**
     * Status 3 shows the pass layout and success icon, 4 shows the fail layout with a resubmit
     * button, 5 shows the fail layout only; any other value, including the initial 0, changes
     * nothing.
     */
    private int goddess_status;

    @Override
    public int intiLayout() {
        return R.layout.activity_service_we_chat;
    }

    @Override
    public void initView() {
        success_or_fail_icon = findViewById(R.id.success_or_fail_icon);
        fail_reason_layout = findViewById(R.id.fail_reason_layout);
        copy_tv = findViewById(R.id.copy_tv);
        copy_tv.setOnClickListener(this);
        wei_number = findViewById(R.id.wei_number);
        pass_layout = findViewById(R.id.pass_layout);
        no_pass_layout = findViewById(R.id.no_pass_layout);
    }

    @Override
    public void initData() {

        mWxApi = WXAPIFactory.createWXAPI(this, MIConstants.LOGIN_WECHAT_APP_ID, true);
        // Registration must happen before openWXApp is called from onClick.
        mWxApi.registerApp(MIConstants.LOGIN_WECHAT_APP_ID);

        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_tv:
                if (goddess_status == 3) {
                    //复制到剪切板
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
                    cm.setText(service_wechat);
                    //打开微信app
                    mWxApi.openWXApp();
                } else if (goddess_status == 4) {
                    // Finishing first removes this screen from the back stack, so returning from
                    // the resubmit screen does not land back on the failure result.
                    finish();
                    startActivity(new Intent(this, SubmitSuperGirlDataActivity.class));
                }
                break;
        }
    }

    private void getData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_GODDESS_AUTH_RES, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is treated as a failed request, and no layout changes are made.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // A body that is valid JSON but not an object fails this cast; the exception
                    // is caught below and its message toasted.
                    JsonObject resObject = (JsonObject) new JsonParser().parse(response);
                    if (resObject.has("error_msg")) {
                        handleErrorMsg(resObject.get("error_msg").getAsString(), resObject.get("error_code").getAsInt());
                    } else {
                        // All three keys must be present; a missing key makes get return null, and
                        // the following call throws into the catch below.
                        goddess_status = resObject.get("goddess_status").getAsInt();
                        service_wechat = resObject.get("service_wechat").getAsString();
                        String fail_reason = resObject.get("fail_reason").getAsString();

                        switch (goddess_status) {
                            case 3:
                                pass_layout.setVisibility(View.VISIBLE);
                                no_pass_layout.setVisibility(View.GONE);
                                wei_number.setText(service_wechat);
                                success_or_fail_icon.setImageResource(R.drawable.star_icon_success);
                                break;
                            case 4:
                                pass_layout.setVisibility(View.GONE);
                                no_pass_layout.setVisibility(View.VISIBLE);
                                // Only the status 4 branch makes the button visible and relabels
                                // it, which matches the resubmit branch in onClick.
                                copy_tv.setVisibility(View.VISIBLE);
                                copy_tv.setText("重新认证");
                                fail_reason_layout.setText(fail_reason);
                                success_or_fail_icon.setImageResource(R.drawable.star_icon_fail);
                                break;
                            // Status 5 shows the failure reason but leaves the button as the
                            // layout defines it, and onClick has no branch for this status.
                            case 5:
                                no_pass_layout.setVisibility(View.VISIBLE);
                                pass_layout.setVisibility(View.GONE);
                                fail_reason_layout.setText(fail_reason);
                                success_or_fail_icon.setImageResource(R.drawable.star_icon_fail);
                                break;
                        }

                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }
}
