/*
 * Settings screen that shows the user's settings record and routes taps to sub-screens, cache
 * clearing, notification toggling, version checks and logout. The activity asks SettingPresenter
 * for the record during setup and again on every resume. The presenter answers through
 * setSystemSettingData, which keeps the record in userDataBean for later click handlers. A
 * contact-status change goes through the presenter in the same way, and showUserContactStatus
 * refetches after success. The notification switch is instead stored locally in UserManager under
 * sb_notify_toggle.
 */
package com.renbevo.mylive.userinfo.business.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.commonutils.DataCleanManager;
import com.renbevo.mylive.ucenter.setting.HideSettingActivity;
import com.renbevo.mylive.ucenter.setting.IdBlacklistActivity;
import com.renbevo.mylive.ucenter.setting.InputWeiNumberActivity;
import com.renbevo.mylive.ucenter.setting.SettingAboutActivity;
import com.renbevo.mylive.ucenter.setting.UnRegActivity;
import com.renbevo.mylive.ucenter.setting.acount_binding.PhoneBindingActivity;
import com.renbevo.mylive.userinfo.bean.StatusBean;
import com.renbevo.mylive.userinfo.bean.UserDataBean;
import com.renbevo.mylive.youngpeople.view.OpenYoungPeopleActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.yr.base.MIConstants;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.util.AppUtils;
import com.yr.tool.YRToastUtil;
import com.yr.uikit.dialog.YRAlertDialog;
import com.yr.usermanager.UserManager;

/**
 * 功能：    设置主界面
 */
public class SettingActivity extends YRBaseActivity<SettingContract.Presenter> implements View.OnClickListener, SettingContract.View {
    LinearLayout setting_selfish, cash, youngmodule_ll, phone_number_bind, qq_number_bind, wei_number_bind, about, contact_layout, wei_bind, ll_new_version, blacklist_ll, check_version;
    TextView version_text, phone_bind_state, wei_bind_state, qq_bind_state, crash_display, mobile_text, weixin_text;

    /***是否关闭消息提示**/
    private ImageView shock_switch_im;
    /***联系方式开关**/
    private ImageView switch_im ;
    /**
     * Last settings record received; it is null until the first successful fetch and is replaced
     * on every refresh. Click handlers read contact status, mobile, WeChat and QQ from it.
     */
    private UserDataBean userDataBean;
    TextView exitCurrent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * This activity is passed both as the presenter's Context and as its View callback target.
     */
    @Override
    protected SettingContract.Presenter initPresenter() {
        return new SettingPresenter(this,this);
    }

