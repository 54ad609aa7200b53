/*
 * Form for changing the youngsters password: onClick validates the three fields locally, and only
 * when they pass does updatepassword send the old and new values to the server. Validation runs in
 * a fixed order (all filled, all exactly four characters, new equal to confirmation) and stops at
 * the first failure with its own toast.
 */
package com.renbevo.mylive.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.youngpeople.api.YoungPeopleModuleApi;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.tool.YRLogger;
import com.yr.usermanager.model.BaseRespBean;

public class YoungPeopleUpdatePasswordActivity extends YRBaseActivity implements View.OnClickListener {

    private EditText old_password, new_password, check_new_password;
    private ImageView bt_update_submit;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        old_password = findViewById(R.id.old_password);
        new_password = findViewById(R.id.new_password);
        check_new_password = findViewById(R.id.check_new_password);
        findViewById(R.id.bt_update_submit).setOnClickListener(this::onClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatepassword_youngpeople;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_update_submit) {
            String old_password_str = old_password.getText().toString();
            String new_password_str = new_password.getText().toString();
            String check_new_password_str = check_new_password.getText().toString();
            // Emptiness is checked first so empty fields get the empty-input message rather than
            // the length one.
            if (TextUtils.isEmpty(old_password_str) || TextUtils.isEmpty(new_password_str) || TextUtils.isEmpty(check_new_password_str)) {
                toastMessage("输入不能为空");
                return;
            }

            // Length counts chars, so any four characters pass here; this screen does not restrict
            // them to digits.
            if ((old_password_str.length() != 4) || (new_password_str.length() != 4) || (check_new_password_str.length() != 4)) {
                toastMessage("输入密码必须为4位");
                return;
            }
            // Reads the fields again instead of reusing the strings above. Example: new 5678 with
            // confirmation 5679 shows the mismatch toast and sends nothing.
            if (new_password.getText().toString().equals(check_new_password.getText().toString())) {
                updatepassword(old_password.getText().toString(), new_password.getText().toString());
            } else {
                toastMessage("前后密码输入不一致");
            }
        }
    }

    @SuppressLint("CheckResult")
    public void updatepassword(String old, String newpassword) {
        YoungPeopleModuleApi.changePeoplePassword(old, newpassword)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(this) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // An empty success message counts as success and closes the screen; a
                        // non-empty one is shown as the toast text, and the screen stays open for
                        // another try.
                        if (TextUtils.isEmpty(resp.getSuccessMsg())) {
                            toastMessage("修改成功");
                            finish();
                        } else {
                            toastMessage(resp.getSuccessMsg());
                        }

                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Network or server errors are only logged, with no message to the user.
                        YRLogger.d(e.getMessage());
                    }
                });
    }
}
