/*
 * Shows a nickname field and a sex choice, then posts the gender, the trimmed nickname and, when
 * one came in the Intent, the avatar to API_PERFECT_INFO through HttpUtil. A reply carrying
 * error_msg is shown as a toast and the user stays. Any other reply updates the stored UserInfo
 * with the chosen gender and the HaveSelectSex status before the user leaves for the main screen.
 * The loading view covers the request and is hidden on both outcomes.
 */
package com.yr.loginmodule.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.loginmodule.NavigationHelper;
import com.yr.loginmodule.R;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.enums.PerfectInfoStatusEnum;
import com.yr.usermanager.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 完善资料: a new user chooses a sex (and may keep the nickname a QQ or WeChat login brought);
 * once the server has it, the user goes on to the main screen.
 */
public class SexChooseActivity extends YRBaseActivity<YRBaseContract.BasePresenter> {
    /**
     * Intent extra keys, filled by NavigationHelper.toSexChooseWithInfo.
     */
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_AVATAR = "avatar";

    private EditText mNickname;
    private RadioGroup mSexGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_sex_choose;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mNickname = findViewById(R.id.et_nickname);
        mSexGroup = findViewById(R.id.rg_sex);
        // An absent or empty nickname leaves the field as the layout set it.
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        if (!TextUtils.isEmpty(nickname)) {
            mNickname.setText(nickname);
        }
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // NO_ID means neither button is checked, so nothing is sent.
        int checked = mSexGroup.getCheckedRadioButtonId();
        if (checked == View.NO_ID) {
            toastMessage("请选择性别");
            return;
        }
        // Any checked id other than rb_man counts as Woman.
        final LoginGenderTypeEnum gender = checked == R.id.rb_man ? LoginGenderTypeEnum.Man : LoginGenderTypeEnum.Woman;
        Map<String, String> params = new HashMap<>();
        params.put("gender", String.valueOf(gender.getType()));
        // The nickname may go out empty; only surrounding whitespace is removed.
        params.put("nickname", mNickname.getText().toString().trim());
        String avatar = getIntent().getStringExtra(EXTRA_AVATAR);
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        showLoadingView();
        HttpUtil.getInstance().postRequest(Config.getInstance().API_PERFECT_INFO, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hideLoadingView();
                toastMessage("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingView();
                JsonObject rootObj = JsonParser.parseString(response).getAsJsonObject();
                // A reply counts as failed only when it has error_msg; no other field is checked.
                if (rootObj.has("error_msg")) {
                    toastMessage(rootObj.get("error_msg").getAsString());
                    return;
                }
                // The local user record is saved before navigating, so the next screen reads the
                // new gender and status.
                UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                userInfo.setLoginGender(gender);
                userInfo.setPerfectInfoStatus(PerfectInfoStatusEnum.HaveSelectSex);
                UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                NavigationHelper.toHomeIndex(mContext);
            }
        });
    }
}
