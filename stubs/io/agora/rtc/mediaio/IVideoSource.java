// Stand-in for the Agora RTC SDK (io.agora.rtc.mediaio.IVideoSource): a custom video source given
// to RtcEngine.setVideoSource. The stand-in engine sends no frames, so it asks nothing of it.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
