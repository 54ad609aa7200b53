/*
 * Clips a view to a rounded rectangle with a radius given in dp, or to a circle, by installing a
 * ViewOutlineProvider and turning on outline clipping. Both public methods do nothing below API
 * 21, where these outline APIs do not exist.
 */
package com.renbevo.mylive.home.avchat;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RadiusViewUtil {


    /**
     * The radius is converted from dp to pixels once here, so the provider receives a pixel value.
     */
    public static void setRadiusView(View view,int radius){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int finalRadius = dp2px(view.getContext(), radius);
            view.setOutlineProvider(new RadiusViewOutlineProvider(finalRadius));
            // Without setClipToOutline the outline would only shape shadows, and the content would
            // not be clipped.
            view.setClipToOutline(true);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class RadiusViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public RadiusViewOutlineProvider(float radius) {
            this.mRadius =radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {



            // A new Rect has all edges at 0, so the outline runs from (0,0) to the view's width
            // and height.
            Rect mPaddingRect = new Rect();

            Rect rect = new Rect();
            // 背景尺寸
            view.getGlobalVisibleRect(rect);
            // 计算边距
            int left = mPaddingRect.left;
            int top = mPaddingRect.top;
            // The size comes from the view itself, so clipping by the screen or a parent does not
            // change it.
            int right = view.getWidth() - mPaddingRect.right;
            int buttom = view.getHeight() - mPaddingRect.bottom;

            // 绘制圆角
            outline.setRoundRect(new Rect(left, top, right, buttom), mRadius);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class CircleViewOutlineProvider extends ViewOutlineProvider {



        public CircleViewOutlineProvider() {
        }

        @Override
        public void getOutline(View view, Outline outline) {



            Rect rect = new Rect();
            // 背景尺寸
            view.getGlobalVisibleRect(rect);

            // Draws a circle of diameter equal to the width, centred vertically. With width 100
            // and height 140, top is 20 and bottom is 120; if the height is less than the width,
            // top becomes negative.
            outline.setOval(0,(view.getHeight() - view.getWidth())/2,view.getWidth(),(view.getHeight() - view.getWidth())/2+view.getWidth());
        }
    }



    private static int dp2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, so 7dp at
        // density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dipValue * m + 0.5f);
    }




    /**
     * 圆形
     */
    public static void setCircleView(View view){
        // Below API 21 the view is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new CircleViewOutlineProvider());
            view.setClipToOutline(true);
        }
    }


}
