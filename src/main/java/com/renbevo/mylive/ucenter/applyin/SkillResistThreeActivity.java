/*
 * Runs a form for applying for, or editing, a skill certification: a cover image, a qualification
 * image, a voice clip, an optional grade and a text remark. Each image or recording is uploaded as
 * soon as it is chosen, and the server-returned path is kept in the mSubmit* fields. The submit
 * button then posts those fields. The "type" extra picks the mode: 1 loads the user's existing
 * record and posts only changed fields as a modification; any other value loads the skill's
 * template and posts a new application that needs every field. Skill data must arrive from the
 * server before the grade picker or the example dialog can show anything, because both read
 * mJsonSkillData.
 */
package com.renbevo.mylive.ucenter.applyin;

import android.app.Dialog;
import com.yr.discovermodule.utils.GlideEngine;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.PickerItem;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.WheelView;
import com.renbevo.mylive.myutils.soundrecorder.PlayMedia;
import com.renbevo.mylive.myutils.soundrecorder.RecordAudioDialogFragment;
import com.renbevo.mylive.myutils.soundrecorder.RecordingItem;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * One activity serves both the new and the edit flow, and routes every click through the single
 * onClick switch, including the buttons inside the grade picker dialog.
 */
public class SkillResistThreeActivity extends BaseActivity implements View.OnClickListener {

    private PlayMedia voice_button;
    private TitleLayout titleLayout;
    private FrameLayout add_my_voice;
    private LinearLayout voice_linearLayout;
    private ImageView clearRecord;
    private ImageView upload_image;
    private ImageView intelligence_content;
    private EditText add_introduce_in;
    private TextView voice_title_tip;
    private TextView pic_title_tip2;
    private TextView pic_title_tip;
    private TextView show_ex;

    /**
     * Grade chosen in the picker or defaulted from the template; 0 means no grade has been chosen,
     * which modifySubmit uses to leave the grade out.
     */
    private int mSubmitgradeId;
    /**
     * Server path of the uploaded cover image, set only by a successful uploadImage response;
     * empty or null means nothing was uploaded in this session.
     */
    private String mSubmitImage;
    /**
     * Server path of the uploaded qualification image, set by uploadIntelligence.
     */
    private String mSubmitIntelligence;
    /**
     * Server path of the uploaded recording; cleared to "" by the clear button so a submit no
     * longer includes it.
     */
    private String mSubmitaudio;
    /**
     * Recording length in whole seconds, derived from the stored millisecond value in the
     * recorder's onOk callback.
     */
    private int mSubmitelpased;
    /**
     * Holds the skill id in the new flow and the existing record id (okami_skill_id) in the edit
     * flow, depending on mRzType.
     */
    private int mSubmitSkillId;
    /**
     * 1 selects the edit flow and any other value the new-application flow; it decides both the
     * initial fetch and which submit method runs.
     */
    private int mRzType;

    /**
     * Parsed server response, null until getInfo or getMyInfo succeeds; the picker and the example
     * dialog both read it.
     */
    private JsonSkillData mJsonSkillData;

    private LinearLayout bestLevel;
    private TextView myLevel;
    /**
     * Wheel inside the bottom dialog; it is replaced each time showPopWindow builds a new dialog,
     * so the ok handler reads the latest one.
     */
    private WheelView wva;
    Dialog mBottomDialog;

