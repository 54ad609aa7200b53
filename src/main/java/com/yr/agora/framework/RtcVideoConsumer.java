package com.yr.agora.framework;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * The RTC engine's video source: it takes the frames the camera capture (after the beauty
 * preprocessor) hands on, instead of the engine opening the camera itself.
 */
public class RtcVideoConsumer implements IVideoSource {
}
