/*
 * Manages the call background: an image, which is cropped to 9:16 and compressed, and a video,
 * shown from 5 to 20 seconds and capped at 50 MB. Both are picked through PictureSelector and
 * uploaded right after selection. On start, getData loads the current tip text, existing image and
 * video previews, and background type into the radio buttons. Save posts only the radio choice.
 * Request codes 1 and 2 link the picker launches in onClick to their branches in onActivityResult.
 * Both uploads share the single mWaitDialog field.
 */
package com.renbevo.mylive.ucenter.setting;

import android.app.Dialog;
import com.yr.discovermodule.utils.GlideEngine;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

public class NszlActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageContent;
    private ImageView videoContent;
    private TextView submit;
    /**
     * Replaced by each upload and dismissed through this field by that upload's callbacks.
     */
    private Dialog mWaitDialog;
    private List<LocalMedia> selectList = new ArrayList<>();

    private RadioGroup radio_group;
    private RadioButton rb1,rb2;
    private TextView edit_tip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        imageContent = findViewById(R.id.id_pic);
        imageContent.setOnClickListener(this);
        videoContent = findViewById(R.id.id_video);
        videoContent.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

        // rb1 and rb2 inside this group choose the background type; submit maps them to "1" and
        // "2".
        radio_group = findViewById(R.id.radio_group);//单选按钮
        edit_tip = findViewById(R.id.edit_tip);

        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1 routes the result to the image branch of onActivityResult.
            case R.id.id_pic:
                PictureSelector.create(NszlActivity.this)
                        .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(9, 16)
                        .compress(true)//是否压缩 true or false
                        .minSelectNum(1)
                        .imageSpanCount(4)//每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .forResult(1);
                break;
            // Request code 2 routes the result to the video branch of onActivityResult.
            case R.id.id_video:
                PictureSelector.create(NszlActivity.this)
                        .openGallery(PictureMimeType.ofVideo()).imageEngine(GlideEngine.createGlideEngine())
                        .previewVideo(true)// 是否可预览视频 true or false
                        .videoMaxSecond(20)//显示多少秒以内的视频
                        .videoMinSecond(5)// 显示不少于多少秒的视频
                        .recordVideoSecond(20)//视频录制秒数
                        .minSelectNum(1)
                        .maxSelectNum(1)
                        .forResult(2);
                break;
            case R.id.show_ex:
                break;
            case R.id.submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, leaving previews and server state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<LocalMedia> list1 = PictureSelector.obtainMultipleResult(data);
                    if (list1 != null) {
                        // The compressed path exists because compress(true) was set; the local
                        // preview is shown before the upload finishes, whatever its outcome.
                        imageContent.setImageURI(Uri.fromFile(new File(list1.get(0).getCompressPath())));
                        uploadImage(list1.get(0).getCompressPath());
                    }
                    break;
                case 2:
                    List<LocalMedia> list2 = PictureSelector.obtainMultipleResult(data);
                    if (list2 != null) {
                        File file = new File(list2.get(0).getPath());
                        // 1024 * 1024 * 50 = 52,428,800 bytes; a larger file returns before any
                        // preview or upload happens.
                        if (file.length() > 1024 * 1024 * 50) {
                            toastShort("\u89c6\u9891\u5927\u5c0f\u4e0d\u80fd\u8d85\u8fc750M");
                            return;
                        }

                        RequestOptions options = new RequestOptions()
                                .transform(new BlurTransformation(25))
                                .placeholder(R.drawable.nim_image_default)
                                .error(R.drawable.nim_image_default);
                        String url1 = list2.get(0).getPath();
                        // The preview is loaded from the local path of the chosen video before its
                        // upload starts.
                        Glide.with(NszlActivity.this)
                                .load(GlideUtil.getGlideUrlByUrl(url1))
                                .into(videoContent);
                        // The video is sent from its original path; no compression is requested
                        // for videos.
                        uploadVideo(list2.get(0).getPath());
                    }

                    break;
            }
        }
    }

    private void uploadImage(String file) {
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "\u6b63\u5728\u4e0a\u4f20\u4e2d...");
        mWaitDialog.show();
        // No extra params are sent; the file goes with the label "images", while uploadVideo uses
        // "video" in the same call.
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_CALL_IMAGES, null, NszlActivity.this, "images", file, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Dismissed on both error and response so the loading dialog never stays on screen
                // after the request ends.
                mWaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                mWaitDialog.dismiss();
                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(response);
                // The server's own success text is shown; the screen stays open so the user can
                // still save the type.
                if (object.has("error_msg")) {
                    handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                } else if (object.has("success_msg")) {
                    toastShort(object.get("success_msg").getAsString());
                }
            }
        });
    }

    private void uploadVideo(String file) {
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "\u6b63\u5728\u4e0a\u4f20\u4e2d...");
        mWaitDialog.show();
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_CALL_VIDEO, null, NszlActivity.this, "video", file, new MyStringCallBack() {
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
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(response);
                if (object.has("error_msg")) {
                    handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                } else if (object.has("success_msg")) {
                    toastShort(object.get("success_msg").getAsString());
                }
            }
        });
    }

    private void submit() {
        // Default "2" applies when neither radio is checked, e.g. before getData has set one.
        String type = "2";
        switch (radio_group.getCheckedRadioButtonId()) {
            case R.id.rb1:
                type = "1";
                break;
            case R.id.rb2:
                type = "2";
                break;
            default:
                break;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_CALL_BG_TYPE, params, NszlActivity.this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(response);
                // Any reply without "error_msg" counts as success, shows "success_msg" and closes
                // the screen.
                if (object.has("error_msg")) {
                    handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                } else {
                    toastShort(object.get("success_msg").getAsString());
                    finish();
                }
            }
        });
    }

    private void getData() {
        // Current settings are fetched with no params; the reply drives the tip, both previews and
        // the radio state.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_MODIFY_CALL_BG_INFO, null, NszlActivity.this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(response);
                    if (object.has("error_msg")) {
                        handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                    } else {
                        // An empty "tips" value hides the label so no blank row shows.
                        if (TextUtils.isEmpty(object.get("tips").getAsString())){
                            edit_tip.setVisibility(View.GONE);
                        }else {
                            edit_tip.setVisibility(View.VISIBLE);
                            edit_tip.setText(object.get("tips").getAsString());
                        }

                        // Each preview loads only when its URL is non-empty, otherwise the
                        // layout's default image stays.
                        if (!TextUtils.isEmpty(object.get("auth_call_images").getAsString())) {
                            String url1 = object.get("auth_call_images").getAsString();
                            Glide.with(NszlActivity.this)
                                    .load(GlideUtil.getGlideUrlByUrl(url1))
                                    .into(imageContent);
                        }

                        if (!TextUtils.isEmpty(object.get("auth_call_video").getAsString())) {
                            String url2 = object.get("auth_call_video").getAsString();
                            Glide.with(NszlActivity.this)
                                    .load(GlideUtil.getGlideUrlByUrl(url2))
                                    .into(videoContent);
                        }
                        // Any value other than 1 checks rb2, matching submit's fallback to "2".
                        int call_bg_type = object.get("call_bg_type").getAsInt();
                        if (call_bg_type == 1) {
                            rb1.setChecked(true);
                        }else {
                            rb2.setChecked(true);
                        }
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.upload_video_img;
    }

    /**
     * 示例gif 窗口
     */
    private void showGIFDialog() {
        // Builds a dialog showing the example image; tapping the image or outside it closes the
        // dialog.
        final Dialog myGifDialog = new Dialog(this, R.style.GifDialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the dialog's size comes from the window attributes set
        // below.
        final LinearLayout content = (LinearLayout) inflater.inflate(R.layout.exa_dialog, null);

        ImageView gifImg = content.findViewById(R.id.gif_img);
        Glide.with(this).load(R.drawable.id_example).into(gifImg);

        gifImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myGifDialog.cancel();
            }
        });

        myGifDialog.setContentView(content);

        Window dialogWindow = myGifDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Centre the window and size it to its content so it shows only the example image.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        myGifDialog.setCanceledOnTouchOutside(true);
        myGifDialog.show();
    }
}
