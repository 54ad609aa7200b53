/*
 * Shows a centered dialog that lists users from an image detail response in a two-column grid. Its
 * buttons either close the dialog, close it and leave the current screen, or leave and open the
 * home tab. onCreate inflates the layout, wires the grid and the buttons, then sizes the window
 * and logs a page event. The inner adapter binds each user's nickname, signature and avatar, and
 * on an avatar tap it closes the dialog and the screen and opens that user's home page. Every exit
 * path casts context to Activity, so the dialog must be built with an Activity.
 */
package com.yr.privatemodule.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.yr.base.util.GlideUtil;
import com.yr.privatemodule.NavigationHelper;
import com.yr.privatemodule.R;
import com.yr.privatemodule.bean.ImageInfoData;
import com.yr.router.Router;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;

import java.util.List;

public class ShowMoreOnlineByPicturePoP extends Dialog {

    Context context;
    List<ImageInfoData.GoddessInfo> goddnesslist;

    public ShowMoreOnlineByPicturePoP(@NonNull Context context, List<ImageInfoData.GoddessInfo> goddnesslist) {
        super(context);
        this.context = context;
        this.goddnesslist = goddnesslist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.privatemodule_recreation_more_online_dialog, null);
        ImageView im_button_gotohome = layout.findViewById(R.id.im_button_gotohome);
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        ImageView image_recreation_bg = layout.findViewById(R.id.image_recreation_bg);
        ImageView im_button_cancel = layout.findViewById(R.id.im_button_cancel);

        // Loaded before the list check, so the background shows even when there are no users.
        Glide.with(context).load(R.drawable.privatemodule_txns_bg).into(image_recreation_bg);
        // The grid is set up only for a non-null, non-empty list; otherwise the RecyclerView keeps
        // the visibility the layout gives it and has no adapter. With two columns, five users make
        // three rows, and the last row has one cell.
        if (goddnesslist!=null&&goddnesslist.size()>0){
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            recyclerView.setAdapter(new GoddnessItemAdapter(goddnesslist));
            recyclerView.setVisibility(View.VISIBLE);
        }

        TextView tx_button_cancel = layout.findViewById(R.id.tx_button_cancel);
        tx_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish takes the dialog window down first, so it is not still
                // showing when the Activity is destroyed.
                dismiss();
                ((Activity)ShowMoreOnlineByPicturePoP.this.context).finish();
            }
        });

        im_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the dialog; the screen behind it stays open.
                dismiss();
            }
        });

        im_button_gotohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((Activity)ShowMoreOnlineByPicturePoP.this.context).finish();
                // Logs the action before navigating. finish only schedules destruction, so context
                // can still start the home route afterwards.
                AppStatisticsUtil.onPageAction(ModuleType.Action, PageId.spbf_clikctxgd);
                Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/main/index").withString("tab_type","INDEX").navigation(ShowMoreOnlineByPicturePoP.this.context);
            }
        });

        // Window setup comes after setContentView. The transparent background drops the default
        // dialog frame so only the layout's own shape shows, and WRAP_CONTENT with CENTER sizes
        // the dialog to its content in the middle of the screen.
        setContentView(layout);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.spbf_tctc);
        // Taps outside do not close the dialog; the back key still can, since cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
    }

    public class GoddnessItemAdapter extends RecyclerView.Adapter<GoddnessItemAdapter.ViewHolder>{
        private List<ImageInfoData.GoddessInfo> itemList;


        /**
         * Swaps the list and redraws every row; nothing in this dialog calls it.
         */
        public void setDataList(List<ImageInfoData.GoddessInfo> list){
            this.itemList = list;
            notifyDataSetChanged();
        }


        public GoddnessItemAdapter(List<ImageInfoData.GoddessInfo> itemList) {
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public GoddnessItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.privatemodule_recreation_more_online_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GoddnessItemAdapter.ViewHolder holder, int position){
            ImageInfoData.GoddessInfo info = itemList.get(position);
            holder.text_nickname.setText(info.getNickname());
            // Clearing the text on an empty signature matters because RecyclerView reuses holders.
            // Without it, a recycled row would keep the previous user's signature.
            if (!TextUtils.isEmpty(info.getPer_sign())){
                holder.text_profession.setText(info.getPer_sign());
            } else {
                holder.text_profession.setText("");
            }
            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(info.getAvatar())).into(holder.im_avatar);
            // A new listener is set on each bind and captures this row's info, so a reused holder
            // opens the right user. For user id 1024, the home page gets the string "1024".
            holder.im_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ((Activity) context).finish();
                    NavigationHelper.toUserCenterHome(context,String.valueOf(info.getUser_id()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts itemList directly; onCreate only builds this adapter with a non-empty list.
            return itemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView im_avatar;
            TextView text_nickname;
            TextView text_profession;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                im_avatar=itemView.findViewById(R.id.im_avatar);
                text_nickname=itemView.findViewById(R.id.text_nickname);
                text_profession=itemView.findViewById(R.id.text_profession);
            }
        }
    }
}
