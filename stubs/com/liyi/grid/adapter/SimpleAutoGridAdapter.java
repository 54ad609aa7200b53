// Stand-in for liyi AutoGridView (com.liyi.grid): the grid's plain image adapter. Each item of
// setSource becomes a square ImageView that the ImageLoader fills.
package com.liyi.grid.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SimpleAutoGridAdapter<T> extends BaseAdapter {

    public interface ImageLoader {
        /** size: the width of the grid cell in px, 0 while the grid is not yet measured. */
        void onLoadImage(int position, Object source, ImageView view, int size);
    }

    private final List<T> mSource = new ArrayList<>();
    private ImageLoader mImageLoader;

    public void setSource(List<T> source) {
        mSource.clear();
        if (source != null) mSource.addAll(source);
        notifyDataSetChanged();
    }

    public void setImageLoader(ImageLoader loader) {
        mImageLoader = loader;
    }

    @Override
    public int getCount() {
        return mSource.size();
    }

    @Override
    public T getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mImageLoader != null) {
            int size = parent instanceof com.liyi.grid.AutoGridView ? ((com.liyi.grid.AutoGridView) parent).getCellSize() : 0;
            mImageLoader.onLoadImage(position, getItem(position), view, size);
        }
        return view;
    }
}