    private boolean isRecord = true;
    private int position = 0;
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Builds the launch intent; skill_id is a skill id when type is not 1 and an existing record
     * id when type is 1, matching how initData and the submit methods use it.
     */
    public static void actionStart(Context context, int skill_id, String text, int type) {
        Intent intent = new Intent(context, SkillResistThreeActivity.class);
        intent.putExtra("skill_id", skill_id);
        intent.putExtra("title", text);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every interactive view to this activity as its click listener, so onClick must have a
     * case for each id registered here.
     */
    @Override
    public void initView() {
        ScrollView apply_scrollview = (ScrollView) findViewById(R.id.apply_scrollview);
        bestLevel = (LinearLayout) findViewById(R.id.my_best_level);
        myLevel = (TextView) findViewById(R.id.my_level);
        voice_button = (PlayMedia) findViewById(R.id.voice_button);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        add_my_voice = (FrameLayout) findViewById(R.id.add_my_voice);
        voice_linearLayout = (LinearLayout) findViewById(R.id.voice_linearLayout);
        clearRecord = (ImageView) findViewById(R.id.clear_record);
        upload_image = (ImageView) findViewById(R.id.upload_image);
        intelligence_content = (ImageView) findViewById(R.id.intelligence_content);
        add_introduce_in = (EditText) findViewById(R.id.add_introduce_in);
        voice_title_tip = (TextView) findViewById(R.id.voice_title_tip);
        pic_title_tip2 = (TextView) findViewById(R.id.pic_title_tip2);
        pic_title_tip = (TextView) findViewById(R.id.pic_title_tip);
        show_ex = (TextView) findViewById(R.id.show_ex);

        Button submitBut = (Button) findViewById(R.id.submit_but);

        show_ex.setOnClickListener(this);
        bestLevel.setOnClickListener(this);
        submitBut.setOnClickListener(this);
        add_my_voice.setOnClickListener(this);
        clearRecord.setOnClickListener(this);
        upload_image.setOnClickListener(this);
        intelligence_content.setOnClickListener(this);
        voice_button.setOnClickListener(this);
    }

    /**
     * Reads the launch extras and starts the matching fetch; the UI is then filled in
     * asynchronously by that request's callback.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        titleLayout.setText(intent.getStringExtra("title"));
        // Defaults apply when the extras are absent: skill id 1, and type 2, which selects the
        // new-application flow.
        mSubmitSkillId = intent.getIntExtra("skill_id", 1);
        mRzType = intent.getIntExtra("type", 2);

        if (mRzType == 1) {
            getMyInfo(mSubmitSkillId);
        } else {
            getInfo(mSubmitSkillId);
        }


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_skill_resist_submit;
    }

    /**
     * Dispatches on view id; the cancel and ok ids come from the picker dialog's content, not from
     * the activity layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_my_voice:
                // A fresh recorder dialog is shown on each tap, and its listener is set after
                // show, so the callbacks refer to this instance.
                final RecordAudioDialogFragment fragment = RecordAudioDialogFragment.newInstance();
                fragment.show(getSupportFragmentManager(), RecordAudioDialogFragment.class.getSimpleName());
                fragment.setOnCancelListener(new RecordAudioDialogFragment.OnAudioCancelListener() {
                    @Override
                    public void onCancel() {
                        fragment.dismiss();
                    }

                    @Override
                    public void onOk() {
                        // Reads the recording's path and its length in milliseconds from the
                        // "sp_name_audio" preferences, with defaults of "" and 0 when the keys are
                        // missing.
                        fragment.dismiss();
                        SharedPreferences sp = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                        String audio_path = sp.getString("audio_path", "");
                        long elpased = sp.getLong("elpased", 0);


                        // Integer division truncates toward zero, for example 12345 ms becomes 12
                        // seconds, so a clip under one second is sent as 0.
                        mSubmitelpased = (int) (elpased / 1000);

                        RecordingItem item = new RecordingItem();
                        item.setFilePath(audio_path);
                        item.setLength((int) elpased);
                        // Type 2 goes with a local file path here, while getMyInfo uses type 1
                        // with a URL from the server.
                        item.setType(2);
                        voice_button.setRecordingItem(item);

                        add_my_voice.setVisibility(View.GONE);
                        voice_linearLayout.setVisibility(View.VISIBLE);

                        // The upload runs in the background; mSubmitaudio stays unset until the
                        // server answers with success, so an immediate submit can still be
                        // rejected as incomplete.
                        uploadAudio(audio_path);
                    }
                });

                break;

            // Hides the player and shows the add button again; emptying mSubmitaudio makes submit
            // refuse and makes modifySubmit omit both audio fields.
            case R.id.clear_record:
                voice_button.onDestroy();
                voice_linearLayout.setVisibility(View.GONE);
                add_my_voice.setVisibility(View.VISIBLE);
                mSubmitaudio = "";
                break;

            case R.id.upload_image:
                // Request code 1 sends the cropped 1:1 cover image to the case 1 branch of
                // onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .compress(true)// 是否压缩 true or false
                        .minSelectNum(1)
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .forResult(1);
                break;

            case R.id.intelligence_content:
                // Request code 2 goes to case 2; this selector sets an aspect ratio but does not
                // enable cropping, unlike the cover picker.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .compress(true)// 是否压缩 true or false
                        .minSelectNum(1)
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .forResult(2);
                break;
            case R.id.voice_button:
                voice_button.onPlay();
                break;

            // Only reachable once bestLevel is visible, which happens after skill data has loaded
            // with grade_status 1, so mJsonSkillData is set when the picker reads it.
            case R.id.my_best_level:
                showPopWindow();
                break;

            case R.id.cancel:
                mBottomDialog.cancel();
                break;

            // Takes the id and label of the wheel's selected item as the grade to submit, then
            // closes the dialog.
            case R.id.ok:
                mSubmitgradeId = wva.getSeletedItem().getId();
                myLevel.setText(wva.getSeletedItem().getText());
                mBottomDialog.cancel();
                break;
            // The example dialog itself returns early when skill data has not loaded yet.
            case R.id.show_ex:
                showGIFDialog();
                break;

            case R.id.submit_but:

                // Same button, two endpoints: mode 1 posts a partial modification, any other mode
                // posts a full application.
                if (mRzType == 1) {
                    modifySubmit();
                } else {
                    submit();
                }

                break;


            default:
                break;
        }
    }

    /**
     * Handles only RESULT_OK; a cancelled pick leaves the previous image and its uploaded path
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList;

            switch (requestCode) {

                // Shows the compressed file as a preview at once, then uploads that same
                // compressed path as the cover image.
                case 1:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        upload_image.setImageURI(Uri.fromFile(new File(selectList.get(0).getCompressPath())));
                        uploadImage(selectList.get(0).getCompressPath());
                    }

                    break;

                // Same flow as case 1, but stores the result as the qualification image through
                // uploadIntelligence.
                case 2:
                    selectList = PictureSelector.obtainMultipleResult(data);

                    if (selectList != null) {
                        intelligence_content.setImageURI(Uri.fromFile(new File(selectList.get(0).getCompressPath())));
                        uploadIntelligence(selectList.get(0).getCompressPath());
                    }
                    break;
            }
        }
    }

    /**
     * Builds a new bottom dialog on each call, filled with the skill's grade list, and wires its
     * cancel and ok buttons back to onClick.
     */
    private void showPopWindow() {

        mBottomDialog = new Dialog(this, R.style.bottom_dialog);
        LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.one_picker, null);

        dialogContent.findViewById(R.id.cancel).setOnClickListener(this);
        dialogContent.findViewById(R.id.ok).setOnClickListener(this);

        wva = (WheelView) dialogContent.findViewById(R.id.state_dialog);
        // Requires mJsonSkillData with a skill_grade list; the click path only exists after
        // getInfo or getMyInfo has set it.
        wva.setItems(mJsonSkillData.getSkill_grade());
        wva.setOffset(1);

        mBottomDialog.setContentView(dialogContent);
        Window window = mBottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width with the height measured below; y shifts the window 20 pixels from the
        // bottom edge it is anchored to.
        layoutParams.x = 0;
        layoutParams.y = -20;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with spec 0, which is UNSPECIFIED, gives the content's natural height, so the
        // window is sized to fit the picker exactly.
        dialogContent.measure(0, 0);
        layoutParams.height = dialogContent.getMeasuredHeight();
        layoutParams.alpha = 0.9f;
        window.setAttributes(layoutParams);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.show();
    }

