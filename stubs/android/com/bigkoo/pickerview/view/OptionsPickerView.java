// Stand-in for Android-PickerView (com.bigkoo.pickerview): one or two linked wheels (the second
// lists the options under the first's choice, shown by toString); wheel moves are reported to
// OnOptionsSelectChangeListener and 确定 reports the positions to OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<T> options1;
    private List<List<T>> options2;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener) {
        super(context);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1 = options1Items;
        this.options2 = options2Items;
    }

    @Override
    protected void buildWheels(LinearLayout row) {
        wheel1 = newWheel(row);
        fill(wheel1, options1);
        if (options2 != null) {
            wheel2 = newWheel(row);
            fill(wheel2, secondList(0));
        }
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheel2 != null) {
                    fill(wheel2, secondList(newVal));
                }
                reportChange();
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    reportChange();
                }
            });
        }
    }

    private List<T> secondList(int index) {
        return options2 != null && index < options2.size() ? options2.get(index) : null;
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] labels;
        if (items == null || items.isEmpty()) {
            labels = new String[]{""};
        } else {
            labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(items.get(i));
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    private void reportChange() {
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(wheel1.getValue(), wheel2 != null ? wheel2.getValue() : 0, 0);
        }
    }

    @Override
    protected void onConfirm() {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel1.getValue(), wheel2 != null ? wheel2.getValue() : 0, 0, null);
        }
    }
}
