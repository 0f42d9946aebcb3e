/*
 * Wraps a DatePicker in a dialog that starts on today's date and tracks each change the user
 * makes. On the select button it reports year, month and day to an optional
 * DatePickerDialogListener, then closes. setListener returns the dialog, so it can be chained with
 * showDialog.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.ralbevex.out.R;
import com.ralbevex.out.listenner.DatePickerDialogListener;

import java.util.Calendar;

public class DatePickDialog extends Dialog {

    private DatePickerDialogListener listener;
    private DatePicker datePicker;
    /**
     * These start values are overwritten with today's date in initViews, which the constructor
     * runs.
     */
    private int year = 2018;
    private int month = 1;
    private int day = 1;

    /**
     * create dialog
     *
     * @param context
     * @param themResId styles resource
     */
    public DatePickDialog(Context context, int themResId) {
        super(context, themResId);
        initViews();

    }

    public DatePickDialog(Context context) {
        this(context, R.style.SelectDialog);
    }


    private void initViews() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePicker's months are, so March is stored and later
        // reported as 2.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        View contentView = View.inflate(getContext(), R.layout.dialog_date_pick, null);
        datePicker = contentView.findViewById(R.id.date_picker);
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                year = y;
                month = m;
                day = d;
            }
        });
        contentView.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button only closes the dialog.
                if (listener != null) {
                    listener.onDateSelected(datePicker, year, month, day);
                }
                dismiss();
            }
        });
        setContentView(contentView);
    }


    public DatePickDialog setListener(DatePickerDialogListener listener) {
        this.listener = listener;
        return this;
    }


    public void showDialog() {
        // Skips show when the dialog is already on screen.
        if (!this.isShowing()) {
            this.show();
        }
    }

}