    /**
     * Gson fills this by matching JSON keys to field names, so the field names must stay exactly
     * as the server spells them.
     */
    class JsonSkillData {

        private String image_remarks;
        private String aptitude_remarks;
        private String audio_remarks;

        /**
         * When this is 1, the grade row is shown and a grade is offered; any other value keeps the
         * row hidden.
         */
        private int grade_status;

        private List<PickerItem> skill_grade;

        private String image;
        private String aptitude;
        private String audio;
        private int audio_duration;
        private String remarks;
        private int skill_grade_id;
        private String aptitude_example;
        private String name;

        public String getAptitude_example() {
            return aptitude_example;
        }

        public String getName() {
            return name;
        }

        public String getImage_remarks() {
            return image_remarks;
        }

        public String getAptitude_remarks() {
            return aptitude_remarks;
        }

        public String getAudio_remarks() {
            return audio_remarks;
        }

        public int getGrade_status() {
            return grade_status;
        }

        public List<PickerItem> getSkill_grade() {
            return skill_grade;
        }

        /**
         * Linear search by id; the shown caller passes the record's own skill_grade_id and relies
         * on it being present in skill_grade.
         */
        public PickerItem getGradeFromId(int id) {
            int pos = 0;
            // Stops at the first item with a matching id, so if ids repeat, the earliest one wins.
            while (pos < skill_grade.size() && skill_grade.get(pos).getId() != id) {
                pos++;
            }
            return skill_grade.get(pos);
        }

        public String getImage() {
            return image;
        }

        public String getAptitude() {
            return aptitude;
        }

        public String getAudio() {
            return audio;
        }

        public int getAudio_duration() {
            return audio_duration;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getSkill_grade_id() {
            return skill_grade_id;
        }
    }

