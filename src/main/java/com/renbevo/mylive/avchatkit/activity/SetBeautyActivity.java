/*
 * Runs a local camera preview with an optional beauty filter, and lets the user turn the filter on
 * or off, tune it, and save the choice. The launch intent carries the starting status, where 1
 * means on and 2 means off. initData starts the RTC engine, the camera capturer and the preview,
 * then loads FaceU asynchronously. A registered state observer receives each video frame and
 * passes it to FaceU only while the status is 1 and FaceU has loaded. Saving stores FaceU's
 * settings locally and posts the status to the server, and onDestroy unregisters the observer,
 * stops the video engine once and destroys FaceU.
 */
package com.renbevo.mylive.avchatkit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.FaceU;
import com.faceunity.utils.VersionUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.config.AVChatConfigs;
import com.renbevo.mylive.avchatkit.module.SimpleAVChatStateObserver;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.yr.base.Config;
import com.yr.uikit.dialog.YRAlertDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SetBeautyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout largeSizePreviewLayout;
    private AVChatSurfaceViewRenderer largeRender;
    private View avchat_video_face_unity;

    // 参数配置与状态
    private AVChatConfigs avChatConfigs;
    private AVChatCameraCapturer mVideoCapturer;
    /**
     * Set on the first releaseVideo call, so later calls return without stopping the engine a
     * second time.
     */
    private boolean isReleasedVideo = false;
    /**
     * Beauty state shared by the frame filter, the buttons and the upload: 1 means on, 2 means
     * off.
     */
    private int mbeauty_status;
    /**
     * Stays null until the asynchronous FaceU load reports back, and stays null for good when the
     * check in initFaceU fails; every use checks for null first.
     */
    private FaceU faceU;
    private ImageView setting, switch_cameras, open_beauty, beauty_save, finish_img;
    private TextView open_text;


    /**
     * 开始界面
     * 参数
     * status 1 开启,2关闭
     */
    public static void actionStart(Context context, int status) {
        Intent intent = new Intent(context, SetBeautyActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Video frame hook, called for frames because initData turns on KEY_VIDEO_FRAME_FILTER. Every
     * branch returns true, so each frame is passed on whether or not it was filtered.
     */
    private SimpleAVChatStateObserver avchatStateObserver = new SimpleAVChatStateObserver() {
        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            if (faceU == null) {
                //如果未加载成功就不进行操作，直接返回视频数据原体
                return true;
            }
            if (mbeauty_status == 1) {
                // The frame buffer goes to FaceU as I420 with the frame's own width and height;
                // with status 2 the frame passes through unchanged.
                faceU.effect(frame.data, frame.width, frame.height, FaceU.VIDEO_FRAME_FORMAT.I420);
            }
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the engine starts so the filter sees the first preview frames;
        // onDestroy passes false to remove it.
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, true);

        // 沉浸状态栏全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the layout extends under a transparent status bar with dark
            // icons; on KitKat only a translucent status bar is set.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    public void initView() {
        // The renderer is created here but is only bound to the engine and placed in the layout in
        // initData, so initView must run before initData.
        largeRender = new AVChatSurfaceViewRenderer(this);
        largeSizePreviewLayout = (LinearLayout) findViewById(R.id.large_size_preview);
        avchat_video_face_unity = findViewById(R.id.avchat_video_face_unity);
        setting = (ImageView) findViewById(R.id.setting);
        setting.setOnClickListener(this);
        switch_cameras = (ImageView) findViewById(R.id.switch_cameras);
        switch_cameras.setOnClickListener(this);
        open_beauty = (ImageView) findViewById(R.id.open_beauty);
        open_beauty.setOnClickListener(this);
        open_text = (TextView) findViewById(R.id.open_text);
        beauty_save = (ImageView) findViewById(R.id.beauty_save);
        beauty_save.setOnClickListener(this);
        finish_img = (ImageView) findViewById(R.id.finish_img);
        finish_img.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra defaults to 1, so the filter starts enabled; any value other than 1 is
        // shown as off.
        mbeauty_status = getIntent().getIntExtra("status", 1);
        if (mbeauty_status == 1) {
            open_beauty.setSelected(true);
            open_text.setText("关闭美颜");
        } else {
            open_beauty.setSelected(false);
            open_text.setText("开启美颜");
        }
        // Order matters here: the engine is enabled, configured and given the frame-filter flag
        // before video is enabled, and the capturer and local renderer are set up before
        // startVideoPreview.
        avChatConfigs = new AVChatConfigs(this);
        // 打开音视频引擎
        AVChatManager.getInstance().enableRtc();
        // 设置音视频引擎配置参数
        AVChatManager.getInstance().setParameters(avChatConfigs.getAvChatParameters());
        // 开启视频帧过滤，并打开视频模块
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
        AVChatManager.getInstance().enableVideo();

        // 创建摄像头采集模块
        if (mVideoCapturer == null) {
            // The null check keeps one capturer per activity if initData runs again; the camera
            // switch in onClick uses this same instance.
            mVideoCapturer = AVChatVideoCapturerFactory.createCameraPolicyCapturer(true);
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
        }

        // 本地预览画布初始化与启动预览
        AVChatManager.getInstance().setupLocalVideoRender(largeRender, false, 2);
        // The renderer is put into the layout before the preview starts, so frames have a visible
        // surface.
        addIntoLargeSizePreviewLayout(largeRender);
        AVChatManager.getInstance().startVideoPreview();
        // 初始化
        initFaceU();
    }

    private void addIntoLargeSizePreviewLayout(SurfaceView surfaceView) {
        // A view can have only one parent, so the surface is detached from any earlier container
        // and the target layout is cleared before it is added.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        largeSizePreviewLayout.removeAllViews();
        largeSizePreviewLayout.addView(surfaceView);
        // Keeps the preview surface out of the media-overlay layer, so it sits in the normal video
        // surface layer behind the window's views.
        surfaceView.setZOrderMediaOverlay(false);
    }


    /**
     * 初始化FaceUnity相关资源
     */
    private void initFaceU() {
        // FaceU is only created when VersionUtil.isCompatible(18) passes; otherwise faceU stays
        // null and frames are never filtered.
        if (VersionUtil.isCompatible(18)) {
            FaceU.createAndAttach(this, avchat_video_face_unity, new FaceU.Response<FaceU>() {
                @Override
                public void onResult(FaceU returnData) {
                    // Runs when FaceU finishes loading; until then the frame filter and save_to
                    // skip FaceU.
                    faceU = returnData;
                }
            });
        }
    }

    /**
     * 清除FaceUnity相关资源
     */
    private void destroyFaceU() {
        // Nothing to release if FaceU never loaded.
        if (faceU == null) {
            return;
        }
        // Errors thrown during destroy are printed and swallowed, so onDestroy still completes.
        try {
            faceU.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                // The tuning panel only opens while the filter is on; with status 2, a toast asks
                // the user to turn it on first.
                if (mbeauty_status == 2) {
                    toastShort("请先开启美颜！");
                } else {
                    // The panel and the save button swap visibility: showing the panel hides the
                    // save button, and hiding the panel shows it again.
                    if (avchat_video_face_unity.getVisibility() == View.GONE) {
                        avchat_video_face_unity.setVisibility(View.VISIBLE);
                        beauty_save.setVisibility(View.GONE);
                    } else {
                        avchat_video_face_unity.setVisibility(View.GONE);
                        beauty_save.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.switch_cameras:
                // 切换摄像头
                mVideoCapturer.switchCamera();
                break;
            case R.id.open_beauty:
                // Turning the filter off also closes the tuning panel and restores the save
                // button; turning it on leaves the panel closed until the settings button is
                // pressed.
                if (mbeauty_status == 1) {
                    open_beauty.setSelected(false);
                    mbeauty_status = 2;
                    open_text.setText("开启美颜");
                    avchat_video_face_unity.setVisibility(View.GONE);
                    beauty_save.setVisibility(View.VISIBLE);
                } else {
                    open_beauty.setSelected(true);
                    mbeauty_status = 1;
                    open_text.setText("关闭美颜");
                }
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.beauty_save:
                // Saves, then closes the screen without waiting for the upload's response.
                save_to();
                finish();
                break;
            case R.id.finish_img:
                show_save_tip();
                break;

        }
    }

    private void save_to() {
        // FaceUnity 为异步加载，可能尚未就绪
        if (faceU != null) {
            faceU.save_facebeautyitem_tosp();
        }
        // The status is uploaded whether or not the FaceU settings could be stored.
        submit();
    }

    private void show_save_tip() {
        // Used for both the close button and the back key: confirming saves and then finishes,
        // while cancelling finishes without saving.
        new YRAlertDialog.Builder(this)
                .setMessage("是否保存美颜设置?")
                .setMessageGravity(Gravity.CENTER)
                .setPositiveButton("确定")
                .setNegativeButton("取消")
                .setOnClickListener(new YRAlertDialog.OnClickListener() {
                    @Override
                    public void onPosClick() {
                        save_to();
                        finish();
                    }

                    @Override
                    public void onNegClick() {
                        finish();
                    }
                }).create().show();

    }

    private void submit() {
        // The server receives the status as a string, for example "1" when the filter is on.
        Map<String, String> reg_map = new HashMap<>();
        reg_map.put("status", String.valueOf(mbeauty_status));
        HttpUtil.getInstance().postRequest(Config.getInstance().API_USER_SET_BEAUTY_STATUS, reg_map, this, (new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body produces a generic retry message instead of being parsed.
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                    return;
                }
                try {
                    JsonObject obj = (JsonObject) new JsonParser().parse(response);
                    // A body with error_msg counts as a failure and must also carry error_code;
                    // otherwise success_msg is expected. A missing key or a non-JSON body throws
                    // into the catch below, which only prints the stack trace.
                    if (obj.has("error_msg")) {
                        String error_msg = obj.get("error_msg").getAsString();
                        int error_code = obj.get("error_code").getAsInt();
                        handleErrorMsg(error_msg, error_code);
                    } else {
                        String success_msg = obj.get("success_msg").getAsString();
                        toastShort(success_msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_set_beauty;
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so that leaving always goes through the save prompt.
        show_save_tip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before the engine and FaceU are released, so no further frames reach
        // faceU.effect during or after faceU.destroy.
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, false);
        // 停止视频预览并关闭视频模块
        releaseVideo();
        // 销毁FaceUnity相关资源
        destroyFaceU();
    }

    public void releaseVideo() {
        // The flag makes the release run only once, since this method is public and can be called
        // before onDestroy.
        if (isReleasedVideo) {
            return;
        }
        isReleasedVideo = true;
        // 停止视频预览并关闭视频模块
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        // Teardown mirrors initData in reverse order: first the preview, then video, then the RTC
        // engine.
        AVChatManager.getInstance().disableRtc();
    }

}
