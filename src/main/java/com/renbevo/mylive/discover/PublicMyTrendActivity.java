/*
 * Lets the user publish a post of text and an optional image with a sync flag. A picked image
 * comes back through onActivityResult, which shows the compressed copy and uploads it at once
 * through uploadImage. The reply's "images" value is kept in uploadedImageUrl. submit posts the
 * text, that value and the sync flag, and closes the screen on success. switchBtn only changes how
 * the publish button looks; submit does its own check that text or an image exists.
 */
package com.renbevo.mylive.discover;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.yr.discovermodule.utils.GlideEngine;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PublicMyTrendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_sync;
    private ImageView imageContent;
    private TextView application;
    private EditText mEditContent;
    private TextView tv_num;
    /**
     * Server value from the last image upload whose reply had "success_msg"; null until then.
     */
    private String uploadedImageUrl;
    private Dialog mWaitDialog;


    /**
     * When true, "1" is sent as synchro; onClick flips it together with the icon.
     */
    private boolean isSync = true;
    /**
     * Tracks how the publish button looks so switchBtn acts only on a change; it does not block
     * clicks.
     */
    private boolean isOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

        application = (TextView) findViewById(R.id.application);
        mEditContent = (EditText) findViewById(R.id.content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        application.setOnClickListener(this);
        imageContent = (ImageView) findViewById(R.id.image1);
        iv_sync = (ImageView) findViewById(R.id.iv_sync);
        iv_sync.setOnClickListener(this);
        imageContent.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if(!TextUtils.isEmpty(text)){
                    // The counter shows the length over 100 without cutting the text; "hello"
                    // shows "5/100".
                    tv_num.setText(text.length()+"/100");
                    switchBtn(true);
                }else{
                    tv_num.setText("0/100");
                    //判断图片是否存在，若不存在，图文与图都不存在，禁用发表按钮
                    if(TextUtils.isEmpty(uploadedImageUrl)){
                        switchBtn(false);
                    }
                }
            }
        });
    }


    private void switchBtn(boolean isCanOnClick) {
        // Returns early when the look already matches, so resources are set only on a real switch.
        if (isOK == isCanOnClick) {
            return;
        }
        if (isCanOnClick) {
            isOK = true;
            application.setBackgroundResource(R.drawable.txt_issue_bg_y);
            application.setTextColor(Color.parseColor("#643007"));
        } else {
            isOK = false;
            application.setBackgroundResource(R.drawable.txt_issue_bg);
            application.setTextColor(Color.parseColor("#F0F1F3"));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.application:
                submit();
                break;
            case R.id.image1:
                // onActivityResult matches request code 1. Single mode with compression on, so the
                // result carries a compressed path.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .compress(true)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(1);
                break;
            case R.id.iv_sync:
                if (isSync) {
                    iv_sync.setImageResource(R.drawable.icon_check_n);
                } else {
                    iv_sync.setImageResource(R.drawable.icon_check_y);
                }
                // Flips after the icon is set from the old value: true shows the unchecked icon
                // and becomes false.
                isSync = !isSync;
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // A cancelled pick skips this, and only the first entry of the list is used.
                    if (selectList != null) {
                        // Both the preview and the upload use the compressed file, not the
                        // original.
                        imageContent.setImageURI(Uri.fromFile(new File(selectList.get(0).getCompressPath())));
                        uploadImage(selectList.get(0).getCompressPath());//执行上传操作
                        // The button turns active before the upload reply arrives.
                        switchBtn(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    private void uploadImage(String path) {
        // No wait dialog is shown here. Until a "success_msg" reply arrives, uploadedImageUrl
        // keeps whatever it held before, and a submit in between sends that.
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_DYNAMIC_IMAGES, null, this, "images", path, new MyStringCallBack() {
            public void onError(Call call, Exception e, int id) {
                // Failure shows nothing extra here, and uploadedImageUrl keeps its old value.
                super.onError(call, e, id);
            }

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
                        return;
                    }
                    // A good upload shows no toast here; only the value is stored.
                    if (jsonObject.has("success_msg")) {
                        uploadedImageUrl = jsonObject.get("images").getAsString();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    //提交信息
    private void submit() {
        // validate
        String content = mEditContent.getText().toString();

        //图片和文字均为空时不能上传，提示报错
        if (TextUtils.isEmpty(uploadedImageUrl) && TextUtils.isEmpty(content)) {
            toastShort("内容不能为空，请重新上传");
            return;
        }
        // The dialog is shown only after the check passes, so an empty post never opens it.
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();

        Map<String, String> params = new HashMap<>();
        // Sync goes as "1" or "0". describe and media are added only when non-empty, and no price
        // is sent.
        params.put("synchro", String.valueOf(this.isSync ? 1 : 0));
        if (!TextUtils.isEmpty(content)) {
            params.put("describe", content);
        }
        if (!TextUtils.isEmpty(uploadedImageUrl)) {
            params.put("media", uploadedImageUrl);
        }
        HttpUtil.getInstance().postRequest(Config.getInstance().API_DYNAMIC_PUBLISH, params, this, new MyStringCallBack() {
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mWaitDialog.dismiss();
            }

            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                mWaitDialog.dismiss();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        // Any reply without error_msg counts as success: its success_msg is shown
                        // and the screen closes. If that key is absent, the catch shows the
                        // exception message.
                        toastShort(jsonObject.get("success_msg").getAsString());
                        finish();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_public_my_trend;
    }
}