    /**
     * Posts the file under field name "audio"; on success the server's "audio" value becomes
     * mSubmitaudio.
     */
    private void uploadAudio(String path) {
        HttpUtil.getInstance().postFileRequest(Config.getInstance().API_UPLOAD_AUDIO, null, this, "audio", path, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // Each callback in this class handles the response the same way: an empty body
                // gives a toast; an object with error_msg goes to handleErrorMsg along with
                // error_code; otherwise success_msg signals success.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    // The path is stored only when success_msg is present, so a response with
                    // neither message changes nothing.
                    if (jsonObject.has("success_msg")) {
                        mSubmitaudio = jsonObject.get("audio").getAsString();
                        toastShort(jsonObject.get("success_msg").getAsString());
                    }
                }

            }
        });
    }

    /**
     * Cover and qualification uploads share the images endpoint and the "images" field; only the
     * "type" parameter differs.
     */
    private void uploadImage(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "image");
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_IMAGES, params, this, "images", path, new MyStringCallBack() {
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
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    if (jsonObject.has("success_msg")) {
                        mSubmitImage = jsonObject.get("images").getAsString();
                        toastShort(jsonObject.get("success_msg").getAsString());
                    }
                }

            }
        });
    }

    /**
     * The "aptitude" type tags this upload as the qualification image; the returned "images" value
     * is kept in mSubmitIntelligence.
     */
    private void uploadIntelligence(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "aptitude");
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_IMAGES, params, this, "images", path, new MyStringCallBack() {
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
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    if (jsonObject.has("success_msg")) {
                        mSubmitIntelligence = jsonObject.get("images").getAsString();
                        toastShort(jsonObject.get("success_msg").getAsString());
                    }
                }

            }
        });
    }


    /**
     * New-application flow: loads the skill template with its remarks, grade list and grade flag.
     */
    private void getInfo(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("skill_id", String.valueOf(id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SKILL_INFO, params, this, new MyStringCallBack() {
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
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    Gson gson = new Gson();
                    mJsonSkillData = gson.fromJson(jsonObject, JsonSkillData.class);

                    // Preselects the first grade so a new application always carries a grade id
                    // whenever grades exist.
                    if (mJsonSkillData.getGrade_status() == 1) {

                        if (mJsonSkillData.getSkill_grade().size() > 0) {
                            bestLevel.setVisibility(View.VISIBLE);
                            myLevel.setText(mJsonSkillData.getSkill_grade().get(0).getText());
                            mSubmitgradeId = mJsonSkillData.getSkill_grade().get(0).getId();
                        }
                    }

                    // The three tip texts come from the server's remark fields and are set
                    // regardless of grade_status.
                    pic_title_tip.setText(mJsonSkillData.getImage_remarks());
                    pic_title_tip2.setText(mJsonSkillData.getAptitude_remarks());
                    voice_title_tip.setText(mJsonSkillData.getAudio_remarks());

                }


            }
        });


    }

    /**
     * Edit flow: loads the user's existing record by okami_skill_id and fills every field,
     * including images, remark text, grade and voice.
     */
    private void getMyInfo(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id", String.valueOf(id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SKILL_MYINFO, params, this, new MyStringCallBack() {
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
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    Gson gson = new Gson();
                    mJsonSkillData = gson.fromJson(jsonObject, JsonSkillData.class);


                    pic_title_tip.setText(mJsonSkillData.getImage_remarks());
                    pic_title_tip2.setText(mJsonSkillData.getAptitude_remarks());
                    voice_title_tip.setText(mJsonSkillData.getAudio_remarks());

                    // 图
                    String image_url = mJsonSkillData.getImage();
                    // Only the previews are filled from the server; mSubmitImage and
                    // mSubmitIntelligence stay empty, so modifySubmit leaves unchanged images out
                    // of its post.
                    Glide.with(SkillResistThreeActivity.this).load(GlideUtil.getGlideUrlByUrl(image_url)).into(upload_image);
                    // 资质
                    String item_url = mJsonSkillData.getAptitude();
                    Glide.with(SkillResistThreeActivity.this).load(GlideUtil.getGlideUrlByUrl(item_url)).into(intelligence_content);

                    add_introduce_in.setText(mJsonSkillData.getRemarks());

                    // The existing recording replaces the add button, so a new clip can only be
                    // recorded after the clear button is pressed.
                    add_my_voice.setVisibility(View.GONE);
                    isRecord = !isRecord;

                    // Shows the stored grade's label, but mSubmitgradeId stays 0 unless the user
                    // picks again, so an untouched grade is not re-sent.
                    if (mJsonSkillData.getGrade_status() == 1) {
                        bestLevel.setVisibility(View.VISIBLE);
                        myLevel.setText(mJsonSkillData.getGradeFromId(mJsonSkillData.getSkill_grade_id()).getText());
                    }

                    String audio_url = mJsonSkillData.getAudio();
                    // The server duration is in seconds and the player wants milliseconds, for
                    // example 12 becomes 12000; the product is computed as an int before it is
                    // widened to long.
                    long elpased = mJsonSkillData.getAudio_duration() * 1000;

                    RecordingItem item = new RecordingItem();
                    item.setFilePath(audio_url);
                    item.setLength((int) elpased);
                    item.setType(1);
                    voice_button.setRecordingItem(item);

                    voice_linearLayout.setVisibility(View.VISIBLE);
                    add_my_voice.setVisibility(View.GONE);
                }


            }
        });


    }

    /**
     * New-application submit; it refuses unless the remark text and all three uploaded paths are
     * non-empty.
     */
    private void submit() {
        String text = add_introduce_in.getText().toString();

        if (TextUtils.isEmpty(text) ||
                TextUtils.isEmpty(mSubmitImage) ||
                TextUtils.isEmpty(mSubmitIntelligence) ||
                TextUtils.isEmpty(mSubmitaudio)
                ) {
            toastShort("数据不完整");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("skill_id", String.valueOf(mSubmitSkillId));
        params.put("image", mSubmitImage);
        params.put("aptitude", mSubmitIntelligence);
        params.put("audio", mSubmitaudio);
        // Duration in seconds from the latest recording; it is only meaningful together with the
        // audio path checked above.
        params.put("audio_duration", String.valueOf(mSubmitelpased));
        // Can be 0 when grade_status is not 1, because no grade was ever preselected or picked.
        params.put("skill_grade_id", String.valueOf(mSubmitgradeId));
        params.put("remarks", text);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_SKILL_AUTH, params, this, new MyStringCallBack() {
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
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    // Closing the activity on success means a second submit from this screen
                    // cannot happen.
                    toastShort(jsonObject.get("success_msg").getAsString());
                    finish();
                }

            }
        });
    }

    /**
     * Edit submit: always sends the record id and the remark text, and adds each media field only
     * if it was re-uploaded in this session.
     */
    private void modifySubmit() {
        String text = add_introduce_in.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("okami_skill_id", String.valueOf(mSubmitSkillId));

        if (!TextUtils.isEmpty(mSubmitImage)) {
            params.put("image", mSubmitImage);
        }
        if (!TextUtils.isEmpty(mSubmitIntelligence)) {
            params.put("aptitude", mSubmitIntelligence);
        }
        // Audio path and duration are sent together, so the server never gets a duration without
        // its file.
        if (!TextUtils.isEmpty(mSubmitaudio)) {
            params.put("audio", mSubmitaudio);
            params.put("audio_duration", String.valueOf(mSubmitelpased));
        }
        // 0 means the picker's ok was never pressed in this session, so the grade is left out and
        // the server keeps whatever it has.
        if (mSubmitgradeId != 0) {
            params.put("skill_grade_id", String.valueOf(mSubmitgradeId));
        }

        // Remarks are always sent, even when empty, because the text box was prefilled with the
        // stored remarks when the record loaded.
        params.put("remarks", text);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_SKILL_MODIFY, params, this, new MyStringCallBack() {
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
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    toastShort(jsonObject.get("success_msg").getAsString());
                    finish();
                }

            }
        });


    }

    /**
     * Calls the player's onDestroy on every pause, the same call the clear button makes, so
     * leaving the screen does not leave the voice player running.
     */
    @Override
    public void onPause() {
        super.onPause();
        voice_button.onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the skill's example qualification image in a centred dialog; a tap on the image or
     * outside it closes the dialog.
     */
    private void showGIFDialog() {
        // Before skill data has loaded there is no example URL, so the tap does nothing.
        if (mJsonSkillData == null) {
            return;
        }
        final Dialog gifDialog = new Dialog(this, R.style.GifDialog);

        LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.exa_dialog, null);
        ImageView gif_img = (ImageView) dialogContent.findViewById(R.id.gif_img);

        String image_url = mJsonSkillData.getAptitude_example();
        Glide.with(this).load(GlideUtil.getGlideUrlByUrl(image_url)).into(gif_img);
        gif_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifDialog.cancel();
            }
        });
        gifDialog.setContentView(dialogContent);
        Window window = gifDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Wrap-content size with centre gravity lets the dialog take the loaded image's own size.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        gifDialog.setCanceledOnTouchOutside(true);
        gifDialog.show();
    }

}
