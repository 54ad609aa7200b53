/*
 * Builds the screen configuration for the quick-login library. It fixes the styling of the status
 * bar, navigation bar, logo, masked number, login button, privacy text and slogan, and adds one
 * extra text view for other login methods. A click on that view is passed to the caller's
 * OtherLoginListener, so the caller decides what the other login path does.
 */
package com.renbevo.mylive.start;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevo.mylive.myutils.DeviceUtils;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

public class OneKeyLoginCofigUtils {

    /**
     * The activity supplies the context for the dp conversions, the custom text view and the final
     * build. The listener may be null.
     */
    public static UnifyUiConfig getJiguangUIConfig(Activity activity,OtherLoginListener listener) {

        //自定义其它登录按钮
        //自定义控件View宽高默认wrap_content,可自行修改
        int marginLeft5 = DeviceUtils.dp2px(activity, 5);  //Unit conversion
        TextView textView = new TextView(activity);
        textView.setText("其他方式登录");
        textView.setTextColor(0xFF999999);
        textView.setPadding(marginLeft5 * 2, marginLeft5, marginLeft5 * 2, marginLeft5 * 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        //为自定义按钮添加一个相对布局LayoutParams,指定位置
        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvlp.setMargins(0, DeviceUtils.dp2px(activity, 276), 0, 0);
        tvlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(tvlp);

        //绑定自定义View，设置点击事件
        return new UnifyUiConfig.Builder()
                .setStatusBarColor(Color.WHITE)
                .setStatusBarDarkColor(true)
                .setNavigationTitle(" ")
                .setNavigationTitleColor(Color.BLACK)
                .setNavigationBackgroundColor(Color.WHITE)
                .setHideNavigation(false)
                .setNavTitleBold(true)
                .setLogoIconName("login_logo_w")
                .setLogoWidth(114)
                .setLogoHeight(114)
                .setLogoTopYOffset(50)
                .setHideLogo(false)
                .setMaskNumberColor(0xFF333333)
                .setMaskNumberTopYOffset(167)
                .setMaskNumberSize(16)
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("bg_txt_btn")
                .setLoginBtnTopYOffset(215)
                .setLoginBtnHeight(48)
                .setLoginBtnWidth(280)
                .setLoginBtnTextSize(18)
                .setLoginBtnText("本机号码一键登录")
                .setPrivacyTextColor(0XFF999999)
                .setPrivacyProtocolColor(0XFF596EBF)
                .setPrivacyTextStart("登录即同意")
                .setPrivacyTextEnd("")
                .setHidePrivacyCheckBox(true)
                .setPrivacyBottomYOffset(30)
                .setPrivacySize(12)
                .setPrivacyState(true)
                .setProtocolPageNavTitle("用户协议")
                .setProtocolPageNavColor(0XFFFFFFFF)
                .setSloganColor(0XFF999999)
                .setSloganBottomYOffset(15)
                .setSloganSize(12)
                .addCustomView(textView, "",0, new LoginUiHelper.CustomViewListener(){

                    // With a null listener a click on the custom text view does nothing; otherwise
                    // each click calls onOtherLogin once.
                    @Override
                    public void onClick(Context context, View view) {
                        if (listener!=null){
                            listener.onOtherLogin();
                        }
                    }
                })
                .build(activity);
    }


    /**
     * Callback that lets the caller react to the custom text view without this utility knowing the
     * next screen.
     */
    public interface OtherLoginListener{
        void onOtherLogin();
    }

}
