/*
 * Module start-up hook: it keeps the application context rather than the one passed in and uses it
 * to initialize IM through IMHelper.getInstance.
 */
package com.renbevo.mylive.messagecenter;

import android.content.Context;

import com.renbevo.mylive.messagecenter.im.IMHelper;
import com.yr.base.BaseAppLike;

public class MessageCenterAppLike implements BaseAppLike {
    public Context mContext;
    @Override
    public void onCreate(Context context) {
        mContext = context.getApplicationContext();
        IMHelper.getInstance(mContext).initIM();
    }


}
