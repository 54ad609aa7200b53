/*
 * Builds and shows a single in-app message banner over an Activity. Callers fill a Builder with
 * the Activity, text, unread count, time, avatar and click callback, call create, then
 * showNotification. For the Normal type that builds a NormalNotificationView, formats its fields
 * and shows it. A static flag shared by all instances records whether a banner is showing; the
 * view clears it on every dismissal.
 */
package com.renbevo.mylive.messagecenter.msgreceive.view;

import android.app.Activity;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class NotificationManager {

    /**
     * 当前是否正在显示的Notification,一次只展示一个
     */
    private static boolean mCurrentIsShowNotification;

    public static Boolean getCurrentIsShowNotification() {
        return mCurrentIsShowNotification;
    }

    public static void setCurrentIsShowNotification(Boolean currentIsShowNotification) {
        mCurrentIsShowNotification = currentIsShowNotification;
    }

    /**
     * Kept by reference, so the values the Builder holds when showNotification runs are the ones
     * used.
     */
    private Builder mBuilder;


    /**
     * Only Builder.create constructs instances.
     */
    private NotificationManager(Builder builder) {
        mBuilder = builder;
    }


    /**
     * @desc   Notification Type 大类
     */
    public enum NotificationType{
        Normal(0,"通用的聊天消息");
        private String desc;
        private int type;
        NotificationType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }
    }

    /**
     * Only the Normal type shows anything; create turns a null type into Normal.
     */
    public void showNotification(){
        if (NotificationType.Normal ==mBuilder.notificationType){
            showNormalNotification();
        }
    }

    private void showNormalNotification() {
        NormalNotificationView notificationView = new NormalNotificationView(mBuilder.activity);

        String nname = mBuilder.nickName;
        // Count suffix: 5 gives "name(5)", 150 gives "name(99+)", and 0 or a negative count leaves
        // the name unchanged.
        if (mBuilder.unReadMsgCount > 0) {
            if (mBuilder.unReadMsgCount > 99) {
                nname += "(99+)";
            } else {
                nname += "(" + mBuilder.unReadMsgCount + ")";
            }
        }
        notificationView.setName(nname);
        notificationView.setContent(mBuilder.content);
        // 0 means no time, leaving the layout's time text as it is; any other value is formatted
        // by TimeUtil.
        if (mBuilder.time != 0L) {
            notificationView.setTime(TimeUtil.getTimeShowString(mBuilder.time, true));
        }
        notificationView.setHeader(mBuilder.avatarUrl);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reached through the view's performClick on a tap; the callback runs first, then
                // the banner is removed at once without the slide-out.
                if (mBuilder.mOnClickListener != null){
                    mBuilder.mOnClickListener.onClick();
                }
                notificationView.dismiss(false);
            }
        });
        notificationView.show();
    }


    public static class Builder{
        /**
         * Supplies the view's context and its window; the view checks whether it is finishing or
         * destroyed before adding the window or loading the avatar.
         */
        private Activity activity;
        private String content;
        private String nickName;
        private int unReadMsgCount;
        private long time;
        private String avatarUrl;
        private NotificationType notificationType;
        private OnClickListener mOnClickListener;

        //根据上下文Activity初始化
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
            return this;
        }

        public Builder setNotificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setUnReadMsgCount(int unReadMsgCount) {
            this.unReadMsgCount = unReadMsgCount;
            return this;
        }


        public NotificationManager create(){
            NotificationManager notificationManager = new NotificationManager(this);
            // The type is defaulted after the manager is constructed, which still works because
            // the manager reads the Builder's fields only when showing.
            if (this.notificationType == null){
                notificationType = NotificationType.Normal;
            }
            return notificationManager;
        }
    }

    /**
     * 点击通知时的回调
     */
    public interface OnClickListener{
         void onClick();
    }
}
