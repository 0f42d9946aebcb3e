package com.ralbevex.out.listenner;

import android.widget.DatePicker;

/**
 * month is zero-based, as DatePicker reports it.
 */
public interface DatePickerDialogListener {
    void onDateSelected(DatePicker view, int year, int month, int dayOfMonth);
}
