/*
 * Builds a floating room badge from a layout: it shows the room name, has a draggable body and has
 * a close button. Touches on the body are turned into step-by-step movement deltas that go to an
 * OnFlingListener. A touch that ends exactly where it began falls through to normal click handling
 * instead. Clicks on the body and on the close button both go through one onClick, which
 * dispatches by view id to the optional listeners set through the two setters.
 */
package com.yr.uikit.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yr.uikit.R;

@SuppressLint("ViewConstructor")
public class DraggableFloatView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "DraggableFloatView";
    private static WindowManager mWindowManager;
    private static WindowManager.LayoutParams mParams;
    private static DraggableFloatView mDraggableFloatView = null;
    /**
     * Receives drag deltas from the body's touch listener; may be null, in which case moves are
     * still consumed but not reported.
     */
    private OnFlingListener mOnFlingListener;
    private OnCloseClickListener mCloseBtButtonClickListener;
    private OnTouchButtonClickListener mTouchButtonClickListener;
    private ImageView closeBt;
    private RelativeLayout floatView;
    private Context mContext;

    @SuppressLint("ClickableViewAccessibility")
    public DraggableFloatView(Context context, OnFlingListener onFlingListener, String roomName) {
        super(context);
        this.mContext = context;
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.common_float_view_layout, this);
        closeBt = (ImageView) findViewById(R.id.room_close);
        floatView = (RelativeLayout) findViewById(R.id.float_view);
        TextView tv = (TextView) findViewById(R.id.room_name);
        tv.setText(roomName);
        mOnFlingListener = onFlingListener;
        floatView.setOnTouchListener(new OnTouchListener() {
            // These fields live across onTouch calls for one gesture: downX/downY track the last
            // reported point, while startDownX/startDownY stay fixed at the press point.
            float downX;
            float downY;
            float moveX;
            float moveY;
            float startDownX;
            float startDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "ACTION_DOWN");
                        // Raw screen coordinates are used so deltas stay correct even while the
                        // view itself is being moved under the finger.
                        downX = startDownX = event.getRawX();
                        downY = startDownY = event.getRawY();
                        // Returning false lets the view's own touch handling see the press, which
                        // it needs to fire a click on release.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "ACTION_MOVE");
                        moveX = event.getRawX();
                        moveY = event.getRawY();
                        if (mOnFlingListener != null) {
                            // The delta is measured from the previous event, not from the press;
                            // e.g. down at x 100, move to 112 reports 12, then a move to 115
                            // reports 3.
                            mOnFlingListener.onMove(moveX - downX, moveY - downY);
                        }
                        downX = moveX;
                        downY = moveY;
                        // Consuming moves keeps them from the view's own handling.
                        return true;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "ACTION_UP");
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        // A moved touch is consumed so it is not treated as a click
                        if (upX != startDownX || upY != startDownY) {
                            return true;
                        }
                        // An unmoved release falls through to the view's click handling, which
                        // calls onClick.
                        return false;
                }
                // Any other action, such as cancel, is consumed here.
                return true;
            }
        });
        floatView.setOnClickListener(this);
        closeBt.setOnClickListener(this);

    }

    public void setTouchButtonClickListener(OnTouchButtonClickListener listener) {
        this.mTouchButtonClickListener = listener;
    }

    public void setCloseButtonClickListener(OnCloseClickListener listener) {
        this.mCloseBtButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this handler, so the source is told apart by id; a listener
        // that was never set is skipped.
        int id = v.getId();
        if (id == R.id.float_view) {
            if (mTouchButtonClickListener != null) {
                mTouchButtonClickListener.onClick(v);
            }
        } else if (id == R.id.room_close) {
            if (mCloseBtButtonClickListener != null) {
                mCloseBtButtonClickListener.onClick(v);
            }
        }
    }

    public interface OnTouchButtonClickListener {
        void onClick(View view);
    }

    public interface OnCloseClickListener {
        void onClick(View view);
    }

}
