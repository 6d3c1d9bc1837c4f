/* Replacement for bigkoo's Android-PickerView library (no registry serves it): picks one of a list of
 * options on a wheel (NumberPicker) and hands its index to the listener. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final OptionsPickerView view;

        public Builder(Context context, OnOptionsSelectListener listener) {
            view = new OptionsPickerView(context, listener);
        }

        public Builder setTitleText(String text) {
            view.title = text;
            return this;
        }

        /**
         * This setter and the divider colour, label centring and label setters below ignore their
         * arguments, whereas the library applies them to its wheel.
         */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setSelectOptions(int option1) {
            view.selected = option1;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            view.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public Builder isCenterLabel(boolean center) {
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            return this;
        }

        public OptionsPickerView build() {
            return view;
        }
    }

    private final OnOptionsSelectListener listener;
    private List<String> items = new ArrayList<>();
    private int selected;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<String> items) {
        this.items = items;
    }

    @Override
    protected View createPicker() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(items.size() - 1, 0));
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    @Override
    protected void onSubmit(View picker, View clicked) {
        if (items.isEmpty()) {
            return;
        }
        selected = ((NumberPicker) picker).getValue();
        // The second and third indices are always 0 here because only one column is shown; the
        // library fills them for its linked multi-column pickers.
        listener.onOptionsSelect(selected, 0, 0, clicked);
    }
}
