// Stand-in for the Agora capture kit (io.agora.capture.video.camera.CameraVideoManager): the
// camera capture that feeds the local preview and, through its preprocessor, the RTC engine. A
// plain stand-in: no camera is opened; it keeps the settings and the capture state, and tells the
// listener of the first frame when a capture starts.
package io.agora.capture.video.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final Context context;
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private SurfaceView localPreview;
    private int width = 1280;
    private int height = 720;
    private int frameRate = 15;
    private int facing;
    private int mirrorMode;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.context = context;
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setLocalPreviewMirror(int mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public void setLocalPreview(SurfaceView view) {
        localPreview = view;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        final VideoCapture.VideoCaptureStateListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (capturing) {
                        l.onFirstCapturedFrame(width, height);
                    }
                }
            });
        }
    }

    public void stopCapture() {
        capturing = false;
    }

    /** Front (0) and back (1) camera swap. */
    public void switchCamera() {
        facing = facing == 0 ? 1 : 0;
    }

    public boolean isCapturing() {
        return capturing;
    }
}
