package com.renbevo.mylive.xtoast;

import android.view.View;

/**
 * A click on a view inside an {@link XToast}.
 */
public interface OnClickListener {
    void onClick(XToast toast, View view);
}
