/*
 * Lets the user publish a short video with text, a sync flag and a price picked from a server
 * list. initData loads the price list into a three-column grid and watches the text box. A video
 * picked in the gallery comes back through onActivityResult, which checks its size, shows it and
 * uploads it at once through uploadVideo. The upload reply fills uploadedVideoUrl, and submit
 * later posts that value with the text, the sync flag and mSubmitPrice. switchBtn only changes how
 * the publish button looks; submit does its own check, and mWaitDialog is shared by the upload and
 * the submit.
 */
package com.renbevo.mylive.discover;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.yr.discovermodule.utils.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Screen for publishing a small video with optional text, a sync flag and a price. A picked video
 * is uploaded at once, and the server's reply value is kept in uploadedVideoUrl. That value is
 * sent later by submit().
 */
public class PublicMySmallVideoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_sync;
    private ImageView videoContent;
    private TextView application;
    private EditText mEditContent;
    private TextView tv_num;
    private RecyclerView rechargeRecycle;
    /**
     * Server value from the last good upload; null before any upload and while one is running,
     * since uploadVideo clears it first.
     */
    private String uploadedVideoUrl;
    private Dialog mWaitDialog;
    /**
     * Price sent by submit; it stays "100" until the price list loads, then follows the third list
     * item or the user's tap in the grid.
     */
    private String mSubmitPrice="100";
    /**
     * Replaced as a whole by setData with the parsed server list; empty until then.
     */
    List<PriceItemData> mPriceList=new ArrayList<>();


    /**
     * When true, "1" is sent as synchro; it starts true and onClick flips it together with the
     * sync icon.
     */
    private boolean isSync = true;
    /**
     * Mirrors whether the publish button has its active look, so switchBtn can skip repeat calls.
     * Clicks reach submit either way.
     */
    private boolean isOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        application = (TextView) findViewById(R.id.application);
        tv_num = (TextView) findViewById(R.id.tv_num);
        mEditContent = (EditText) findViewById(R.id.content);
        iv_sync = (ImageView) findViewById(R.id.iv_sync);
        iv_sync.setOnClickListener(this);
        application.setOnClickListener(this);
        videoContent = (ImageView) findViewById(R.id.image1);
        videoContent.setOnClickListener(this);
        rechargeRecycle=findViewById(R.id.recharge_recycle);
        // Three columns; the adapter is attached only after setData gets the price list.
        rechargeRecycle.setLayoutManager(new GridLayoutManager(this,3));

    }

    @Override
    public void initData() {
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the length over 100, but nothing here cuts the text; typing
                // "abc" shows "3/100".
                String text = editable.toString();
                if(!TextUtils.isEmpty(text)){
                    tv_num.setText(text.length()+"/100");
                    switchBtn(true);
                }else{
                    tv_num.setText("0/100");
                    //文字与视频都不存在时，禁用发表按钮
                    if(TextUtils.isEmpty(uploadedVideoUrl)){
                        switchBtn(false);
                    }
                }
            }
        });
        // Only starts the price list request; its reply, not this call, fills the grid.
        setData();
    }


    private void switchBtn(boolean isCanOnClick) {
        // Nothing changes when the look already matches, so the drawable and color are set only on
        // a real switch.
        if (isOK == isCanOnClick) {
            return;
        }
        if (isCanOnClick) {
            isOK = true;
            application.setBackgroundResource(R.drawable.txt_issue_bg_y);
            application.setTextColor(Color.parseColor("#643007"));
        } else {
            isOK = false;
            application.setBackgroundResource(R.drawable.txt_issue_bg);
            application.setTextColor(Color.parseColor("#F0F1F3"));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.application:
                submit();
                break;
            case R.id.image1:
                // onActivityResult matches request code 2. One video of 5 to 20 seconds is picked,
                // and recording is also capped at 20 seconds.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .previewVideo(true)
                        .videoMaxSecond(20)
                        .videoMinSecond(5)
                        .recordVideoSecond(20)
                        .minSelectNum(1)
                        .maxSelectNum(1)
                        .forResult(2);
                break;
            case R.id.iv_sync:
                // The icon is set from the old value before it flips: with isSync true, the
                // unchecked icon is shown and isSync becomes false.
                if (isSync) {
                    iv_sync.setImageResource(R.drawable.icon_check_n);
                } else {
                    iv_sync.setImageResource(R.drawable.icon_check_y);
                }
                isSync = !isSync;
                break;
        }

    }


    /**
     * Grid adapter for the price items; it keeps one selected index and writes the tapped item's
     * price straight into mSubmitPrice.
     */
    class RechargeItemAdapter extends RecyclerView.Adapter<RechargeItemAdapter.ViewHolder> {
        /**
         * Starts at index 2 to match setData, which also takes item 2's price as the default, so
         * the third item shows as selected on first load.
         */
        private int isClicked = 2;
        private List<PriceItemData> rechargeItemList;

        public RechargeItemAdapter(List<PriceItemData> rechargeItemList) {
            this.rechargeItemList = rechargeItemList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View allView;
            TextView price_text;
            int recharge_id;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;
                price_text = itemView.findViewById(R.id.price_text);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_mysmallvideo_price_item_layout, parent, false);
            final ViewHolder holder = new ViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder at tap time, not captured at creation,
                    // because the holder is reused for other rows.
                    mSubmitPrice=rechargeItemList.get(holder.getAdapterPosition()).getPrice();
                    isClicked = holder.getAdapterPosition();
                    // Rebinding every row clears the highlight on the old item and sets it on the
                    // new one.
                    notifyDataSetChanged();

                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            PriceItemData itemData = rechargeItemList.get(i);

            holder.price_text.setText(itemData.getName());
            // Text color and the row's selected state both follow isClicked, so only that row
            // looks chosen.
            if (isClicked == i) {
                holder.price_text.setTextColor(Color.parseColor("#FF1E00"));
            } else {
                holder.price_text.setTextColor(Color.parseColor("#999999"));

            }
            holder.allView.setSelected(isClicked == i);
        }

        @Override
        public int getItemCount() {
            return rechargeItemList.size();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick brings no result and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // 视频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        // Only the first pick is used, and the picker allows just one.
                        File videoFile = new File(selectList.get(0).getPath());
                        //判断视频大小
                        long videoSize = videoFile.length();
                        // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A larger file is
                        // turned down before upload, and any earlier uploadedVideoUrl stays in
                        // place.
                        if (videoSize > 50 * 1024 * 1024) {
                            toastShort("视频大小不能超过50M");
                            return;
                        }
                        RequestOptions options = new RequestOptions().transform(new jp.wasabeef.glide.transformations.BlurTransformation(25)).placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default);
                        // Glide is given the file path and draws a frame of the video into the
                        // tappable preview.
                        Glide.with(this).load(videoFile.toString()).into(videoContent);
                        uploadVideo(selectList.get(0).getPath());//执行上传操作
                        // The button turns active as soon as the upload starts, before the reply
                        // sets uploadedVideoUrl.
                        switchBtn(true);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传视频到服务器
     */
    private void uploadVideo(String path) {
        // The loading dialog goes into the shared mWaitDialog field, so a later submit replaces
        // it.
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        // Cleared first so that a submit during the upload, or after a failed one, does not send
        // an older video.
        uploadedVideoUrl = null;
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_SMALL_VIDEO, null, this, "video", path, new MyStringCallBack() {
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure only the dialog is closed, and uploadedVideoUrl stays null.
                mWaitDialog.dismiss();
            }

            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                //关闭上传弹窗
                mWaitDialog.dismiss();
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                // A body that is not a JSON object throws here, and the catch shows the exception
                // message.
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                if (jsonObject.has("error_msg")) {
                    // Errors go to handleErrorMsg with both message and code, so error_code must
                    // be present too.
                    handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    return;
                }
                if (jsonObject.has("success_msg")) {
                    toastShort(jsonObject.get("success_msg").getAsString());
                    // uploadedVideoUrl is set only on a reply with "success_msg". Any other reply
                    // leaves it empty.
                    uploadedVideoUrl = jsonObject.get("video").getAsString();
                }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    //提交信息
    private void submit() {
        // The outer catch covers failures while building or sending the request, and it closes the
        // dialog if one was made.
        try {
            // validate
            String content = mEditContent.getText().toString();
            //视频和文字均为空时不能上传，提示报错
            if (TextUtils.isEmpty(uploadedVideoUrl) && TextUtils.isEmpty(content)) {
                toastShort("内容不能为空，请重新上传");
                return;
            }
            mWaitDialog = CustomProgressDialog.createLoadingDialog(PublicMySmallVideoActivity.this, "正在上传中...");
            mWaitDialog.show();
            Map<String, String> params = new HashMap<>();
            // The sync flag goes as "1" or "0".
            params.put("synchro", String.valueOf(this.isSync ? 1 : 0));
            // title and video are sent only when non-empty, so a post can be text-only or
            // video-only; price is always sent.
            if (!TextUtils.isEmpty(content)) {
                params.put("title", content);
            }
            if (!TextUtils.isEmpty(uploadedVideoUrl)) {
                params.put("video", uploadedVideoUrl);
            }
            params.put("price",mSubmitPrice);
            HttpUtil.getInstance().postRequest(Config.getInstance().API_SMALL_VIDEO_PUBLISH, params, this, new MyStringCallBack() {
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    mWaitDialog.dismiss();
                }

                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    mWaitDialog.dismiss();
                    if (TextUtils.isEmpty(response)) {
                        toastShort("请求异常,请稍后再试");
                        return;
                    }
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (jsonObject.has("error_msg")) {
                            handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        } else {
                            // Any reply without error_msg counts as success: its success_msg is
                            // shown and the screen closes.
                            toastShort(jsonObject.get("success_msg").getAsString());
                            finish();
                        }
                    } catch (Exception e) {
                        toastShort(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (mWaitDialog != null) {
                mWaitDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    //设置列表数据
    private void setData()
    {
        // Sent with no query parameters; the reply is expected to hold a "lists" array.
        HttpUtil.getInstance().getRequest(Config.getInstance().API_SMALL_VIDEO_PRICE_LISTS,null, this, new MyStringCallBack() {
            public void onError(Call call, Exception e, int id) {
                // Failure is silent here: the grid keeps no adapter and mSubmitPrice stays "100".
                super.onError(call, e, id);
            }
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                        return;
                    } else {
                        JsonArray itemsArr = jsonObject.get("lists").getAsJsonArray();
                        Gson bJson = new Gson();
                        // Gson fills each PriceItemData's price and name fields from the matching
                        // JSON keys.
                        mPriceList = bJson.fromJson(itemsArr, new TypeToken<List<PriceItemData>>() {
                        }.getType());
                        // Needs at least three items. With fewer, the get throws, the catch shows
                        // its message, and no adapter is set.
                        mSubmitPrice=mPriceList.get(2).getPrice();

                        // Each successful load makes a new adapter, with its selection back at
                        // index 2.
                        RechargeItemAdapter rechargeItemAdapter=new RechargeItemAdapter(mPriceList);
                        rechargeRecycle.setAdapter(rechargeItemAdapter);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }

            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_public_my_small_video;
    }


    /**
     * One price option: name is the label shown in the grid, and price is the value submit sends.
     */
    class PriceItemData{

        String price;
        String name;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

    }
}
