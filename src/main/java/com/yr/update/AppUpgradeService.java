/*
 * Runs an update download as a started service, shows its progress in a custom notification and
 * installs the package when it is done. Each start reads the URL and version name from the intent.
 * A package already present is installed at once, and an active download for that version is left
 * running. Otherwise a fresh notification and a new AppUpgradeThread are set up. The thread
 * reports to downloadListener, which updates the notification directly and posts success or
 * failure to mHandler, so the final steps run on the main thread. On Android O and later the
 * service also runs in the foreground with a separate notification on id 1.
 */
package com.yr.update;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.List;

/**
 * App升级下载服务
 */
public class AppUpgradeService extends Service {

    /**
     * Message codes that downloadListener sends to mHandler.
     */
    private static final int DOWNLOAD_FAIL = -1;
    private static final int DOWNLOAD_SUCCESS = 0;
    private String versionName;  //版本名
    private AppUpgradeThread mAppUpgradeThread;  //下载子线程执行线程
    private Context mContext;  //上下文
    private NotificationManager mNotificationManager = null;  //通知管理器
    private Notification mNotification = null;  //通知
    private PendingIntent mPendingIntent = null;  //待处理意向
    private File mDestFile = null;  //下载存储文件
    /**
     * Id of the progress notification, different from the id 1 used for the foreground
     * notification.
     */
    public static final int mNotificationId = 111;  //当前id

