/*
 * Each constant formats the current time with its own pattern; toString reads the clock anew on
 * every call.
 */
package com.ralvelor.s32ds.tad.common.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public enum Time {
    MINUTES("HH:mm"),
    SECONDS("HH:mm:ss"),
    MILLISECONDS("HH:mm:ss.SSS"),
    SAVE_FORMAT("yyMMdd_HHmmss");

    private String format;

    private Time(String format)
    {
        this.format = format;
    }

    @Override
    public String toString()
    {
        // A fresh formatter per call uses the default locale and time zone, so SECONDS at 9:05:30
        // gives 09:05:30.
        return new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
    }
}
