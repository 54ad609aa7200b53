/*
 * The filter tab's presenter joins the default EventBus on construction and leaves it in
 * onDestroy. While it is registered, each ResetBeautyOptionsEvent is handled on the main thread by
 * making the view reset its filter data.
 */
package com.yr.agora.dialog.beauty.child.lvjing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.agora.event.ResetBeautyOptionsEvent;
import com.yr.base.mvp.YRBasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The filter tab's presenter: when the settings are reset, the tab resets its filters.
 */
public class BeautyLvJingPresenter extends YRBasePresenter<BeautyLvJingContract.View>
        implements BeautyLvJingContract.Presenter {

    public BeautyLvJingPresenter(@NonNull Context context, @NonNull BeautyLvJingContract.View view) {
        super(context, view);
        // Registering in the constructor ties the bus subscription to this object's life, so
        // onDestroy must be called to release it and the view it holds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread whichever thread posts the event, so the view can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetBeautyOptions(ResetBeautyOptionsEvent event) {
        mView.resetLvJingParamData();
    }
}
