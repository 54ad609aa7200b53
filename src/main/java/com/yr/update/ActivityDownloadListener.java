/*
 * Connects download callbacks to the update screen. Each callback moves to the UI thread and edits
 * the package-private views of the AppUpdateActivity it was built with. When a DownloadManager id
 * arrives, it starts an RxJava timer that reads that download's row every two seconds and turns
 * the byte counts into the other callbacks. The timer's Disposable is stored in the activity, so
 * its cancelTimer stops the polling.
 */
package com.yr.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class ActivityDownloadListener implements UpdateUtils.DownloadListener {

    final AppUpdateActivity activity;

    ActivityDownloadListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloading(final int progress) {
        // Callbacks can arrive on the download worker thread (AppUpgradeThread calls
        // onDownloadFail directly), so every view change is posted to the UI thread.
        activity.runOnUiThread(() -> {
            activity.mTvProgress.setText("正在下载" + "\t" + progress + "%");
            activity.mPbProgress.setProgress(progress);
        });
    }

    @Override
    public void onDownloadSuccess() {
        activity.runOnUiThread(() -> {
            activity.mPbProgress.setProgress(100);
            activity.mProgressLayout.setVisibility(View.GONE);
            activity.mBtnUpdate.setVisibility(View.VISIBLE);
            activity.mBtnUpdate.setText("立即安装");
            // A non-null checksum selects the three-argument install. Install starts at once, and
            // the button label lets onClick start it again later.
            if (activity.mMd5_code != null) {
                UpdateUtils.install(activity, activity.mUpdateFile, activity.mMd5_code);
            } else {
                UpdateUtils.install(activity, activity.mUpdateFile);
            }
        });
    }

    @Override
    public void onDownloadFail() {
        activity.runOnUiThread(() -> {
            activity.mProgressLayout.setVisibility(View.GONE);
            activity.mBtnUpdate.setVisibility(View.VISIBLE);
            activity.mBtnUpdate.setText("下载失败");
        });
    }

    @Override
    public void onDownloadId(final long id) {
        // Disposing any earlier poll first keeps one timer per activity.
        activity.cancelTimer();
        // 每2秒查询一次DownloadManager中的下载进度
        Observable.interval(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        activity.mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (!activity.mDisposable.isDisposed()) {
                            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                            Cursor cur = null;
                            try {
                                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                cur = downloadManager.query(query);
                                if (cur != null && cur.moveToFirst()) {
                                    // A failed status ends polling at once; other statuses go on
                                    // to the size check.
                                    if (cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                        onDownloadFail();
                                        activity.cancelTimer();
                                        return;
                                    }
                                    long total = cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                    // Until the total size is known, ticks are skipped and the
                                    // next tick tries again.
                                    if (total <= 0) {
                                        return;
                                    }
                                    // Multiplying before dividing keeps whole percentages. For
                                    // example, 5,242,880 of 10,485,760 bytes gives 524,288,000 /
                                    // 10,485,760 = 50, while dividing first would stay 0 until the
                                    // end.
                                    int progress = (int) ((cur.getLong(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100l) / total);
                                    onDownloading(progress);
                                    // Only an exact 100 counts as finished, and the timer is then
                                    // disposed so success fires once.
                                    if (progress == 100) {
                                        onDownloadSuccess();
                                        activity.cancelTimer();
                                    }
                                }
                            } finally {
                                if (cur != null) {
                                    cur.close();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from the timer or the query shows a failed download and stops
                        // polling.
                        onDownloadFail();
                        activity.cancelTimer();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
