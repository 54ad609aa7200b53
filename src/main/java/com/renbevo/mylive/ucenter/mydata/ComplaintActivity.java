/*
 * Lets the user report another user: the target id arrives as an Intent extra, the screen loads
 * the report reasons from the server, the user ticks reasons in a list, optionally writes text and
 * attaches one picked image, then submits. The reason list is held in reasonItems and shared by
 * reference with ComplaintReasonItemAdapter, so ticks made in the list are what submit later
 * reads. The image is uploaded as soon as it is picked, and only the server's returned images
 * value is kept for the report. Each request parses its JSON reply and sends error_msg replies to
 * the inherited handleErrorMsg.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.content.Context;
import com.yr.discovermodule.utils.GlideEngine;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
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
 * 举报
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the user being reported, read from the "user_id" extra in initData; it is 0 when the
     * extra is absent.
     */
    private int mUser_id;
    private EditText supplementary_tip;
    private TextView complaint_tv, text_num;
    private RecyclerView complaint_reason_rv;
    /**
     * Starts empty so that submit works before the reasons load; getData replaces it with the
     * parsed list, and that same list object is handed to the adapter.
     */
    private List<ReasonItemData> reasonItems = new ArrayList<>();
    private ImageView upload_image;
    /**
     * Server-side value for the uploaded image, sent as the images parameter; it stays empty until
     * an upload succeeds, and a later successful upload overwrites it.
     */
    private String mSubmitImage = "";

    /**
     * Entry point for other screens: it puts the target id under "user_id", the key that initData
     * reads back.
     */
    public static void actionStart(Context context, int to_user_id) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("user_id", to_user_id);
        context.startActivity(intent);
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initView() {
        text_num = findViewById(R.id.text_num);
        complaint_reason_rv = findViewById(R.id.complaint_reason_rv);
        complaint_reason_rv.setLayoutManager(new LinearLayoutManager(this));
        supplementary_tip = findViewById(R.id.supplementary_tip);
        complaint_tv = findViewById(R.id.complaint_tv);
        complaint_tv.setOnClickListener(this);
        upload_image = findViewById(R.id.upload_image);
        upload_image.setOnClickListener(this);

        supplementary_tip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length as a counter, e.g. 5 characters gives "(5/120)"; this
                // only displays the count and does not itself stop input past 120.
                String str = String.format("(%s/120)", s.length());
                text_num.setText(str);
            }
        });
    }

    @Override
    public void initData() {
        mUser_id = getIntent().getIntExtra("user_id", 0);
        // Fetches the reason list right away; until the reply arrives the list is empty and no
        // reasons can be ticked.
        getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaint_tv:
                submit();
                break;
            // Opens the gallery for a single image with compression on; the result comes back to
            // onActivityResult under request code 1.
            case R.id.upload_image:
                //图片选择
                PictureSelector.create(ComplaintActivity.this)
                        .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(false)
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed to forResult(1) in onClick.
                case 1:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        // The compressed file's path is used both for the preview and for the
                        // upload, so the server receives the compressed image.
                        Uri uri = Uri.fromFile(new File(selectList.get(0).getCompressPath()));
                        upload_image.setImageURI(uri);
                        uploadImage(selectList.get(0).getCompressPath());
                    }
                    break;
            }

        }
    }

    /**
     * Uploads the image file under the form field "images". On a success_msg reply it stores the
     * returned images string in mSubmitImage for submit to send; a reply with neither error_msg
     * nor success_msg changes nothing.
     */
    private void uploadImage(String image) {
        HttpUtil.getInstance().postImageRequest(Config.getInstance().API_UPLOAD_REPORT, null, this, "images", image, new MyStringCallBack() {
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
                    JsonParser jsonParse = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParse.parse(response);
                    if (jsonObject.has("error_msg")) {
                        // Both error_msg and error_code are read here; if error_code is missing,
                        // the lookup throws and the catch below toasts the exception message.
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else if (jsonObject.has("success_msg")) {
                        mSubmitImage = jsonObject.get("images").getAsString();
                        toastShort(jsonObject.get("success_msg").getAsString());
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Collects the ticked reasons from the shared list, then joins their ids with commas and
        // drops the trailing comma: ids 3 and 7 give "3,7," and then "3,7". With nothing ticked
        // the string stays empty.
        List<ReasonItemData> arrayList = new ArrayList<>();
        for (ReasonItemData data : reasonItems) {
            if (data.isCheck) {
                arrayList.add(data);
            }
        }
        String string = "";
        if (arrayList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (ReasonItemData data : arrayList) {
                stringBuffer.append(data.getId() + ",");
            }
            string = stringBuffer.toString();
            string = string.substring(0, string.length() - 1);
        }
        String text = supplementary_tip.getText().toString();

        // A report needs at least one ticked reason or some text; an image alone is not enough.
        if (TextUtils.isEmpty(string) && TextUtils.isEmpty(text)) {
            toastShort("请填写举报内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("to_user_id", String.valueOf(mUser_id));
        params.put("system_reason_ids", string);
        params.put("other_reason", text);
        // Sent even when empty, so a report without an uploaded image carries images as an empty
        // string.
        params.put("images", mSubmitImage);

        HttpUtil.getInstance().postRequest(Config.getInstance().API_HOMEPAGE_REPORT, params, this, new MyStringCallBack() {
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
                    JsonParser jsonParse = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParse.parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        // Any reply without error_msg counts as success: it shows success_msg and
                        // closes the screen. If success_msg is absent, the lookup throws and the
                        // catch toasts the exception message instead of closing.
                        toastShort(jsonObject.get("success_msg").getAsString());
                        finish();
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    private void getData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_HOMEPAGE_REPORT_INFO, null, this, new MyStringCallBack() {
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
                    JsonParser jsonParse = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParse.parse(response);
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        // The reply must carry replenish_info, used as the hint of the text field,
                        // and system_reason_lists, an array parsed into ReasonItemData entries; a
                        // missing key throws into the catch toast and leaves the previous list in
                        // place.
                        supplementary_tip.setHint(jsonObject.get("replenish_info").getAsString());
                        JsonArray jsonArray = jsonObject.get("system_reason_lists").getAsJsonArray();
                        Gson gson = new Gson();
                        // Replacing the field rather than filling the old list means that the new
                        // adapter and later submit calls both use this parsed list.
                        reasonItems = gson
                                .fromJson(jsonArray,
                                        new TypeToken<List<ReasonItemData>>() {
                                        }
                                                .getType());
                        ComplaintReasonItemAdapter adapter = new ComplaintReasonItemAdapter(reasonItems);
                        complaint_reason_rv.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    toastShort(e.getMessage());
                }
            }
        });
    }

    /**
     * 投诉原因数据类
     */
    private class ReasonItemData {
        private int id;
        private String name;
        /**
         * Tick state: it starts false and is toggled by taps in the adapter, and submit sends only
         * the ids whose flag is true.
         */
        private boolean isCheck = false;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }


    /**
     * 投诉原因适配器
     */
    public class ComplaintReasonItemAdapter extends RecyclerView.Adapter<ComplaintReasonItemAdapter.ViewHolder> {

        /**
         * The same list object as reasonItems at the time the adapter was built, so toggling items
         * here changes what submit sees.
         */
        private List<ReasonItemData> mLikersList;

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView reason;
            View tip_view;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                reason = itemView.findViewById(R.id.reason);
                tip_view = itemView.findViewById(R.id.tip_view);
            }
        }

        public ComplaintReasonItemAdapter(List<ReasonItemData> likersList) {
            mLikersList = likersList;
        }

        @NonNull

        @Override

        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_layout, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tapped item's flag, then redraws every row so that
                    // onBindViewHolder updates each tip_view's selected state.
                    ReasonItemData itemData = mLikersList.get(holder.getAdapterPosition());
                    if (itemData.isCheck()) {
                        itemData.setCheck(false);
                    } else {
                        itemData.setCheck(true);

                    }
                    notifyDataSetChanged();
                }
            });
            return holder;

        }

        @Override

        public void onBindViewHolder(ViewHolder holder, int position) {
            ReasonItemData likerBean = mLikersList.get(position);
            holder.reason.setText(likerBean.getName());
            // The selected state of tip_view is the only visual sign of a ticked reason; it is set
            // on every bind so that recycled rows do not keep an old state.
            holder.tip_view.setSelected(likerBean.isCheck());

        }

        @Override
        public int getItemCount() {
            return mLikersList.size();
        }
    }
}
