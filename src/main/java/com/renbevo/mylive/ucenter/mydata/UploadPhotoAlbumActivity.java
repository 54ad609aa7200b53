/*
 * Lets the user manage up to four album photos: it fetches the current album from the server,
 * shows those photos together with newly picked ones in a four-column grid, and uploads the
 * result. The album response replaces mListData, and initWidget then copies it into selectList and
 * builds the adapter over that list. Every later callback (preview, pick, delete, submit) reads or
 * edits that same selectList. On submit, checked items, which are the ones loaded from the server,
 * are sent as id and path strings and the rest as image files. A success reply returns result code
 * 104 and closes the screen.
 */
package com.renbevo.mylive.ucenter.mydata;

import android.app.Dialog;
import com.yr.discovermodule.utils.GlideEngine;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.uploadimage.FullyGridLayoutManager;
import com.renbevo.mylive.myutils.uploadimage.GridImageAdapter;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *上传相册图片
 */
public class UploadPhotoAlbumActivity extends BaseActivity implements View.OnClickListener, GridImageAdapter.OnItemClickListener {


    /**
     * Upper bound on photos in the grid; it also limits how many the picker may add, as the cap
     * minus the current count.
     */
    private int maxSelectNum = 4;
    private GridImageAdapter adapter;
    private RecyclerView mRecyclerView;
    private Dialog mWaitDialog;

