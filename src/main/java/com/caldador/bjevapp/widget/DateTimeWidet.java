/*
 * Shows a DatePickerDialog opened at the date held in one static Calendar, which every instance
 * shares. When the user picks a date, it writes the year, month and day back into that Calendar
 * and then calls the listener's callBack, which reads the result through getCalendar(). Because
 * the Calendar is static, a pick made through any instance moves the starting date of every later
 * dialog, and the time of day is left as it was.
 */
package com.caldador.bjevapp.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择: shows a date picker at the last picked date (today at first); the picked date is then
 * read from getCalendar() in the listener's callBack.
 */
public class DateTimeWidet {

    public interface DatetimeSetListener {
        void callBack();
    }

    private static final Calendar sCalendar = Calendar.getInstance(Locale.CHINA);
    private final Context mContext;
    private final DatetimeSetListener mListener;

    private DateTimeWidet(Context context, DatetimeSetListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static DateTimeWidet getInstance(Context context, DatetimeSetListener listener) {
        return new DateTimeWidet(context, listener);
    }

    public static Calendar getCalendar() {
        return sCalendar;
    }

    public void showDatePickerDialog() {
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month arrives zero-based, which is what Calendar.set expects, so it is
                // stored unchanged.
                sCalendar.set(year, month, dayOfMonth);
                mListener.callBack();
            }
        }, sCalendar.get(Calendar.YEAR), sCalendar.get(Calendar.MONTH), sCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
