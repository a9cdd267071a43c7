// Stand-in for Android-PickerView (com.bigkoo.pickerview): year, month and day wheels kept within
// the range date; 确定 reports that day (at 00:00) to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    /** start/end/date may be null: 1900-01-01 to 2100-12-31, today. */
    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end,
                          Calendar date, int contentTextSize) {
        super(context);
        this.listener = listener;
        this.contentTextSize = contentTextSize;
        this.start = start != null ? (Calendar) start.clone() : day(1900, 0, 1);
        this.end = end != null ? (Calendar) end.clone() : day(2100, 11, 31);
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar;
    }

    @Override
    protected void buildWheels(LinearLayout row) {
        yearWheel = newWheel(row);
        monthWheel = newWheel(row);
        dayWheel = newWheel(row);
        Calendar initial = date;
        if (initial.before(start)) {
            initial = start;
        } else if (initial.after(end)) {
            initial = end;
        }
        yearWheel.setMinValue(start.get(Calendar.YEAR));
        yearWheel.setMaxValue(end.get(Calendar.YEAR));
        yearWheel.setValue(initial.get(Calendar.YEAR));
        fit();
        monthWheel.setValue(initial.get(Calendar.MONTH) + 1);
        fit();
        dayWheel.setValue(initial.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener refit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fit();
            }
        };
        yearWheel.setOnValueChangedListener(refit);
        monthWheel.setOnValueChangedListener(refit);
    }

    /** Limits the month and day wheels to what the range allows for the chosen year and month. */
    private void fit() {
        int year = yearWheel.getValue();
        boolean firstYear = year == start.get(Calendar.YEAR);
        boolean lastYear = year == end.get(Calendar.YEAR);
        monthWheel.setMinValue(firstYear ? start.get(Calendar.MONTH) + 1 : 1);
        monthWheel.setMaxValue(lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        int month = monthWheel.getValue();
        int days = day(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(firstYear && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1);
        dayWheel.setMaxValue(lastYear && month == end.get(Calendar.MONTH) + 1 ? end.get(Calendar.DAY_OF_MONTH) : days);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(day(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue()).getTime(), null);
        }
    }
}
