/*
 * Lets the user pick one occupation tag from a server list and save it. initData reads the current
 * tag title from the "content" extra. setData then fetches type-1 tags, shows them in a
 * three-column grid and pre-selects the one whose title matches. The fields position, useid and
 * tag hold the selection and are shared by setData, the adapter's click handler and submit;
 * position -1 means nothing is chosen. Save posts the chosen id and, on success, returns the tag
 * title to the caller under "content".
 */
package com.renbevo.mylive.ucenter.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TagsActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;
    /**
     * selectTags is the title passed in; tag is the title of the current selection and is what the
     * caller receives.
     */
    private String selectTags, tag;
    private TextView tv_save;
    /**
     * Adapter index of the selected tag; -1 means none, which keeps save inactive and greys its
     * label.
     */
    private int position = -1;
    /**
     * Server id of the selected tag, sent by submit.
     */
    private int useid;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.headLayout);
        titleLayout.setTitle("职业");
        recyclerView = findViewById(R.id.recyclerView);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        selectTags = getIntent().getStringExtra("content");
        setData();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tags;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_save:
                // Save does nothing until a tag is chosen; type 1 matches the list type requested
                // in setData.
                if (position > -1)
                    submit(1, useid);
                break;
        }
    }

    private void setData() {
        HashMap<String, String> params = new HashMap<>();
        // The same type value, 1, is sent again when saving.
        params.put("type", "1");
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_TAG_LIST, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                Gson gson = new Gson();
                List<LikeItemAdapter.Tags> tags;
                try {
                    // The response must be a bare JSON array of tags; a parse failure toasts the
                    // exception message and leaves the grid empty.
                    tags = gson.fromJson(response, new TypeToken<List<LikeItemAdapter.Tags>>() {
                    }.getType());
                } catch (Exception e) {
                    toastShort(e.getMessage());
                    return;
                }
                LikeItemAdapter adapter = new LikeItemAdapter(tags);
                recyclerView.setLayoutManager(new GridLayoutManager(TagsActivity.this, 3));
                recyclerView.setAdapter(adapter);
                //初始化已选择的标签
                if (selectTags != null) {
                    // Matching is by title, not id, and the loop does not stop at a match, so with
                    // duplicate titles the last one becomes the selection.
                    for (int i = 0; i < tags.size(); i++) {
                        if (selectTags.equals(tags.get(i).title)) {
                            position = i;
                            useid = tags.get(i).getId();
                            tag = tags.get(i).getTitle();
                            // Rebinding refreshes both the row highlight and the save label
                            // colour.
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
    }

    /**
     * i is sent as the type and id as the single element tag_array[0], so exactly one tag is
     * saved.
     */
    private void submit(int i, int id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(i));
        params.put("tag_array[0]", String.valueOf(id));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_SET_TAG, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject obj = (JsonObject) new JsonParser().parse(response);
                    if (obj.has("error_msg")) {
                        handleErrorMsg(obj.get("error_msg").getAsString(), obj.get("error_code").getAsInt());
                    } else if (obj.has("success_msg")) {
                        // The caller gets the tag title, not its id.
                        Intent data = new Intent();
                        data.putExtra("content", tag);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    class LikeItemAdapter extends RecyclerView.Adapter<LikeItemAdapter.ViewHolder> {
        private List<Tags> tags;

        /**
         * Gson fills these private fields by name from the id and title keys.
         */
        class Tags {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }


        }

        public LikeItemAdapter(List<Tags> tags) {
            this.tags = tags;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(TagsActivity.this).inflate(R.layout.item_tag, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Compares the activity-wide selection index with this row's index to pick the
            // highlighted or plain style.
            if (TagsActivity.this.position == position) {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_04);
                holder.textView.setTextColor(Color.parseColor("#643007"));
            } else {
                holder.textView.setBackgroundResource(R.drawable.tags_bg_05);
                holder.textView.setTextColor(Color.parseColor("#8C8E97"));
            }
            holder.textView.setText(tags.get(position).getTitle());
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row becomes the selection, and notifyDataSetChanged rebinds
                    // every row so the previous highlight clears. The captured position stays
                    // valid because the list never changes after creation.
                    TagsActivity.this.position = position;
                    useid = tags.get(position).getId();
                    tag = tags.get(position).getTitle();
                    notifyDataSetChanged();
                }
            });
            // The save label colour is reset on each bind: orange once a selection exists, grey
            // otherwise.
            if (TagsActivity.this.position > -1) {
                tv_save.setTextColor(Color.parseColor("#FFBC17"));
            } else {
                tv_save.setTextColor(Color.parseColor("#999999"));
            }

        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }
}
