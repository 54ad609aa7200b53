/*
 * Shows a paged list of interaction messages fetched from the API_INTERACT_MSG_LISTS endpoint,
 * with pull-to-refresh and load-more through an XRecyclerView. initData and the loading listener
 * set page and isRefresh before each setData call. The response callback parses the JSON into
 * Dynamic objects, replaces or extends mDynamicList, and toggles the empty tip. The adapter is
 * built on the first successful response and shares mDynamicList, so later responses only notify
 * it. Failed requests go through onPageFailed, which rolls the page counter back, and each row
 * opens a detail screen or a user's home page when tapped.
 */
package com.renbevo.mylive.notify;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.discover.TrendDetailActivity;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DynamicInformationActivity extends BaseActivity {
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    List<Dynamic> mDynamicList = new ArrayList<>();
    private InformationAdapter adapter;
    private XRecyclerView likeRecyclerView;
    private EmptyTipView empty_tip;
    /**
     * One-based number of the last page asked for; onLoadMore raises it before the request and
     * onPageFailed lowers it again on failure.
     */
    private int page = 1;
    /**
     * Read in onResponse when the reply arrives, not when the request is sent, to decide whether
     * old items are cleared before the new ones are added.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        empty_tip = findViewById(R.id.empty_tip);
        likeRecyclerView = (XRecyclerView) findViewById(R.id.recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        likeRecyclerView.setLayoutManager(linearLayoutManager);
        likeRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so the callback knows which page it asked for; if that
                // page fails, onPageFailed steps back so the next load-more asks for it again.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {
        isRefresh = true;
        page = 1;
        setData(page);
    }

    /**
     * The parameter shadows the field, and the callbacks capture the parameter, so onPageFailed is
     * told the page this request was for even if the field has moved since.
     */
    private void setData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_INTERACT_MSG_LISTS, params, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onPageFailed(page);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // On an empty body the list is left as it was and the page is stepped back.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    onPageFailed(page);
                    return;
                }
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject) jsonParser.parse(response);
                // A reply carrying error_msg is a failure and is expected to carry error_code too;
                // the page is rolled back before the error is handed to handleErrorMsg.
                if (jsonObject.has("error_msg")) {
                    onPageFailed(page);
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                } else {
                    JsonArray dynamicLists = jsonObject.get("dynamic_lists").getAsJsonArray();
                    Gson gson = new Gson();
                    List<Dynamic> list = gson.fromJson(dynamicLists, new TypeToken<List<Dynamic>>() {
                    }.getType());
                    // A refresh replaces the list with page 1, while a load-more appends; for
                    // example, 20 items from pages 1 and 2 plus 10 from page 3 give 30 rows.
                    if (isRefresh) {
                        mDynamicList.clear();
                    }
                    mDynamicList.addAll(list);
                    if (mDynamicList.isEmpty()) {
                        empty_tip.setVisibility(View.VISIBLE);
                    } else {
                        empty_tip.setVisibility(View.GONE);
                    }
                    // The first successful reply creates the adapter over the shared list; later
                    // replies end the refresh or loading indicator and redraw all rows.
                    if (adapter == null) {
                        adapter = new InformationAdapter(mDynamicList);
                        likeRecyclerView.setAdapter(adapter);
                    } else {
                        likeRecyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void onPageFailed(int failedPage) {
        // Example: if page 3 fails while the field is still 3, it becomes 2. Page 1 is never
        // lowered, and if a refresh has reset the field meanwhile, the check leaves it alone.
        if (failedPage > 1 && this.page == failedPage) {
            this.page = failedPage - 1;
        }
        likeRecyclerView.refreshComplete();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_dynamic_information;
    }

    /**
     * Renders rows straight from the list passed in, which is the activity's mDynamicList, so it
     * sees every change the activity makes to it.
     */
    class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.ViewHolder> {
        private List<Dynamic> mNotifiesList;

        public InformationAdapter(List<Dynamic> mNotifiesList) {
            this.mNotifiesList = mNotifiesList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.information_item, parent, false);
            return new ViewHolder(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final Dynamic notify = mNotifiesList.get(position);
            String portrait = notify.getAvatar();
            Glide.with(DynamicInformationActivity.this).load(GlideUtil.getGlideUrlByUrl(portrait)).into(holder.img);
            holder.name.setText(notify.getNickname());
            holder.inforContent.setText(notify.getContent());
            holder.time.setText(notify.getInteract_time());

            // Both branches set visibility because rows are recycled and may still show the heart
            // from an earlier item; type 1 shows it, any other type hides it.
            if (notify.getType() == 1) {
                holder.heart.setVisibility(View.VISIBLE);
            } else {
                holder.heart.setVisibility(View.GONE);
            }
            // dynamic_type 1: the dynamic content is an image url
            if (notify.getDynamic_type() == 1) {
                String trend_url = notify.getDynamic_content();
                Glide.with(DynamicInformationActivity.this).load(GlideUtil.getGlideUrlByUrl(trend_url)).into(holder.dynamicImg);
                holder.dynamicImg.setVisibility(View.VISIBLE);
                holder.dynamicText.setVisibility(View.GONE);
            } else {
                holder.dynamicText.setText(notify.getDynamic_content());
                holder.dynamicImg.setVisibility(View.GONE);
                holder.dynamicText.setVisibility(View.VISIBLE);
            }
            // notify is final so the click listeners keep this row's item: tapping the row opens
            // the dynamic by its id, and tapping the avatar opens that user's home page.
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrendDetailActivity.actionStart(DynamicInformationActivity.this, notify.getDynamic_id());
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomepageActivity.actionStart(DynamicInformationActivity.this, notify.getUser_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mNotifiesList.size();
        }

        /**
         * Looks each child view up once per inflated row so binding does no repeated findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView dynamicImg;
            ImageView img;
            ImageView heart;
            TextView name;
            TextView inforContent;
            TextView time;
            TextView dynamicText;
            View allView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;
                dynamicImg = itemView.findViewById(R.id.dynamic_img);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                inforContent = itemView.findViewById(R.id.information);
                time = itemView.findViewById(R.id.time);
                dynamicText = itemView.findViewById(R.id.dynamic_text);
                heart = itemView.findViewById(R.id.heart);
            }
        }
    }

    /**
     * Filled by Gson, which matches the JSON keys to these field names directly, so renaming a
     * field breaks parsing of that key; it offers getters only.
     */
    class Dynamic {

        private int user_id;
        private int type;
        private int dynamic_type;
        private int dynamic_id;
        private String nickname;
        private String avatar;
        private String interact_time;
        private String content;
        private String dynamic_content;

        public int getUser_id() {
            return user_id;
        }

        public int getType() {
            return type;
        }

        public int getDynamic_type() {
            return dynamic_type;
        }

        public int getDynamic_id() {
            return dynamic_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInteract_time() {
            return interact_time;
        }

        public String getContent() {
            return content;
        }

        public String getDynamic_content() {
            return dynamic_content;
        }
    }
}