    private TextView application;
    /**
     * Shared list behind the adapter; server-loaded items and newly picked ones sit here together,
     * and submit tells them apart only by isChecked.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();//相册中的图片
    /**
     * Replaced wholesale by the parsed album response just before initWidget copies it into
     * selectList.
     */
    private List<JsonAlbum> mListData = new ArrayList<>();//接口返回的图片

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
    }


    @Override
    public void initView() {
        application = (TextView) findViewById(R.id.application);
        application.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        // Starts the album fetch; the grid adapter is created only once this request returns a
        // successful reply.
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.application:
                // The button stays disabled until submit finds nothing to send or an upload
                // callback fires, so repeated taps cannot start a second upload.
                application.setEnabled(false);
                submit();
                break;
        }
    }


    /**
     * Converts each server album entry into a LocalMedia, appends it to selectList, then builds
     * the grid adapter over that list.
     */
    private void initWidget() {
        //赋值
        for (int i = 0; i < mListData.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            // The image URL goes into path and images2 into compressPath; submit later sends
            // compressPath back for items that are kept.
            localMedia.setPath(mListData.get(i).getImages());
            localMedia.setCompressPath(mListData.get(i).getImages2());
            localMedia.setNum(mListData.get(i).getId());
            // Marks the item as already on the server, so submit puts it in the kept group instead
            // of uploading it as a new file.
            localMedia.setChecked(true);
            selectList.add(localMedia);
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, View v) {
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            // Opens the viewer that matches the item's media type; any other type does nothing.
            switch (PictureMimeType.getMimeType(media.getMimeType())) {
                case PictureConfig.TYPE_IMAGE:
                    PictureSelector.create(this).themeStyle(R.style.SelectPic_picture_default_style).openExternalPreview(position, selectList);
                    break;
                case PictureConfig.TYPE_VIDEO:
                    PictureSelector.create(this).externalPictureVideo(media.getPath());
                    break;
                case PictureConfig.TYPE_AUDIO:
                    PictureSelector.create(this).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    @Override
    public void onAddPicClick() {
        // The picker offers only the remaining slots: with 3 photos already in the grid, the limit
        // is 4 - 3 = 1. Images are cropped square and compressed.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(true)
                .withAspectRatio(1,1)
                .compress(true)
                .minSelectNum(1)
                .maxSelectNum(maxSelectNum - selectList.size())
                .imageSpanCount(4)
                .imageFormat(".JPEG")
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onItemDelete(int position, View v) {
        if (selectList.size() > 0) {
            selectList.remove(position);
            adapter.notifyItemRemoved(position);
            // After the removal, rebinds items from the removed position onward so their positions
            // stay in step with selectList.
            adapter.notifyItemRangeChanged(position, selectList.size());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Picked images are appended after the existing ones and the whole grid is
                    // redrawn.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(list);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void submit() {
        // With nothing in the grid the upload is skipped and the button is re-enabled.
        if (selectList.size() < 1) {
            toastShort("上传数量不能为空");
            application.setEnabled(true);
            return;
        }
        mWaitDialog = CustomProgressDialog.createLoadingDialog(UploadPhotoAlbumActivity.this, "正在上传中...");
        mWaitDialog.show();
        //已有的
        List<LocalMedia> deleteMedia = new ArrayList<>();
        //新添加的
        ArrayList<LocalMedia> addMedia = new ArrayList<>();
        // Splits the grid: checked items came from the server and are sent by reference, the rest
        // are new files to upload.
        for (LocalMedia localMedia : selectList) {
            if (localMedia.isChecked()) {
                deleteMedia.add(localMedia);
            } else {
                addMedia.add(localMedia);
            }
        }
        String deleteIds = "";
        String deleteImages = "";
        // Joins ids and compress paths with commas, then trims the final comma: ids 5 and 9 give
        // "5,9,", which becomes "5,9". With no server items both strings stay empty.
        if (deleteMedia.size() > 0) {
            StringBuffer ids = new StringBuffer();
            StringBuffer images = new StringBuffer();
            for (LocalMedia localMedia : deleteMedia) {
                ids.append(localMedia.getNum() + ",");
                images.append(localMedia.getCompressPath() + ",");
            }
            deleteIds = ids.toString();
            deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
            deleteImages = images.toString();
            deleteImages = deleteImages.substring(0, deleteImages.length() - 1);
        }

        Map<String, String> params = new HashMap<>();
        params.put("album_ids", deleteIds);
        params.put("album_images", deleteImages);


        // Sends the two joined strings as form fields and the new images as files under the
        // images[] field name.
        HttpUtil.getInstance().postImagesRequest(Config.getInstance().API_UPLOAD_ALBUM, params, this,
                "images[]", addMedia, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Both callbacks re-enable the button and close the wait dialog before looking at
                // the result.
                application.setEnabled(true);
                super.onError(call, e, i);
                mWaitDialog.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                application.setEnabled(true);
                super.onResponse(s, i);
                mWaitDialog.dismiss();
                if (TextUtils.isEmpty(s)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(s);
                    // An error_msg key means failure and is handed on with its error_code;
                    // otherwise success_msg is shown and the activity finishes with result 104.
                    if (jsonObject.has("error_msg")) {
                        handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                    } else {
                        toastShort(jsonObject.get("success_msg").getAsString());
                        Intent intent = new Intent();
                        intent.putExtra("data", "data");
                        setResult(104, intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Parse failures, such as a reply that is not a JSON object or a missing key,
                    // are shown as a toast with the exception message.
                    toastShort(e.getMessage());
                }
            }
        });

    }

    private void setData() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_ALBUM_INFO,
                null, this, new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed fetch leaves the grid unbuilt.
                        super.onError(call, e, i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        super.onResponse(s, i);
                        if (TextUtils.isEmpty(s)) {
                            toastShort("请求异常,请稍后再试");
                            return;
                        }
                        try {
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(s);
                            if (jsonObject.has("error_msg")) {
                                handleErrorMsg(jsonObject.get("error_msg").getAsString(), jsonObject.get("error_code").getAsInt());
                            } else {
                                // Reads the album array into JsonAlbum objects and then builds the
                                // grid; on an error reply the grid is never built.
                                JsonArray jsonArray = jsonObject.get("album").getAsJsonArray();
                                Gson gson = new Gson();
                                mListData = gson.fromJson(jsonArray, new TypeToken<List<JsonAlbum>>() {
                                }.getType());
                                initWidget();
                            }
                        } catch (Exception e) {
                            toastShort(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_photo;
    }

    /**
     * Shape of one album entry in the response. Gson fills the private fields by name, so they
     * must match the JSON keys.
     */
    class JsonAlbum {
        private String images;
        private int id;
        private String images2;


        public String getImages2() {
            return images2;
        }

        public String getImages() {
            return images;
        }

        public int getId() {
            return id;
        }
    }
}
