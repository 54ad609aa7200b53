/*
 * Shows the phone-number login screen and turns each tap into a presenter call. initEventAndData
 * binds the views, builds a 60-second resend countdown on the send-code button and has the
 * presenter set up the WeChat and QQ SDKs. onClick checks the phone number and code before handing
 * them on. The presenter calls startTimeCountDown once an SMS is sent, QQ's activity result is
 * passed back to the presenter through onActivityResult, and the countdown is cancelled when the
 * activity is destroyed.
 */
package com.yr.loginmodule.business.mobilelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.base.util.RouterUtil;
import com.yr.loginmodule.BaseLoginActivity;
import com.yr.loginmodule.R;
import com.renbevo.mylive.myutils.CountDownTimerUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileLoginActivity extends BaseLoginActivity<MobileLoginContract.Presenter>
        implements View.OnClickListener, MobileLoginContract.View {

  /**
   * Intent extra key read in initEventAndData; when the extra is absent the back button is shown,
   * and only an explicit false hides it.
   */
  public static final String CAN_BACK = "CAN_BACK";
  private ImageView back_img;
  private EditText editPhone;
  private EditText resistCode;
  private CountDownTimerUtils timeCount;

  @Override protected int getLayoutId() {
    return R.layout.loginmodule_activity_mobile_login;
  }

  @Override
  protected MobileLoginContract.Presenter initPresenter() {
    return new MobileLoginPresenter(this,this);
  }

  @Override
  protected void initEventAndData(Bundle savedInstanceState) {
    boolean can_back=getIntent().getBooleanExtra(CAN_BACK,true);
    back_img=findViewById(R.id.back_img);
    if (can_back) {
      back_img=findViewById(R.id.back_img);
      back_img.setVisibility(View.VISIBLE);
      back_img.setOnClickListener(this);
    }else {
      back_img.setVisibility(View.GONE);
    }


    editPhone = findViewById(R.id.phoneNumber);
    TextView login = (TextView) findViewById(R.id.login_bt);
    findViewById(R.id.ll_login_qq).setOnClickListener(this);
    findViewById(R.id.ll_login_guest).setOnClickListener(this);
    findViewById(R.id.ll_login_wechat).setOnClickListener(this);


    resistCode = findViewById(R.id.input_resist_code);
    login.setOnClickListener(this);
    Button sendCode = findViewById(R.id.get_code_bt);
    TextView privacy =
        findViewById(R.id.tv_userprivacy_agreement);    // 用户隐私协议，直接跳转，不需要经过后端接口。
    TextView user_protocol =
        findViewById(R.id.tv_userlogin_agreement);// 用户协议，直接跳转，不需要经过后端接口。
    privacy.setOnClickListener(this);
    user_protocol.setOnClickListener(this);
    sendCode.setOnClickListener(this);
    // 60000 ms in total with a tick every 1000 ms, bound to the send-code button; it is only
    // started by startTimeCountDown, after the server accepts an SMS request.
    timeCount = new CountDownTimerUtils(sendCode, 60000, 1000);
    // Creates the WeChat and QQ SDK instances in the presenter; the QQ and WeChat login buttons
    // depend on them, so this must run before those taps are handled.
    mPresenter.initTenCentData();
  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // QQ 登录的请求码
      if (11101 == requestCode) {
        // The presenter gives the result to the QQ SDK together with the listener from its latest
        // loginByQQ call; results with any other request code are not forwarded.
        mPresenter.onQQLoginResult(requestCode, resultCode, data);
      }
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      // Guarded because the timer is only assigned in initEventAndData.
      if (timeCount!=null){
        timeCount.cancel();
      }

    }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.back_img) {    //返回
      finish();
    } else if (id == R.id.get_code_bt) {
      String phone = editPhone.getText().toString();
      if (MobileLoginActivity.isMobile(phone)) {
        mPresenter.sendSmsCode(phone);
      } else {
        Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
      }
    } else if (id == R.id.login_bt) {
      String phoneNum = editPhone.getText().toString();
      String code = resistCode.getText().toString();
      // The phone is checked before the code, so when both are wrong only the phone error is
      // shown; the code is only checked for being non-empty and is otherwise left to the server.
      if (!MobileLoginActivity.isMobile(phoneNum)) {
        Toast.makeText(this, "手机号码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
        return;
      }
      if (TextUtils.isEmpty(code)) {
        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        return;
      }
      mPresenter.mobileLogin(phoneNum, code);
    } else if (id == R.id.ll_login_guest) {    // 游客登陆。
      mPresenter.loginByGuest();
    } else if (id == R.id.ll_login_qq) {    // qq登陆
      mPresenter.loginByQQ();
    } else if (id == R.id.ll_login_wechat) {    // 微信登陆
      mPresenter.loginByWeChat();
    } else if (id == R.id.tv_userprivacy_agreement) {     //隐私协议。
      RouterUtil.clickMenuLink(mContext,"http://dev.host.example:84/agree_privacy.html");
    } else if (id == R.id.tv_userlogin_agreement) {     //用户登陆协议。
      RouterUtil.clickMenuLink(mContext,"http://dev.host.example:84/agree_user.html");
    }
  }


  /**
   * 验证手机号
   */
  public static boolean isMobile(String mobiles) {
    // Null and empty input both give false before the pattern runs.
    if (TextUtils.isEmpty(mobiles)) {
      return false;
    }
    // Whole-string match of 11 digits: a 1, then a digit from 1 to 9, then nine more digits. For
    // example 13812345678 passes, 10812345678 fails on its second digit, and +8613812345678 fails
    // because matches() needs the entire input to fit.
    Pattern pattern = Pattern.compile("[1][123456789]\\d{9}");
    Matcher matcher = pattern.matcher(mobiles);
    return matcher.matches();
  }

  /**
   * Called by the presenter after a successful SMS send; the null check covers a call made before
   * initEventAndData has built the timer.
   */
  @Override public void startTimeCountDown() {
    if (timeCount!=null){
      timeCount.start();
    }
  }
}
