/*
 * Keeps a single overlay window that shows a DraggableFloatView with the room name. The
 * argument-taking getter creates it on the first call and reuses it after that. Each such call
 * also stores the room id and activity statically beside it. show adds the view to the
 * WindowManager once. Dragging moves the layout params and updates the window while it is shown.
 * dismiss removes the view and clears the instance and room data, so the next getter call builds a
 * new window.
 */
package com.renbevo.mylive.myutils.float_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.yr.uikit.floatview.DraggableFloatView;
import com.yr.uikit.floatview.OnFlingListener;

/**
 * 离开聊天室后留在屏幕上的小窗：显示房间名，点它回到房间，点关闭退出房间。
 * 同一时间只有一个小窗，记着它对应的房间id和房间界面。
 */
public class DraggableFloatWindow {
    /**
     * The single window, or null before the first getter call and after dismiss.
     */
    private static DraggableFloatWindow mDraggableFloatWindow;
    private static int chatroom_roomid;
    private static Activity chatroom_activity;

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final DraggableFloatView mFloatView;
    private boolean mShowing;
    private int mTouchLocation;

    private DraggableFloatWindow(Context context, OnFlingListener onFlingListener, String roomName) {
        Context appContext = context.getApplicationContext();
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // Uses the overlay window type from Android O on and the older phone type before it. Both
        // need the draw-over-other-apps permission, or addView fails.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the keyboard stay with the app underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.x = 0;
        // Starts at the left edge, 300px from the top. Drags add to these offsets.
        mParams.y = 300;
        // A listener from the caller replaces the default one. The default moves the window by
        // each drag distance.
        mFloatView = new DraggableFloatView(appContext, onFlingListener != null ? onFlingListener : new OnFlingListener() {
            @Override
            public void onMove(float distanceX, float distanceY) {
                mParams.x += (int) distanceX;
                mParams.y += (int) distanceY;
                // Before show, the offsets still add up and take effect at the next addView.
                if (mShowing) {
                    mWindowManager.updateViewLayout(mFloatView, mParams);
                }
            }
        }, roomName);
    }

    public static DraggableFloatWindow getDraggableFloatWindow(Context context, OnFlingListener onFlingListener,
                                                               Activity activity, int roomId, String roomName) {
        // The room name and listener are used only when the window is first created. Later calls
        // keep them but overwrite the room id and activity.
        if (mDraggableFloatWindow == null) {
            mDraggableFloatWindow = new DraggableFloatWindow(context, onFlingListener, roomName);
        }
        chatroom_activity = activity;
        chatroom_roomid = roomId;
        return mDraggableFloatWindow;
    }

    public static DraggableFloatWindow getDraggableFloatWindow() {
        return mDraggableFloatWindow;
    }

    public static int getChatroom_roomid() {
        return chatroom_roomid;
    }

    public static Activity getChatroom_activity() {
        return chatroom_activity;
    }

    public DraggableFloatView getFloatView() {
        return mFloatView;
    }

    /**
     * 松手后贴边的方式：0 不贴边，1 贴左右两边
     */
    public void setTouchLocation(int touchLocation) {
        mTouchLocation = touchLocation;
    }

    public void setOnTouchButtonListener(DraggableFloatView.OnTouchButtonClickListener listener) {
        mFloatView.setTouchButtonClickListener(listener);
    }

    public void setOnCloseButtonListener(DraggableFloatView.OnCloseClickListener listener) {
        mFloatView.setCloseButtonClickListener(listener);
    }

    public void show() {
        if (!mShowing) {
            // mShowing stops the same view being added twice, which WindowManager rejects.
            mWindowManager.addView(mFloatView, mParams);
            mShowing = true;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void dismiss() {
        if (mShowing) {
            mWindowManager.removeView(mFloatView);
            mShowing = false;
        }
        // The singleton is cleared even when the window was not shown, so the next getter call
        // builds a fresh window with a new name.
        mDraggableFloatWindow = null;
        chatroom_activity = null;
        chatroom_roomid = 0;
    }
}
