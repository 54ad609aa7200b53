/*
 * Lets the user change their age by picking a birth date. initData shows the age passed in, and
 * the date picker computes a new age and stores the picked date as a yyyy-MM-dd string. submit
 * posts that date and, on success, returns the computed age to the caller. The date lives in
 * mSubmitBirthday and the age in mAge, both set only by the picker callback, so submit refuses to
 * send until a date has been picked.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 *  编辑年龄
 */
public class EditAgeActivity extends BaseActivity implements View.OnClickListener {

    private Button mSubmit;
    private TextView ageText;
    /**
     * Age computed from the picked date; it starts at 0 and is not loaded from the incoming age
     * extra, so it only means something after a pick.
     */
    private int mAge;
    private String mSubmitBirthday;
    private  LinearLayout edit_age;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_edit_age;
    }

    @Override
    public void initView() {
        ageText = findViewById(R.id.age_text);
        mSubmit = findViewById(R.id.submit);
        edit_age = findViewById(R.id.edit_age);

        mSubmit.setOnClickListener(this);
        edit_age.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only displayed: mAge and mSubmitBirthday are left unset, so submitting without picking a
        // date is rejected.
        int initAge = getIntent().getIntExtra("age", 0);
        ageText.setText(String.valueOf(initAge));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.edit_age:
             showDate();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }


    /**
     * 选择出生日期
     */
    private void showDate() {
        // The range runs from January of the year 70 years back, keeping today's day of month, to
        // today's month and day 18 years back; if the current year is Y, the picker spans Y-70 to
        // Y-18.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 70);
        startDate.set(Calendar.MONTH, Calendar.JANUARY);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 18);
        // The picker shows only year, month and day columns, opens at the latest allowed date and
        // limits choices to startDate through endDate.
        TimePickerView timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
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
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.colorApp))
                .setCancelColor(getResources().getColor(R.color.bar_text))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();
        timePickerView.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats as a four-digit year with two-digit month and day, the form sent as the birthday
        // parameter.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 根据日期算年龄
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        // Today's fields are read before cal is reset to the birth date, since the same Calendar
        // is reused.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Starts from the year difference and subtracts one when this year's birthday has not come
        // yet. With a 20-year gap, a birth month later than the current month, or the same month
        // with a later day, gives 19; the same month and day gives 20. Calendar months are
        // 0-based, but both sides use the same scale.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }

        return age;
    }

    /**
     * 编辑年龄
     */
    private void submit() {
        if (TextUtils.isEmpty(mSubmitBirthday)) {
            toastShort("未做任何修改");
            return;
        }

        // Only the birthday is sent; the server gets the date, not the age.
        Map<String, String> params = new HashMap<>();
        params.put("birthday", mSubmitBirthday);
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_MODIFY_AGE, params, this, new MyStringCallBack() {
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
                    JsonParser jsonParse = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParse.parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        toastShort(jsonObject.get("success_msg").getAsString());
                        Intent data = new Intent();
                        data.putExtra("age", mAge);
                        // Result code 102 with the age under "age" lets the caller read the new
                        // value.
                        setResult(102, data);
                        finish();
                    }
                } catch (Exception e) {
                    // Parse failures are only printed: no toast is shown and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }
        });
    }
}
