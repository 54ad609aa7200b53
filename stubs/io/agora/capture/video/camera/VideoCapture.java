// Stand-in for the Agora capture kit (io.agora.capture.video.camera.VideoCapture): only its
// capture-state listener, which CameraVideoManager reports to.
package io.agora.capture.video.camera;

public abstract class VideoCapture {

    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);
    }
}
