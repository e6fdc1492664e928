package com.caldador.bjevapp.commons;

public class DateUtils {

    /** The date part of the server's date text: "2016-03-01T09:00:00" gives "2016-03-01". */
    public static String dateShortString(String date) {
        if (date == null) {
            return "";
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}
