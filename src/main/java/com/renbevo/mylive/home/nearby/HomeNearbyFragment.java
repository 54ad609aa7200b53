/*
 * Shows a two-column grid of order cards built from a fixed sample list made in this class.
 * onCreateView inflates the layout, gives the RecyclerView a staggered grid manager, and hands the
 * list from getOrderItem to the inner adapter. The adapter then makes a ViewHolder per card and
 * fills its image and four text fields from one ListOrderItem. The list is built once per view
 * creation and never changed afterwards, so no update notifications are needed.
 */
package com.renbevo.mylive.home.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbevo.mylive.R;

import java.util.ArrayList;
import java.util.List;

public class HomeNearbyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_nearby_layout, container, false);
        RecyclerView orderItem = view.findViewById(R.id.nearby_order_list);
        // Two spans filled vertically, so cards of different heights sit in two columns without
        // forcing rows to line up.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        orderItem.setLayoutManager(staggeredGridLayoutManager);
        ListNearbyOrderItemAdapter adapter = new ListNearbyOrderItemAdapter(getOrderItem());
        orderItem.setAdapter(adapter);

        return view;
    }


    /**
     * Builds 14 entries: the loop runs for i = 0 through 6, seven passes, and each pass appends
     * two fixed entries, so the first card lands at even positions and the second at odd ones.
     */
    private List<ListOrderItem> getOrderItem() {
        List<ListOrderItem> orderItems = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            ListOrderItem order = new ListOrderItem(R.drawable.avatar, "王者荣耀", "已接单36次", "3", "10km");
            ListOrderItem order2 = new ListOrderItem(R.drawable.game_detail_a, "绝地求生", "已接单40次", "4", "20km");
            orderItems.add(order);
            orderItems.add(order2);

        }
        return orderItems;
    }

    /**
     * Non-static inner class, so each adapter holds a reference to its fragment; it keeps the list
     * it is given rather than copying it.
     */
    private class ListNearbyOrderItemAdapter extends RecyclerView.Adapter<ListNearbyOrderItemAdapter.ViewHolder> {
        private List<ListOrderItem> orderItemList;

        public ListNearbyOrderItemAdapter(List<ListOrderItem> orderItemList) {
            this.orderItemList = orderItemList;
        }

        @NonNull
        @Override
        public ListNearbyOrderItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_nearby_order_item, parent, false);

            ListNearbyOrderItemAdapter.ViewHolder viewHolder = new ListNearbyOrderItemAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ListNearbyOrderItemAdapter.ViewHolder holder, int position) {
            ListOrderItem orderItem = orderItemList.get(position);
            holder.myImg.setImageResource(orderItem.getPhoto());
            holder.myName.setText(orderItem.getName());
            holder.myOrderNum.setText(orderItem.getOrderNum());
            holder.myPrize.setText(orderItem.getPrize());
            holder.myDistance.setText(orderItem.getDistance());
        }

        @Override
        public int getItemCount() {
            return orderItemList.size();
        }

        /**
         * Looks up the five child views once per inflated card so binding doesn't repeat
         * findViewById on every scroll.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView myImg;
            TextView myName;
            TextView myPrize;
            TextView myOrderNum;
            TextView myDistance;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myImg = itemView.findViewById(R.id.my_img);
                myName = itemView.findViewById(R.id.my_name);
                myPrize = itemView.findViewById(R.id.my_prize);
                myOrderNum = itemView.findViewById(R.id.my_order_num);
                myDistance = itemView.findViewById(R.id.my_distance);


            }
        }
    }


}
