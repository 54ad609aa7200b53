/*
 * Collects a user's real-name verification details (name, ID number, three ID photos and an anchor
 * type) and submits them to the server. initData fetches any earlier submission and pre-fills the
 * form. Each photo's server path goes into filePath1..3, and Glide shows the matching absolute
 * URL. Tapping a text row opens ModifyActivity and tapping an image opens PictureSelector; both
 * results come back through onActivityResult, keyed by request codes 1–3 and 11–13. A picked image
 * is shown at once from its compressed local file and then uploaded, and the path the server
 * returns replaces the matching filePath field, which submit requires for all three photos.
 */
package com.renbevo.mylive.ucenter.setting;

import android.content.Intent;
import com.yr.discovermodule.utils.GlideEngine;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.pop.ErrorTipsPop;
import com.renbevo.mylive.pop.SelectAnchorTypePop;
import com.yr.base.Config;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SettingIDActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_name, tv_card, tv_union_id, anchor;
    /**
     * Server-side photo paths, not local files, for image1 (back, national-emblem side), image2
     * (front, portrait side) and image3 (handheld); these are what submit sends and what it checks
     * for emptiness.
     */
    String filePath1, filePath2, filePath3;
    ImageView image1, image2, image3;
    /**
     * Row for entering a union id; the only visibility change in this class is making it visible
     * when the second anchor type is picked.
     */
    View union_id;

    @Override
    public void initView() {
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        tv_name = findViewById(R.id.name);
        tv_card = findViewById(R.id.card);
        tv_union_id = findViewById(R.id.tv_union_id);
        union_id = findViewById(R.id.union_id);
        anchor = findViewById(R.id.anchor);

        findViewById(R.id.union_id).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.id_card).setOnClickListener(this);
        findViewById(R.id.select_type).setOnClickListener(this);
        findViewById(R.id.image1).setOnClickListener(this);
        findViewById(R.id.image2).setOnClickListener(this);
        findViewById(R.id.image3).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // No query params are sent; the response is either an error object carrying error_msg or a
        // JSON object that maps onto UserInfo.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_REALNAME_AUTH_RESULT, null, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JsonObject obj = (JsonObject) new JsonParser().parse(response);
                        if (obj.has("error_msg")) {

                            // An error with code 10404 returns without any message, so the form
                            // stays as the layout left it.
                            if (obj.has("error_code") && obj.get("error_code").getAsInt() == 10404) return;
                            // Any other error is passed with its message and code to
                            // handleErrorMsg from BaseActivity.
                            handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                        } else {
                            // Gson fills UserInfo by matching JSON keys to field names; missing
                            // keys leave Strings null and ints 0, which the emptiness checks below
                            // skip.
                            UserInfo userInfo = new Gson().fromJson(obj, UserInfo.class);
                            if (userInfo != null) {
                                // The relative path decides whether a photo exists, but the _abs
                                // URL is what gets loaded; the relative path is kept so a resubmit
                                // without re-uploading sends the stored path unchanged.
                                if (!TextUtils.isEmpty(userInfo.back_ident_photo)) {
                                    Glide.with(SettingIDActivity.this).load(userInfo.back_ident_photo_abs).into(image1);
                                    filePath1 = userInfo.back_ident_photo;
                                }
                                if (!TextUtils.isEmpty(userInfo.front_ident_photo)) {
                                    Glide.with(SettingIDActivity.this).load(userInfo.front_ident_photo_abs).into(image2);
                                    filePath2 = userInfo.front_ident_photo;
                                }
                                if (!TextUtils.isEmpty(userInfo.hand_ident_photo)) {
                                    Glide.with(SettingIDActivity.this).load(userInfo.hand_ident_photo_abs).into(image3);
                                    filePath3 = userInfo.hand_ident_photo;
                                }

                                if (!TextUtils.isEmpty(userInfo.name)) {
                                    tv_name.setText(userInfo.name);
                                }
                                if (!TextUtils.isEmpty(userInfo.ident_number)) {
                                    tv_card.setText(userInfo.ident_number);
                                }
                                // A non-empty remark opens a popup saying the basic info review
                                // did not pass, with the remark as its detail text.
                                if (!TextUtils.isEmpty(userInfo.remark)) {
                                    new ErrorTipsPop(SettingIDActivity.this, userInfo.remark, "非常抱歉，您的基本信息审核未通过！").show();
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or cast failures, for example a response that is not a JSON object
                    // failing the cast above, are only logged and leave the form as it was.
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Codes 1–3 are sent both as the "requestCode" extra, so ModifyActivity knows which field
        // it edits, and as the activity request code, so onActivityResult knows which TextView to
        // fill.
        switch (v.getId()) {
            case R.id.real_name:
                Intent intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.id_card:
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 2);
                startActivityForResult(intent, 2);
                break;
            case R.id.union_id:
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 3);
                startActivityForResult(intent, 3);
                break;
            // Codes 11–13 name the image slot; they travel through PictureSelector as the request
            // code and on into uploadImage as its position.
            case R.id.image1:
                showSelectImg(11);
                break;
            case R.id.image2:
                showSelectImg(12);
                break;
            case R.id.image3:
                showSelectImg(13);
                break;
            case R.id.btn_commit:
                submit();
                break;
            case R.id.select_type:
                SelectAnchorTypePop selectAnchorTypePop = new SelectAnchorTypePop(SettingIDActivity.this, "个人主播", "公会主播");
                selectAnchorTypePop.setOnButtonClickListener(new SelectAnchorTypePop.OnButtonClickListener() {
                    @Override
                    public void onSelected(int id) {
                        // An id of 1 means the first option; any other id picks the guild option
                        // and shows the union id row, and picking the first option later does not
                        // hide it again.
                        if (id == 1) {
                            anchor.setText("个人主播");
                        } else {
                            anchor.setText("公会主播");
                            union_id.setVisibility(View.VISIBLE);
                        }
                    }
                });
                selectAnchorTypePop.show();
                break;
            case R.id.tv_protocol:
                UWebViewActivity.actionStart(this, Config.getInstance().H5_RENBEVO_PROTOCOL);
                break;
        }
    }

    /**
     * Opens an images-only gallery in single-selection mode with compression on, so each
     * LocalMedia carries the compressed path read in onActivityResult; i becomes the request code.
     */
    private void showSelectImg(int i) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or edits and results with no Intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // The content extra is read for every code but only used by the text-edit codes 1–3.
            String content = data.getStringExtra("content");
            switch (requestCode) {
                case 1:
                    if (!TextUtils.isEmpty(content)) {
                        tv_name.setText(content);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(content)) {
                        tv_card.setText(content);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(content)) {
                        tv_union_id.setText(content);
                    }
                    break;
                case 11:
                    // Selection is single, so only the first item is used.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null) {
                        // The preview updates before the upload finishes; if the upload fails, the
                        // picture shows the new file while filePath1 keeps its previous value.
                        image1.setImageURI(Uri.fromFile(new File(result.get(0).getCompressPath())));
                        uploadImage(result.get(0).getCompressPath(), 11);
                    }
                    break;
                case 12:
                    List<LocalMedia> result2 = PictureSelector.obtainMultipleResult(data);
                    if (result2 != null) {
                        image2.setImageURI(Uri.fromFile(new File(result2.get(0).getCompressPath())));
                        uploadImage(result2.get(0).getCompressPath(), 12);
                    }
                    break;
                case 13:
                    List<LocalMedia> result3 = PictureSelector.obtainMultipleResult(data);
                    if (result3 != null) {
                        image3.setImageURI(Uri.fromFile(new File(result3.get(0).getCompressPath())));
                        uploadImage(result3.get(0).getCompressPath(), 13);
                    }
                    break;

            }
        }
    }

    /**
     * position 11 writes filePath1 and 12 writes filePath2; any other value, in practice 13,
     * writes filePath3.
     */
    private void uploadImage(String file, int position) {
        // The same upload endpoint serves all three slots, with the file sent under the form field
        // "images".
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_HAND_IDENT_PHOTO, null, this, "images", file, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                toastShort("图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonObject obj = (JsonObject) new JsonParser().parse(response);
                if (obj.has("error_msg")) {
                    handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                } else if (obj.has("success_msg")) {

                    // On success the server's "images" value is the stored path that submit later
                    // sends for this slot.
                    if (11 == position)
                        filePath1 = obj.get("images").getAsString();
                    else if (12 == position)
                        filePath2 = obj.get("images").getAsString();
                    else
                        filePath3 = obj.get("images").getAsString();


                }
            }
        });
    }

    /**
     * Checks run in order back photo, front photo, handheld photo, then name and ID number; the
     * first failure shows one toast and stops. Name and card are read from the TextViews, so
     * loaded or edited values alike are sent.
     */
    private void submit() {
        String name = tv_name.getText().toString();
        String card = tv_card.getText().toString();
        if (TextUtils.isEmpty(filePath1)) {
            toastShort("国徽面图例上传失败，请重新上传");
            return;
        }
        if (TextUtils.isEmpty(filePath2)) {
            toastShort("人像面图例上传失败，请重新上传");
            return;
        }
        if (TextUtils.isEmpty(filePath3)) {
            toastShort("手持身份证图例上传失败，请重新上传");
            return;
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
            toastShort("数据不能为空");
            return;
        }
        // filePath1 goes out as back_ident_photo and filePath2 as front_ident_photo, the same
        // pairing initData used when loading.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("ident_number", card);
        params.put("front_ident_photo", filePath2);
        params.put("back_ident_photo", filePath1);
        params.put("hand_ident_photo", filePath3);
        // The loading popup is dismissed in both the error and the response callback.
        showLoadingPop();
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_REALNAME_AUTH, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                toastShort("请求异常,请稍后再试");
                dismissLoadingPop();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                dismissLoadingPop();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonObject obj = (JsonObject) new JsonParser().parse(response);
                if (obj.has("error_msg")) {
                    handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                } else {
                    // On success the server's message is toasted and the screen closes without
                    // setting a result.
                    toastShort(obj.get("success_msg").getAsString());
                    finish();
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_setting_id;
    }

    /**
     * Gson target for the auth-result response; with no annotations, field names must equal the
     * JSON keys. The *_photo fields are paths fed back on submit and the *_abs fields are loadable
     * URLs. user_id, join_type, union_id and goddess_status are parsed but not read here.
     */
    class UserInfo {
        int user_id;
        String join_type;
        String union_id;
        int goddess_status;
        String name;
        String ident_number;
        String back_ident_photo;
        String front_ident_photo;
        String hand_ident_photo;
        String back_ident_photo_abs;
        String front_ident_photo_abs;
        String hand_ident_photo_abs;
        String remark;

    }
}
