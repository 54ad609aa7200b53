/*
 * Feeds a grid of seat views from a list of MettingRoomUserData.Okami entries, one cell per entry.
 * An entry without an avatar draws an empty seat; otherwise the cell shows its nickname and
 * avatar. Cells are recycled through a holder kept in the view's tag.
 */
package com.renbevo.mylive.chatroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.SeatView;

import java.util.List;

public class SeatViewAdapter extends BaseAdapter {

    private List<MettingRoomUserData.Okami> items;

    SeatViewAdapter(List<MettingRoomUserData.Okami> items) {
        this.items = items;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards, or the
     * grid keeps showing the old cells.
     */
    public void updataAdapterListItem(List<MettingRoomUserData.Okami> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }


    private class ViewHolder {
        SeatView seatView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.seat_view_grid_layout, parent, false);
            // The inflated layout's root is itself the SeatView, so the whole cell view is cast.
            holder.seatView = (SeatView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MettingRoomUserData.Okami okamiData = items.get(position);

        if (okamiData.getAvatar() == null) {    //空坑
            holder.seatView.setName("");
            holder.seatView.setIconImg2();
        } else {

            holder.seatView.setName(okamiData.getNickname());
            holder.seatView.setIconImg(okamiData.getAvatar());
        }
        return convertView;
    }
}
