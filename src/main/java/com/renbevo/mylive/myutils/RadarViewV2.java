/*
 * Draws three concentric rings and, while running, a radius line whose angle comes from the time
 * since start(). Each draw while running schedules the next one 50 ms later. The sweep therefore
 * goes on until stop() clears the flag, and the next draw then schedules nothing.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar sweep shown while an order waits for a taker: rings and a line turning once every two
 * seconds after start().
 */
public class RadarViewV2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public RadarViewV2(Context context) {
        this(context, null);
    }

    public RadarViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6B81"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // r makes the outer ring fit inside the shorter side.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) canvas.drawCircle(cx, cy, r * i / 3f, paint);
        if (running) {
            // Elapsed time modulo 2000 ms, mapped to 0..2π. For example, 500 ms after start gives
            // π/2, a line pointing straight down, since y grows downward.
            double angle = (System.currentTimeMillis() - startTime) % 2000 / 2000.0 * 2 * Math.PI;
            canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
            postInvalidateDelayed(50);
        }
    }
}
