// Stand-in for Android-PickerView 3.x (com.contrarywind / com.bigkoo:pickerview): a date (and,
// if setType asks for it, time) picker shown in a dialog. A bar holds the cancel and submit
// buttons with the Builder's texts and colours; the pickers open on setDate and are limited to
// setRangDate. Submit hands the picked moment to the OnTimeSelectListener and closes the dialog;
// cancel just closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String cancelText = "取消";
        private String submitText = "确定";
        private int cancelColor = Color.GRAY;
        private int submitColor = Color.BLUE;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** year, month, day, hours, minutes, seconds */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Whether unit labels show only on the centre row; the stand-in's pickers label themselves. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            centerLabel = isCenterLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder mBuilder;
    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Context context = mBuilder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText(mBuilder.cancelText);
        cancel.setTextColor(mBuilder.cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        TextView submit = new TextView(context);
        submit.setText(mBuilder.submitText);
        submit.setTextColor(mBuilder.submitColor);
        submit.setPadding(pad, pad, pad, pad);
        submit.setGravity(Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar initial = mBuilder.date != null ? (Calendar) mBuilder.date.clone() : Calendar.getInstance();
        boolean[] type = mBuilder.type;
        // Any one of the year, month or day flags brings up a whole DatePicker with all three
        // fields. The library instead shows a separate wheel for each field that setType marks
        // true.
        if (type[0] || type[1] || type[2]) {
            mDatePicker = new DatePicker(context);
            if (mBuilder.startDate != null) mDatePicker.setMinDate(mBuilder.startDate.getTimeInMillis());
            if (mBuilder.endDate != null) mDatePicker.setMaxDate(mBuilder.endDate.getTimeInMillis());
            mDatePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                    initial.get(Calendar.DAY_OF_MONTH));
            root.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The seconds flag, type[5], is never read, so no seconds field appears and a picked time
        // always has zero seconds. The library shows a seconds wheel when that flag is true.
        if (type.length > 4 && (type[3] || type[4])) {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            mTimePicker.setHour(initial.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(initial.get(Calendar.MINUTE));
            root.addView(mTimePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The pickers sit in a Dialog pinned to the bottom of the screen. By default the library
        // opens no dialog and adds its view to the activity's window content instead.
        mDialog = new Dialog(context);
        mDialog.setContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mDialog.getWindow() != null) mDialog.getWindow().setGravity(Gravity.BOTTOM);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                if (mDatePicker != null) {
                    picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                }
                if (mTimePicker != null) {
                    picked.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
                    picked.set(Calendar.MINUTE, mTimePicker.getMinute());
                }
                if (mBuilder.listener != null) mBuilder.listener.onTimeSelect(picked.getTime(), null);
                dismiss();
            }
        });
        mDialog.show();
    }

    private void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }
}
