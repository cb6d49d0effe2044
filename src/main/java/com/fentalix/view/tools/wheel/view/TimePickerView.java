/*
 * Builds a vertical white panel in code with a DatePicker and an OK button. The view is the
 * button's click listener, so pressing OK formats the picked date and passes it to the
 * TimeListener if one is set. After release the panel has no children and clicks do nothing.
 */
package com.fentalix.view.tools.wheel.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * 选日期：年月日的滚轮和“确定”，确定后把 "yyyy-MM-dd" 交给 TimeListener
 */
public class TimePickerView extends LinearLayout implements View.OnClickListener {

    /** 选好了日期 */
    public interface TimeListener {
        void onTimeSelected(String date);
    }

    private DatePicker picker;
    private TimeListener listener;

    public TimePickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 0xffffffff is opaque white in ARGB.
        setBackgroundColor(0xffffffff);
        picker = new DatePicker(context);
        addView(picker);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(this);
        addView(ok);
    }

    public void setTimeListener(TimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Skips the callback before setTimeListener and after release, when both fields may be
        // null.
        if (listener != null && picker != null) {
            // DatePicker months are 0-based, hence +1; Locale.US keeps the digits ASCII; month
            // index 0 and day 5 give "-01-05".
            listener.onTimeSelected(String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(),
                    picker.getMonth() + 1, picker.getDayOfMonth()));
        }
    }

    /**
     * Drops the listener and the picker so the view holds no references after use.
     */
    public void release() {
        listener = null;
        removeAllViews();
        picker = null;
    }
}
