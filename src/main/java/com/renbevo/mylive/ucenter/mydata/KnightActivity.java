/*
 * Shows the guard list for one user, whose id arrives as the "user_id" extra set by actionStart.
 * initData reads that id and calls getData, which fetches the list, stores the role and price
 * fields, and fills the avatars, count label, button visibility and RecyclerView. getData writes
 * to views looked up in initView, so those lookups must be done before a response arrives. Tapping
 * the button opens a confirm dialog carrying the stored guard_price; confirming runs guard_ta_do,
 * which posts the guard request and on plain success calls getData again to refresh. Both
 * responses are read the same way: an error_msg key means failure, otherwise the fields are read
 * directly.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.DrawLeftView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class KnightActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView knight_rv;
    private TextView be_knight;
    private TextView number_text;
    private ImageView self_avatar;
    private ImageView top_avatar;
    private LinearLayout empty_knight_tip;
    /**
     * Replaced wholesale by each getData response; the adapter built there holds a reference to
     * that list.
     */
    private List<GuardData> guardItems = new ArrayList<>();
    private Dialog tipDialog;
    private Dialog beKnightDialog;
    /**
     * The last four are set only by getData, so guard_price stays 0 until the first successful
     * response, and a dialog opened earlier shows 0.
     */
    private int mUser_id,my_roles,user_roles,my_vip_level,guard_price;
    /**
     * Packs the target user's id as the "user_id" extra that initData reads back.
     */
    public static void actionStart(Context context,int user_id) {
        Intent intent = new Intent(context, KnightActivity.class);
        intent.putExtra("user_id",user_id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        knight_rv = findViewById(R.id.knight_rv);
        be_knight = findViewById(R.id.be_knight);
        be_knight.setOnClickListener(this);
        number_text =findViewById(R.id.number_text);
        self_avatar=findViewById(R.id.self_avatar);
        top_avatar=findViewById(R.id.top_avatar);
        empty_knight_tip=findViewById(R.id.empty_knight_tip);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        knight_rv.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the user_id
        // parameter.
        mUser_id= getIntent().getIntExtra("user_id",0);
        getData();
    }

    @Override
    public void onClick(View view) {
        // Only the be_knight button is handled; clicks on any other view fall through.
        switch (view.getId()){
            case R.id.be_knight:
                // The current guard_price is passed as a string; guard_ta_do runs only from the
                // dialog's OK callback.
                MyDialogUtils.showBeKnightDialog(this, new MyDialogUtils.OnBeKnightListener() {
                    @Override
                    public void onBeKnightOkClick() {
                        guard_ta_do();
                    }
                }, String.valueOf(guard_price),"1");
                break;
        }
    }

    /**
     * Posts to_user_id as the id this screen was opened for.
     */
    private void guard_ta_do() {
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id",String.valueOf(mUser_id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_GUARD, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body shows a fixed toast and stops, with no refresh.
                if(TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    // A body that is not a JSON object fails the cast, and the exception is
                    // reported by the catch below.
                    JsonObject json = (JsonObject) new JsonParser().parse(response);
                    if(json.has("error_msg")){
                        // error_code must accompany error_msg; if it is absent, get returns null
                        // and getAsInt throws into the catch.
                        handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                    }else {
                        // The mere presence of balance_status, whatever its value, routes to the
                        // balance dialog with success_msg as its text and skips the refresh.
                        if(json.has("balance_status")) {
                            MyDialogUtils.showBalanceOutDialog(KnightActivity.this, json.get("success_msg").getAsString(), false, 5, 0);
                            return;
                        }
                        toastShort(json.get("success_msg").getAsString());
                        // Reloads the list so the new guard and count appear.
                        getData();
                    }

                } catch (Exception e) {
                    // Any parse failure or missing key surfaces as a toast of the exception
                    // message.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * Requests the guard list for mUser_id and redraws every part of the screen from the response.
     */
    private void getData() {
        Map<String,String> params = new HashMap<>();
        params.put("user_id",String.valueOf(mUser_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_GUARD_LISTS, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if(TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject json = (JsonObject) new JsonParser().parse(response);
                    if(json.has("error_msg")){
                        handleErrorMsg(json.get("error_msg").getAsString(),json.get("error_code").getAsInt());
                    }else {
                        //数据处理
                        my_roles =json.get("my_roles").getAsInt();
                        // The keys are read in order and each is required; if one is missing, the
                        // fields assigned before it keep their new values while the views stay
                        // unchanged.
                        user_roles =json.get("user_roles").getAsInt();
                        my_vip_level =json.get("my_vip_level").getAsInt();
                        guard_price=json.get("guard_price").getAsInt();
                        JsonArray Items = json.get("guard_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // Gson fills each GuardData by matching the JSON keys to the field names
                        // user_id, age, gender, num, nickname and avatar.
                        guardItems = gson.fromJson(Items, new TypeToken<List<GuardData>>() {
                        }.getType());
                        String self_avatarUrl = json.get("avatar").getAsString();
                        Glide.with(KnightActivity.this).load(GlideUtil.getGlideUrlByUrl(self_avatarUrl)).into(self_avatar);
                        // The top avatar is the first list entry, the same row the adapter marks
                        // as rank one; an empty list loads a placeholder drawable instead.
                        if(guardItems.size()>0){
                            String top_avatarUrl = guardItems.get(0).getAvatar();
                            Glide.with(KnightActivity.this).load(GlideUtil.getGlideUrlByUrl(top_avatarUrl)).into(top_avatar);
                        }else {
                            Glide.with(KnightActivity.this).load(R.drawable.bg_wait_knight).into(top_avatar);
                        }
                        // guard_num replaces %s in the label, so a count of 12 appears as 12
                        // followed by the unit.
                        number_text.setText(String.format("TA的守护：%s人", json.get("guard_num").getAsInt()));
                        // The button is shown only for the pair my_roles 1 and user_roles 3; any
                        // other combination hides it.
                        if(my_roles==1&&user_roles==3){
                            be_knight.setVisibility(View.VISIBLE);
                        }else {
                            be_knight.setVisibility(View.GONE);
                        }
                        // An empty list shows the tip and hides the RecyclerView; otherwise the
                        // reverse, so exactly one of the two is visible after each load.
                        if(guardItems.isEmpty()){
                            empty_knight_tip.setVisibility(View.VISIBLE);
                            knight_rv.setVisibility(View.GONE);
                        }else {
                            empty_knight_tip.setVisibility(View.GONE);
                            knight_rv.setVisibility(View.VISIBLE);
                            // A new adapter is built on each refresh rather than notifying the old
                            // one.
                            BillboardKnightListItemAdapter adapter = new BillboardKnightListItemAdapter(guardItems);
                            knight_rv.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }

        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_knight;
    }

    /**
     * Row model filled only by Gson through its field names; it exposes getters and no setters.
     */
    private class GuardData  {
        private int user_id;
        private int age;
        private int gender;
        private int num;
        private String nickname;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public int getNum() {
            return num;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
    /**
     * Renders guard rows in list order, with the first three positions given medal images.
     */
    private class BillboardKnightListItemAdapter extends RecyclerView.Adapter<BillboardKnightListItemAdapter.ViewHolder> {
        private List<GuardData> mSettingMySkillItems;

        /**
         * Caches the row's child views so binding avoids repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View skillView;
            ImageView imgId;
            TextView name;
            TextView number;
            TextView no;
            ImageView knight_no_image;
            DrawLeftView age;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                skillView = itemView;
                imgId = itemView.findViewById(R.id.knight_img);
                knight_no_image=itemView.findViewById(R.id.knight_no_image);
                age=itemView.findViewById(R.id.age);
                no=itemView.findViewById(R.id.knight_no_text);
                name=itemView.findViewById(R.id.name);
                number=itemView.findViewById(R.id.number);
            }
        }

        public BillboardKnightListItemAdapter(List<GuardData> mSettingMySkillItems) {
            this.mSettingMySkillItems = mSettingMySkillItems;
        }



        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View skillItems = LayoutInflater.from(parent.getContext()).inflate(R.layout.billboard_kbight_item, parent, false);
            final ViewHolder holder = new ViewHolder(skillItems);
            // The listener is attached once per holder and reads the position at click time, so it
            // follows the row's current data after recycling and opens that guard's homepage.
            holder.imgId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuardData data = mSettingMySkillItems.get(holder.getAdapterPosition());
                    UserHomepageActivity.actionStart(KnightActivity.this,data.getUser_id());
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GuardData data = mSettingMySkillItems.get(position);
            String imgUrl = data.getAvatar();
            Glide.with(KnightActivity.this).load(GlideUtil.getGlideUrlByUrl(imgUrl)).into(holder.imgId);
            // Gender 1 gets the blue background and male icon; every other value, including 0,
            // gets the pink background and female icon.
            if(data.getGender()==1){
                holder.age.setBG("#6da2ff");
                holder.age.setLeftDraw(R.drawable.sex_man);
            }else {
                holder.age.setBG("#e95383");
                holder.age.setLeftDraw(R.drawable.sex_girl);
            }
            holder.age.setLeftText(String.valueOf(data.getAge()));
            holder.number.setText(String.valueOf(data.getNum()));
            holder.name.setText(data.getNickname());
            // Each branch sets the visibility of both the image and the text because holders are
            // recycled, so a holder reused from a top-three row must hide its image again.
            // Positions 0 to 2 show medal images, and from position 3 the text shows position+1,
            // so position 3 displays 4.
            switch (position){
                case 0:
                    holder.no.setVisibility(View.GONE);
                    holder.knight_no_image.setVisibility(View.VISIBLE);
                    holder.knight_no_image.setImageResource(R.drawable.icon_knight_no_1);
                    break;
                case 1:
                    holder.no.setVisibility(View.GONE);
                    holder.knight_no_image.setVisibility(View.VISIBLE);
                    holder.knight_no_image.setImageResource(R.drawable.icon_knight_no_2);
                    break;
                case 2:
                    holder.no.setVisibility(View.GONE);
                    holder.knight_no_image.setVisibility(View.VISIBLE);
                    holder.knight_no_image.setImageResource(R.drawable.icon_knight_no_3);
                    break;
                default:
                    holder.knight_no_image.setVisibility(View.GONE);
                    holder.no.setVisibility(View.VISIBLE);
                    holder.no.setText(String.valueOf(position+1));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list handed to the constructor, which is the guardItems reference from
            // getData.
            return mSettingMySkillItems.size();
        }
    }
}
