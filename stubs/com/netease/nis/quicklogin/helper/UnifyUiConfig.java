// Stand-in for NetEase's one-key login SDK (sign-in service, not served): the look of its login
// page. The stand-in shows no page, so it keeps only the texts and the custom views with their
// listeners; the other settings are taken and dropped.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.view.View;

import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.List;

public class UnifyUiConfig {
    private final String mLoginBtnText;
    private final List<View> mCustomViews;
    private final List<LoginUiHelper.CustomViewListener> mListeners;

    private UnifyUiConfig(Builder builder) {
        mLoginBtnText = builder.loginBtnText;
        mCustomViews = builder.customViews;
        mListeners = builder.listeners;
    }

    public String getLoginBtnText() {
        return mLoginBtnText;
    }

    /**
     * What the SDK's page does when the user taps the custom view at this index.
     */
    public void clickCustomView(Context context, int index) {
        LoginUiHelper.CustomViewListener listener = mListeners.get(index);
        if (listener != null) {
            listener.onClick(context, mCustomViews.get(index));
        }
    }

    public static class Builder {
        private String loginBtnText;
        private final List<View> customViews = new ArrayList<>();
        private final List<LoginUiHelper.CustomViewListener> listeners = new ArrayList<>();

        public Builder setStatusBarColor(int color) { return this; }
        public Builder setStatusBarDarkColor(boolean dark) { return this; }
        public Builder setNavigationTitle(String title) { return this; }
        public Builder setNavigationTitleColor(int color) { return this; }
        public Builder setNavigationBackgroundColor(int color) { return this; }
        public Builder setHideNavigation(boolean hide) { return this; }
        public Builder setNavTitleBold(boolean bold) { return this; }
        public Builder setLogoIconName(String name) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setLogoTopYOffset(int offset) { return this; }
        public Builder setHideLogo(boolean hide) { return this; }
        public Builder setMaskNumberColor(int color) { return this; }
        public Builder setMaskNumberTopYOffset(int offset) { return this; }
        public Builder setMaskNumberSize(int size) { return this; }
        public Builder setLoginBtnTextColor(int color) { return this; }
        public Builder setLoginBtnBackgroundRes(String res) { return this; }
        public Builder setLoginBtnTopYOffset(int offset) { return this; }
        public Builder setLoginBtnHeight(int height) { return this; }
        public Builder setLoginBtnWidth(int width) { return this; }
        public Builder setLoginBtnTextSize(int size) { return this; }
        public Builder setPrivacyTextColor(int color) { return this; }
        public Builder setPrivacyProtocolColor(int color) { return this; }
        public Builder setPrivacyTextStart(String text) { return this; }
        public Builder setPrivacyTextEnd(String text) { return this; }
        public Builder setHidePrivacyCheckBox(boolean hide) { return this; }
        public Builder setPrivacyBottomYOffset(int offset) { return this; }
        public Builder setPrivacySize(int size) { return this; }
        public Builder setPrivacyState(boolean state) { return this; }
        public Builder setProtocolPageNavTitle(String title) { return this; }
        public Builder setProtocolPageNavColor(int color) { return this; }
        public Builder setSloganColor(int color) { return this; }
        public Builder setSloganBottomYOffset(int offset) { return this; }
        public Builder setSloganSize(int size) { return this; }

        public Builder setLoginBtnText(String text) {
            loginBtnText = text;
            return this;
        }

        /**
         * The stub drops viewId and positionType, so a custom view here has no id and no place on
         * a page. The SDK's builder uses positionType to decide where on its login page the view
         * is put.
         */
        public Builder addCustomView(View view, String viewId, int positionType,
                                     LoginUiHelper.CustomViewListener listener) {
            customViews.add(view);
            listeners.add(listener);
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
