/*
 * Centered dialog that shows a tip line and, when the list of GoddessInfo entries is non-empty, a
 * three-column grid of avatars and nicknames filled by the inner GoddnessItemAdapter. The layout
 * is inflated by hand and set as content. After that the window gets a transparent background and
 * a size that wraps its content. Only the cancel image closes the dialog, since outside taps are
 * ignored. The adapter is an inner class because it uses the dialog's context for Glide.
 */
package com.renbevo.mylive.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.ShapeImageView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.activity.AvchatCallInfoData;
import com.renbevo.mylive.myutils.GlideUtil;

import java.util.List;

public class StatusTipsDialogPoP extends Dialog {

    Context context;
    String tip;
    List<AvchatCallInfoData.GoddessInfo> goddnesslist;

    /**
     * No style is passed, so the default dialog theme applies. The list reference is stored and
     * read later, in onCreate.
     */
    public StatusTipsDialogPoP(@NonNull Context context, String tip, List<AvchatCallInfoData.GoddessInfo> goddnesslist) {
        super(context);
        this.context = context;
        this.tip = tip;
        this.goddnesslist = goddnesslist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so the root's layout_ attributes in the XML are ignored.
        // Sizing comes from the window attributes set below.
        LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.avchat_status_tips_dialog, null);
        TextView tip_text = (TextView) layout.findViewById(R.id.tip_text);
        RecyclerView recycler_view = (RecyclerView) layout.findViewById(R.id.recycler_view);

        tip_text.setText(tip);
        // A null or empty list skips the grid, leaving the RecyclerView with the visibility set in
        // the layout XML. With entries, three fill one row of the 3-column grid and a fourth
        // starts a second row.
        if (goddnesslist != null && goddnesslist.size() > 0) {
            recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
            recycler_view.setAdapter(new GoddnessItemAdapter(goddnesslist));
            recycler_view.setVisibility(View.VISIBLE);
        }
        ImageView cancelBtn = (ImageView)layout.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(layout);
        // Window attributes are changed after setContentView, once the dialog's content is in
        // place.
        Window window = getWindow();
        // Replaces the theme's window background with transparent, so only the inflated layout is
        // drawn.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Writing the edited params back with setAttributes applies the gravity and size to the
        // window.
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    public class GoddnessItemAdapter extends RecyclerView.Adapter<GoddnessItemAdapter.ViewHolder> {

        private List<AvchatCallInfoData.GoddessInfo> itemList;

        /**
         * Replaces the list and rebinds every row. The new list must not be null, because
         * getItemCount reads its size.
         */
        public void setDataList(List<AvchatCallInfoData.GoddessInfo> itemList) {
            this.itemList = itemList;
            notifyDataSetChanged();
        }

        public GoddnessItemAdapter(List<AvchatCallInfoData.GoddessInfo> itemList) {
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_goddess_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // RecyclerView passes only positions from 0 up to getItemCount minus one, so this get
            // stays in range.
            AvchatCallInfoData.GoddessInfo item = itemList.get(position);
            holder.text_nickname.setText(item.getNickname());
            // The avatar URL goes through GlideUtil.getGlideUrlByUrl before loading, and the Glide
            // request is tied to the dialog's context.
            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(item.getAvatar())).into(holder.avatar);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the size directly, so a null list would throw. The dialog only creates this
            // adapter for a non-empty list.
            return itemList.size();
        }

        /**
         * Finds the child views once per holder, so binding doesn't search the view tree again for
         * each row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ShapeImageView avatar;
            TextView text_nickname;
            TextView text_profession;
            public ViewHolder(@NonNull View rc) {
                super(rc);
                avatar = (ShapeImageView) rc.findViewById(R.id.avatar);
                text_nickname = (TextView) rc.findViewById(R.id.text_nickname);
                text_profession = (TextView) rc.findViewById(R.id.text_profession);
            }
        }
    }
}
