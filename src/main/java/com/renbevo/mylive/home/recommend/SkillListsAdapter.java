/*
 * Lists a game's service offers in RecyclerView rows from one_item. Each row shows an avatar
 * loaded with Glide, the price, the price unit and type, the order-taking text, the nickname and a
 * voice-clip button. Binding builds a RecordingItem from the offer's audio address and duration
 * and hands it to the row's PlayMedia view. A row click opens the offer's detail page by its skill
 * id. A voice click goes through currentPlayMedia, so starting one clip first stops a clip playing
 * on another row.
 */
package com.renbevo.mylive.home.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.soundrecorder.PlayMedia;
import com.renbevo.mylive.myutils.soundrecorder.RecordingItem;

import java.util.List;

public class SkillListsAdapter extends RecyclerView.Adapter<SkillListsAdapter.ViewHolder> {

    private List<GameTypeActivity.OkamiSkill> itemList;
    private Context mcontext;

    public SkillListsAdapter(List<GameTypeActivity.OkamiSkill> itemList,Context mcontext){
        this.itemList = itemList;
        this.mcontext = mcontext;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        PlayMedia voice_button;

        TextView name;
        TextView orderNum;
        TextView prize;
        TextView price_unit;
        View allView ;

        public ViewHolder(@NonNull View view) {
            super(view);
            allView = view;
            name = view. findViewById(R.id.my_name_a);
            orderNum = view. findViewById(R.id.my_order_num_a);
            prize = view. findViewById(R.id.my_prize_a);
            price_unit = view. findViewById(R.id.price_unit);
            imageView = view. findViewById(R.id.my_img_a);
            voice_button = (PlayMedia) view. findViewById(R.id.voice_button);
        }

    }

    @NonNull
    @Override
    public SkillListsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R. layout.one_item,viewGroup, false );
        return new ViewHolder(view);
    }

    // 当前正在播放语音的控件
    public PlayMedia currentPlayMedia = null ;

    @Override
    public void onBindViewHolder(@NonNull final SkillListsAdapter.ViewHolder viewHolder, int i) {

        final  GameTypeActivity.OkamiSkill gameItem = itemList.get(i);

        String imgUrl = gameItem.getImage();
        Glide.with(mcontext).load(GlideUtil.getGlideUrlByUrl(imgUrl)).into(viewHolder.imageView);

        viewHolder.prize.setText(String.valueOf(gameItem.getPrice()));
        viewHolder.orderNum.setText(gameItem.getReceipts_text());
        viewHolder.name.setText(gameItem.getNickname());
        // Shown as unit and type joined by a slash; a null part appears as the text "null".
        viewHolder.price_unit.setText(gameItem.getPrice_unit()+"/"+gameItem.getPrice_type());

        /** voicebutton**/
        String audioPath = gameItem.getAudio();
        // The offer's duration is scaled by 1000, so 15 becomes 15000. The multiplication happens
        // in int before widening to long, and the result is cast back to int for setLength.
        long duration = gameItem.getAudio_duration() * 1000;
        RecordingItem recordingItem = new RecordingItem();
        recordingItem.setFilePath(audioPath);
        recordingItem.setLength((int) duration);
        recordingItem.setType(1);

        viewHolder.voice_button.setRecordingItem(recordingItem);


        // Listeners are set on every bind rather than once per holder, so a recycled row always
        // captures its current gameItem and holder instead of the previous ones.
        viewHolder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkamiSkillHpActivity.actionStart(mcontext,gameItem.getOkami_skill_id());
            }
        });

        viewHolder.voice_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A different button is torn down with onDestroy first; a second click on the same
                // button goes straight to onPlay on that button.
                if (currentPlayMedia != null && currentPlayMedia != viewHolder.voice_button) {
                    currentPlayMedia.onDestroy();
                }
                currentPlayMedia = viewHolder.voice_button;
                viewHolder.voice_button.onPlay();
            }
        });



    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

}
