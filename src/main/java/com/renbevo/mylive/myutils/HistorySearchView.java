/*
 * A compound view that inflates its own layout, shows the search text given by the search_content
 * XML attribute, and lets that text be replaced later through setSearchContent.
 */
package com.renbevo.mylive.myutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevo.mylive.R;

public class HistorySearchView extends LinearLayout {

    private String search_content; // 搜索内容

    public HistorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.history_search, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HistorySearch);
        // The array is recycled once it has been read.
        search_content = array.getString(R.styleable.HistorySearch_search_content);
        TextView searchContent = findViewById(R.id.search_content);
        searchContent.setText(search_content);
        array.recycle();

        TextView clearX = findViewById(R.id.clear_x);
        // Tapping the clear button shows a short toast with the label 清除.
        clearX.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "清除", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This changes only the displayed text; the search_content field keeps the attribute value
     * read in the constructor, because the parameter shadows it.
     */
    public void setSearchContent(String search_content) {
        TextView searchContent = findViewById(R.id.search_content);
        searchContent.setText(search_content);
    }
}
