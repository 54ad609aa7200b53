/*
 * Binds each user post to one row: nickname, publish time, avatar, an optional description, an
 * owner-dependent action area and a media area. Rows owned by the signed-in user show the delete
 * control and hide the follow button. Other rows show the follow button in a state drawn from the
 * follow status. The media area depends on the detail type: a video cover with a play marker, a
 * single image, or a three-column grid backed by the nested NineImageAdapter. Taps on delete,
 * avatar, single image and follow are routed through BaseQuickAdapter's child-click mechanism.
 * Taps on grid cells open the image viewer directly.
 */
package com.yr.discovermodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yr.discovermodule.NavigationHelper;
import com.yr.discovermodule.R;
import com.yr.discovermodule.bean.GetUserDynamicDataRespBean;
import com.yr.tool.YRGlideUtil;
import com.yr.usermanager.UserManager;

import java.util.ArrayList;

public class DynamicListAdapter extends BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, BaseViewHolder> {
    /**
     * Used for the UserManager lookup and for the nested grid adapter; image loads instead use the
     * base class's mContext.
     */
    private Context context;
    public DynamicListAdapter(Context context, RecyclerView recyclerView) {
        // BaseQuickAdapter inflates this layout for every row and hands each holder to convert.
        super(R.layout.dismodule_item_dynamic);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetUserDynamicDataRespBean.UserDynamicData item) {
        holder.setText(R.id.tv_dynamic_name, item.getNickname());
        holder.setText(R.id.position_time, item.getPub_time());
        ImageView imageView = holder.getView(R.id.ig_dynamic_avatar);
        YRGlideUtil.displayImage(mContext, item.getAvatar(), imageView);

        TextView textView = holder.getView(R.id.dynamic_content);

        // Both branches set visibility explicitly, because a recycled row may still carry the
        // previous post's state; a null or empty description collapses the view.
        if (!TextUtils.isEmpty(item.getDescribe())) {
            textView.setVisibility(View.VISIBLE);
            holder.setText(R.id.dynamic_content, item.getDescribe());
        } else {
            textView.setVisibility(View.GONE);
        }

        TextView follow_bt = holder.getView(R.id.follow_bt);


        // Compares the stored id string with the post's numeric id turned into a string, e.g.
        // "1024" against 1024 → "1024" matches, so the result of getUserId() must not be null.
        if(UserManager.getInstance(context).getUserId().equals(String.valueOf(item.getUser_id()))){
            holder.setVisible(R.id.tx_delete_dynamic, true);
            follow_bt.setVisibility(View.GONE);
        }else{
            holder.setVisible(R.id.tx_delete_dynamic, false);
            follow_bt.setVisibility(View.VISIBLE);
            // Only a status of 1 gives the selected look and the followed label; any other value
            // shows the plain follow label.
            if (item.getFollow_status() == 1) {
                follow_bt.setSelected(true);
                holder.setText(R.id.follow_bt, "已关注");
            } else {
                follow_bt.setSelected(false);
                holder.setText(R.id.follow_bt, "关注");
            }
        }

        // Registers the view with the base adapter so the host's item-child click listener
        // receives the tap and decides what delete does.
        holder.addOnClickListener(R.id.tx_delete_dynamic);


        holder.addOnClickListener(R.id.ig_dynamic_avatar);

        ImageView imageView_nainelist_0 = holder.getView(R.id.one_image);
        RecyclerView recyclerView = holder.getView(R.id.layout_nine_grid);
        // Both media views are hidden first and the branches below show what they need, so
        // recycled rows never keep the previous post's media.
        holder.setVisible(R.id.one_image, false);
        holder.setVisible(R.id.layout_nine_grid, false);

        holder.addOnClickListener(R.id.one_image);
        holder.addOnClickListener(R.id.follow_bt);

        ImageView start = holder.getView(R.id.start);

        // Type 1 loads the video cover from getVideo() into the single image view and shows the
        // play marker over it.
        if (item.getDetail_type() == 1) {
            holder.setVisible(R.id.one_image, true);
            recyclerView.setVisibility(View.GONE);
            start.setVisibility(View.VISIBLE);
            YRGlideUtil.displayImage(mContext, item.getVideo(), imageView_nainelist_0);
        } else if (item.getDetail_type() == 2) {
            start.setVisibility(View.GONE);
            // Requires getImages_all() to be non-null; with exactly one entry the separate
            // getImages() string is shown, and an empty string hides the image.
            if (item.getImages_all().size() == 1) {
                recyclerView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getImages())) {
                    imageView_nainelist_0.setVisibility(View.VISIBLE);
                    YRGlideUtil.displayImage(mContext, item.getImages(), imageView_nainelist_0);
                } else {
                    imageView_nainelist_0.setVisibility(View.GONE);
                }
            } else {
                // A new grid adapter is built on every bind, so five images lay out as rows of 3
                // and 2; a list with zero entries also lands here and shows an empty visible grid.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new NineImageAdapter(context, item.getImages_all()));
                imageView_nainelist_0.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other detail type shows no media.
            start.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            imageView_nainelist_0.setVisibility(View.GONE);
        }

    }


    /**
     * Non-static inner class, so it can read the outer adapter's mContext when loading images.
     */
    public class NineImageAdapter extends RecyclerView.Adapter<NineImageAdapter.ViewHolder> {
        private Context context;
        private ArrayList<String> mList;

        public NineImageAdapter(Context context, ArrayList<String> mList) {
            this.mList = mList;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView my_img_a;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                my_img_a = (ImageView) itemView.findViewById(R.id.my_img_a);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dismodule_item_nine_image, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per holder and reads getAdapterPosition() at tap time,
            // so it uses the cell's current position; the viewer receives the whole URL list plus
            // that index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.toDynamicImageShow(context, mList, holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // mContext here is the enclosing BaseQuickAdapter's field, not this class's context.
            YRGlideUtil.displayImage(mContext, mList.get(i), viewHolder.my_img_a);

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
