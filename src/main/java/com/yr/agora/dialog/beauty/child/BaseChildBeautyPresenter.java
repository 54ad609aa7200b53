/*
 * The presenter registers itself on the default EventBus in its constructor and unregisters in
 * onDestroy. Between those two calls, each ResetBeautyOptionsEvent is delivered on the main thread
 * and makes the view reload its parameters.
 */
package com.yr.agora.dialog.beauty.child;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yr.agora.event.ResetBeautyOptionsEvent;
import com.yr.base.mvp.YRBasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A beauty tab's presenter: when the settings are reset, the tab reloads its options.
 */
public class BaseChildBeautyPresenter extends YRBasePresenter<BaseChildBeautyContract.View>
        implements BaseChildBeautyContract.Presenter {

    public BaseChildBeautyPresenter(@NonNull Context context, @NonNull BaseChildBeautyContract.View view) {
        super(context, view);
        // Because registration happens here, onDestroy must run, or the bus keeps a reference to
        // this presenter and its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN makes it safe to touch the view even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetBeautyOptions(ResetBeautyOptionsEvent event) {
        mView.resetBeautyParamData();
    }
}
