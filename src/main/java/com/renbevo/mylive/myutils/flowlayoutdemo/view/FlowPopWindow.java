/*
 * Builds the whole pop-up in code from the bean list. Each group gets a name label and a row of
 * option labels, with selected ones in red. Tapping an option writes the selection into every
 * Children of that group and recolours the row, so the bean list itself carries the result. The
 * confirm label closes the window and then calls the listener, which is expected to read the
 * beans.
 */
package com.renbevo.mylive.myutils.flowlayoutdemo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbevo.mylive.myutils.flowlayoutdemo.bean.FiltrateBean;

import java.util.List;

/**
 * A drop-down of filter groups: each group's options in a row, one selectable per group (the
 * selection is kept in the beans), and a confirm button that closes it and tells the listener.
 */
public class FlowPopWindow extends PopupWindow {
    private final List<FiltrateBean> dictList;
    private OnConfirmClickListener onConfirmClickListener;

    public FlowPopWindow(Context context, List<FiltrateBean> dictList) {
        // A focusable pop-up, full width and as tall as its content. The LinearLayout passed here
        // becomes the content view filled below.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.dictList = dictList;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        for (FiltrateBean bean : dictList) {
            TextView name = new TextView(context);
            name.setText(bean.getTypeName());
            // Paddings are raw pixels, not dp.
            name.setPadding(16, 12, 16, 4);
            root.addView(name);
            LinearLayout row = new LinearLayout(context);
            for (FiltrateBean.Children child : bean.getChildren()) {
                TextView option = new TextView(context);
                option.setText(child.getValue());
                option.setPadding(16, 8, 16, 8);
                option.setSelected(child.isSelected());
                option.setTextColor(child.isSelected() ? Color.RED : Color.DKGRAY);
                option.setOnClickListener(v -> {
                    // Index i of the options list matches child i of the row, because the row
                    // holds exactly that group's options in list order. The group's options list
                    // must therefore not change while the window is open.
                    for (int i = 0; i < bean.getChildren().size(); i++) {
                        FiltrateBean.Children c = bean.getChildren().get(i);
                        // Tapping the option that is already selected keeps it selected, so a
                        // group cannot be cleared by tapping.
                        c.setSelected(c == child);
                        TextView t = (TextView) row.getChildAt(i);
                        t.setSelected(c == child);
                        t.setTextColor(c == child ? Color.RED : Color.DKGRAY);
                    }
                });
                row.addView(option);
            }
            root.addView(row);
        }
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setPadding(16, 16, 16, 16);
        ok.setOnClickListener(v -> {
            // Dismisses first, then notifies. The listener is read at click time, so one set after
            // construction still gets the call.
            dismiss();
            if (onConfirmClickListener != null) onConfirmClickListener.onConfirmClick();
        });
        root.addView(ok);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
