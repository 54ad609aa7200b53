/*
 * Lets the user fill in a profile for the application: it loads the current profile from the
 * server and shows the avatar, nickname, age, photo album, one image and one video. Picking a new
 * avatar, image or video opens PictureSelector with request code 1, 2 or 3, and onActivityResult
 * previews the picked file and uploads it through HttpUtil. Nickname, age, signature and album
 * changes are made in separate activities, and their replies come back through onActivityResult.
 * mUserData is shared state: setUserInfo fills it asynchronously, the click handlers read it and
 * the result branches update it. The submit button moves on to the video identification screen.
 */
package com.renbevo.mylive.ucenter.applyingoddess;

import android.annotation.SuppressLint;
import com.yr.discovermodule.utils.GlideEngine;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.WheelView;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.EditAgeActivity;
import com.renbevo.mylive.ucenter.mydata.EditNicknameActivity;
import com.renbevo.mylive.ucenter.mydata.EditSignatureActivity;
import com.renbevo.mylive.ucenter.mydata.UploadPhotoAlbumActivity;
import com.yr.base.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

/**
 * Registers itself as the click listener for the views wired up in initView, so their taps reach
 * the single onClick switch, which dispatches on the view id.
 */
public class SubmitSuperGirlDataActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout avatar;
    LinearLayout edit_nickname, edit_signature, age;
    private CircleImageView my_avatar;
    private TextView submit, edit_name, signature, ageText;
    private ImageView iv_img, imageContent, videoContent;
    /**
     * Holds the profile parsed by Gson from the user-info response. It stays null until
     * setUserInfo gets its first successful reply, which is why the edit cases in onClick check it
     * before reading from it. The result branches for 100, 102 and 103 write the edited values
     * back into it so it matches the visible labels.
     */
    private UserData mUserData;
    LinearLayout sContainer;
    private RecyclerView mRecyclerView;
    private PhotoAlbumAdapter hItemAdapter;
    private Dialog mWaitDialog;
    /**
     * Whole years computed by getAge from the date chosen in showDate. It is shown in ageText but
     * is not copied into mUserData.
     */
    private int mAge;
    private WheelView age_picker;
    private RadioGroup radio_group;
    private RadioButton rb1, rb2;
    private int maxSelectNum = 4;
    /**
     * The local variable of the same name in onActivityResult case 1 shadows this field, so picker
     * results there are not stored in it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Set only by showNicknameEditDialog, when the entered text is non-empty. Otherwise it stays
     * null.
     */
    private String mSubmitNickname = null;
    /**
     * Set by showDate's listener as a yyyy-MM-dd string. It stays null until a date is picked.
     */
    private String mSubmitBirthday = null;

    @Override
    public int intiLayout() {
        // The layout resource inflated for this screen. Every findViewById in initView looks up an
        // id inside it.
        return R.layout.activity_submit_super_girl_data;
    }

    @Override
    public void initView() {
        ScrollView scrollView = findViewById(R.id.scrollView);
        // Starts the scroll view at its top.
        scrollView.scrollTo(0, 0);
        iv_img = findViewById(R.id.iv_img);
        iv_img.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        // A horizontal layout manager, so album thumbnails scroll sideways. The adapter is
        // attached later, in initWidget, once the profile has arrived.
        ms.setOrientation((LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setLayoutManager(ms);

        sContainer = findViewById(R.id.s_container);
        avatar = findViewById(R.id.edit_avatar);
        edit_nickname = findViewById(R.id.edit_nickname);
        age = findViewById(R.id.edit_age);
        ageText = findViewById(R.id.age_text);
        avatar.setOnClickListener(this);
        edit_nickname.setOnClickListener(this);
        age.setOnClickListener(this);
        my_avatar = findViewById(R.id.my_avatar);
        edit_name = findViewById(R.id.edit_name);
        edit_signature = findViewById(R.id.edit_signature);
        edit_signature.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        signature = findViewById(R.id.signature);
        imageContent = findViewById(R.id.id_pic);
        imageContent.setOnClickListener(this);
        videoContent = findViewById(R.id.id_video);
        videoContent.setOnClickListener(this);
        radio_group = findViewById(R.id.radio_group);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
    }

    @Override
    public void initData() {
        // Only starts the profile request. The views are filled in asynchronously when the
        // response arrives.
        setUserInfo();
    }

    @Override
    protected void onResume() {
        // The profile is not re-fetched on resume. A refresh happens only through the 104 branch
        // of onActivityResult.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_avatar:
                // Opens a single-image picker with a square (1:1) crop and compression. The chosen
                // file comes back to onActivityResult under request code 1.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(1);
                break;
            // Makes the container focusable and requests focus for it, so focus moves to the
            // container from whichever view held it.
            case R.id.s_container:
                sContainer.setFocusable(true);
                sContainer.setFocusableInTouchMode(true);
                sContainer.requestFocus();
                break;
            case R.id.edit_nickname:
                // Without a loaded profile there is no current nickname to hand to the editor, so
                // the tap is ignored.
                if (mUserData == null) {
                    break;
                }
                Intent it = new Intent(this, EditNicknameActivity.class);
                it.putExtra("nickname", mUserData.getNickname());
                // The reply is handled in onActivityResult by the branch that compares resultCode,
                // not requestCode, with 100. The editor has to finish with result code 100 for the
                // new name to be applied. The same pattern holds for 102 and 103 below.
                startActivityForResult(it, 100);
                break;
            case R.id.edit_age:
                if (mUserData == null) {
                    break;
                }
                Intent it2 = new Intent(this, EditAgeActivity.class);
                // Passes the age held in mUserData, which is 0 when the server sent none.
                it2.putExtra("age", mUserData.getAge());
                startActivityForResult(it2, 102);
                break;
            case R.id.edit_signature:
                if (mUserData == null) {
                    break;
                }
                Intent it3 = new Intent(this, EditSignatureActivity.class);
                it3.putExtra("sign", mUserData.getPer_sign());
                startActivityForResult(it3, 103);
                break;
            case R.id.submit:
                modifySubmit();
                break;
            case R.id.iv_img:
                // The album screen's reply triggers a full profile reload, but only when it
                // finishes with result code 104 and a non-null Intent.
                startActivityForResult(new Intent(this, UploadPhotoAlbumActivity.class), 104);
                break;
            case R.id.id_pic:
                // Same picker as the avatar, but cropped to 9:16 and returned under request code
                // 2.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(9, 16)
                        .compress(true)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(2);
                break;
            case R.id.id_video:
                // Video picker that accepts exactly one clip of 5 to 20 seconds, with video
                // preview turned on. It returns under request code 3.
                PictureSelector.create(this).openGallery(PictureMimeType.ofVideo()).imageEngine(GlideEngine.createGlideEngine()).previewVideo(true)
                        .videoMaxSecond(20)
                        .videoMinSecond(5)
                        .recordVideoSecond(20)
                        .minSelectNum(1)
                        .maxSelectNum(1)
                        .forResult(3);
                break;
        }
    }

    /**
     * Shows a year-month-day picker limited to ages 18 to 70. Both bounds keep today's day of
     * month; the start also moves to January. For example, on day 15 of June in year Y, the range
     * runs from 15 January Y-70 to 15 June Y-18.
     */
    private void showDate() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 70);
        startDate.set(Calendar.MONTH, Calendar.JANUARY);

        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 18);

        TimePickerView.OnTimeSelectListener timeSelectListener = new TimePickerView.OnTimeSelectListener() {
            // The birthday string is stored before the age is computed, so it is kept even if
            // getAge throws. Any exception from getAge is only printed, and ageText keeps its old
            // value.
            @Override
            public void onTimeSelect(Date date, View v) {
                mSubmitBirthday = getTime(date);
                try {
                    mAge = getAge(date);
                    ageText.setText(String.valueOf(mAge));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new TimePickerView.Builder(this, timeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getResources().getColor(R.color.colorApp))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.bar_text))//取消按钮文字颜色
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build()
                .show();
    }

    /**
     * Formats with the default locale. A date of 5 March in year Y gives "Y-03-05".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public int getAge(Date birthDay) throws Exception {

        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        // Today's fields are read before cal is reused for the birthday. Reading them after
        // setTime would compare the birthday with itself.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Starts from the difference in years, then subtracts one if this year's birthday has not
        // come yet. Months are 0-based on both sides, so the comparison still holds. Example:
        // today is 10 March Y and the birth date is 20 March Y-25. The months are equal and 10 <
        // 20, so the result is 24. For a birth date of 1 February Y-25, monthNow > monthBirth, so
        // the result is 25.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Must run only after mUserData is set, which setUserInfo ensures. If the album key is
     * missing, getAlbum() returns null and the size call throws. Inside setUserInfo that exception
     * is caught and its message is shown in a toast. An empty album shows the iv_img placeholder,
     * which opens the album upload screen.
     */
    private void initWidget() {
        if (mUserData.getAlbum().size() == 0) {
            iv_img.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            iv_img.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on each refresh. It wraps the list held by mUserData.
            hItemAdapter = new PhotoAlbumAdapter(mUserData.getAlbum());
            mRecyclerView.setAdapter(hItemAdapter);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null) {
                        break;
                    }
                    // Prefers the compressed file when the picker produced one. The avatar picker
                    // asks for compression.
                    String img = selectList.get(0).isCompressed() ? selectList.get(0).getCompressPath() : selectList.get(0).getPath();
                    // Shows the local file at once, before the upload finishes. The server's
                    // answer only produces a toast.
                    my_avatar.setImageURI(Uri.fromFile(new File(img)));
                    uploadAvatar(img);
                    break;
                case 2:
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    if (selectList2 == null) {
                        break;
                    }
                    // Uses the compressed path directly, relying on the compress(true) set on the
                    // request-code-2 picker.
                    imageContent.setImageURI(Uri.fromFile(new File(selectList2.get(0).getCompressPath())));
                    uploadImage(selectList2.get(0).getCompressPath());
                    break;
                case 3:
                    List<LocalMedia> selectList3 = PictureSelector.obtainMultipleResult(data);
                    if (selectList3 == null) {
                        break;
                    }
                    File file = new File(selectList3.get(0).getPath());
                    // 50 * 1024 * 1024 = 52,428,800 bytes. A larger file triggers a toast, and the
                    // method returns before the preview and the upload.
                    if (file.length() > 50 * 1024 * 1024) {
                        toastShort("视频大小不能超过50M");
                        return;
                    }
                    RequestOptions options = new RequestOptions()
                            // 设置图片加载的高斯模糊值
                            .transform(new BlurTransformation(25))
                            .placeholder(R.drawable.nim_image_default)
                            .error(R.drawable.nim_image_default);
                    String cover = selectList3.get(0).getPath();

                    // Loads the picked video's local path into videoContent as a preview, then
                    // starts the upload.
                    Glide.with(this)
                            .load(GlideUtil.getGlideUrlByUrl(cover))
                            .into(videoContent);
                    uploadVideo(selectList3.get(0).getPath());
                    break;
            }
        } else if (resultCode == 100) {
            if (data != null) {
                // The editor's reply uses the key "userName", while onClick sends the current
                // value under "nickname".
                String nickname = data.getStringExtra("userName");
                mUserData.setNickname(nickname);
                edit_name.setText(nickname);
            }
        } else if (resultCode == 102) {
            if (data != null) {
                // Falls back to 0 when the extra is missing. That 0 is shown as is, unlike
                // setUserInfo, which shows placeholder text for 0.
                int age = data.getIntExtra("age", 0);
                mUserData.setAge(age);
                ageText.setText(String.valueOf(age));
            }
        } else if (resultCode == 103) {
            if (data != null) {
                String sign = data.getStringExtra("signature");
                mUserData.setPer_sign(sign);
                signature.setText(sign);
            }
        } else if (resultCode == 104) {
            // Reloads the whole profile instead of patching it, so the album list and its adapter
            // are rebuilt from the server.
            if (data != null) {
                setUserInfo();
            }
        }
    }

    /**
     * Shows a modal loading dialog and posts the file as the multipart field "images" to
     * API_UPLOAD_CALL_IMAGES. The dialog is dismissed on both the error path and the response
     * path. An error_msg key in the reply is handed to handleErrorMsg together with error_code.
     * Otherwise an optional success_msg is shown in a toast.
     */
    private void uploadImage(String headUrl) {
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_CALL_IMAGES, null, this, "images", headUrl, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Apart from closing the dialog, failures are left to MyStringCallBack's own
                // onError.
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
                JsonParser parser = new JsonParser();
                JsonObject commonResp = (JsonObject) parser.parse(response);
                if (commonResp.has("error_msg")) {
                    handleErrorMsg(commonResp.get("error_msg").getAsString(), commonResp.get("error_code").getAsInt());
                } else {
                    if (commonResp.has("success_msg")) {
                        toastShort(commonResp.get("success_msg").getAsString());
                    }
                }
            }
        });
    }

    /**
     * Same flow as uploadImage, but the file goes as the field "video" to API_UPLOAD_CALL_VIDEO.
     * Each call replaces mWaitDialog with a new dialog.
     */
    private void uploadVideo(String headUrl) {
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_CALL_VIDEO, null, this, "video", headUrl, new MyStringCallBack() {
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
                JsonParser parser = new JsonParser();
                JsonObject commonResp = (JsonObject) parser.parse(response);
                if (commonResp.has("error_msg")) {
                    handleErrorMsg(commonResp.get("error_msg").getAsString(), commonResp.get("error_code").getAsInt());
                } else {
                    if (commonResp.has("success_msg")) {
                        toastShort(commonResp.get("success_msg").getAsString());
                    }
                }
            }
        });
    }

    /**
     * Builds an inline nickname dialog. A non-empty entry is stored in mSubmitNickname and shown
     * in edit_name; an empty entry produces a toast instead. The dialog closes in both cases.
     */
    private void showNicknameEditDialog() {
        final Dialog dialog = new Dialog(this, R.style.GifDialog);
        @SuppressLint("InflateParams") final LinearLayout loginDialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.super_girl_nickname_edit_dialog, null);
        final EditText edit_name_dialog = loginDialog.findViewById(R.id.edit_name);
        loginDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
                dialog.cancel();
            }
        });
        // 提交修改
        loginDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = edit_name_dialog.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    toastShort("昵称不能为空");
                } else {
                    mSubmitNickname = nickName;
                    edit_name.setText(mSubmitNickname);
                }
                dialog.cancel();
            }
        });
        dialog.setContentView(loginDialog);
        // The window is centred, shifted 20 px up, sized to its content and drawn at 90% opacity.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        loginDialog.measure(0, 0);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        // Tapping outside the dialog also closes it, discarding the entry.
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
    }

    /* 获得用户资料 */
    private void setUserInfo() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_MODIFY_INFO, null, this, new MyStringCallBack() {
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
                    JsonParser parser = new JsonParser();
                    JsonObject commonResp = (JsonObject) parser.parse(response);
                    if (commonResp.has("error_msg")) {
                        handleErrorMsg(commonResp.get("error_msg").getAsString(), commonResp.get("error_code").getAsInt());
                    } else {
                        // 解析用户基本资料信息
                        Gson gson = new Gson();
                        // Replaces the previous profile object, so edits held only in the old
                        // mUserData are dropped on reload.
                        mUserData = gson.fromJson(response, UserData.class);
                        String avatar = mUserData.getAvatar();
                        Glide.with(SubmitSuperGirlDataActivity.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(my_avatar);
                        edit_name.setText(mUserData.getNickname());
                        // An age of 0 means no value yet, so the placeholder text is shown.
                        if (mUserData.getAge() == 0) {
                            ageText.setText("待完善");
                        } else {
                            ageText.setText(String.valueOf(mUserData.getAge()));
                        }
                        // The image and video are loaded only when the server sent a non-empty
                        // URL. Otherwise the layout's default drawables stay in place.
                        if (!TextUtils.isEmpty(mUserData.getAuth_call_images())) {
                            String cover = mUserData.getAuth_call_images();
                            Glide.with(SubmitSuperGirlDataActivity.this)
                                    .load(GlideUtil.getGlideUrlByUrl(cover))
                                    .into(imageContent);
                        }
                        if (!TextUtils.isEmpty(mUserData.getAuth_call_video())) {
                            String cover = mUserData.getAuth_call_video();
                            Glide.with(SubmitSuperGirlDataActivity.this)
                                    .load(GlideUtil.getGlideUrlByUrl(cover))
                                    .into(videoContent);
                        }
                        initWidget();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /* 上传用户头像 */
    private void uploadAvatar(String headUrl) {
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_AVATAR, null, this, "images", headUrl, new MyStringCallBack() {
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
                JsonParser parser = new JsonParser();
                JsonObject commonResp = (JsonObject) parser.parse(response);
                if (commonResp.has("error_msg")) {
                    handleErrorMsg(commonResp.get("error_msg").getAsString(), commonResp.get("error_code").getAsInt());
                } else {
                    if (commonResp.has("success_msg")) {
                        toastShort(commonResp.get("success_msg").getAsString());
                    }
                }
            }
        });
    }

    /**
     * Posts one file as the field "images" to API_UPLOAD_ALBUM and reports the reply the same way
     * as the other uploads.
     */
    private void uploadAlbum(String headUrl) {
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_ALBUM, null, this, "images", headUrl, new MyStringCallBack() {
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
                JsonParser parser = new JsonParser();
                JsonObject commonResp = (JsonObject) parser.parse(response);
                if (commonResp.has("error_msg")) {
                    handleErrorMsg(commonResp.get("error_msg").getAsString(), commonResp.get("error_code").getAsInt());
                } else {
                    if (commonResp.has("success_msg")) {
                        toastShort(commonResp.get("success_msg").getAsString());
                    }
                }
            }
        });
    }

    /**
     * Sends the album id as the form parameter album_id. Unlike the upload callbacks, the success
     * branch reads success_msg without checking that the key is there.
     */
    private void delOneAlbum(int albumId) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(albumId));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_ALBUM_DEL, params, this, new MyStringCallBack() {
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
                JsonParser parser = new JsonParser();
                JsonObject commonResp = (JsonObject) parser.parse(response);
                if (commonResp.has("error_msg")) {
                    handleErrorMsg(commonResp.get("error_msg").getAsString(), commonResp.get("error_code").getAsInt());
                } else {
                    toastShort(commonResp.get("success_msg").getAsString());
                }
            }
        });
    }

    // 相册照片适配器
    class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ViewHolder> {
        private List<UserData.JsonAlbum> mHGameItemList;

        public PhotoAlbumAdapter(List<UserData.JsonAlbum> mHGameItemList) {
            this.mHGameItemList = mHGameItemList;
        }

        @Override
        @NonNull
        public PhotoAlbumAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_data_photo_album_item, viewGroup, false);
            final PhotoAlbumAdapter.ViewHolder holder = new PhotoAlbumAdapter.ViewHolder(rootView);
            // The click ignores the item's position. Any thumbnail opens the same album upload
            // screen as the empty-album placeholder, under request code 104.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubmitSuperGirlDataActivity.this, UploadPhotoAlbumActivity.class);
                    startActivityForResult(intent, 104);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoAlbumAdapter.ViewHolder viewHolder, int position) {
            // Loads the album entry's image URL through GlideUtil into the holder's image view.
            String cover = mHGameItemList.get(position).getImages();
            Glide.with(SubmitSuperGirlDataActivity.this)
                    .load(GlideUtil.getGlideUrlByUrl(cover))
                    .into(viewHolder.iv_img);
        }

        @Override
        public int getItemCount() {
            return mHGameItemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            }
        }
    }

    /**
     * Sends nothing to the server itself. It opens UploadGoddessVideoIdentifyActivity and finishes
     * this activity, so Back does not return here.
     */
    private void modifySubmit() {
        startActivity(new Intent(this, UploadGoddessVideoIdentifyActivity.class));
        finish();
    }

    /**
     * The Gson target for the user-info response. Field names must match the JSON keys exactly,
     * since Gson matches them by name.
     */
    class UserData {
        private String avatar;
        private UserGrade user_grade;
        private ArrayList<JsonAlbum> album;
        /**
         * Missing numeric keys stay 0. setUserInfo relies on this to treat age 0 as unset.
         */
        private int user_id, fans, age, gender, okami_status, wechat_bind_status, mobile_bind_status, profile_status, follows;
        private String per_sign, mobile, okami_freeze_text, birthday, auth_call_images, auth_call_video, nickname;

        public String getAuth_call_images() {
            return auth_call_images;
        }

        public String getAuth_call_video() {
            return auth_call_video;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getGender() {
            return gender;
        }

        /**
         * The setters return the value they stored, so a caller can set and use the value in one
         * expression.
         */
        public int setGender(int gender) {
            this.gender = gender;
            return gender;
        }

        public int getFollows() {
            return follows;
        }

        public int getFans() {
            return fans;
        }

        public int getAge() {
            return age;
        }

        public int setAge(int age) {
            this.age = age;
            return age;
        }

        public int getOkami_status() {
            return okami_status;
        }

        public int getWechat_bind_status() {
            return wechat_bind_status;
        }

        public int getMobile_bind_status() {
            return mobile_bind_status;
        }

        public int getProfile_status() {
            return profile_status;
        }

        public String getNickname() {
            return nickname;
        }

        public String setNickname(String nickname) {
            this.nickname = nickname;
            return nickname;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public String setPer_sign(String per_sign) {
            this.per_sign = per_sign;
            return per_sign;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOkami_freeze_text() {
            return okami_freeze_text;
        }

        public UserGrade getUser_grade() {
            return user_grade;
        }

        public ArrayList<JsonAlbum> getAlbum() {
            return album;
        }

        /**
         * The grade label and its colour string, as sent under user_grade.
         */
        class UserGrade {
            private String grade;
            private String color;

            public String getGrade() {
                return grade;
            }

            public String getColor() {
                return color;
            }
        }

        /**
         * One album entry: its server id and image URL. The adapter reads only the URL.
         */
        class JsonAlbum {
            private int id;
            private String images;

            public String getImages() {
                return images;
            }

            public int getId() {
                return id;
            }
        }
    }
}
