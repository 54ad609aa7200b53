/*
 * Shows a short toast with the given text in the given context.
 */
package com.renbevo.mylive.myutils.commonutils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 简写
 */
public class T {

    private T() {
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
