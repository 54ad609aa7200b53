/*
 * Lets the user compose and publish a post of text with either up to nine images or one video.
 * Text edits update a character counter. Picker results are appended to selectList, which the grid
 * adapter displays, and selectType (0 nothing chosen, 1 images, 2 video) decides which picker
 * filter and which publish request apply. Picking a video starts its upload at once, and the name
 * the server returns is kept in voidepath for submit to send with the text. Images are instead
 * attached as multipart parts inside submit, and a successful publish closes the screen.
 */
package com.yr.discovermodule.discover.child.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.yr.discovermodule.utils.GlideEngine;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.discovermodule.R;
import com.yr.discovermodule.adapter.PublicTrendGridImageAdapter;
import com.yr.discovermodule.api.DiscoverModuleApi;
import com.yr.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.renbevo.mylive.myutils.uploadimage.FullyGridLayoutManager;
import com.yr.usermanager.model.BaseRespBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Description:发布趋势
 */

public class PublicMyTrendActivity extends YRBaseActivity implements View.OnClickListener, PublicTrendGridImageAdapter.OnItemClickListener {

    /**
     * Separate image1 button that opens a single-choice, image-only picker whose result returns
     * with request code 1.
     */
    private ImageView imageContent;
    private TextView application, tv_num;

    private RecyclerView mRecyclerView;
    private PublicTrendGridImageAdapter adapter;
    /**
     * Handed to the adapter in initEventAndData and then changed here by add and remove; each
     * change is followed by a notify call so the grid redraws.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    /**
     * Overall cap on chosen items; onAddPicClick lets the user pick only what remains, e.g. with 4
     * chosen the picker allows 5 more.
     */
    private int maxSelectNum = 9;
    private String hand_ident_photo;
    private EditText mEditContent;
    private Dialog mWaitDialog;
    /**
     * Server-side name of the uploaded video, empty until uploadVideo succeeds; submit sends it as
     * the video when selectType is 2.
     */
    private String voidepath = "";
    private ImageView iv_sync;
    /**
     * Starts true and flips on each tap of iv_sync; submit sends it as synchro 1 or 0.
     */
    private boolean isSync = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dismodule_activity_public_my_trend;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        application = findViewById(R.id.application);
        mEditContent = findViewById(R.id.content);
        tv_num = findViewById(R.id.tv_num);
        application.setOnClickListener(this);

        imageContent = findViewById(R.id.image1);
        iv_sync = findViewById(R.id.iv_sync);
        mRecyclerView = findViewById(R.id.recyclerView);

        iv_sync.setOnClickListener(this);
        imageContent.setOnClickListener(this);
        // Three columns, so nine items fill three rows.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3,
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new PublicTrendGridImageAdapter(this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The publish button gets its active style at startup; submit itself decides whether the
        // post has enough content.
        application.setBackgroundResource(R.drawable.dismodule_bg_publish_button_yes);
        application.setTextColor(Color.parseColor("#643007"));

        initListener();
    }

    boolean isOK = false;

