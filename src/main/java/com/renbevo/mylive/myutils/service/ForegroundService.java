/*
 * Keeps the app in the foreground and watches the messaging SDK's login status while it runs.
 * onCreate registers the online-status observer and onDestroy unregisters it, so the observer
 * lives as long as the service. onStartCommand promotes the service to the foreground with a
 * notification built for the running Android version. It returns START_STICKY so the system
 * recreates the service after killing it. When the SDK reports a broken network or a logged-out
 * state, the observer logs in again with the account and token kept in Preferences.
 */
package com.renbevo.mylive.myutils.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.renbevo.mylive.notify.demo.config.preference.Preferences;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * 功能:启动前台服务
 */

public class ForegroundService extends Service {

    /**
     * Shared with InnerService, which starts and then stops foreground mode under this same id.
     */
    private static final int SERVICE_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        registerObservers(true);
        Log.d("ForegroundServiceNew","开启ForegroundService");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        Log.d("ForegroundServiceNew","销毁ForegroundService");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            startForeground(SERVICE_ID, new Notification());
            // From Android 4.3 up to but not including Android 7, a second service is started as
            // well. That service calls startForeground with the same id, then
            // stopForeground(true), then stops itself.
            Intent innerIntent = new Intent(this, ForegroundService.InnerService.class);
            startService(innerIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If the notification manager is unavailable, startForeground is not called at all on
            // Android 7 and later.
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8 and later a notification needs a channel, so one is created
                    // here with IMPORTANCE_NONE. The builder below refers to it by the same id,
                    // "channel".
                    NotificationChannel channel = new NotificationChannel("channel", "name", NotificationManager.IMPORTANCE_NONE);
                    notificationManager.createNotificationChannel(channel);
                }
                Notification notification = new NotificationCompat.Builder(this, "channel").build();
                startForeground(SERVICE_ID, notification);
            }


        }
        return START_STICKY;
    }

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Statuses for which the SDK will not log in again are left alone. For a broken network
            // or unlogin, the stored account and token are used to log in again.
            if (!code.wontAutoLogin()) {
                if (code == StatusCode.NET_BROKEN) {
                    LoginHelper.login(Preferences.getUserAccount(), Preferences.getUserToken());
                } else if (code == StatusCode.UNLOGIN) {
                    LoginHelper.login(Preferences.getUserAccount(), Preferences.getUserToken());
                } else if (code == StatusCode.CONNECTING) {
                } else if (code == StatusCode.LOGINING) {
                }
            }
        }
    };

    /**
     * 账户在线状态同步
     * @param register 是否注册
     */
    private void registerObservers(boolean register) {
        // Passing the same userStatusObserver field with true from onCreate and false from
        // onDestroy keeps the add and the remove paired.
        AuthServiceObserver service = NIMClient.getService(AuthServiceObserver.class);
        service.observeOnlineStatus(userStatusObserver, register);
    }

    public static class InnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(ForegroundService.SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
