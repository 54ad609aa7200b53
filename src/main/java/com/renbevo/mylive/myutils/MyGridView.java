/*
 * GridView whose height grows to fit every row, so the grid itself never scrolls within a bounded
 * height.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{ 
    public MyGridView(Context context) { 
            super(context);
    } 

    public MyGridView(Context context, AttributeSet attrs,int defStyleAttr) { 
        super(context, attrs, defStyleAttr);
    } 

    public MyGridView(Context context, AttributeSet attrs){ 
            super(context, attrs);
    } 

    /** 
    * 设置不滚动 
    */ 
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  { 

        // MeasureSpec keeps the mode in the top 2 bits, so the size must fit in the low 30.
        // Integer.MAX_VALUE >> 2 (536870911) fits, and AT_MOST with that bound lets GridView
        // measure the full height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
        super.onMeasure(widthMeasureSpec, expandSpec);   
    } 
}
