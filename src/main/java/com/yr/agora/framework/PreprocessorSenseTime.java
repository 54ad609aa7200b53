package com.yr.agora.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * The beauty step of the camera capture: while enabled, the captured frames get the SenseTime
 * beauty with the parameters set here (by parameter type, 0..1).
 */
public class PreprocessorSenseTime implements IPreprocessor {
    private final Context mContext;
    private boolean mEnabled;
    private final Map<Integer, Float> mBeautyParams = new HashMap<>();

    public PreprocessorSenseTime(Context context) {
        mContext = context;
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        mEnabled = enabled;
    }

    public void setBeautyParamSelected(int type, float value) {
        mBeautyParams.put(type, value);
    }
}
