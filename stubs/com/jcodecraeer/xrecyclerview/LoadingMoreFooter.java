// Stand-in for the XRecyclerView library (com.jcodecraeer:xrecyclerview): the load-more footer row
// that XRecyclerView appends after the user's items. It shows a line of text while a page loads or
// when there is no more data, and takes no height otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final TextView mText;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(0, pad, 0, pad);
        addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                mText.setText("正在加载...");
                mText.setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                mText.setText("没有更多了");
                mText.setVisibility(View.VISIBLE);
                break;
            default:
                mText.setVisibility(View.GONE);
                break;
        }
    }
}