    /**
     * Runs once during setup. It binds click targets, hides the WeChat binding row when no WeChat
     * login app id is configured, shows the version and cache size, then requests the settings
     * record. Rows given this as their listener are handled in onClick, while the WeChat number
     * and blacklist rows get their own anonymous listeners.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_selfish).setOnClickListener(this);
        findViewById(R.id.setting_crash).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.setting_exit_current).setOnClickListener(this);
        findViewById(R.id.youngmodule_ll).setOnClickListener(this);
        switch_im = (ImageView) findViewById(R.id.switch_im);
        switch_im.setOnClickListener(this);
        phone_number_bind = (LinearLayout) findViewById(R.id.phone_number_bind);
        phone_number_bind.setOnClickListener(this);
        qq_number_bind = (LinearLayout) findViewById(R.id.qq_number_bind);
        qq_number_bind.setOnClickListener(this);
        shock_switch_im = (ImageView) findViewById(R.id.shock_switch_im);
        shock_switch_im.setOnClickListener(this);

        version_text = (TextView) findViewById(R.id.version_text);
        contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
        phone_bind_state = (TextView) findViewById(R.id.phone_bind_state);
        wei_bind_state = (TextView) findViewById(R.id.wei_bind_state);
        qq_bind_state = (TextView) findViewById(R.id.qq_bind_state);
        mobile_text = (TextView) findViewById(R.id.mobile_text);
        weixin_text = (TextView) findViewById(R.id.weixin_text);
        crash_display = (TextView) findViewById(R.id.crash_display);
        wei_bind = (LinearLayout) findViewById(R.id.wei_bind);
        ll_new_version = (LinearLayout) findViewById(R.id.ll_new_version);
        wei_number_bind = (LinearLayout) findViewById(R.id.wei_number_bind);

        // Opens the shared input screen in mode 1 with the current WeChat value; the QQ row in
        // onClick uses the same screen with mode 2.
        wei_number_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputWeiNumberActivity.actionStart(SettingActivity.this, userDataBean.getWechat(), 1);
            }
        });

        blacklist_ll = (LinearLayout) findViewById(R.id.blacklist_ll);
        blacklist_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, IdBlacklistActivity.class));
            }
        });

        // GONE also removes the row from layout, so it takes up no space.
        if (TextUtils.isEmpty(MIConstants.LOGIN_WECHAT_APP_ID)) {
            wei_bind.setVisibility(View.GONE);
        }

        String versionName = AppUtils.getVersionName(this);
        version_text.setText(versionName);
        // The label starts empty so that a failed size calculation still leaves a defined value;
        // the exception message is shown as a toast.
        String cacheSize = "";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            YRToastUtil.showMessage(this, e.getMessage());
        }
        crash_display.setText(cacheSize);
        // When the application has flagged a newer version, the new-version row takes the place of
        // the version text.
        if (MiApplication.getInstance().isHasnewVersion()) {
            ll_new_version.setVisibility(View.VISIBLE);
            version_text.setVisibility(View.GONE);
        }
        mPresenter.getSystemSettingInfo();//用户设置信息接口
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes back to the foreground, so changes made in the
        // binding or input screens appear here. On first start this follows the request already
        // made in initEventAndData.
        mPresenter.getSystemSettingInfo();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Keeps the record for later clicks, then sets the text and selected state of each row. A row
     * is selected exactly when a real value or an enabled state is shown.
     */
    @Override
    public void setSystemSettingData(UserDataBean bean) {
        userDataBean = bean;

        // Read from the local sb_notify_toggle flag, not from the server record. When the flag was
        // never written, the default of true turns the switch on.
        if ((Boolean) UserManager.getInstance(this).get("sb_notify_toggle", true)) {
            shock_switch_im.setSelected(true);
        } else {
            shock_switch_im.setSelected(false);
        }

        // Contact rows are shown only for gender 2; any other value hides the whole contact
        // section.
        if (bean.getGender() == 2) {
            contact_layout.setVisibility(View.VISIBLE);
            // Status 1 selects the switch, and onClick reads this same field to send the opposite
            // value.
            if (bean.getContact_status() == 1) {
                switch_im.setSelected(true);
            } else {
                switch_im.setSelected(false);
            }

            if (TextUtils.isEmpty(bean.getMobile())) {
                phone_bind_state.setText("未绑定");
                phone_bind_state.setSelected(false);
            } else {
                phone_bind_state.setText(bean.getMobile());
                phone_bind_state.setSelected(true);
            }
            if (TextUtils.isEmpty(bean.getWechat())) {
                wei_bind_state.setText("未填写");
                wei_bind_state.setSelected(false);
            } else {
                wei_bind_state.setText(bean.getWechat());
                wei_bind_state.setSelected(true);
            }
            if (TextUtils.isEmpty(bean.getQq())) {
                qq_bind_state.setText("未填写");
                qq_bind_state.setSelected(false);
            } else {
                qq_bind_state.setText(bean.getQq());
                qq_bind_state.setSelected(true);
            }
        } else {
            contact_layout.setVisibility(View.GONE);
        }
        // The account rows below are filled for every gender; for example, a null or empty mobile
        // gives the unbound placeholder with selected false.
        if (TextUtils.isEmpty(bean.getMobile())) {
            mobile_text.setText("未绑定");
            mobile_text.setSelected(false);
        } else {
            mobile_text.setText(bean.getMobile());
            mobile_text.setSelected(true);
        }
        // WeChat binding follows the status flag, not the WeChat number: only 1 counts as bound.
        if (bean.getWechat_bind_status() == 1) {
            weixin_text.setText("已绑定");
            weixin_text.setSelected(true);
        } else {
            weixin_text.setText("未绑定");
            weixin_text.setSelected(false);
        }
    }

