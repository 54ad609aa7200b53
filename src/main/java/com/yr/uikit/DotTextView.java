/*
 * Draws a filled circle with optional centred text and passes touch gestures to a listener. init
 * reads the attributes into fields and builds two paints. onSizeChanged fixes the circle centre on
 * the first layout pass, and onDraw paints the circle and then the text from those values. When a
 * listener is set, a press claims the gesture, asks the parent chain not to intercept, and
 * forwards down, raw move coordinates, and up or cancel. The intercept request is cleared again on
 * up or cancel.
 */
package com.yr.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DotTextView extends View {

    /**
     * Lets onSizeChanged place the circle centre only once; later size changes keep the first
     * centre.
     */
    private boolean firstInit = true;

    /**
     * 圆点的文字
     */
    private String mDotText;

    /**
     * 圆点的背景色
     */
    private int mDotBackgroundColor;

    /**
     * 圆点的文字颜色
     */
    private int mDotTextColor;

    /**
     * 圆点的文字大小
     */
    private int mDotTextSize;

    /**
     * 圆点的半径
     */
    private int mDotRadius;

    private Paint circlePaint;
    private TextPaint textPaint;

    /**
     * Circle centre in view pixels, set on the first size change and shared by the circle and the
     * text.
     */
    private float circleX, circleY;
    /**
     * Added to circleY to get a text baseline that centres the glyphs vertically; it is computed
     * once from the font metrics.
     */
    private float textYOffset;

    /**
     * When null, ACTION_DOWN returns false, so the view does not receive the rest of the gesture.
     */
    private ITouchListener touchListener;

    public DotTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads styled attributes through the context's theme, falling back to white 12dp text on a
     * red 10dp dot, then builds both paints. Colours and text size are copied into the paints only
     * here, so later changes to the fields do not affect drawing. The null checks keep any paints
     * that already exist.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.UikitDotTextView, defStyleAttr, 0);
        mDotText = array.getString(R.styleable.UikitDotTextView_dotText);
        Log.d("mDotText", mDotText + "");
        mDotTextColor = array.getInt(R.styleable.UikitDotTextView_dotTextColor, Color.WHITE);
        Log.d("mDotTextColor", mDotTextColor + "");
        mDotTextSize = array.getDimensionPixelSize(R.styleable.UikitDotTextView_dotTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics()));
        Log.d("mDotTextSize", mDotTextSize + "");
        mDotBackgroundColor = array.getInt(R.styleable.UikitDotTextView_dotBackgroundColor, Color.RED);
        Log.d("mBackgroundColor", mDotBackgroundColor + "");
        mDotRadius = array.getDimensionPixelSize(R.styleable.UikitDotTextView_dotRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
        Log.d("mDotRadius", mDotRadius + "");
        // The values are already copied into fields, so the array can be recycled before the
        // paints are built.
        array.recycle();
        //绘制内部
        if (null == circlePaint) {
            circlePaint = new Paint();
            circlePaint.setColor(mDotBackgroundColor);
            circlePaint.setAntiAlias(true);
        }
        //绘制文字
        if (null == textPaint) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(mDotTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(mDotTextSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Equals (-ascent - descent) / 2: with ascent -28 and descent 7 the offset is (28 - 7)
            // / 2 = 10.5, so a baseline 10.5 px below the centre puts the middle of the glyph box
            // on the centre.
            textYOffset = -fm.ascent - ((-fm.ascent + fm.descent) / 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (firstInit) {
            firstInit = false;
            // Integer division happens before the float store, so a width of 41 gives 20, not
            // 20.5.
            circleX = w / 2;
            circleY = h / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn even when there is no text, and its radius does not follow the view
        // size.
        canvas.drawCircle(circleX, circleY, mDotRadius, circlePaint);

        // Null or empty text skips only the label.
        if (!TextUtils.isEmpty(mDotText)) {
            canvas.drawText(mDotText, circleX, circleY + textYOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Secondary-pointer actions carry extra index bits and land in the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.touchListener != null) {
                    disallowInterceptTouchEvent(true);
                    touchListener.onDown();
                }
                // Returning true only when a listener exists makes this view the gesture target,
                // so MOVE, UP and CANCEL arrive here; without a listener the gesture passes on.
                return this.touchListener != null;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.touchListener != null) {
                    // Releases the intercept block set on DOWN so that parents can scroll again.
                    disallowInterceptTouchEvent(false);
                    touchListener.onUp();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.touchListener != null) {
                    // Raw screen coordinates are passed, not coordinates local to this view.
                    touchListener.onMove(event.getRawX(), event.getRawY());
                }
                break;
            default:
                break;
        }
        // UP, CANCEL and MOVE return the superclass result rather than true.
        return super.onTouchEvent(event);
    }


    /**
     * 设置dot文字
     */
    public void setText(String text) {
        // Only the text changes; the text size and radius stay as set in init, so long text can
        // extend past the circle.
        mDotText = text;
        invalidate();
    }

    /**
     * 获取dot文字
     */
    public String getText() {
        return mDotText;
    }


    public void setTouchListener(ITouchListener touchListener) {
        // Pass null to stop claiming touches; the change takes effect from the next DOWN.
        this.touchListener = touchListener;
    }

    /**
     * Called from onTouchEvent in the order down, zero or more moves, then up, which is also sent
     * on cancel.
     */
    public interface ITouchListener {
        void onDown();

        void onMove(float x, float y);

        void onUp();
    }

    /**
     * Applies the flag to the direct parent and to the nearest scrolling ancestor.
     */
    private void disallowInterceptTouchEvent(boolean disallowIntercept) {
        // Precondition: the view is attached under a ViewGroup, because getParent is cast without
        // a check.
        ViewGroup parent = (ViewGroup) getParent();
        parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Walks upward from the direct parent and stops at the first RecyclerView, ListView,
        // GridView or ScrollView, or at the first parent that is not a ViewGroup. If the direct
        // parent is such a list, it receives the flag twice.
        while (true) {
            if (parent instanceof RecyclerView ||
                    parent instanceof ListView ||
                    parent instanceof GridView ||
                    parent instanceof ScrollView) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
                break;
            } else if (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
            } else {
                break;
            }
        }
    }
}
