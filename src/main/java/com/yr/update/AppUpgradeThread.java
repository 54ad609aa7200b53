/*
 * Runs one update attempt on its own thread. If the package for the version is already present it
 * installs it, checking the checksum only when a non-empty one was given; otherwise it passes the
 * URL, target file and listener to UpdateUtils.download. An exception from the download call and
 * any uncaught throwable both end in the listener's onDownloadFail.
 */
package com.yr.update;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * App升级下载子线程
 */
public class AppUpgradeThread extends Thread implements
        Thread.UncaughtExceptionHandler {
    private String mMd5_code;//文件的md5值
    private String mDownloadUrl;  //下载URL
    private String mVersionName;  //版本号
    private UpdateUtils.DownloadListener mDownloadListener;  //下载监听器
    private Context mContext;   //程序上下文

    public AppUpgradeThread(Context context, String versionName,
                            String url, String md5_code, UpdateUtils.DownloadListener listener) {
        this.mContext = context;
        this.mVersionName = versionName;
        this.mDownloadUrl = url;
        this.mMd5_code = md5_code;
        this.mDownloadListener = listener;
        // The thread is its own uncaught-exception handler, so a throw during install also reaches
        // onDownloadFail.
        setUncaughtExceptionHandler((thread, ex) -> uncaughtException(thread, ex));
    }

    /**
     * 开始下载线程
     */
    public void startDownload() {
        // Thread.start works once per instance, so each new download needs a new AppUpgradeThread.
        this.start();  //执行线程方法
        Log.d(AppUpgradeThread.class.getSimpleName(), "App startDownload");
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Only sets the static flag in UpdateUtils and does not interrupt this thread; the flag is
        // shared by every download.
        UpdateUtils.mDownStopFlag = true;  //标志设置为停止
        Log.d(AppUpgradeThread.class.getSimpleName(), "App stopDownload");
    }

    @Override
    public void run() {
        super.run();  //执行父类针对线程的方法
        File file = UpdateUtils.getApkDownFile(mVersionName);
        // A null file ends the run without calling any listener method.
        if (file != null) {
            if (UpdateUtils.hasDownloaded(mContext, mVersionName)) {
                //开始安装
                if (mMd5_code != null && !mMd5_code.isEmpty()) {
                    UpdateUtils.install(mContext, file, mMd5_code);
                } else {
                    UpdateUtils.install(mContext, file);
                }
            } else {
                try {
                    UpdateUtils.download(mContext,  //上下文
                            mDownloadUrl,//下载的URL
                            file,//存放文件路径
                            false,
                            mDownloadListener, mVersionName);
                } catch (Exception e) {
                    Log.d(AppUpgradeThread.class.getSimpleName(), "AppUpgradeThread run:" + e.getMessage());
                    mDownloadListener.onDownloadFail();
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d(AppUpgradeThread.class.getSimpleName(), "AppUpgradeThread uncaughtException:" + ex.getMessage());
        mDownloadListener.onDownloadFail();
    }
}
