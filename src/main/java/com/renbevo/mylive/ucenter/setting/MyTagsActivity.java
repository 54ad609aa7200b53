/*
 * Fetches the tag catalogue for type "2" from the user-tag-list endpoint and shows it in a
 * three-column grid. Tags whose titles appear in the "taglist" string-array extra start out
 * selected. The user can then toggle tags, up to three per click path, and save the chosen tag ids
 * to the set-tag endpoint. Selection lives in tagsIntegers as adapter positions: the adapter reads
 * and changes it while binding and on clicks, and submit turns those positions into ids through
 * tagsList. A reply carrying "success_msg" sets RESULT_OK and closes the screen.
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
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyTagsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Positions stored in tagsIntegers index into this list; tagsIntegers only gains entries after
     * this list is assigned, so submit always finds it loaded.
     */
    private List<LikeItemAdapter.Tags> tagsList;
    private TextView tv_save;

    /**
     * Adapter positions in the order they were picked. Clicks keep the count at or below
     * MaxSelect, but the load-time pass adds every title match without checking the cap.
     */
    private List<Integer> tagsIntegers = new ArrayList<>();

    private final int MaxSelect = 3;

    /**
     * Titles of tags already held, matched against server tags by exact string equality.
     */
    private ArrayList<String> selectTagsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        selectTagsList = getIntent().getStringArrayListExtra("taglist");
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Saving with no selection does nothing; no request is sent.
                if (tagsIntegers.size() > 0) submit();
                break;
        }
    }

    private void setData() {
        HashMap<String, String> params = new HashMap<>();
        // Same type value that submit posts, so the list and the saved tags refer to one category.
        params.put("type", "2");
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_TAG_LIST, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(final String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                Gson gson = new Gson();
                try {
                    // Gson fills Tags' id and title fields by name through reflection; a reply
                    // that is not a JSON array ends here with its exception message shown.
                    tagsList = gson.fromJson(response, new TypeToken<List<LikeItemAdapter.Tags>>() {
                    }.getType());
                } catch (Exception e) {
                    toastShort(e.getMessage());
                    return;
                }

                //创建adapter
                LikeItemAdapter likeItemAdapter = new LikeItemAdapter(tagsList);
                //设置adapter的布局管理模式
                recyclerView.setLayoutManager(new GridLayoutManager(MyTagsActivity.this, 3));
                //绑定adapter
                recyclerView.setAdapter(likeItemAdapter);

                //标记已选中的标签
                for (int i = 0; i < tagsList.size(); i++) {
                    // Record position i rather than the tag, since onBindViewHolder and submit
                    // both work by position.
                    if (selectTagsList.contains(tagsList.get(i).getTitle())) tagsIntegers.add(i);
                }
                // The adapter was attached before the preselected positions were recorded, so a
                // redraw is needed for them to appear highlighted.
                likeItemAdapter.notifyDataSetChanged();

            }

        });


    }

    private void submit() {
        final Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(2));
        for (int i = 0; i < tagsIntegers.size(); i++) {
            Integer integer = tagsIntegers.get(i);
            // Selected positions become indexed form fields in pick order, e.g. tagsIntegers [4,
            // 0] posts tag_array[0] = id of tag 4 and tag_array[1] = id of tag 0.
            params.put("tag_array[" + i + "]", String.valueOf(tagsList.get(integer).getId()));
        }

        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_SET_TAG, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("\u8bf7\u6c42\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(response);
                    // "error_msg" wins over "success_msg"; a reply with neither key leaves the
                    // screen open with no message.
                    if (object.has("error_msg")) {
                        handleErrorMsg(object.get("error_msg").getAsString(), object.get("error_code").getAsInt());
                    } else if (object.has("success_msg")) {
                        Intent intent = new Intent();
                        intent.putExtra("content", "content");    //content: 回传标识
                        // The caller gets the "content" extra only as a marker.
                        setResult(RESULT_OK, intent);       //表示成功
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

        public LikeItemAdapter(List<Tags> tags) {
            this.tags = tags;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //填充布局
            View view = LayoutInflater.from(MyTagsActivity.this).inflate(R.layout.item_tag, parent, false);
            //创建ViewHolder实例,并将view视图返回进去
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Style depends only on whether this position is in the selection, so every rebind
            // redraws the correct state.
            if (tagsIntegers.contains(position)) {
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
                    // Removing through the iterator compares each Integer's value to position;
                    // tagsIntegers.remove(position) with an int would remove by index instead.
                    if (tagsIntegers.contains(position)) {
                        Iterator<Integer> it = tagsIntegers.iterator();
                        while (it.hasNext()) {
                            int x = it.next();
                            if (x == position) it.remove();
                        }
                    } else {
                        // New picks are refused once three positions are held, e.g. with positions
                        // [1, 5, 7] a tap on position 2 only shows the toast.
                        if (tagsIntegers.size()>= MaxSelect) {
                            toastShort("\u6700\u591a\u53ef\u9009\u62e9"+MaxSelect+"\u4e2a ");
                            return;
                        }
                        tagsIntegers.add(position);
                    }

                    // Rebinding every item refreshes the tapped cell; positions stay valid because
                    // the list is never reordered.
                    notifyDataSetChanged();
                }
            });
            // Save text colour follows whether the tag list has any entries, not whether any tag
            // is selected.
            if (tags.size() > 0)tv_save.setTextColor(Color.parseColor("#FFBC17"));
            else tv_save.setTextColor(Color.parseColor("#999999"));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        /**
         * Gson target for one tag; fields have no setters and are written only during parsing.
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
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tags;
    }
}
