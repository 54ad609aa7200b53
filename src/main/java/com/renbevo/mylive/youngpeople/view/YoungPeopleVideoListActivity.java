/*
 * Shows a list of videos on a restricted screen and limits how it is left and used. On start it
 * loads the list into the adapter, makes the back button pause playback and open the password
 * screen with 4, and starts a one-shot 40-minute timer that shows a dialog. The back key does
 * nothing, so that button is the way out. Each resume between 22:00 and 06:00 shows another
 * dialog, and pause and destroy pause and release the adapter's player.
 */
package com.renbevo.mylive.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.youngpeople.YoungPeopleVideoListAdapter;
import com.renbevo.mylive.youngpeople.api.YoungPeopleModuleApi;
import com.renbevo.mylive.youngpeople.bean.GetYoungVideoListRespBean;
import com.yr.base.interfaces.IAllowCallVideoChat;
import com.yr.base.interfaces.IAllowShowNotification;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.tool.YRLogger;
import com.yr.uikit.loading.LoadingView;
import com.yr.uikit.loading.YRRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class YoungPeopleVideoListActivity extends YRBaseActivity implements IAllowCallVideoChat, IAllowShowNotification {

    private YoungPeopleVideoListAdapter youngPeopleVideoListAdapter;
    private RecyclerView mRvUserList;
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    /**
     * Static and shared by every instance: each new timer overwrites it, so the static cancel()
     * stops whichever timer started last.
     */
    private static Disposable mDisposable;
    /** The timer started by this instance, so it can be disposed at destroy. */
    private Disposable mTimerDisposable;

    @SuppressLint("CheckResult")
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mRvUserList = findViewById(R.id.rv_user_list);
        youngPeopleVideoListAdapter = new YoungPeopleVideoListAdapter(this, mRvUserList);
        mRvUserList.setLayoutManager(new LinearLayoutManager(this));
        mRvUserList.setAdapter(youngPeopleVideoListAdapter);
        // On failure handleException only logs, so the list stays empty.
        YoungPeopleModuleApi.getVideoList()
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetYoungVideoListRespBean>(this) {
                    @Override
                    public void handleResult(GetYoungVideoListRespBean getYoungVideoListRespBean) {
                        youngPeopleVideoListAdapter.setNewData(getYoungVideoListRespBean.getLists());
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        YRLogger.d(e.getMessage());
                    }
                });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youngPeopleVideoListAdapter != null) {
                    youngPeopleVideoListAdapter.pausePlayer();
                }
                YoungPeoplePasswordActivity.actionStart(mContext,4);
            }
        });
        // Called from each initEventAndData, so each instance runs its own timer.
        timer();
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> jsonObject) {
        // Returns false for every payload, so this screen allows neither notifications nor video
        // calls.
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> jsonObject) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Not calling super swallows the back key entirely.
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (youngPeopleVideoListAdapter != null) {
            youngPeopleVideoListAdapter.pausePlayer();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youngpeople_video_list;
    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //针对晚用户每天22点到第二天6点操作
        if (isCurrentInTimeScope(22, 0, 6, 0)) {
            MyDialogUtils.YoungPeoplelongtimeDialog(mContext, 2,4);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes this instance's own timer before teardown, since the static field may hold
        // another instance's.
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
        super.onDestroy();
        if (youngPeopleVideoListAdapter != null) {
            youngPeopleVideoListAdapter.destroyPlayer();
        }
    }

    /**
     * android 定时器 (40分钟后执行一次操作)
     */
    public void timer() {
        // Emits one value after 40 minutes and then completes, which calls cancel().
        Observable.timer(40, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Storing the handle in both fields lets the static cancel() and this instance's
                // onDestroy each stop it.
                mDisposable = d;
                mTimerDisposable = d;
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                //弹出弹框
                MyDialogUtils.YoungPeoplelongtimeDialog(mContext, 1, 3);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                cancel();
            }

            @Override
            public void onComplete() {
                cancel();
            }
        });
    }

    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 判断当前时间是否在 beginHour:beginMin 到 endHour:endMin 之间（支持跨天）
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        boolean result = false;
        // 86,400,000 ms, which fits in an int before widening to long.
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        // Only hour and minute are replaced, so the seconds keep the current value.
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // A start not before the end, including equal times, means the window crosses midnight;
        // with 22:00 to 06:00 the start is today 22:00 and the end today 06:00.
        if (!startTime.before(endTime)) {
            //跨天的特殊情况(比如22:00-8:00)
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime); //startTime <= now <= endTime
            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            // The late part: at 23:30 the first test fails but now is not before today 22:00, so
            // the result is true; at 12:00 both fail.
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            //普通情况(比如 8:00 - 14:00)
            result = !now.before(startTime) && !now.after(endTime);   //startTime <= now <= endTime
        }
        return result;
    }


}
