/*
 * Collects a camera photo and a short recorded video, uploads each as soon as it is captured, and
 * then submits the verification request. Each capture goes through PictureSelector, with request
 * code 2 for the photo and 3 for the video. onActivityResult previews the file and starts the
 * matching upload. A successful upload response stores a server value in upload_human_avatar or
 * upload_goddess_auth_video, and modifySubmit refuses to send until both are non-empty. A
 * successful submit opens ServiceWeChatActivity and closes this screen.
 */
package com.renbevo.mylive.ucenter.applyingoddess;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yr.discovermodule.utils.GlideEngine;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

public class UploadGoddessVideoIdentifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView submit;
    private ImageView imageContent;
    private ImageView videoContent;
    /**
     * Values returned by the upload endpoints; they stay null until an upload reports success_msg,
     * and they act only as the gate checked in modifySubmit.
     */
    private String upload_human_avatar;
    private String upload_goddess_auth_video;
    /**
     * One field serves both uploads; each upload overwrites it, and each callback dismisses
     * whichever dialog it holds at that moment.
     */
    private Dialog mWaitDialog;

    @Override
    public int intiLayout() {
        return R.layout.activity_upload_goddess_video_identify;
    }

    @Override
    public void initView() {
        imageContent = findViewById(R.id.id_pic);
        imageContent.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        videoContent = findViewById(R.id.id_video);
        videoContent.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 2 routes the camera photo to the first branch of onActivityResult;
            // compression is on, so that branch reads getCompressPath rather than getPath.
            case R.id.id_pic:
                //跳转到系统相机并处理图片
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .compress(true)
                        .forResult(2);
                break;
            case R.id.submit:
                modifySubmit();
                break;
            case R.id.id_video:
                // Recording is capped at 20 seconds, and request code 3 routes the result to the
                // video branch of onActivityResult.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofVideo()).imageEngine(GlideEngine.createGlideEngine())
                        .previewVideo(true)
                        .recordVideoSecond(20)
                        .videoQuality(0)
                        .forResult(3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures return another result code and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    //拍照返回
                    List<LocalMedia> localImg = PictureSelector.obtainMultipleResult(data);
                    if (localImg != null) {
                        // The local compressed file is previewed right away, before the upload
                        // result is known.
                        imageContent.setImageURI(Uri.fromFile(new File(localImg.get(0).getCompressPath())));
                        uploadImage(localImg.get(0).getCompressPath());
                    }
                    break;
                case 3:
                    //录视频返回
                    List<LocalMedia> localVideo = PictureSelector.obtainMultipleResult(data);
                    if (localVideo != null) {
                        // 50 * 1024 * 1024 is 52,428,800 bytes; a larger file is rejected with a
                        // toast and is neither previewed nor uploaded.
                        if (new File(localVideo.get(0).getPath()).length() > 50 * 1024 * 1024) {
                            toastShort("视频大小不能超过50M");
                            return;
                        } else {
                            RequestOptions options = new RequestOptions()
                                    .transform(new BlurTransformation(25))
                                    .placeholder(R.drawable.nim_image_default)
                                    .error(R.drawable.nim_image_default);
                            String path = localVideo.get(0).getPath();
                            Glide.with(this).load(GlideUtil.getGlideUrlByUrl(path))
                                    .into(videoContent);
                            // The original recorded path is uploaded; no compression step is
                            // configured for video.
                            uploadVideo(localVideo.get(0).getPath());
                        }
                    }
                    break;
            }
        }
    }

    private void uploadImage(String imgPath) {
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        // The photo is sent as a file under the form field images, and the success response
        // carries the stored value under the same key.
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_HUMAN_AVATAR, null, this, "images", imgPath, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mWaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                mWaitDialog.dismiss();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonObject jo = (JsonObject) new JsonParser().parse(response);
                // If the body has neither error_msg nor success_msg, nothing is stored, so submit
                // stays blocked.
                if (jo.has("error_msg")) {
                    handleErrorMsg(jo.get("error_msg").getAsString(), jo.get("error_code").getAsInt());
                } else if (jo.has("success_msg")) {
                    toastShort(jo.get("success_msg").getAsString());
                    upload_human_avatar = jo.get("images").getAsString();
                }
            }

        });
    }

    private void uploadVideo(String videoPath) {

        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        // Uses the same uploader as the photo, with the field name video; the success response is
        // read under that key too.
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_GODDESS_AUTH_VIDEO, null, this, "video", videoPath, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mWaitDialog.dismiss();
                // Unlike the photo upload, a failure here also toasts the exception message.
                toastShort(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                mWaitDialog.dismiss();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonObject jo = (JsonObject) new JsonParser().parse(response);
                if (jo.has("error_msg")) {
                    handleErrorMsg(jo.get("error_msg").getAsString(), jo.get("error_code").getAsInt());
                } else if (jo.has("success_msg")) {
                    toastShort(jo.get("success_msg").getAsString());
                    upload_goddess_auth_video = jo.get("video").getAsString();
                }
            }

        });
    }


    /**
     * The photo is checked first, so when both are missing only the photo prompt is shown.
     */
    private void modifySubmit() {

        if (TextUtils.isEmpty(upload_human_avatar)){
            toastShort("请上传真人头像");
            return;
        }
        if (TextUtils.isEmpty(upload_goddess_auth_video)){
            toastShort("请上传认证视频");
            return;
        }

        // The request itself carries no parameters; the stored upload values only decide whether
        // it is sent.
        HttpUtil.getInstance().postRequest(Config.getInstance().API_GODDESS_AUTH, null, this, new MyStringCallBack() {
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
                    JsonObject resObject = (JsonObject) new JsonParser().parse(response);
                    if (resObject.has("error_msg")) {
                        handleErrorMsg(resObject.get("error_msg").getAsString(), resObject.get("error_code").getAsInt());
                    } else {
                        // A success body without success_msg throws here, and the exception
                        // message is toasted instead.
                        toastShort(resObject.get("success_msg").getAsString());
                        // Starting the result screen and then finishing keeps this upload screen
                        // off the back stack.
                        startActivity(new Intent(UploadGoddessVideoIdentifyActivity.this,ServiceWeChatActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }


}
