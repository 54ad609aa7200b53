/*
 * Shows a waiting screen for a quick order and lets the user cancel that order. After the views
 * are bound and the radar animation starts, a GET request loads the wait details into mWait, the
 * prompt text and the avatar image. The cancel button opens a confirmation dialog whose message
 * comes from mWait. Only the dialog's positive button posts the cancel request. A successful
 * cancel reply toasts the server message and has the parent fragment switch to index 0. Both
 * replies are read the same way: an empty body, a JSON object with error_msg, or a success object.
 */
package com.renbevo.mylive.home.quick;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseFragment;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.RadarView;
import com.renbevo.mylive.myutils.RadarViewV2;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import okhttp3.Call;

public class WaitFragment extends BaseFragment implements View.OnClickListener{


    private View view;
    private CircleImageView avatar;

    /**
     * Holds the parsed wait details from the server. It stays null until the first wait request
     * succeeds.
     */
    private Wait mWait;

    private RadarViewV2 radarViewV2;

    private RadarView radarView;
    private TextView wait_prompt;

    private Button cancel;

    @Override
    public void initView() {
        // Views are found through getView(), so this needs the fragment's view to exist already;
        // the radar animation starts as soon as it is bound.
        cancel = getView().findViewById(R.id.cancel_bt);
        cancel.setOnClickListener(this);

        wait_prompt = (TextView)getView().findViewById(R.id.wait_prompt);

        avatar = getView().findViewById(R.id.avatar);

        radarViewV2 = getView().findViewById(R.id.radarviewv2);
        radarViewV2.start();
    }

    @Override
    public void initData() {

        setInfo();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_wait;
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.cancel_bt){

            //弹出框取消订单
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("确定取消订单？");
            // If the wait details have not arrived yet, the dialog is shown without a message.
            builder.setMessage(mWait != null ? mWait.getCancel_popup_prompt() : null);
            builder.setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The cancel request goes out only from this button; the negative button just
                    // closes the dialog.
                    cancel();
                }
            });
            builder.setNegativeButton("不取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void setInfo() {
        //请求网络获取等待信息
        HttpUtil.getInstance().getRequest(Config.getInstance().API_QUICK_ORDER_WAIT, null, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception exception, int id) {
                super.onError(call, exception, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body counts as a failed request and leaves mWait and the views
                // unchanged.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // A body that is not a JSON object fails this cast and goes to the catch
                    // below, which toasts the exception message.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    // The server signals failure with an error_msg key, so when that key is absent
                    // the whole body is parsed as a Wait object.
                    if (!jsonObject.has("error_msg")) {
                        Gson gson = new Gson();
                        mWait = gson.fromJson(response, Wait.class);

                        wait_prompt.setText(mWait.getWait_prompt());
                        String avatarUrl = mWait.getAvatar();

                        Glide.with(getContext())
                                .load(GlideUtil.getGlideUrlByUrl(avatarUrl))
                                .into(avatar);
                    } else {
                        // error_code must be present as well; if it is missing, get returns null,
                        // and the exception that follows is caught and toasted.
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }


        });
    }

    //取消订单
    private void cancel(){
        HttpUtil.getInstance().postRequest(Config.getInstance().API_QUICK_ORDER_CANCEL, null, getContext(), new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception exception, int id) {
                super.onError(call, exception, id);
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
                    if (!jsonObject.has("error_msg")) {

                        // A missing success_msg, or a parent that is not a BarQuickFragment,
                        // throws here; the catch toasts the exception and the switch does not
                        // happen.
                        toastShort(jsonObject.get("success_msg").getAsString());
                        ((BarQuickFragment)getParentFragment()).switchFragment(0);

                    } else {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(),jsonObject.get("error_code").getAsInt());
                    }

                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }


        });
    }
}