    public AppUpgradeService() {
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    Toast.makeText(mContext, "下载失败,请重试...", Toast.LENGTH_SHORT).show();
                    mNotificationManager.cancel(mNotificationId);  //取消通知
                    // Dropping the thread reference lets the next start build a new one; the
                    // shared stop flag is set as well.
                    mAppUpgradeThread = null;
                    UpdateUtils.mDownStopFlag = true;
                    AppUpgradeService.this.stopSelf();  //停止当前服务
                    break;

                case DOWNLOAD_SUCCESS:
                    // The progress bar is hidden and the finished text shown, then the
                    // notification is posted and cancelled under the same id.
                    mNotification.contentView.setViewVisibility(R.id.progress, View.GONE);
                    mNotification.defaults = Notification.DEFAULT_SOUND;
                    mNotification.contentIntent = mPendingIntent;
                    mNotification.contentView.setTextViewText(R.id.tvProgress, "下载完成");
                    mNotificationManager.notify(mNotificationId, mNotification);  //发通知
                    mNotificationManager.cancel(mNotificationId);  //取消通知
                    mAppUpgradeThread = null;
                    Log.d("AppInstall", "DOWNLOAD_SUCCESS----->");
                    AppUpgradeService.this.stopSelf();  //停止当前服务
                    // Install starts here only when the app is not in the foreground, and only
                    // after hasDownloaded confirms the file again.
                    if (!isAppOnForeground(mContext)) {  //判断是否处在前台
                        if (UpdateUtils.hasDownloaded(mContext, versionName)) {
                            UpdateUtils.install(mContext, mDestFile);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 判断当前App是否处在前台
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as background.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the channel is created before the notification is built for it, and
        // startForeground uses id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //为了收到消息
            NotificationChannel notificationChannel = new NotificationChannel("huohua_channel_01", "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // This notification becomes mNotification, so onStartCommand reuses it for progress on
            // O and later.
            mNotification = new Notification.Builder(this, "huohua_channel_01")
                    .setTicker("正在下载")
                    .setSmallIcon(R.mipmap.update_app_logo).build();
            startForeground(1, mNotification);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // This is repeated on every start command, not only in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //为了收到消息
            NotificationChannel notificationChannel0 = new NotificationChannel("huohua_channel_01", "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel0);
            Notification foregroundNotification = new Notification.Builder(this, "huohua_channel_01")
                    .setTicker("正在下载")
                    .setSmallIcon(R.mipmap.update_app_logo).build();
            startForeground(1, foregroundNotification);
        }
        mContext = this;  //上下文赋值
        // A null intent stops the service without any download.
        if (intent == null) {
            this.stopSelf();  //停止当前服务
            return super.onStartCommand(intent, flags, startId);
        }
        final String downloadUrl = intent.getStringExtra("mDownloadUrl");
        versionName = intent.getStringExtra("versionName");
        mDestFile = UpdateUtils.getApkDownFile(versionName);
        // A package already present is installed without a checksum and the service stops.
        if (UpdateUtils.hasDownloaded(getApplicationContext(), versionName)) {
            UpdateUtils.install(mContext, mDestFile);
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // 由于下载是通过子线程来做的所以当这个下载服务在运行的时候函数被重新调用
        // 那么就不能再次进行初始化操作了(会应用正在运行中的mAppUpgradeThread对象)，只能等待任务完成
        if (mAppUpgradeThread != null && UpdateUtils.isDownloading(versionName)) {
            return START_REDELIVER_INTENT;
        } else {

            mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Below O no notification exists yet, so the builder without a channel makes one.
            if (mNotification == null) {
                mNotification = new Notification.Builder(this)
                        .setTicker("正在下载").setSmallIcon(R.mipmap.update_app_logo).build();
            }
            Intent intentTemp = new Intent();
            intentTemp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTemp.setClass(this.getApplicationContext(), AppUpgradeService.class);

            mPendingIntent = PendingIntent.getActivity(this, R.string.app_name,  //意向定义完成
                    intentTemp, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotification.contentIntent = mPendingIntent;

            mNotification.flags = Notification.FLAG_AUTO_CANCEL
                    | Notification.FLAG_ONGOING_EVENT;
            // Custom layout whose bar starts at 0 of 100 with the text "0%".
            mNotification.contentView = new RemoteViews(this.getPackageName(),
                    R.layout.update_app_layout_notification_download);
            mNotification.contentView.setProgressBar(R.id.progress, 100, 0, false);
            mNotification.contentView.setTextViewText(R.id.tvProgress, "0%");
            mNotification.icon = R.mipmap.update_app_logo;

            // The service always passes an empty checksum, so the thread installs without one.
            mAppUpgradeThread = new AppUpgradeThread(mContext, versionName, downloadUrl, "", downloadListener);
            mAppUpgradeThread.startDownload();  //启动下载线程
        }
        // 这个onStartCommand()函数返回一个整型数来表示系统应该在系统内存资源不足将服务杀掉的情况下如何去应对。
        // 这些返回值所代表的意义是如下几个常量：
        // START_STICKY：如果服务进程在它启动后被杀掉，保留服务的状态为开始状态，但不保留递送的intent对象。随后系统会尝试重新创建service，由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand(Intent,int,int)方法。如果在此期间没有任何启动命令被传递到service，那么参数Intent将为null。
        // START_NOT_STICKY：“非粘性的”。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统不会自动重启该服务。
        // START_REDELIVER_INTENT：重传Intent。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统会自动重启该服务，并将Intent的值传入。
        // START_STICKY_COMPATIBILITY：START_STICKY的兼容版本，但不保证服务被kill后一定能重启。
        return START_REDELIVER_INTENT;
    }

    private UpdateUtils.DownloadListener downloadListener = new UpdateUtils.DownloadListener() {
        @Override
        public void onDownloading(int progress) {
            // Runs on the download thread and reposts the notification under mNotificationId on
            // every progress value.
            mNotification.contentView.setProgressBar(R.id.progress, 100,
                    progress, false);
            mNotification.contentView.setTextViewText(R.id.tvProgress,
                    progress + "%");
            mNotificationManager.notify(mNotificationId, mNotification);  //发通知
        }

        @Override
        public void onDownloadSuccess() {
            // A success report counts only if hasDownloaded confirms the file; otherwise it is
            // handled as a failure.
            if (UpdateUtils.hasDownloaded(getApplicationContext(), versionName)) {
                Message msg = mHandler.obtainMessage();  //取出一个Message对象
                msg.what = DOWNLOAD_SUCCESS;  //成功
                mHandler.sendMessage(msg);
            } else {
                onDownloadFail();
            }
        }

        @Override
        public void onDownloadFail() {
            // Posting to mHandler moves failure handling to the main thread, where the toast and
            // stopSelf run.
            Message msg = mHandler.obtainMessage();  //取出一个Message对象
            msg.what = DOWNLOAD_FAIL;  //失败
            mHandler.sendMessage(msg);
        }

        // Download ids are ignored here; progress comes only through onDownloading.
        @Override
        public void onDownloadId(long downloadId) {

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

}
