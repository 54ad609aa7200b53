// Stand-in for the Agora capture kit's frame preprocessor interface: the step between the camera
// and the consumer (e.g. a beauty filter) that CameraVideoManager runs on each captured frame.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
    /** Turns processing of captured frames on or off. */
    void enablePreProcess(boolean enabled);
}
