/*
 * Formats epoch milliseconds and second counts as date and duration strings. The string-returning
 * getTime and getCurrentTimeInString overloads all end in getTime(long, SimpleDateFormat). The
 * long fields hold common time spans in milliseconds.
 */
package com.belnelia.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * These two are built without a Locale, so they use the device default, while the SDF fields
     * below fix simplified Chinese.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final String DEFAULT_DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DATE_STR = "yyyy-MM-dd";
    public static final String DATE_FORMAT_MONTH_DAY = "ddM";

    public static final String DATE_FORMAT_CREATE_HHMM = "HH:mm";
    public static final String DATE_FORMAT_CREATE_MMDDHHMM = "MM-dd HH:mm";
    public static final String DATE_FORMAT_CREATE_YYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_CREATE_YY = "yyyy";

    public static final String DUR_TIME_DATA = "HH:mm:ss";
    /**
     * Each span is in milliseconds: 86400000 is 24 × 60 × 60 × 1000.
     */
    public static long ONEDAY = 86400000L;
    public static long TWODAY = 172800000L;
    public static long ONEHOURS = 3600000L;
    public static long ONEMINUTE = 60000L;
    public static long TENMINUTE = 600000L;


    /**
     * Throwing here also blocks creation through reflection.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    public static String getTime(long timeInMillis, String format) {
        // A new SimpleDateFormat is built from the pattern on each call, so an invalid pattern
        // throws IllegalArgumentException here.
        return getTime(timeInMillis, new SimpleDateFormat(format));
    }

    public static int getCurrentTime()
    {
    	// Returns whole seconds since the epoch cast to int, unlike getCurrentTimeInLong, which
    	// returns milliseconds.
    	return (int)(System.currentTimeMillis() / 1000); 
    }
    

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    /**
     * The pattern is a two-digit year, month and day, then hours, minutes, seconds and
     * milliseconds, joined by underscores with no spaces or colons.
     */
    public static SimpleDateFormat SDF = new SimpleDateFormat("yyMMdd_HHmmss_SSS", Locale.SIMPLIFIED_CHINESE);
    public static SimpleDateFormat SDF1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
    public static SimpleDateFormat SDF2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);
    public static SimpleDateFormat SDF3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.SIMPLIFIED_CHINESE);


    public static String getDateTime() {
        return SDF.format(new Date());

    }

    public static String getDateTime1() {
        return SDF3.format(new Date());

    }



    /**
     * Minutes are not folded into hours, so 3725 seconds gives "62:05", where formatHHMMSS gives
     * "01:02:05".
     */
    public static String formatMMSS(int sec) {
        int m = sec / 60;
        int s = sec % 60;
        return formate60(m) + ":" + formate60(s);
    }

    public static String formatHHMMSS(int sec) {
        int m = sec / 60;
        int h = m / 60;
        int s = sec % 60;
        return formate60(h) + ":" + formate60(m % 60) + ":" + formate60(s);
    }

    private static String formate60(int time) {
        // Only values under 10 get a leading zero; larger values such as 100 print in full.
        return time < 10 ? "0" + time : String.valueOf(time);
    }

}
