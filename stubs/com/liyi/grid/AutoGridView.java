// Stand-in for liyi AutoGridView (com.liyi.grid): a grid of square cells, three to a row, at most
// setGridRow rows, whose views come from an adapter; a tap on a cell reaches the
// OnItemClickListener with its position.
package com.liyi.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AutoGridView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position, View itemView);
    }

    private static final int COLUMNS = 3;

    private BaseAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private int mGridRow = 3;
    private final int mSpace;
    private int mCellSize;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillCells();
        }
    };

    public AutoGridView(Context context) {
        this(context, null);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpace = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** The most rows the grid shows. */
    public void setGridRow(int row) {
        mGridRow = row;
        fillCells();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        fillCells();
    }

    /** The side of a cell in px, 0 until the grid is measured. */
    public int getCellSize() {
        return mCellSize;
    }

    private void fillCells() {
        removeAllViews();
        if (mAdapter == null) return;
        int count = Math.min(mAdapter.getCount(), mGridRow * COLUMNS);
        for (int i = 0; i < count; i++) {
            final int position = i;
            final View cell = mAdapter.getView(i, null, this);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position, cell);
                }
            });
            addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        mCellSize = Math.max(0, (inner - mSpace * (COLUMNS - 1)) / COLUMNS);
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(cellSpec, cellSpec);
        int height = rows == 0 ? 0 : rows * mCellSize + (rows - 1) * mSpace;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (mCellSize + mSpace);
            int top = getPaddingTop() + (i / COLUMNS) * (mCellSize + mSpace);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
