/*
 * Shows an update prompt with the new version name and change log, then either installs a package
 * already present or starts a download. The update details come from intent extras, or from saved
 * state after recreation, and onSaveInstanceState writes them back under the same keys. A download
 * runs on an AppUpgradeThread whose callbacks go to an ActivityDownloadListener. That listener
 * edits this screen's package-private views and keeps its polling Disposable in mDisposable. A
 * forced update hides the close icon, and the back key does nothing here.
 */
package com.yr.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class AppUpdateActivity<T extends YRBaseContract.BasePresenter> extends YRBaseActivity<T> implements View.OnClickListener {
    public static final String EXTRA_KEY_NEW_VERSION_NAME = "version_name";  //版本号
    public static final String EXTRA_KEY_DOWNLOAD_URL = "down_load_url"; //新版本下载地址
    public static final String EXTRA_KEY_UPDATE_LOG = "update_log";  //版本更新记录
    public static final String EXTRA_KEY_IS_FORCE = "is_force";//是否强制更新
    public static final String EXTRA_KEY_UPDATE_UP_CODE = "md5_code";//文件的md5值用于校验文件合法性

    private ImageView mIvClose;
    private TextView mTvNewVersionName, mTvUpdateLog;
    /**
     * Package-private so ActivityDownloadListener can swap the button and the progress layout.
     */
    Button mBtnUpdate;
    ViewGroup mProgressLayout;
    ProgressBar mPbProgress;
    TextView mTvProgress;

    private String mNewVersionName; //新版本号
    private String mDownloadUrl;   //下载路径
    private String mUploadLog;   //版本更新详情
    private String mIsForce;   //true为强制更新
    /**
     * Null when the intent has no checksum; null selects the install calls without a checksum.
     */
    String mMd5_code;

    /**
     * Set from the version name in initView; the listener installs this file after a download.
     */
    File mUpdateFile;   //升级包文件

    private UpdateUtils.DownloadListener mDownloadListener = new ActivityDownloadListener(this);

    /**
     * Set by the listener's poll and cleared by cancelTimer; null means no poll is running.
     */
    Disposable mDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.update_app_activity_force_update;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mNewVersionName = intent.getStringExtra(EXTRA_KEY_NEW_VERSION_NAME);
        mDownloadUrl = intent.getStringExtra(EXTRA_KEY_DOWNLOAD_URL);
        mUploadLog = intent.getStringExtra(EXTRA_KEY_UPDATE_LOG);
        mIsForce = intent.getStringExtra(EXTRA_KEY_IS_FORCE);
        mMd5_code = intent.getStringExtra(EXTRA_KEY_UPDATE_UP_CODE);
        // Saved state takes priority, so restored values replace the intent extras after
        // recreation.
        if (savedInstanceState != null) {
            mNewVersionName = savedInstanceState.getString(EXTRA_KEY_NEW_VERSION_NAME);
            mDownloadUrl = savedInstanceState.getString(EXTRA_KEY_DOWNLOAD_URL);
            mUploadLog = savedInstanceState.getString(EXTRA_KEY_UPDATE_LOG);
            mIsForce = savedInstanceState.getString(EXTRA_KEY_IS_FORCE);
            mMd5_code = savedInstanceState.getString(EXTRA_KEY_UPDATE_UP_CODE);
        }
        initView();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvNewVersionName = (TextView) findViewById(R.id.tv_new_version);
        mTvUpdateLog = (TextView) findViewById(R.id.tv_update_log);
        mBtnUpdate = (Button) findViewById(R.id.btn_update);
        mProgressLayout = (ViewGroup) findViewById(R.id.ll_progress);
        mPbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);

        // Only the exact string "true" forces the update; null or any other text keeps the close
        // icon clickable.
        if ("true".equals(mIsForce)) {
            mIvClose.setVisibility(View.GONE);
        } else {
            mIvClose.setOnClickListener(this);
        }
        mTvNewVersionName.setText(mNewVersionName);
        mTvUpdateLog.setText(mUploadLog);
        mBtnUpdate.setOnClickListener(this);
        mUpdateFile = UpdateUtils.getApkDownFile(mNewVersionName);
        // If a package for this version is already present, the button shows the install label
        // before any click.
        if (UpdateUtils.hasDownloaded(this, mNewVersionName)) {
            mBtnUpdate.setText("立即安装");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_KEY_NEW_VERSION_NAME, mNewVersionName);
        outState.putString(EXTRA_KEY_DOWNLOAD_URL, mDownloadUrl);
        outState.putString(EXTRA_KEY_UPDATE_LOG, mUploadLog);
        outState.putString(EXTRA_KEY_IS_FORCE, mIsForce);
        outState.putString(EXTRA_KEY_UPDATE_UP_CODE, mMd5_code);
    }

    /**
     * Kept so a later download click or the close icon can signal the running thread to stop.
     */
    private AppUpgradeThread mAppUpgradeThread;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {
            if (UpdateUtils.hasDownloaded(this, mNewVersionName)) {
                //开始安装
                if (mMd5_code != null) {
                    UpdateUtils.install(mContext, mUpdateFile, mMd5_code);
                } else {
                    UpdateUtils.install(mContext, mUpdateFile);
                }
            } else {
                //开始下载
                if (!isConnected(getApplicationContext())) {
                    Toast.makeText(AppUpdateActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                // stopDownload only sets the stop flag shared through UpdateUtils; the new thread
                // is created right after it.
                if (mAppUpgradeThread != null) {
                    mAppUpgradeThread.stopDownload();
                }
                // An empty string is passed instead of null, and the thread then installs without
                // a checksum.
                if (mMd5_code == null) {
                    mAppUpgradeThread = new AppUpgradeThread(this, mNewVersionName, mDownloadUrl, "", mDownloadListener);
                } else {
                    mAppUpgradeThread = new AppUpgradeThread(this, mNewVersionName, mDownloadUrl, mMd5_code, mDownloadListener);
                }
                mAppUpgradeThread.startDownload();
                // The button is replaced by the progress layout, reset to 0% before the first
                // callback arrives.
                mBtnUpdate.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
                mTvProgress.setText("正在下载" + "\t" + "0%");
                mPbProgress.setProgress(0);
            }
        } else if (id == R.id.iv_close) {
            if (mAppUpgradeThread != null) {
                mAppUpgradeThread.stopDownload();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * Nulling the field makes repeated calls do nothing, so the listener and onDestroy can both
     * call this.
     */
    final void cancelTimer() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    protected T initPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager counts as offline.
        if (null != connectivity) {
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (null != info && info.isConnected()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }
}
