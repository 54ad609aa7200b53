/*
 * Shows the gifts another user has received in a four-column grid. actionStart passes a title and
 * the user id, and initView reads both and sets up the grid. initData then issues a request for
 * that user's gift list. Gson turns the reply's "gift_lists" array into GiftData items, and then
 * either the empty tip is shown or a new ReceivedGiftItemAdapter is attached over the list. The
 * adapter is an inner class so it can load images with this activity as the Glide context.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Context;
import android.content.Intent;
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
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.TitleLayout;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HerGiftActivity extends BaseActivity {
    private TitleLayout title_l;
    private RecyclerView gift_rv;
    private EmptyTipView empty_tip;
    /**
     * Replaced wholesale by the parsed list on each reply; the adapter is built over that same
     * list reference.
     */
    private List<GiftData> giftItems = new ArrayList<>();
    private int mUser_id;

    /**
     * Entry point: id is the user whose gifts are listed, and title is shown in the title bar.
     */
    public static void actionStart(Context context, String title, int id) {
        Intent intent = new Intent(context, HerGiftActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("user_id", id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Defaults to 0 when no id was passed, and 0 is then sent as the user_id parameter.
        mUser_id = intent.getIntExtra("user_id", 0);
        title_l = findViewById(R.id.title_l);
        title_l.setTitle(title);
        gift_rv = findViewById(R.id.gift_rv);
        // Four gift cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        gift_rv.setLayoutManager(gridLayoutManager);
        empty_tip = findViewById(R.id.empty_tip);

    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        Map<String, String> postParam = new HashMap<>();
        postParam.put("user_id", String.valueOf(mUser_id));
        // Uses getRequest rather than postRequest, with user_id as the only parameter.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_GIFT_LISTS, postParam, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    // The body must parse as a JSON object. "error_msg" marks failure and comes
                    // with "error_code"; otherwise "gift_lists" must be an array.
                    JsonObject dataObject = (JsonObject) new JsonParser().parse(response);
                    if (dataObject.has("error_msg")) {
                        String errorMsg = dataObject.get("error_msg").getAsString();
                        int errorCode = dataObject.get("error_code").getAsInt();
                        handleErrorMsg(errorMsg, errorCode);
                    } else {
                        JsonArray giftLists = dataObject.get("gift_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // Gson fills GiftData's private fields by matching the keys name, gift and
                        // num in each array element; other keys are ignored.
                        giftItems = gson.fromJson(giftLists, new TypeToken<List<GiftData>>() {
                        }.getType());
                        // An empty array shows the tip and attaches no adapter. A non-empty one
                        // hides the tip and builds a fresh adapter over the new list.
                        if (giftItems.isEmpty()) {
                            empty_tip.setVisibility(View.VISIBLE);
                        } else {
                            empty_tip.setVisibility(View.GONE);
                             ReceivedGiftItemAdapter receivedGiftItemAdapter = new ReceivedGiftItemAdapter(giftItems);
                            gift_rv.setAdapter(receivedGiftItemAdapter);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_her_gift;
    }

    /**
     * Binds each GiftData to one activity_recevied_gift_item cell: the image from the gift URL,
     * the name, and the count.
     */
    public class ReceivedGiftItemAdapter extends RecyclerView.Adapter<ReceivedGiftItemAdapter.ViewHolder> {
        private List<GiftData> itemList;

        public ReceivedGiftItemAdapter(List<GiftData> giftItems) {
            this.itemList = giftItems;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_recevied_gift_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ReceivedGiftItemAdapter.ViewHolder holder, int position) {
             GiftData item = itemList.get(position);
            String gift = item.getGift();
            // Glide is tied to the activity, so image loads follow the activity's lifecycle.
            Glide.with(HerGiftActivity.this).load(GlideUtil.getGlideUrlByUrl(gift)).into(holder.img);
            holder.dec.setText(item.getName());
            // num is a String, so setText shows it as text rather than treating it as a resource
            // id.
            holder.number.setText(item.getNum());
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView dec;
            TextView number;


            public ViewHolder(@NonNull View view) {
                super(view);
                img = view.findViewById(R.id.img);
                dec = view.findViewById(R.id.dec);
                number = view.findViewById(R.id.number);
            }
        }
    }

    /**
     * Target for Gson only. Its fields are filled by reflection and never set in code, so a getter
     * returns null when its key is absent from the reply.
     */
    private class GiftData {
        private String name;
        private String gift;
        private String num;

        public String getName() {
            return name;
        }

        public String getGift() {
            return gift;
        }

        public String getNum() {
            return num;
        }
    }
}
