/*
 * Drives a numeric password screen whose behaviour is set by the PASSWORDTYPE extra: 1 collects a
 * new password, 2 confirms it, 3 checks it to turn youngsters mode on, 4 checks it to turn the
 * mode off. Finishing input on type 1 restarts this activity as type 2 carrying the first entry.
 * Type 2 saves the password through setPassword, while types 3 and 4 compare the entry with the
 * server copy in getyoungpeople. Every successful path ends in setStatus, which updates the stored
 * UserInfo flag and leaves for either the video list or the main screen.
 */
package com.renbevo.mylive.youngpeople.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.youngpeople.VerificationCodeInputView;
import com.renbevo.mylive.youngpeople.api.YoungPeopleModuleApi;
import com.renbevo.mylive.youngpeople.bean.GetYoungPasswordRespBean;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.router.Router;
import com.yr.tool.YRLogger;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.BaseRespBean;
import com.yr.usermanager.model.UserInfo;

import java.util.List;

public class YoungPeoplePasswordActivity extends YRBaseActivity implements View.OnClickListener {

    private TextView title_text, username, copy_button, tx_chat_services, password_title, btn_update_password;
    private VerificationCodeInputView password_input;
    private LinearLayout ll_bottom_info;
    /**
     * Overwritten from the intent in initEventAndData, where a missing extra yields 0 and none of
     * the type branches match.
     */
    private int type = 1;//1输入密码,2确认密码,3验证密码,4关闭青少年模式
    /**
     * First entry handed over from the type 1 screen; null when the activity was started without
     * the PASSWORD extra.
     */
    private String password;

    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, YoungPeoplePasswordActivity.class);
        intent.putExtra("PASSWORDTYPE", type);
        context.startActivity(intent);
    }

    /**
     * Used when moving from type 1 to type 2, so the confirm step has the first entry to compare
     * against.
     */
    public static void actionStart(Context context, int type, String password) {
        Intent intent = new Intent(context, YoungPeoplePasswordActivity.class);
        intent.putExtra("PASSWORDTYPE", type);
        intent.putExtra("PASSWORD", password);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        if (getIntent() != null) {
            type = getIntent().getIntExtra("PASSWORDTYPE", 0);
            password = getIntent().getStringExtra("PASSWORD");
        }
        ll_bottom_info = findViewById(R.id.ll_bottom_info);
        password_input = findViewById(R.id.password_input);
        title_text = findViewById(R.id.title_text);
        username = findViewById(R.id.username);
        copy_button = findViewById(R.id.copy_button);
        tx_chat_services = findViewById(R.id.tx_chat_services);
        password_title = findViewById(R.id.password_title);
        btn_update_password = findViewById(R.id.btn_update_password);

        username.setText("您的用户名: " + UserManager.getInstance(mContext).getUserInfo().getNickname());

        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_update_password).setOnClickListener(this);
        copy_button.setOnClickListener(this);
        tx_chat_services.setOnClickListener(this);


        // Types 1 and 2 hide the bottom help area and the change-password button, and types 3 and
        // 4 show both; any other type leaves the layout defaults.
        if (type == 1) {
            title_text.setText("设置密码");
            password_title.setText("输入密码");
            ll_bottom_info.setVisibility(View.GONE);
            btn_update_password.setVisibility(View.GONE);
        } else if (type == 2) {
            title_text.setText("确认密码");
            password_title.setText("确认密码");
            ll_bottom_info.setVisibility(View.GONE);
            btn_update_password.setVisibility(View.GONE);
        } else if (type == 3) {
            title_text.setText("验证密码");
            password_title.setText("请输入密码");
            ll_bottom_info.setVisibility(View.VISIBLE);
            btn_update_password.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            title_text.setText("青少年模式");
            password_title.setText("关闭青少年模式");
            ll_bottom_info.setVisibility(View.VISIBLE);
            btn_update_password.setVisibility(View.VISIBLE);
        }

        // Only onComplete acts; onInput is empty, so partial input triggers nothing.
        password_input.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String content) {
                // The type 1 screen finishes itself after launching type 2, so pressing back on
                // the confirm step does not return to the first entry.
                if (type == 1) {
                    actionStart(mContext, 2, content);
                    finish();

                } else if (type == 2) {
                    // Example: 1234 followed by 1234 calls setPassword, while 1234 followed by
                    // 4321 only shows the mismatch toast; a null first entry never matches.
                    if (content.equals(password)) {
                        setPassword(content);
                    } else {
                        toastMessage("密码输入不一致");
                    }
                } else {
                    // Types 3, 4 and any unexpected type go to the server check; for types outside
                    // 2 to 4, a correct password leads to no further call.
                    getyoungpeople(content);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_youngpeople;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    /**
     * Fetches the stored password again on every attempt instead of caching it, then compares it
     * with the typed value.
     */
    @SuppressLint("CheckResult")
    public void getyoungpeople(String password) {
        YoungPeopleModuleApi.getYoungPeoplePassword()
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetYoungPasswordRespBean>(this) {
                    @Override
                    public void handleResult(GetYoungPasswordRespBean resp) {
                        // Here password is the method parameter, which shadows the field. Status 1
                        // turns the mode on and 2 turns it off; type 2 never reaches this method
                        // from onComplete but is still mapped to 1.
                        if (password.equals(resp.getPassword())){
                            if (type == 2 || type == 3) {
                                setStatus("1");
                            } else if (type == 4) {
                                setStatus("2");
                            }
                        } else {
                            toastMessage("密码输入错误");
                        }

                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Errors are only logged, so a failed check shows nothing to the user.
                        YRLogger.d(e.getMessage());
                    }
                });
    }

    /**
     * Saves the confirmed password and, only after the server accepts it, calls setStatus with 1,
     * so the mode is switched on in the same flow.
     */
    @SuppressLint("CheckResult")
    public void setPassword(String password) {
        YoungPeopleModuleApi.setPassword(password)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(this) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        setStatus("1");
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        YRLogger.d(e.getMessage());
                    }
                });
    }

    /**
     * The local isyoungsters flag changes only after the server call succeeds; a failed call
     * leaves the stored UserInfo as it was.
     */
    @SuppressLint("CheckResult")
    public void setStatus(String status) {
        YoungPeopleModuleApi.setStatus(status)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<BaseRespBean>(this) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // Only the exact string 1 counts as turning on; any other status,
                        // including 2, takes the off branch.
                        if (status.equals("1")) {
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setIsyoungsters(true);
                            UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                            startActivity(new Intent(YoungPeoplePasswordActivity.this, YoungPeopleVideoListActivity.class));
                            finish();
                        } else {
                            // finish is called first, yet the rest of this block still runs
                            // because finish only marks the activity to close.
                            finish();
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setIsyoungsters(false);
                            UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                            // Navigates through the app router to the main screen with tab_type
                            // set to INDEX.
                            Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/main/index")
                                    .withString("tab_type", "INDEX")
                                    .navigation(mContext);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        YRLogger.d(e.getMessage());
                    }
                });
    }

    // 判断是否安装了qq
    public static boolean isQQInstall(Context context) {
        // Scans the installed packages comparing names exactly; returns false when the list is
        // null or has no match.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        if (info != null) {
            for (int index = 0; index < info.size(); index++) {
                String pn = info.get(index).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each case handles one view wired in initEventAndData.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Puts the nickname on the clipboard as plain text with a null label, then confirms
            // with a toast.
            case R.id.copy_button:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, UserManager.getInstance(mContext).getUserInfo().getNickname()));
                toastMessage("复制成功");
                break;
            case R.id.tx_chat_services:
                // Builds the chat deep link from the service account number held by UserManager;
                // it is opened only if isQQInstall finds the package, otherwise a toast asks for
                // the client to be installed.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + UserManager.getInstance(mContext).getServiceQQ() + "&version=1";
                if (isQQInstall(mContext)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    toastMessage("请安装QQ客户端");
                }
                break;
            case R.id.btn_update_password:
                // Opens the change-password screen on top of this one without finishing it, so
                // returning lands back on this check.
                startActivity(new Intent(mContext, YoungPeopleUpdatePasswordActivity.class));
                break;
        }
    }
}
