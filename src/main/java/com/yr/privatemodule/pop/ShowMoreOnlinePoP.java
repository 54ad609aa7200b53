/*
 * Shows a centered dialog that lists users from a movie detail response in a two-column grid. Each
 * cell shows the user's call_images picture, center-cropped with rounded corners, plus the
 * nickname and signature. onCreate first builds the shared image transformation, then inflates the
 * layout, wires the grid and three buttons, and sizes the window. The adapter reads that
 * transformation on every bind, so it must exist before the adapter is attached. Tapping a picture
 * closes the dialog and the screen and opens that user's home page.
 */
package com.yr.privatemodule.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.yr.base.util.GlideUtil;
import com.yr.privatemodule.NavigationHelper;
import com.yr.privatemodule.R;
import com.yr.privatemodule.bean.MovieInfoData;
import com.yr.router.Router;
import com.renbevo.mylive.myutils.DeviceUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ShowMoreOnlinePoP extends Dialog {

    Context context;
    List<MovieInfoData.GoddessInfo> goddnesslist;
    /**
     * Built once in onCreate and shared by every grid cell.
     */
    MultiTransformation<Bitmap> multiTransformation;
    public ShowMoreOnlinePoP(@NonNull Context context, List<MovieInfoData.GoddessInfo> goddnesslist) {
        super(context);
        this.context = context;
        this.goddnesslist = goddnesslist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The corner radius is 5 dp converted to pixels; on a screen with density 3 that is 15 px.
        int rount = DeviceUtils.dp2px(context, 5.0F);
        // The second argument is the margin, 0, so the rounding starts at the image edge.
        RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(rount, 0);
        // Order matters: CenterCrop fills the cell first, and the corners are then rounded on the
        // cropped result, so they land on the visible edges.
        multiTransformation = new MultiTransformation<>(new CenterCrop(), roundedCorners);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.privatemodule_recreation_more_online_dialog, null);

        ImageView image_recreation_bg = layout.findViewById(R.id.image_recreation_bg);
        Glide.with(context).load(R.drawable.privatemodule_txns_bg).into(image_recreation_bg);

        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        // The grid appears only for a non-null, non-empty list; with no users the RecyclerView
        // keeps its layout visibility and has no adapter. With two columns, four users give two
        // full rows.
        if (goddnesslist!=null&&goddnesslist.size()>0){
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            recyclerView.setAdapter(new GoddnessItemAdapter(goddnesslist));
            recyclerView.setVisibility(View.VISIBLE);
        }

        View im_button_cancel = layout.findViewById(R.id.im_button_cancel);
        TextView tx_button_cancel = layout.findViewById(R.id.tx_button_cancel);
        ImageView im_button_gotohome = layout.findViewById(R.id.im_button_gotohome);

        im_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the screen behind it stays open.
                dismiss();
            }
        });

        tx_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first takes the dialog window down before the Activity finishes. Both
                // exit buttons cast context to Activity, so an Activity context is required.
                dismiss();
                ((Activity)ShowMoreOnlinePoP.this.context).finish();
            }
        });

        im_button_gotohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((Activity)ShowMoreOnlinePoP.this.context).finish();
                // finish only schedules destruction, so context can still start the home route
                // here. Unlike the picture variant, this handler logs no statistics event.
                Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/main/index").withString("tab_type","INDEX").navigation(ShowMoreOnlinePoP.this.context);
            }
        });

        // Window settings follow setContentView. The transparent background removes the default
        // dialog frame, and WRAP_CONTENT with CENTER fits the dialog to its content.
        setContentView(layout);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Outside taps are ignored; the back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
    }

    public class GoddnessItemAdapter extends RecyclerView.Adapter<GoddnessItemAdapter.ViewHolder>{
        private List<MovieInfoData.GoddessInfo> itemList;

        public void setDataList(List<MovieInfoData.GoddessInfo> list){
            this.itemList = list;
            notifyDataSetChanged();
        }


        public GoddnessItemAdapter(List<MovieInfoData.GoddessInfo> itemList) {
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
            MovieInfoData.GoddessInfo info = itemList.get(position);
            holder.text_nickname.setText(info.getNickname());
            // Clears the signature when it is empty, since a reused holder would otherwise show
            // the previous user's text.
            if (!TextUtils.isEmpty(info.getPer_sign())){
                holder.text_profession.setText(info.getPer_sign());
            } else {
                holder.text_profession.setText("");
            }

            // Loads call_images into the avatar view and applies the shared crop-and-round
            // transformation built in onCreate.
            Glide.with(context).load(GlideUtil.getGlideUrlByUrl(info.getCall_images()))
                    .apply(RequestOptions.bitmapTransform(multiTransformation))
                    .into(holder.im_avatar);

            // Replaced on each bind so the listener holds this row's info; user id 7 opens the
            // home page for "7".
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
            // Reads itemList directly; the adapter is only created with a non-empty list.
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
