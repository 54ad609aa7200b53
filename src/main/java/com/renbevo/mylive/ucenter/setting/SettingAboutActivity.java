package com.renbevo.mylive.ucenter.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.base.util.AppUtils;

import okhttp3.Call;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView user_protocol;
    private TextView version;
    private TextView copyright_info;
    private ImageView about_logo;
    private TextView tv_channel;
    /**
     * Null until setData's callback succeeds; it holds the parsed about data that onClick reads
     * later.
     */
    private AboutData mAboutData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.setting_about_fragment;
    }

    @Override
    public void initView() {
        tv_channel = findViewById(R.id.tv_channel);
        user_protocol = findViewById(R.id.user_protocol);
        user_protocol.setOnClickListener(this);
        version = findViewById(R.id.version);
        copyright_info = findViewById(R.id.copyright_info);
        about_logo = findViewById(R.id.about_logo);
        String speedOnlineChannel = AppUtils.getChannel(this);
        String openInstallChannel = AppUtils.getOpenInstallChannel(this);
        // Joins the two channel strings with " | ". For example, channels "a" and "b" display as
        // "a | b".
        tv_channel.setText(speedOnlineChannel + " | " + openInstallChannel);

    }

    @Override
    public void initData() {
        setData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_protocol:
                // The link is only known once the about data has loaded
                if (mAboutData != null) {
                    UWebViewActivity.actionStart(this,mAboutData.getUser_protocol_link());
                }
                break;
        }
    }

    private class AboutData{
        private String copyright_info;
        private String about_logo;
        private String user_protocol_link;

        public String getAbout_logo() {
            return about_logo;
        }

        public String getUser_protocol_link() {
            return user_protocol_link;
        }

        public String getCopyright_info() {
            return copyright_info;
        }
    }


    private void setData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_ABOUT, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                super.onResponse(response, i);
                // An empty body shows a generic toast and leaves mAboutData null, so the protocol
                // link stays disabled.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                // Failure is signalled by an "error_msg" key, and its paired "error_code" is
                // passed along to handleErrorMsg.
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {

                    Gson gson = new Gson();
                    // Assigned before the views are updated, so the protocol row works as soon as
                    // the data has parsed.
                    mAboutData = gson.fromJson(jsonObject, AboutData.class);

                    String about_logo = mAboutData.getAbout_logo();

                    // The local String about_logo shadows the ImageView field of the same name, so
                    // the target is named with SettingAboutActivity.this. The URL passes through
                    // GlideUtil.getGlideUrlByUrl before Glide loads it.
                    Glide.with(SettingAboutActivity.this).load(GlideUtil.getGlideUrlByUrl(about_logo)).into(SettingAboutActivity.this.about_logo);

                    copyright_info.setText(mAboutData.getCopyright_info());

                }
            }
        });
    }
}
