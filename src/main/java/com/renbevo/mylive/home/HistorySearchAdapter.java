/*
 * Shows saved search strings as clickable rows and passes each click, with its position and row
 * view, to one registered listener. The list is held by reference, so the owner changes it in
 * place and then calls notifyDataSetChanged to redraw.
 */
package com.renbevo.mylive.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;

import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder>{
    private List<String> searchItems;
    protected HistorySearchAdapter.OnItemClickListener mItemClickListener;

    public HistorySearchAdapter(List<String> searchItems) {
        // Keeps the caller's list instance, so later edits to that list show up after a notify.
        this.searchItems = searchItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_search, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.item.setText(searchItems.get(position));
        // A new listener is attached on every bind and captures that bind's position. A click
        // calls mItemClickListener with no null check, so setOnItemClickListener must run before
        // any row can be clicked.
        viewHolder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onHisItemClick(position,view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        View allView;
        private TextView item;
        private TextView clear;
        public ViewHolder(@NonNull View allView) {
            super(allView);
            this.allView = allView;
            this.item =  allView.findViewById(R.id.search_content);
        }
    }

    /**
     * 单项点击事件的回调接口
     */
    public interface OnItemClickListener {
        void onHisItemClick(int position,View view);

    }

    /**
     * 设置事件监听
     */
    public void setOnItemClickListener(HistorySearchAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
