/*
 * Shows the signed-in user's profile and lets each field be edited, either through separate editor
 * screens or through in-place pickers. initData starts a GET through setUserInfo, whose success
 * handler parses the whole reply into a UserData held in mUserData and then fills every label, the
 * tag grid and the album strip. Clicks launch editor screens with a request code; onActivityResult
 * matches that code (or a custom result code), updates the label, and usually posts the new value
 * with a one-key form map. The avatar is picked from the gallery, shown at once and then uploaded,
 * while the age comes from a date picker, is computed locally and posted as a birthday. Several
 * handlers read mUserData and so depend on the first load having succeeded.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Intent;
import com.yr.discovermodule.utils.GlideEngine;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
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
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.setting.ModifyActivity;
import com.renbevo.mylive.ucenter.setting.MyTagsActivity;
import com.renbevo.mylive.ucenter.setting.TagsActivity;
import com.yr.base.Config;
import com.yr.usermanager.UserManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Profile editing screen; BaseActivity supplies the layout through intiLayout and the setup hooks
 * initView and initData, and this class answers every registered click itself through onClick.
 */
public class EditMyDataActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView my_avatar;
    /**
     * These labels are also the editor inputs: the nickname, signature, height, weight, wechat and
     * qq clicks pass the label's current text as "content", so any unit suffix or placeholder
     * shown is what the editor receives.
     */
    private TextView ageText, sexText, edit_name, signature, height_text, weight_text, edit_tip, tv_id,
            qq_text, wechat_text, occupation_text;
    RelativeLayout avatar;
    LinearLayout sContainer, edit_sex, edit_age, edit_nickname, edit_signature;

    /**
     * Whole years computed by getAge from the date picked in showDate; submit copies it into
     * mUserData on success.
     */
    private int mAge;
    /**
     * Birthday as a yyyy-MM-dd string from getTime; it stays null until a date is picked, and
     * submitAge and submit refuse to post while it is empty.
     */
    private String mSubmitBirthday;
    /**
     * rcv_tags shows my_tags as a four-column grid; mRecyclerView is the horizontal album strip.
     */
    private RecyclerView rcv_tags, mRecyclerView;
    /**
     * Rebuilt by initWidget on every profile load that returns a non-empty album.
     */
    private PhotoAlbumAdapter hItemAdapter;
    /**
     * This is set only by a successful setUserInfo response. The result handlers that read it
     * assume that load has already finished; the click handlers that read it do nothing before.
     */
    private UserData mUserData;
    /**
     * Placeholder shown instead of the strip when the album is empty; clicking it opens the album
     * upload screen.
     */
    private ImageView iv_img;

    /**
     * Adds nothing beyond the superclass call; views are set up in initView and data is loaded in
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ((ScrollView) findViewById(R.id.scrollView)).scrollTo(0, 0);

        rcv_tags = findViewById(R.id.rcv_tags);
        height_text = findViewById(R.id.height_text);
        weight_text = findViewById(R.id.weight_text);
        occupation_text = findViewById(R.id.occupation_text);
        wechat_text = findViewById(R.id.wechat_text);
        qq_text = findViewById(R.id.qq_text);
        tv_id = findViewById(R.id.tv_id);

        iv_img = findViewById(R.id.iv_img);
        iv_img.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        // Horizontal orientation lays the album thumbnails in one row that scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        sContainer = findViewById(R.id.s_container);
        avatar = findViewById(R.id.edit_avatar);
        my_avatar = findViewById(R.id.my_avatar);
        ageText = findViewById(R.id.age_text);
        sexText = findViewById(R.id.sex_text);
        edit_name = findViewById(R.id.edit_name);
        signature = findViewById(R.id.signature);
        edit_nickname = findViewById(R.id.edit_nickname);
        edit_sex = findViewById(R.id.edit_sex);
        edit_age = findViewById(R.id.edit_age);
        edit_signature = findViewById(R.id.edit_signature);
        // Every editable row sends its click to onClick, which tells them apart by view id.
        edit_nickname.setOnClickListener(this);
        edit_sex.setOnClickListener(this);
        edit_age.setOnClickListener(this);
        edit_signature.setOnClickListener(this);
        edit_tip = findViewById(R.id.edit_tip);
        avatar.setOnClickListener(this);
        findViewById(R.id.rl_btn).setOnClickListener(this);
        findViewById(R.id.edit_height).setOnClickListener(this);
        findViewById(R.id.edit_weight).setOnClickListener(this);
        findViewById(R.id.edit_occupation).setOnClickListener(this);
        findViewById(R.id.rl_tags).setOnClickListener(this);
        findViewById(R.id.edit_wechat).setOnClickListener(this);
        findViewById(R.id.edit_qq).setOnClickListener(this);

        // Only gender 2 keeps the ll_girl section visible; any other stored value, including an
        // unset default, hides it.
        int mGender = UserManager.getInstance(this).getGender();
        if (mGender != 2) {
            findViewById(R.id.ll_girl).setVisibility(View.GONE);
        }

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_my_data;
    }

    @Override
    public void initData() {
        setUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each editor launch uses the same number both as the "requestCode" extra and as the request
     * code passed to startActivityForResult, so onActivityResult can switch on it to find which
     * label to update.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        // The avatar, age, occupation and tags cases dereference mUserData, so they are dropped
        // until a profile has loaded; the other cases use only on-screen text.
        if (mUserData == null && (view.getId() == R.id.edit_avatar || view.getId() == R.id.edit_age || view.getId() == R.id.edit_occupation || view.getId() == R.id.rl_tags)) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_nickname:
                String nickname = edit_name.getText().toString();
                intent = new Intent(this, ModifyActivity.class);
                // Nickname edit uses code 10; onActivityResult case 10 reads the edited text back
                // from the "content" extra.
                intent.putExtra("requestCode", 10);
                intent.putExtra("content", nickname);
                startActivityForResult(intent, 10);
                break;
            case R.id.edit_signature:
                String signatureContent = signature.getText().toString();
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 11);
                intent.putExtra("content", signatureContent);
                startActivityForResult(intent, 11);
                break;
            // Makes the container focusable and gives it focus, which takes focus away from any
            // other view.
            case R.id.s_container:
                sContainer.setFocusable(true);
                sContainer.setFocusableInTouchMode(true);
                sContainer.requestFocus();
                break;
            case R.id.edit_avatar:
                // A modify_status of 2 blocks the edit and shows the server's tips text instead.
                if (mUserData.getModify_status() == 2) {
                    toastShort(mUserData.getTips());
                    return;
                }
                // Opens the gallery for one image, cropped to 1:1 and compressed; the selection
                // returns to onActivityResult under request code 1.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(1);
                break;
            case R.id.edit_age:
                if (mUserData.getModify_status() == 2) {
                    toastShort(mUserData.getTips());
                    return;
                }
                // Age is not edited in another screen: the picker callback computes it and posts
                // the birthday directly.
                showDate();
                break;
            case R.id.rl_btn:
            // Both the album button and the empty-album placeholder open the upload screen;
            // onActivityResult reloads the profile when that screen finishes with result code 104
            // and data.
            case R.id.iv_img:
                startActivityForResult(new Intent(this, UploadPhotoAlbumActivity.class), 104);
                break;
            case R.id.edit_height:
                // After a load this text carries the "cm" suffix, or the placeholder when empty,
                // and that is what the editor receives.
                String height = height_text.getText().toString();
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 4);
                intent.putExtra("content", height);
                startActivityForResult(intent, 4);
                break;
            case R.id.edit_weight:
                String weight = weight_text.getText().toString();
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 5);
                intent.putExtra("content", weight);
                startActivityForResult(intent, 5);
                break;
            case R.id.edit_occupation:
                intent = new Intent(this, TagsActivity.class);
                // The stored profession tags are sent rather than the label, so an empty value
                // goes out as empty even while the label shows the default occupation text.
                intent.putExtra("content", mUserData.getProfession_tags());
                intent.putExtra("requestCode", 8);
                startActivityForResult(intent, 8);
                break;
            case R.id.rl_tags:
                intent = new Intent(this, MyTagsActivity.class);
                // Gson fills List fields with ArrayList instances, so the cast holds for loaded
                // data; a null my_tags passes a null extra.
                intent.putStringArrayListExtra("taglist", (ArrayList<String>) mUserData.getMy_tags());
                intent.putExtra("requestCode", 9);
                startActivityForResult(intent, 9);
                break;
            case R.id.edit_wechat:
                String wechat = wechat_text.getText().toString();
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 6);
                intent.putExtra("content", wechat);
                startActivityForResult(intent, 6);
                break;
            case R.id.edit_qq:
                String qq = qq_text.getText().toString();
                intent = new Intent(this, ModifyActivity.class);
                intent.putExtra("requestCode", 7);
                intent.putExtra("content", qq);
                startActivityForResult(intent, 7);
                break;
        }
    }

    /**
     * Posts the picked birthday; on success it only shows the server's message, because showDate
     * already set ageText before calling this.
     */
    private void submitAge() {
        // Nothing is posted when no date has been picked yet.
        if (TextUtils.isEmpty(mSubmitBirthday)) {
            toastShort("未做任何修改");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("birthday", mSubmitBirthday);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_AGE, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is treated as a request failure and only produces a toast.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // A reply containing error_msg is a failure and goes to handleErrorMsg with
                    // its error_code; parse errors or a missing success_msg are caught below and
                    // only printed.
                    JsonObject mJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (mJsonObject.has("error_msg")) { // 失败返回信息
                        String error_msg = mJsonObject.get("error_msg").getAsString();
                        handleErrorMsg(error_msg, mJsonObject.get("error_code").getAsInt());
                    } else {                        //成功返回信息
                        toastShort(mJsonObject.get("success_msg").getAsString());
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a year-month-day picker limited to ages between 18 and 70, opening on the youngest
     * allowed date.
     */
    private void showDate() {
        Calendar startDate = Calendar.getInstance();
        // Only year and month change, so day of month and time stay today's: for today at day D of
        // month M in year Y, the range starts at January D of year Y-70.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 70); // 可选范围起点：当前年份前70年的1月
        startDate.set(Calendar.MONTH, Calendar.JANUARY);

        Calendar endDate = Calendar.getInstance();
        // Same day and month as today, 18 years back; used both as the upper bound and as the
        // initial selection.
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 18); // 默认显示当前时间日期的前18年

        // On confirm the callback stores the formatted birthday, computes the age, shows it and
        // posts it; if getAge throws, the label update and the post are both skipped.
        final TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                mSubmitBirthday = getTime(date);
                try {
                    mAge = getAge(date);
                    ageText.setText(String.valueOf(mAge));
                    submitAge();
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.colorApp))
                .setCancelColor(getResources().getColor(R.color.bar_text))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * Counts whole years between birthDay and now, subtracting one when this year's birthday has
     * not yet come; for example, today on the 15th of a month and a birth on the 20th of that
     * month 30 years earlier gives 30 - 1 = 29.
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The current year, month and day must be read before this line, because the same Calendar
        // is then switched to the birth date.
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // A later birth month always subtracts one; the same month subtracts one only when today's
        // day of month is still smaller than the birth day.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Formats with the device's default time zone; a fresh SimpleDateFormat is made per call, so
     * no formatter is shared.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Posts the birthday like submitAge, but on success also writes mAge into mUserData and the
     * age label, so mUserData must be non-null when the reply arrives.
     */
    private void submit() {
        if (TextUtils.isEmpty(mSubmitBirthday)) {
            toastShort("未做任何修改");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("birthday", mSubmitBirthday);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_AGE, map, this, new MyStringCallBack() {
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
                    JsonObject mJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (mJsonObject.has("error_msg")) { // 失败返回信息
                        String error_msg = mJsonObject.get("error_msg").getAsString();
                        handleErrorMsg(error_msg, mJsonObject.get("error_code").getAsInt());
                    } else {                        //成功返回信息
                        toastShort(mJsonObject.get("success_msg").getAsString());
                        mUserData.setAge(mAge);
                        ageText.setText(String.valueOf(mAge));
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows each album entry as a thumbnail; tapping any item opens the upload screen with request
     * code 104, whatever its position.
     */
    class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ViewHolder> {

        private List<UserData.JsonAlbum> mHGameItemList;

        public PhotoAlbumAdapter(List<UserData.JsonAlbum> hGameItemList) {
            mHGameItemList = hGameItemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_data_photo_album_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The listener is set once per created view; it does not depend on the bound position,
            // so recycled views need no new listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditMyDataActivity.this, UploadPhotoAlbumActivity.class);

                    startActivityForResult(intent, 104);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoAlbumAdapter.ViewHolder holder, int position) {
            // Each entry's images value is passed through GlideUtil.getGlideUrlByUrl before Glide
            // loads it into the item.
            String images = mHGameItemList.get(position).getImages();

            Glide.with(EditMyDataActivity.this).load(GlideUtil.getGlideUrlByUrl(images)).into(holder.iv_img);
        }

        @Override
        public int getItemCount() {
            // The list passed in must be non-null; initWidget only builds this adapter when the
            // album is non-empty.
            return mHGameItemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_img = itemView.findViewById(R.id.iv_img);
            }
        }
    }

    /**
     * 设置身高
     */
    private void setHeight(String height) {
        //需要传的content,修改过后的身高值
        Map<String, String> map = new HashMap<>();
        // Sends the raw height with no callback, so nothing here reacts to the server's reply; the
        // label has already been changed by onActivityResult.
        map.put("height", height);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_HEIGHT, map, this, null);
    }

    /**
     * Same pattern as setHeight, sending the text under the key qq with no reply handling.
     */
    private void setQQ(String qq) {
        Map<String, String> map = new HashMap<>();
        map.put("qq", qq);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_QQ, map, this, null);
    }

    /**
     * Same pattern as setHeight, sending the text under the key wechat.
     */
    private void setWechat(String wechat) {
        Map<String, String> map = new HashMap<>();
        map.put("wechat", wechat);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_WECHAT, map, this, null);
    }

    /**
     * Same pattern as setHeight; the value posted has no "kg" suffix.
     */
    private void setWeight(String weight) {
        Map<String, String> map = new HashMap<>();
        map.put("weight", weight);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_WEIGHT, map, this, null);
    }

    /**
     * Posts the edited nickname under the key nickname; the label is set before this call and is
     * not reverted by any reply.
     */
    private void setNickName(String nickname) {//提交修改后的昵称
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_NICKNAME, map, this, null);
    }

    /**
     * Posts the edited signature under the key per_sign with no callback.
     */
    private void setSign(String per_sign) {//提交修改后的个人签名
        Map<String, String> map = new HashMap<>();
        map.put("per_sign", per_sign);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_PER_SIGN, map, this, null);
    }

    /**
     * RESULT_OK results are routed by request code, while result codes 100 to 104 are handled by
     * their own branches whatever request code they came back with.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, requestCode picks the field: 1 avatar picker, 4 height, 5 weight,
        // 6 WeChat, 7 QQ, 8 occupation, 9 tags, 10 nickname, 11 signature.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 已压缩则取压缩路径，否则取原图路径
                    String path = "";
                    // A null selection leaves the avatar untouched and uploads nothing.
                    if (selectList != null) {
                        // PictureConfig.SINGLE gives a single image, so only element 0 is read. The
                        // compressed file is used when compress(true) produced one.
                        if (selectList.get(0).isCompressed()) {
                            path = selectList.get(0).getCompressPath();
                        } else {
                            path = selectList.get(0).getPath();
                        }
                        // The local file is shown at once and then uploaded; a failed upload
                        // leaves the preview in place.
                        my_avatar.setImageURI(Uri.fromFile(new File(path)));
                        uploadAvatar(path);
                    }
                    break;
                // The editor returns the bare number: "175" is shown as "175cm" and posted as
                // "175".
                case 4://修改后回调
                    if (data != null) {
                        String heightback = data.getStringExtra("content");
                        height_text.setText(heightback + "cm");
                        setHeight(heightback);
                    }
                    break;
                case 5:
                    if (data != null) {
                        String weight_back = data.getStringExtra("content");
                        weight_text.setText(weight_back + "kg");
                        setWeight(weight_back);
                    }
                    break;
                case 7:
                    if (data != null) {
                        String qq_back = data.getStringExtra("content");
                        qq_text.setText(qq_back);
                        setQQ(qq_back);
                    }
                    break;
                // Updates both the stored tags and the label, but no request is sent from here.
                case 8://修改职业标签
                    if (data != null) {
                        String occupation_back = data.getStringExtra("content");
                        mUserData.setProfession_tags(occupation_back);
                        occupation_text.setText(occupation_back);
                    }
                    break;
                // Tags are not read from the result; the whole profile is fetched again so the tag
                // grid is rebuilt from the server's data.
                case 9://修改个人标签
                    if (data != null) {
                        setUserInfo();
                    }
                    break;
                case 6:
                    if (data != null) {
                        String wechat_back = data.getStringExtra("content");
                        wechat_text.setText(wechat_back);
                        setWechat(wechat_back);
                    }
                    break;
                case 10://回调接收修改后的昵称
                    if (data != null) {
                        String nickname = data.getStringExtra("content");
                        edit_name.setText(nickname);
                        setNickName(nickname);
                    }
                    break;
                case 11:
                    if (data != null) {
                        String s = data.getStringExtra("content");
                        signature.setText(s);
                        setSign(s);
                    }
                    break;
            }
        } else if (resultCode == 100) {
            // 修改昵称后返回
            if (data != null) {
                String userName = data.getStringExtra("userName");
                mUserData.setNickname(userName);
                edit_name.setText(userName);
            }
        } else if (resultCode == 101) {
            //修改性别后返回
            if (data != null) {
                // A missing gender extra counts as 1; 1 shows one label and any other value the
                // other.
                int gender = data.getIntExtra("gender", 1);
                String sex = gender == 1 ? "男" : "女";
                mUserData.setGender(gender);
                sexText.setText(sex);
            }
        } else if (resultCode == 102) {
            //修改生日后返回
            if (data != null) {
                // A missing age extra gives 0, which is stored and shown as the number 0 rather
                // than the unset placeholder used by setUserInfo.
                int age = data.getIntExtra("age", 0);
                mUserData.setAge(age);
                ageText.setText(String.valueOf(age));
            }
        } else if (resultCode == 103) {
            //修改个性签名后返回
            if (data != null) {
                String signature_back = data.getStringExtra("signature");
                mUserData.setPer_sign(signature_back);
                signature.setText(signature_back);
            }
        } else if (resultCode == 104 && data != null) {
            //修改相册
            setUserInfo();
        }
    }

    /**
     * Fetches the profile with no parameters; on success it replaces mUserData and redraws every
     * field, on an error reply it goes to handleErrorMsg, and any exception is shown as a toast of
     * its message.
     */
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
                    JsonObject mJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (mJsonObject.has("error_msg")) { // 失败返回信息
                        String error_msg = mJsonObject.get("error_msg").getAsString();
                        handleErrorMsg(error_msg, mJsonObject.get("error_code").getAsInt());
                    } else {
                        //成功返回信息
                        Gson mGson = new Gson();
                        // This assignment is what lets the guarded clicks in onClick and the
                        // result handlers work; every later label reads from this new object.
                        mUserData = mGson.fromJson(response, UserData.class);
                        String avatar = mUserData.getAvatar();
                        Glide.with(EditMyDataActivity.this).load(GlideUtil.getGlideUrlByUrl(avatar)).into(my_avatar);
                        edit_name.setText(mUserData.getNickname());
                        // An empty or null height shows the "not filled" placeholder, otherwise
                        // the value plus "cm"; weight below follows the same rule with "kg".
                        if (TextUtils.isEmpty(mUserData.getHeight())) {
                            height_text.setText("未填写");
                        } else {
                            height_text.setText(mUserData.getHeight() + "cm");
                        }
                        if (TextUtils.isEmpty(mUserData.getWeight())) {
                            weight_text.setText("未填写");
                        } else {
                            weight_text.setText(mUserData.getWeight() + "kg");
                        }
                        // Empty profession tags show a default occupation label, while mUserData
                        // keeps the empty value.
                        if (TextUtils.isEmpty(mUserData.getProfession_tags())) {
                            occupation_text.setText("自由职业");
                        } else {
                            occupation_text.setText(mUserData.getProfession_tags());
                        }

                        wechat_text.setText(mUserData.getWechat());
                        qq_text.setText(mUserData.getQq());
                        // Only gender 1 gets the first label; 0, 2 or any other value shows the
                        // second.
                        if (mUserData.getGender() == 1) {
                            sexText.setText("男");
                        } else {
                            sexText.setText("女");
                        }
                        // Concatenating with an empty string turns the int id into text for
                        // setText.
                        tv_id.setText(mUserData.getUser_id()+"");
                        // Age 0 counts as unset and shows a placeholder prompting the user to
                        // complete it.
                        if (mUserData.getAge() == 0) {
                            ageText.setText("待完善");
                        } else {
                            ageText.setText(String.valueOf(mUserData.getAge()));
                        }
                        signature.setText(mUserData.getPer_sign());
                        List<String> myTags = mUserData.getMy_tags();
                        // A null or empty tag list hides the grid; otherwise a new four-column
                        // layout and adapter are set on every load.
                        if (myTags != null && myTags.size() > 0) {
                            rcv_tags.setVisibility(View.VISIBLE);
                            rcv_tags.setLayoutManager(new GridLayoutManager(EditMyDataActivity.this, 4));
                            LikeItemAdapter likeItemAdapter = new LikeItemAdapter(myTags);
                            rcv_tags.setAdapter(likeItemAdapter);
                        } else {
                            rcv_tags.setVisibility(View.GONE);
                        }

                        // The same tips text is toasted by onClick when modify_status is 2.
                        if (TextUtils.isEmpty(mUserData.getTips())) {
                            edit_tip.setVisibility(View.GONE);
                        } else {
                            edit_tip.setVisibility(View.VISIBLE);
                            edit_tip.setText(mUserData.getTips());
                        }

                        // Runs last, after mUserData is assigned, because initWidget reads the
                        // album from it.
                        initWidget();
                    }
                } catch (Exception mE) {
                    // A null album makes initWidget throw, which ends up here as a toast of the
                    // exception message.
                    toastShort(mE.getMessage());
                }
            }
        });
    }

    /**
     * Chooses between the empty-album placeholder and the thumbnail strip; the album list must be
     * non-null.
     */
    private void initWidget() {


        if (mUserData.getAlbum().size() == 0) {
            iv_img.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            iv_img.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // A new adapter wraps the model's own list on every reload instead of updating the old
            // one.
            hItemAdapter = new PhotoAlbumAdapter(mUserData.getAlbum());
            mRecyclerView.setAdapter(hItemAdapter);
        }
    }


    /**
     * Shows the user's tags as text chips whose background cycles through three drawables.
     */
    class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder> {
        private List<String> tags;

        public LikeItemAdapter(List<String> tags) {

            this.tags = tags;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditMyDataActivity.this).inflate(R.layout.item_my_tag, parent, false);
            LikeItemAdapter.ViewHolder holder = new LikeItemAdapter.ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions 0, 3, 6 get the first background, 1, 4, 7 the second and 2, 5, 8 the
            // third.
            int i = position % 3;
            if (i == 0) {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_01);
            } else if (i == 1) {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_02);
            } else {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_03);
            }


            holder.textView.setText(tags.get(position));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String filePath) {
        // Sends the picked file under the field name images with no other parameters; only a reply
        // with success_msg is toasted, and mUserData's avatar is not updated here.
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_AVATAR, null, this, "images", filePath, new MyStringCallBack() {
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
                    JsonObject mJsonObject = (JsonObject) new JsonParser().parse(response);
                    if (mJsonObject.has("error_msg")) { // 失败返回信息
                        String error_msg = mJsonObject.get("error_msg").getAsString();
                        handleErrorMsg(error_msg, mJsonObject.get("error_code").getAsInt());
                    } else if (mJsonObject.has("success_msg")) {
                        //修改成功信息
                        toastShort(mJsonObject.get("success_msg").getAsString());
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });
    }


    /**
     * Gson target for the profile reply; Gson matches JSON keys to these field names, so renaming
     * a field stops it from being filled.
     */
    class UserData {
        private List<JsonAlbum> album;
        /**
         * Height and weight arrive as text without units; the labels add "cm" and "kg" for
         * display.
         */
        private String avatar, nickname, per_sign, birthday, tips, height, weight, wechat, qq, profession_tags;
        private int gender;
        /**
         * The value 2 makes onClick refuse avatar and age edits and show tips instead.
         */
        private int modify_status;
        private int age, user_id;
        /**
         * Passed to MyTagsActivity as an ArrayList and shown in the tag grid.
         */
        private List<String> my_tags;

        public void setProfession_tags(String profession_tags) {
            this.profession_tags = profession_tags;
        }

        public String getProfession_tags() {
            return profession_tags;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getWechat() {
            return wechat;
        }

        public String getQq() {
            return qq;
        }

        public List<String> getMy_tags() {
            return my_tags;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setPer_sign(String per_sign) {
            this.per_sign = per_sign;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }


        public int getUser_id() { return user_id;}

        public int getModify_status() {
            return modify_status;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public String getTips() {
            return tips;
        }

        public List<JsonAlbum> getAlbum() {
            return album;
        }

        /**
         * One album entry; PhotoAlbumAdapter loads its images value as the thumbnail.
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
