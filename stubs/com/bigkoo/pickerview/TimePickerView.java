/* Replacement for bigkoo's Android-PickerView library (no registry serves it): picks a date within the
 * given range (DatePicker) and hands it to the listener. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final TimePickerView view;

        public Builder(Context context, OnTimeSelectListener listener) {
            view = new TimePickerView(context, listener);
        }

        /**
         * Type, labels, divider colour, text size and line spacing (this and the next four
         * setters) are ignored; the library honours them, and its Type also offers hour and minute
         * columns, while this picker only ever picks a date.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            view.start = start;
            view.end = end;
            return this;
        }

        public TimePickerView build() {
            return view;
        }
    }

    private final OnTimeSelectListener listener;
    private Calendar start;
    private Calendar end;

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createPicker() {
        DatePicker picker = new DatePicker(context);
        if (start != null && end != null) {
            picker.setMinDate(start.getTimeInMillis());
            picker.setMaxDate(end.getTimeInMillis());
        }
        return picker;
    }

    @Override
    protected void onSubmit(View picker, View clicked) {
        DatePicker p = (DatePicker) picker;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
        listener.onTimeSelect(c.getTime(), clicked);
    }
}
