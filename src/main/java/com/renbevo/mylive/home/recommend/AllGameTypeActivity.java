/*
 * Shows every skill category from the API_MORE_SKILL_LISTS endpoint as a three-column grid, and
 * tapping a category's icon opens GameTypeActivity for it. The response handler sets its adapter
 * on the RecyclerView that initView looked up. The JSON reply is parsed by hand. A body with an
 * error_msg key goes to handleErrorMsg; otherwise the skill_lists array is mapped by Gson into
 * SkillData objects and wrapped in a new RecommendHItemAdapter.
 */
package com.renbevo.mylive.home.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.List;

import okhttp3.Call;

public class AllGameTypeActivity extends BaseActivity{

    /**
     * Replaced as a whole on each successful response, built from the skill_lists array.
     */
    private List<SkillData> mSkillDataLists;
    private RecyclerView gameTypeRecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        gameTypeRecycle = findViewById(R.id.game_type_recycle);
        // Three columns per row, so seven skills fill two full rows and one cell of a third.
        gameTypeRecycle.setLayoutManager(new GridLayoutManager(this,3));
    }

    @Override
    public void initData() {
        setdata();
    }

    private void setdata() {

        HttpUtil.getInstance().getRequest(Config.getInstance().API_MORE_SKILL_LISTS, null, this, new MyStringCallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);


            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                // An empty or null body shows a generic retry toast and leaves the grid as it was.
                if(TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }

                try {
                    JsonParser parser = new JsonParser();
                    JsonObject row = (JsonObject) parser.parse(response);

                    // A body carrying error_msg is treated as a server error, and error_code is
                    // then read too; if that key is missing, the exception is caught below.
                    if (row.has("error_msg")) {
                        handleErrorMsg(row.get("error_msg").getAsString(), row.get("error_code").getAsInt());
                    } else {
                        JsonArray skillLists = row.get("skill_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic List<SkillData> type, so Gson can build
                        // each element from the keys skill_id, name and icon.
                        mSkillDataLists = gson.fromJson(skillLists, new TypeToken<List<SkillData>>() {
                        }.getType());
                        //填充适配器
                        RecommendHItemAdapter adapter = new RecommendHItemAdapter(mSkillDataLists);
                        gameTypeRecycle.setAdapter(adapter);

                    }
                } catch (Exception e) {
                    // Catches a malformed body, a top level that is not an object (the cast
                    // throws) or a missing skill_lists key, and toasts the exception message.
                    toastShort(e.getMessage());
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_all_game_type;
    }

    /**
     * Gson sets these private fields by matching their names to the JSON keys, so renaming a field
     * breaks the mapping.
     */
    class SkillData{
        private int skill_id;
        private String name;
        private String icon;

        public int getSkill_id() {
            return skill_id;
        }
        public String getName() {
            return name;
        }
        public String getIcon() {
            return icon;
        }
    }

    public class RecommendHItemAdapter extends RecyclerView.Adapter<RecommendHItemAdapter.ViewHolder>{

        private List<SkillData> mHGameItemList;
        public RecommendHItemAdapter(List<SkillData> hGameItemList){
            mHGameItemList  = hGameItemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_all_game_type_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final SkillData gameItem = mHGameItemList.get(position);
            final String icon = gameItem.getIcon();

            // The icon string passes through GlideUtil before loading, and Glide.with ties the
            // request to this activity.
            Glide.with(AllGameTypeActivity.this).load(GlideUtil.getGlideUrlByUrl(icon)).into(holder.gameImg);
            holder.gameName.setText(gameItem.getName());
            // Only the image reacts to taps; the skill id and name let GameTypeActivity query by
            // that id and show the name as its title.
            holder.gameImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameTypeActivity.actionStart(AllGameTypeActivity.this,gameItem.getSkill_id(),gameItem.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHGameItemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView gameImg;
            TextView gameName;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                gameImg = (ImageView)itemView.findViewById(R.id.r_game_img);
                gameName = (TextView)itemView.findViewById(R.id.r_game_name);
            }
        }
    }
}
