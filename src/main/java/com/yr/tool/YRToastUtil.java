/*
 * Shows the message as a short Toast; call it on a thread with a Looper, such as the main thread.
 */
package com.yr.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class YRToastUtil {

    private YRToastUtil() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