    public void initListener() {
        mEditContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length out of 100, e.g. typing "abc" gives
                // "3/100"; the watcher only reports the count.
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    tv_num.setText(content.length() + "/100");
                    switchBtn(true);
                } else {
                    tv_num.setText("0/100");
                    // After the text is cleared, switchBtn(false) is called only when
                    // hand_ident_photo is also empty.
                    if (TextUtils.isEmpty(hand_ident_photo)) {
                        switchBtn(false);
                    }
                }

            }
        });

    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.application) {
            submit();
        } else if (view.getId() == R.id.iv_sync) {
            // The icon shown matches the state after the flip: when isSync is true the "no" icon
            // is set and isSync becomes false.
            if (isSync) {
                iv_sync.setImageResource(R.mipmap.dismodule_select_icon_check_no);
            } else {
                iv_sync.setImageResource(R.mipmap.dismodule_select_icon_check_yes);
            }
            isSync = !isSync;

        } else if (view.getId() == R.id.image1) {
            // A chosen video or nine chosen items block further image picks from this button.
            if (selectType == 2 || selectList.size() >= maxSelectNum) {
                return;
            }
            PictureSelector.create(PublicMyTrendActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .compress(true)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(1)
                    .forResult(1);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Picks from image1 (request code 1) and onAddPicClick (PictureConfig.CHOOSE_REQUEST)
            // are handled alike; the first picked item's type decides whether the post is images
            // or a single video.
            case 1:
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // Picked items are appended before their type is checked, so any earlier
                    // choices stay in front of them.
                    List<LocalMedia> localMs = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(localMs);

                    // Only the first returned item is inspected; its type sets selectType and the
                    // adapter's limit for the whole selection.
                    LocalMedia item = localMs.get(0);
                    switch (PictureMimeType.getMimeType(item.getMimeType())) {
                        case PictureConfig.TYPE_IMAGE:
                            selectType = 1;
                            adapter.setSelectMax(9);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            selectType = 2;
                            // A video is uploaded as soon as it is picked, and the grid then
                            // allows just that one item.
                            uploadVideo();
                            adapter.setSelectMax(1);
                            break;
                        default:
                            return;
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                }
                break;
        }
    }
    /**
     * 0 means nothing chosen, 1 images, 2 a video. It is read by the image1 click, onAddPicClick
     * and submit, and is reset to 0 whenever the last item is removed.
     */
    private int selectType = 0;

    private void switchBtn(boolean isSubmit) {
        if (isOK == isSubmit) {
            return;
        }
    }

    @SuppressLint("CheckResult")
    private void submit() {
        String content = mEditContent.getText().toString();
        // A post is refused only when text, hand_ident_photo and the selection are all empty; text
        // alone is enough.
        if (TextUtils.isEmpty(hand_ident_photo) && TextUtils.isEmpty(content) && selectList.size() < 1) {
            Toast.makeText(this, "内容不能为空，请重新上传", Toast.LENGTH_SHORT).show();
            return;
        }
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        Map<String, String> params = new HashMap<>();
        // isSync true gives synchro 1, false gives 0.
        int isSynchro = 0;
        if (isSync) isSynchro = 1;
        params.put("synchro", String.valueOf(isSynchro));
        switch (selectType) {
            case 0:
            case 1:
                // Cases 0 and 1 both use the image endpoint; with selectType 0 only the describe
                // and synchro fields are sent.
                List<MultipartBody.Part> parts = new ArrayList<>();
                parts.add(toRequestBodyOfText("describe", content));
                parts.add(toRequestBodyOfText("synchro", isSynchro + ""));
                if (selectType == 1 && selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        String path;
                        // The pickers request compression, so the compressed copy is sent when one
                        // exists and the original path otherwise.
                        if (selectList.get(i).isCompressed()) {
                            path = selectList.get(i).getCompressPath();
                        } else {
                            path = selectList.get(i).getPath();
                        }
                        File imageFile = new File(path);
                        String imagePath = imageFile.getName();
                        try {
                            // The file name is URL-encoded as UTF-8, e.g. "a b.jpg" becomes
                            // "a+b.jpg"; if encoding throws, the raw name from the line above is
                            // kept.
                            imagePath = URLEncoder.encode(imageFile.getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Every image goes out under the same field name media[], one part per
                        // file, in selectList order.
                        parts.add(toRequestBodyOfImage("media[]", imageFile, imagePath));
                    }
                }

                DiscoverModuleApi.publishImages(parts)
                        .map(RxUtil.handleResponse())
                        .subscribeWith(new CommSubscriber<BaseRespBean>(this) {
                            @Override
                            public void handleResult(BaseRespBean baseRespBean) {
                                // The loading dialog is closed before the error check so it goes
                                // away whatever the result.
                                mWaitDialog.dismiss();
                                if (baseRespBean.getErrorCode() != 0) {
                                    Toast.makeText(PublicMyTrendActivity.this, baseRespBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(PublicMyTrendActivity.this, baseRespBean.getSuccessMsg(), Toast.LENGTH_SHORT).show();
                                // Closing the screen on success means the same post can't be sent
                                // twice.
                                finish();
                            }

                            @Override
                            public void handleException(Throwable t, String code, String msg) {
                                mWaitDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case 2:

                // Only the server-side name saved by uploadVideo is sent here, along with the text
                // and synchro value, not the file itself.
                DiscoverModuleApi.publishVideo(voidepath, content, isSynchro)
                        .map(RxUtil.handleResponse())
                        .subscribeWith(new CommSubscriber<BaseRespBean>(this) {
                            @Override
                            public void handleResult(BaseRespBean baseRespBean) {
                                mWaitDialog.dismiss();
                                if (baseRespBean.getErrorCode() != 0) {
                                    Toast.makeText(PublicMyTrendActivity.this, baseRespBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(PublicMyTrendActivity.this, baseRespBean.getSuccessMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void handleException(Throwable t, String code, String msg) {
                                mWaitDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    /**
     * 文本
     */
    private MultipartBody.Part toRequestBodyOfText(String title, String text) {
        // Builds a plain form field holding the text value under the given name.
        return MultipartBody.Part.createFormData(title, text);
    }

    /**
     * 图片或视频
     */
    private MultipartBody.Part toRequestBodyOfImage(String title, File file, String fileName) {
        // Wraps the whole file as a form part under the given field name, using fileName as the
        // part's file name.
        RequestBody multBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(title, fileName, multBody);
    }

    @SuppressLint("CheckResult")
    private void uploadVideo() {
        // The upload shows its own loading dialog, which stays until the request returns.
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        // The video is read from index 0; it is the only item because a video is picked into an
        // empty list and the grid then allows one item.
        String path = selectList.get(0).getPath();
        File imageFile = new File(path);
        String fileName = imageFile.getName();
        try {
            fileName = URLEncoder.encode(imageFile.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The video is sent as a raw byte stream in a part named "video", with its URL-encoded
        // file name.
        RequestBody multBody = RequestBody.create(MediaType.parse("application/octet-stream"), imageFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("video", fileName, multBody);
        DiscoverModuleApi.uploadVideo(part)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetVideoFileNameDataRespBean>(this) {
                    @Override
                    public void handleResult(GetVideoFileNameDataRespBean baseRespBean) {
                        mWaitDialog.dismiss();
                        // A null response is treated as a failure: the first item is dropped, and
                        // if it was the only one selectType returns to 0 so any media type can be
                        // picked again.
                        if (baseRespBean == null) {
                            Toast.makeText(PublicMyTrendActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            if (selectList.size() > 0) {
                                if (selectList.size() == 1) {
                                    selectType = 0;
                                }
                                selectList.remove(0);
                                adapter.notifyItemRemoved(0);
                                adapter.notifyItemRangeChanged(0, selectList.size());
                            }
                            return;
                        }
                        if (baseRespBean.getErrorCode() != 0) {
                            Toast.makeText(PublicMyTrendActivity.this, baseRespBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            if (selectList.size() > 0) {
                                if (selectList.size() == 1) {
                                    selectType = 0;
                                }
                                selectList.remove(0);
                                adapter.notifyItemRemoved(0);
                                adapter.notifyItemRangeChanged(0, selectList.size());
                            }
                            return;
                        }
                        Toast.makeText(PublicMyTrendActivity.this, baseRespBean.getSuccessMsg(), Toast.LENGTH_SHORT).show();
                        // This name is what submit later sends in place of the file.
                        voidepath = baseRespBean.getVideo();

                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        mWaitDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        if (selectList.size() > 0) {
                            if (selectList.size() == 1) {
                                selectType = 0;
                            }
                            selectList.remove(0);
                            adapter.notifyItemRemoved(0);
                            adapter.notifyItemRangeChanged(0, selectList.size());
                        }
                    }
                });

    }

    @Override
    public void onItemClick(int position, View v) {
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            // Each item's preview depends on its own mime type: images open the gallery preview at
            // this position, while video and audio play from their path.
            switch (PictureMimeType.getMimeType(media.getMimeType())) {
                case PictureConfig.TYPE_IMAGE:
                    // 预览图片
                    PictureSelector.create(PublicMyTrendActivity.this).themeStyle(R.style.SelectPic_picture_default_style).openExternalPreview(position, selectList);
                    break;
                case PictureConfig.TYPE_VIDEO:
                    // 预览视频
                    PictureSelector.create(PublicMyTrendActivity.this).externalPictureVideo(media.getPath());
                    break;
                case PictureConfig.TYPE_AUDIO:
                    // 预览音频
                    PictureSelector.create(PublicMyTrendActivity.this).externalPictureAudio(media.getPath());
                    break;
            }
        }

    }

    @Override
    public void onItemDelete(int position, View v) {
        if (selectList.size() > 0) {
            // Removing the last item clears the type lock, e.g. deleting the only video sets
            // selectType to 0 so the next pick may be images or a video.
            if (selectList.size() == 1) {
                selectType = 0;
            }
            selectList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinding the rows from the removed position onward keeps each later item's position
            // correct for the next click or delete.
            adapter.notifyItemRangeChanged(position, selectList.size());
        } else {
            selectType = 0;
        }

    }

    @Override
    public void onAddPicClick() {
        // Mode 2 lets several items be chosen in one pick.
        int selectMode = 2;
        // Any media type is offered while nothing is chosen; otherwise the filter keeps to the
        // type already chosen.
        int chooseMode = PictureMimeType.ofAll();
        switch (selectType) {
            case 1:
                chooseMode = PictureMimeType.ofImage();
                break;
            case 2:
                chooseMode = PictureMimeType.ofVideo();
                break;
        }
        PictureSelector.create(PublicMyTrendActivity.this)
                .openGallery(chooseMode)
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(false)//不进行裁剪
                .compress(true)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .maxSelectNum(maxSelectNum - selectList.size())
                .imageSpanCount(4)
                .imageFormat(".JPEG")//图片保存格式
                .selectionMode(selectMode)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
