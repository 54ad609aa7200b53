/*
 * Handler holding its target only weakly; subclasses must expect get() to return null once the
 * target is collected.
 */
package com.yr.uikit.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 弱引用 Handler
 *
 * @param <T>
 */
public class WeakReferenceHandler<T> extends Handler {
    protected final WeakReference<T> mWeakReferenceObject;

    public WeakReferenceHandler(T referenceObject) {
        mWeakReferenceObject = new WeakReference<T>(referenceObject);
    }
}
