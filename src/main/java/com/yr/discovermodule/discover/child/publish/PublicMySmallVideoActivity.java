/*
 * An Android screen for publishing a short video post. The user can write text, pick one video to
 * upload straight away, and choose a price, then publish. Startup runs initView and then initData;
 * initData attaches the text counter and calls setData, which loads the price options into a
 * three-column grid. Picking a video calls onActivityResult, which checks the file size and calls
 * uploadVideo; the upload stores the server's video name in hand_ident_photo. submit sends the
 * text, that name and mSubmitPrice. The price starts at a default, is replaced when the price list
 * loads, and changes again when the user taps a grid item.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.yr.discovermodule.utils.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yr.base.mvp.YRBaseActivity;
import com.yr.base.mvp.YRBaseContract;
import com.yr.base.rxjava.network.CommSubscriber;
import com.yr.base.rxjava.network.RxUtil;
import com.yr.discovermodule.R;
import com.yr.discovermodule.api.DiscoverModuleApi;
import com.yr.discovermodule.bean.GetSmallPriceRespBean;
import com.yr.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.renbevo.mylive.myutils.CustomProgressDialog;
import com.yr.tool.YRGlideUtil;
import com.yr.usermanager.model.BaseRespBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublicMySmallVideoActivity extends YRBaseActivity implements View.OnClickListener {
    private Dialog mWaitDialog;
    private TextView application;
    private TextView tv_num;
    private ImageView videoContent;
    private EditText mEditContent;
    /**
     * Default price, sent only if the price list never loads; setData replaces it with the first
     * item's price, and a tap on a grid item replaces it again.
     */
    private String mSubmitPrice = "100";
    private RecyclerView rechargeRecycle;
    private ImageView iv_sync;
    /**
     * Starts true and flips on each tap of iv_sync; its value picks which check icon is shown.
     */
    private boolean isSync = true;
    /**
     * Server-side video name returned by a successful upload; it is null before any upload, while
     * an upload is running and after a failed one.
     */
    private String hand_ident_photo;
    /**
     * Records whether the publish button currently has the enabled style, so switchBtn can skip
     * restyling when nothing changed.
     */
    private boolean isOK = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dismodule_activity_public_small_video;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The order matters: initData attaches a watcher to mEditContent, and setData sets an
        // adapter on rechargeRecycle, so both views must be found first.
        initView();
        initData();
    }

    public void initView() {
        application = findViewById(R.id.application);
        tv_num = findViewById(R.id.tv_num);
        mEditContent = findViewById(R.id.content);
        iv_sync = findViewById(R.id.iv_sync);
        iv_sync.setOnClickListener(this);
        application.setOnClickListener(this);
        videoContent = findViewById(R.id.image1);
        videoContent.setOnClickListener(this);
        rechargeRecycle = findViewById(R.id.recharge_recycle);
        // Shows three price options per row.
        rechargeRecycle.setLayoutManager(new GridLayoutManager(this, 3));

    }

    public void initData() {
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    // The counter shows the text length out of 100, for example "abc" gives
                    // "3/100".
                    tv_num.setText(content.length() + "/100");
                    switchBtn(true);
                } else {
                    tv_num.setText("0/100");
                    // Clearing the text turns the button off only when no uploaded video name is
                    // held, so an uploaded video alone keeps the button enabled.
                    if (TextUtils.isEmpty(hand_ident_photo)) {
                        switchBtn(false);
                    }
                }
            }
        });

        setData();

    }

    /**
     * Only changes how the button looks; its click listener stays attached, which is why submit
     * repeats the emptiness check itself.
     */
    private void switchBtn(boolean enable) {
        if (isOK != enable) {
            if (enable) {
                isOK = true;
                application.setBackgroundResource(R.drawable.dismodule_bg_publish_button_yes);
                application.setTextColor(Color.parseColor("#643007"));
            } else {
                isOK = false;
                application.setBackgroundResource(R.drawable.dismodule_bg_publish_button_no);
                application.setTextColor(Color.parseColor("#F0F1F3"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.application == id) {
            submit();
        } else if (R.id.image1 == id) {
            // Opens the gallery for exactly one video of 5 to 20 seconds; recording is capped at
            // 20 seconds. The choice comes back through onActivityResult with request code 2.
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
        } else if (R.id.iv_sync == id) {
            // The icon is set for the new state before the flag flips; for example, when isSync is
            // true the "no" icon is shown and isSync becomes false.
            if (isSync) {
                iv_sync.setImageResource(R.mipmap.dismodule_select_icon_check_no);
            } else {
                iv_sync.setImageResource(R.mipmap.dismodule_select_icon_check_yes);
            }
            isSync = !isSync;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    // Uses the first entry only, which matches maxSelectNum(1) and minSelectNum(1)
                    // on the picker.
                    File file = new File(selectList.get(0).getPath());
                    long length = file.length();
                    // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A larger file only shows a
                    // toast: it is not previewed or uploaded, and the earlier upload state stays
                    // as it was.
                    if (length > 50 * 1024 * 1024) {
                        Toast.makeText(this, "视频大小不能超过50M", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    RequestOptions mImageOptions = new RequestOptions()
                            .transform(new BlurTransformation(25))
                            .placeholder(R.mipmap.dismodule_smallvideo_nim_image_default)
                            .error(R.mipmap.dismodule_smallvideo_nim_image_default);

                    // Shows a preview frame of the chosen file in the tapped image view.
                    YRGlideUtil.displayImage(this, file.toString(), videoContent);
                    uploadVideo(selectList.get(0).getPath());
                    // Enables the button as soon as the upload starts, before the server answers.
                    switchBtn(true);
                }
            }
        }
    }

    //上传视频接口
    @SuppressLint("CheckResult")
    private void uploadVideo(String filePath) {
        mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
        mWaitDialog.show();
        // Cleared so that a publish made during this upload, or after it fails, does not send the
        // previous video's name.
        hand_ident_photo = null;

        File file = new File(filePath);
        String value = file.getName();
        try {
            // Percent-encodes the file name for the multipart header, for example spaces become
            // "+". If encoding throws, the raw name is kept.
            value = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The server receives the file under the form field "video", with its body sent as raw
        // octet-stream bytes.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("video", value, requestFile);

        // handleResponse maps the raw response, and CommSubscriber then routes the outcome to
        // handleResult or handleException; the dialog is dismissed on both paths.
        DiscoverModuleApi.uploadSmallVideo(body)
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetVideoFileNameDataRespBean>(this) {
                    @Override
                    public void handleResult(GetVideoFileNameDataRespBean resp) {
                        mWaitDialog.dismiss();
                        if (resp == null) {
                            Toast.makeText(PublicMySmallVideoActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // An error code of 0 means success, and only then is the returned video
                        // name stored for submit.
                        if (resp.getErrorCode() != 0) {
                            Toast.makeText(PublicMySmallVideoActivity.this, resp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PublicMySmallVideoActivity.this, resp.getSuccessMsg(), Toast.LENGTH_SHORT).show();
                            hand_ident_photo = resp.getVideo();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        mWaitDialog.dismiss();
                        Toast.makeText(PublicMySmallVideoActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    protected YRBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("CheckResult")
    private void submit() {
        try {
            String content = mEditContent.getText().toString();
            // Rejects the post only when both the text and the uploaded video are missing, so text
            // alone or a video alone is accepted.
            if (TextUtils.isEmpty(hand_ident_photo) && TextUtils.isEmpty(content)) {
                Toast.makeText(this, "内容不能为空，请重新上传", Toast.LENGTH_SHORT).show();
                return;
            }
            mWaitDialog = CustomProgressDialog.createLoadingDialog(this, "正在上传中...");
            mWaitDialog.show();
            // hand_ident_photo may be null here when only text is posted.
            DiscoverModuleApi.publishSmallVideo(content, hand_ident_photo, mSubmitPrice)
                    .map(RxUtil.handleResponse())
                    .subscribeWith(new CommSubscriber<BaseRespBean>(this) {
                        @Override
                        public void handleResult(BaseRespBean resp) {
                            mWaitDialog.dismiss();
                            if (resp.getErrorCode() != 0) {
                                Toast.makeText(PublicMySmallVideoActivity.this, resp.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PublicMySmallVideoActivity.this, resp.getSuccessMsg(), Toast.LENGTH_SHORT).show();
                                // Closes the screen only after the server confirms the post.
                                finish();
                            }
                        }

                        @Override
                        public void handleException(Throwable e, String errorCode, String msg) {
                            mWaitDialog.dismiss();
                            Toast.makeText(PublicMySmallVideoActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while the request is being built; the dialog is dismissed
            // only if it was already created.
            if (mWaitDialog != null) {
                mWaitDialog.dismiss();
            }
            e.printStackTrace();
        }

    }

    //获取小视频发布定价
    @SuppressLint("CheckResult")
    private void setData() {
        // Runs once at startup from initData and fills the price grid.
        DiscoverModuleApi.getsmallprice()
                .map(RxUtil.handleResponse())
                .subscribeWith(new CommSubscriber<GetSmallPriceRespBean>(this) {
                    @Override
                    public void handleResult(GetSmallPriceRespBean data) {
                        if (data.getErrorCode() == 0) {
                            // Makes the first item the active price, which matches the adapter's
                            // default highlight at index 0.
                            mSubmitPrice = data.getLists().get(0).getPrice();
                            RechargeItemAdapter rechargeAdapter = new RechargeItemAdapter(data.getLists());
                            rechargeRecycle.setAdapter(rechargeAdapter);

                        }
                    }

                    @Override
                    public void handleException(Throwable tr, String code, String msg) {
                        Toast.makeText(PublicMySmallVideoActivity.this, "请求异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }


                });

    }

    /**
     * Shows the price options and tracks the highlighted one; a tap writes that item's price into
     * the activity's mSubmitPrice.
     */
    class RechargeItemAdapter extends RecyclerView.Adapter<RechargeItemAdapter.ViewHolder> {
        private List<GetSmallPriceRespBean.PriceItemData> rechargeItemList;
        /**
         * Index of the highlighted option. It starts at 0, consistent with setData taking the
         * first item's price.
         */
        private int isClicked = 0;

        public RechargeItemAdapter(List<GetSmallPriceRespBean.PriceItemData> rechargeItemList) {
            this.rechargeItemList = rechargeItemList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dismodule_item_public_mysmallvideo_price_layout, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // One listener per holder. The position is read at click time, so a recycled holder
            // reports the row it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSubmitPrice = rechargeItemList.get(holder.getAdapterPosition()).getPrice();
                    isClicked = holder.getAdapterPosition();
                    // A full refresh, so the previously highlighted row is redrawn with the
                    // unselected colour.
                    notifyDataSetChanged();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            GetSmallPriceRespBean.PriceItemData rechargeItem = rechargeItemList.get(i);
            holder.price_text.setText(rechargeItem.getName());
            // The chosen row gets red text and the others grey.
            if (isClicked == i) {
                holder.price_text.setTextColor(Color.parseColor("#FF1E00"));
            } else {
                holder.price_text.setTextColor(Color.parseColor("#999999"));
            }
            // Marks the whole item view selected only for the chosen row, so its selected-state
            // appearance follows the same choice as the text colour.
            holder.allView.setSelected(isClicked == i);
        }

        @Override
        public int getItemCount() {
            return rechargeItemList.size();
        }

        /**
         * Holds the price label and the item's root view, which is used for the selected state.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView price_text;
            View allView;
            int recharge_id;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                allView = itemView;
                price_text = itemView.findViewById(R.id.price_text);
            }
        }
    }
}
