/*
 * Shows RecommendVideo entries as small-video cards in a plain RecyclerView adapter. The
 * ViewHolder caches its views and records the order button's original background and text.
 * onCreateViewHolder attaches click listeners once per holder. onBindViewHolder sets the texts,
 * the online badge and the follow state, switches between owner and visitor controls, picks the
 * order button mode from the video and audio status, and chooses an open or locked blurred cover.
 * is_show_tip guards the follow and message actions with a toast.
 */
package com.yr.discovermodule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.yr.discovermodule.R;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.tool.YRGlideUtil;
import com.yr.usermanager.UserManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class TrainItemAdapter extends RecyclerView.Adapter<TrainItemAdapter.ViewHolder> {
    Context mcontext;
    /**
     * The constructor replaces this default with the caller's list, and the adapter reads that
     * same list object.
     */
    private List<RecommendVideo> orderItemList = new ArrayList<>();




    public TrainItemAdapter(Context context, List<RecommendVideo> orderItemList) {
        this.orderItemList = orderItemList;
        this.mcontext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView self_dec,name, make_order, price;

        ImageView video_bg_img, avatar;
        TextView text_state;
        FrameLayout video_view_parent;
        ImageView small_videoitem_lock, avchat_video_ing_follow_yes;
        ImageView talk,im_delete_button;
        SVGAImageView svga_image;

        LinearLayout ll_make_order;
        /**
         * These keep the layout's own look so a recycled holder can be switched back after the
         * voice mode has changed it.
         */
        Drawable default_order_bg;
        CharSequence default_order_text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            video_bg_img = (ImageView) itemView.findViewById(R.id.video_bg_img);

            avatar=(ImageView) itemView.findViewById(R.id.avatar);

            svga_image=(SVGAImageView) itemView.findViewById(R.id.svga_image);

            im_delete_button = (ImageView) itemView.findViewById(R.id.im_delete_button);

            video_view_parent = (FrameLayout) itemView.findViewById(R.id.video_view_parent);

            small_videoitem_lock = (ImageView) itemView.findViewById(R.id.small_videoitem_lock);

            avchat_video_ing_follow_yes = (ImageView) itemView.findViewById(R.id.avchat_video_ing_follow_yes);

            talk=(ImageView) itemView.findViewById(R.id.talk);


            text_state = (TextView) itemView.findViewById(R.id.text_state);
    self_dec = (TextView) itemView.findViewById(R.id.self_dec);
     name = (TextView) itemView.findViewById(R.id.name);
             make_order = (TextView) itemView.findViewById(R.id.make_order);

             price = (TextView) itemView.findViewById(R.id.price);


             ll_make_order = (LinearLayout) itemView.findViewById(R.id.ll_make_order);
             // Must be captured here, before any bind has altered the background or the text.
             default_order_bg = ll_make_order.getBackground();
             default_order_text = make_order.getText();

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dismodule_item_smallvideo, parent, false);

        ViewHolder holder = new ViewHolder(view);

        // The item is looked up at the holder's adapter position minus one; tapping the card at
        // position 3 consults list index 2, and the same index goes to is_show_tip.
        holder.avchat_video_ing_follow_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendVideo video_item = orderItemList.get(holder.getAdapterPosition() - 1);

                if(is_show_tip("关注", holder.getAdapterPosition() - 1)) return;

                video_item.getFollow_status();

            }
        });

        holder.small_videoitem_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendVideo video_item = orderItemList.get(holder.getAdapterPosition() - 1);


            }
        });
        // The guard runs before the item lookup, so blocked taps stop after the toast.
        holder.talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_show_tip("发消息", holder.getAdapterPosition() - 1)) return;

                RecommendVideo video_item = orderItemList.get(holder.getAdapterPosition() - 1);
            }
        });

        holder.im_delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.ll_make_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every view whose state varies is set in both branches below, because holders are
        // recycled.
        RecommendVideo video_item = orderItemList.get(position);
        holder.self_dec.setText(video_item.getTitle());
        holder.name.setText(video_item.getNickname());

        // Only status 1 shows the online badge.
        if(video_item.getOnline_status()==1){
            holder.text_state.setText("在线");
            holder.text_state.setVisibility(View.VISIBLE);
        }else {
            holder.text_state.setVisibility(View.GONE);
        }

        if (video_item.getFollow_status() == 1) {
            holder.avchat_video_ing_follow_yes.setSelected(true);

        } else {
            holder.avchat_video_ing_follow_yes.setSelected(false);
        }


        // Runs after the online badge step, so the badge is hidden again for the user's own video
        // and the delete button takes the place of the visitor controls.
        if(UserManager.getInstance(mcontext).getUserId().equals(String.valueOf(video_item.getUser_id()))){
            holder.svga_image.setVisibility(View.GONE);
            holder.ll_make_order.setVisibility(View.GONE);
            holder.talk.setVisibility(View.GONE);
            holder.text_state.setVisibility(View.GONE);
            holder.avchat_video_ing_follow_yes.setVisibility(View.GONE);
            holder.im_delete_button.setVisibility(View.VISIBLE);
        }else{
            holder.ll_make_order.setVisibility(View.VISIBLE);
            holder.talk.setVisibility(View.VISIBLE);
            holder.avchat_video_ing_follow_yes.setVisibility(View.VISIBLE);
            holder.im_delete_button.setVisibility(View.GONE);
        }

        // Placeholder value that every branch below overwrites, except the one that hides the
        // button; with video status 2 and audio status 2 the button is gone and this value stays.
        holder.price.setText(video_item.getVideo_price());
        if (video_item.getVideo_status() == 2) {
            if (video_item.getAudio_status() == 2) {
                holder.ll_make_order.setVisibility(View.GONE);
            } else {
                // With video status 2 and any other audio status, the button switches to the voice
                // background, the voice label and the audio price text.
                holder.ll_make_order.setBackgroundResource(R.mipmap.dismodule_smallvideo_btn_voice_detail);
                holder.make_order.setText("与她语音");
                holder.price.setText(video_item.getAudio_price_text());
            }
        } else {
            // Restores the background and label cached in the holder, since this holder may have
            // been in voice mode before.
            holder.ll_make_order.setBackground(holder.default_order_bg);
            holder.make_order.setText(holder.default_order_text);
            holder.price.setText(video_item.getVideo_price_text());
        }
        String url = video_item.getAvatar();
        YRGlideUtil.displayImage(mcontext, url, holder.avatar);


        // Status 1 opens the video container; any other status hides it and shows the lock over a
        // cover blurred with radius 30.
        if (video_item.getPay_status() == 1) {
            holder.video_view_parent.setVisibility(View.VISIBLE);
            holder.small_videoitem_lock.setVisibility(View.GONE);
            holder.video_bg_img.setVisibility(View.GONE);
        } else {
            holder.video_view_parent.setVisibility(View.GONE);
            holder.small_videoitem_lock.setVisibility(View.VISIBLE);
            holder.video_bg_img.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().transform(new BlurTransformation(30)).placeholder(R.mipmap.dismodule_icon_img_place)
                    .error(R.mipmap.dismodule_icon_img_place);
            String url2 = video_item.getImages();

            YRGlideUtil.displayImage(mcontext, url2, holder.video_bg_img, options);
        }

    }

    @Override
    public int getItemCount() {
        return orderItemList.size();
    }

    // Returns true (after a hint) when the action is not allowed for this item
    private boolean is_show_tip(String name, int position){
        // Both ids come from the same item, so this only blocks when the item marks its author as
        // the current user; the action name fills the message's %s.
        if (orderItemList.get(position).getUser_id() == orderItemList.get(position).getMy_id()) {
            Toast.makeText(mcontext, String.format("不能对自己%s",name), Toast.LENGTH_SHORT).show();
            return true;
        }

        // A goddess user is blocked from the action for every item, whoever the author is.
        boolean is_gold = UserManager.getInstance(mcontext).getUserInfo().isGoddess();
        if (is_gold) {
            Toast.makeText(mcontext, String.format("女神不能对女神%s",name), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;

    }
}
