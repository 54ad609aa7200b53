/*
 * Shows one picture album. initData reads the id from the intent and loadData requests the album's
 * info. A JSON error object goes to handleErrorMsg; anything else is parsed into an ImageInfo and
 * handed to showView. showView fills the header and gives the same image URL list to both a
 * thumbnail grid and a full-screen viewer, then opens the viewer on the first image. Viewer page
 * changes update the 1-based current index and, from the fifth image on, show a VIP dialog when
 * play_status is 2.
 */
package com.renbevo.mylive.movie;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liyi.grid.AutoGridView;
import com.liyi.grid.adapter.SimpleAutoGridAdapter;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.myutils.MyDialogUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import indi.liyi.viewer.ImageDrawee;
import indi.liyi.viewer.ImageViewer;
import indi.liyi.viewer.ImageLoader;
import indi.liyi.viewer.listener.OnItemChangedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PictureDetailActivity extends BaseActivity {

    TextView tv_nickname;
    ImageView iv_user_avatar;
    TextView tv_current_index;
    TextView tv_image_num;
    View rootView;
    /**
     * Read from the "movie_id" extra, or 1 when the extra is absent; it is sent as album_id and
     * also passed to the VIP dialog.
     */
    private int movie_id;
    private AutoGridView autoGv;
    private ImageViewer imageViewer;
    private SimpleAutoGridAdapter adapter;
    /**
     * Last successfully parsed response; set just before showView is called with it.
     */
    private ImageInfo imageInfo;

    /**
     * The extra key here must match the one read in initData, or the activity silently falls back
     * to id 1.
     */
    public static void actionStart(Context context, int movie_id) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("movie_id", movie_id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureDetailActivity.this.finish();
            }
        });
        // The content frame is pushed down by the status bar height because the status bar is made
        // translucent just below, so the header would otherwise sit under it.
        rootView = findViewById(android.R.id.content);
        tv_nickname = findViewById(R.id.tv_nickname);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        tv_current_index = findViewById(R.id.tv_current_index);
        tv_image_num = findViewById(R.id.tv_image_num);

        rootView.setPadding(rootView.getPaddingLeft(),
                rootView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this),
                rootView.getPaddingRight(),
                rootView.getPaddingBottom());
        rootView.setBackgroundResource(R.color.black);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        imageViewer = findViewById(R.id.imageViewer);
        autoGv = findViewById(R.id.autoGridView);
        autoGv.setGridRow(100);
    }

    @Override
    public void initData() {
        // initView has already run by the time this is called, since loadData's response writes
        // into the views it looks up.
        movie_id = getIntent().getIntExtra("movie_id", 1);
        loadData(movie_id);
    }

    private void loadData(int album_id) {

        Map<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(album_id));
        HttpUtil.getInstance().getRequest(Config.getInstance().API_VIP_PICTURE_INFO, params, this, new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body leaves every view untouched and only shows a toast.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    // A top-level JSON value that is not an object makes this cast throw, and the
                    // catch below toasts the exception message.
                    JsonObject jsonObj = (JsonObject) parser.parse(response);
                    // Error responses are recognised only by the error_msg key; error_code is then
                    // read from the same object and both go to the inherited handleErrorMsg.
                    if (jsonObj.has("error_msg")) {
                        String error_msg = jsonObj.get("error_msg").getAsString();
                        int error_code = jsonObj.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        Gson gson = new Gson();
                        imageInfo = gson.fromJson(response, ImageInfo.class);
                        showView(imageInfo);
                    }
                } catch (Exception p) {
                    toastShort(p.getMessage());
                }
            }
        });
    }

    private void showView(final ImageInfo imageInfo) {
        // A null info or an empty image list stops here, before any adapter or viewer is
        // configured.
        if (imageInfo == null) {
            toastShort("请求异常,请稍后再试");
            return;
        }

        List<String> imagesData = imageInfo.getImages();
        if (imagesData == null || imagesData.size() == 0) {
            toastShort("请求异常,请稍后再试");
            return;
        }

        // The grid and the viewer are fed the same list, so a grid position is also the viewer
        // index passed to watch().
        adapter = new SimpleAutoGridAdapter<String>();
        adapter.setSource(imageInfo.getImages());
        //图片加载回调
        adapter.setImageLoader(new SimpleAutoGridAdapter.ImageLoader() {
            @Override
            public void onLoadImage(int position, Object imageRes, ImageView imageView, int imageWidth) {
                String image = (String) imageRes;
                Glide.with(PictureDetailActivity.this).load(GlideUtil.getGlideUrlByUrl(image)).into(imageView);
            }
        });

        imageViewer.bindViewGroup(autoGv);
        autoGv.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // Background alpha is set back to fully opaque (255) each time before the viewer
                // opens at the tapped position.
                imageViewer.getBackground().setAlpha(255);
                imageViewer.watch(position);
            }
        });

        autoGv.setAdapter(adapter);

        tv_nickname.setText(imageInfo.getUser_nickname());
        // image_num is a String, so this resolves to setText(CharSequence) and not the resource-id
        // overload.
        tv_image_num.setText(imageInfo.getImage_num());
        String url = imageInfo.getUser_avatar();
        // The avatar uses the same drawable for both the loading placeholder and the failure
        // image.
        Glide.with(this).load(GlideUtil.getGlideUrlByUrl(url)).apply(new RequestOptions()
                .placeholder(R.drawable.default_img_loading_bg)
                .error(R.drawable.default_img_loading_bg)).into(iv_user_avatar);


        //设置图片加载回调
        imageViewer.showIndex(false)
                .playEnterAnim(false)
                .playExitAnim(false)
                .imageData(imageInfo.getImages())
                .loadProgressUI(null)
                .imageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Object imageRes, ImageView imageView, ImageLoader.LoadCallback imageSize) {
                        // imageData holds only Strings, so this cast holds for every item the
                        // viewer asks to display.
                        String image = (String) imageRes;
                        Glide.with(PictureDetailActivity.this).load(GlideUtil.getGlideUrlByUrl(image)).into(imageView);
                    }
                });

        //设置页面改变回调
        imageViewer.setOnItemChangedListener(new OnItemChangedListener() {
            @Override
            public void onItemChanged(int position, ImageDrawee imageDrawee) {
                //从第5张起,play_status为2时弹出VIP提示
                if (position >= 4) {
                    // The check runs on every page change, so the dialog appears again each time
                    // the user lands on index 4 or later; for example, position 4 shows the dialog
                    // and displays "5".
                    if (imageInfo.getPlay_status() == 2) {
                        MyDialogUtils.showPicToVipDialog(PictureDetailActivity.this, false, movie_id);
                    }
                    tv_current_index.setText(String.valueOf(position+1));
                } else {
                    tv_current_index.setText(String.valueOf(position+1));
                }
            }
        });

        //设置页面点击回调
        imageViewer.setOnItemClickListener(new indi.liyi.viewer.listener.OnItemClickListener() {
            @Override
            public boolean onItemClick(int position, ImageView imageView) {
                // Every tap in the viewer is reported as handled and nothing else is done with it.
                return true;
            }
        });

        // Called last, after data, loader and listeners are set, so the screen opens straight into
        // the viewer on image 0.
        imageViewer.watch(0);
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_picture_detail;
    }

    /**
     * Gson fills these fields by name from the response keys; play_status has only a getter
     * because Gson sets fields directly.
     */
    class ImageInfo {
        private String user_avatar;
        private String image_num;
        private String user_nickname;
        private List<String> images;

        /**
         * Compared with 2 in the page-change listener to decide whether to show the VIP dialog.
         */
        private int play_status;

        public int getPlay_status() {
            return play_status;
        }


        public String getUser_avatar() {

            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getImage_num() {
            return image_num;
        }

        public void setImage_num(String image_num) {
            this.image_num = image_num;
        }

        public List<String> getImages() {

            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