    /**
     * Handles the reply to a contact-status change. An empty success message means failure, and
     * the error message is toasted. Otherwise the success message is toasted and the record is
     * refetched, so the switch shows the server's new state. Only the empty string is matched, so
     * a null success message takes the success branch.
     */
    @Override
    public void showUserContactStatus(StatusBean bean) {
        if ("".equals(bean.getSuccessMsg())) {
            YRToastUtil.showMessage(this, bean.getErrorMsg()); //错误信息
        } else {
            YRToastUtil.showMessage(this, bean.getSuccessMsg());//成功信息
            mPresenter.getSystemSettingInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //青少年模式
            case R.id.youngmodule_ll:
                startActivity(new Intent(this , OpenYoungPeopleActivity.class));
                break;
            //注销账号
            case R.id.setting_password:
                // An empty string is passed instead of null when no record or mobile is known yet,
                // so the account-removal screen always gets a non-null argument.
                if (userDataBean == null || userDataBean.getMobile() == null) {
                    UnRegActivity.actionStart(this, "");
                } else {
                    UnRegActivity.actionStart(this, userDataBean.getMobile());
                }
                break;
            //隐身设置
            case R.id.setting_selfish:
                startActivity(new Intent(this, HideSettingActivity.class));
                break;
            //清空缓存
            case R.id.setting_crash:
                // The cache is cleared only after confirmation, and the label is then set straight
                // to the zero text instead of recalculating the size.
                new YRAlertDialog.Builder(mContext)
                        .setMessage("确定清除缓存?")
                        .setMessageGravity(Gravity.CENTER)
                        .setPositiveButton("确定")
                        .setNegativeButton("取消")
                        .setOnClickListener(new YRAlertDialog.OnClickListener() {
                            @Override
                            public void onPosClick() {
                                DataCleanManager.clearAllCache(SettingActivity.this);
                                crash_display.setText("0K");
                            }

                            @Override
                            public void onNegClick() {
                            }
                        }).create().show();
                break;
            //检查版本
            case R.id.check_version:
                mPresenter.checkversion();
                break;
            //   退出
            case R.id.setting_exit_current:
                // The presenter handles all of logout, ending with ActivityManage.finishAll and a
                // route to the login screen.
                mPresenter.loginOut();
                break;
            //手机绑定
            case R.id.phone_number_bind:
                PhoneBindingActivity.actionStart(SettingActivity.this, userDataBean.getMobile());
                break;
            //QQ的绑定
            case R.id.qq_number_bind:
                InputWeiNumberActivity.actionStart(this, userDataBean.getQq(), 2);
                break;
            //关于
            case R.id.setting_about:
                startActivity(new Intent(SettingActivity.this, SettingAboutActivity.class));
                break;
            //是否关闭消息通知
            case R.id.shock_switch_im:
                // Turning off disables both NIMClient notifications and its MixPushService, then
                // saves false under sb_notify_toggle so that setSystemSettingData restores the
                // same state later. Turning on reverses all three steps.
                if (shock_switch_im.isSelected()) {
                    NIMClient.toggleNotification(false);
                    NIMClient.getService(MixPushService.class).enable(false);
                    shock_switch_im.setSelected(false);
                    UserManager.getInstance(SettingActivity.this).put("sb_notify_toggle", false);
                } else {
                    NIMClient.toggleNotification(true);
                    NIMClient.getService(MixPushService.class).enable(true);
                    shock_switch_im.setSelected(true);
                    UserManager.getInstance(SettingActivity.this).put("sb_notify_toggle", true);
                }
                break;
            //联系方式开关
            case R.id.switch_im:
                // Sends the opposite of the current server status as a string: 1 becomes "2", and
                // any other value becomes "1". The switch is not changed here; it updates only
                // after showUserContactStatus triggers a refetch.
                if (userDataBean.getContact_status() == 1) {
                    mPresenter.setUserContactStatus("2");
                } else {
                    mPresenter.setUserContactStatus("1");
                }
                break;
            default:
                break;
        }
    }

}
