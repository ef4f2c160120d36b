/*
 * Pure static formatting with no shared state: byte counts become short size strings, and second
 * counts become hour:minute:second text.
 */
package com.belnelia.sdk.utils;

public final class ContentUtils {
    /**
     * The value is divided by 1024 once it passes 900, so the unit changes before 1024 is reached:
     * 950 bytes with both flags false become "0.93 KB". The number of decimals depends on the size
     * and on keepFormat. The space before the unit is dropped only when keepFormat and shortenUnit
     * are both true, so 1536000 with both set goes to 1500 K, then 1.46 M, and prints as "1.5M".
     */
    public static String formatFileSize(long rawFileSize, boolean keepFormat,
                                        boolean shortenUnit) {
        float value = rawFileSize;
        String unit = "B";

        if (value > 900F) {
            unit = shortenUnit ? "K" : "KB";
            value /= 1024F;
        }
        if (value > 900F) {
            unit = shortenUnit ? "M" : "MB";
            value /= 1024F;
        }
        if (value > 900F) {
            unit = shortenUnit ? "G" : "GB";
            value /= 1024F;
        }
        if (value > 900F) {
            unit = shortenUnit ? "T" : "TB";
            value /= 1024F;
        }
        if (value > 900F) {
            unit = shortenUnit ? "P" : "PB";
            value /= 1024F;
        }
        String result = "";
        if (value < 1) {
            result = String.format("%.2f", value);
        } else if (value < 10) {
            if (keepFormat)
                result = String.format("%.1f", value);
            else
                result = String.format("%.2f", value);
        } else if (value < 100) {
            if (keepFormat)
                result = String.format("%.0f", value);
            else
                result = String.format("%.2f", value);
        } else {
            result = String.format("%.0f", value);
        }
        result += keepFormat && shortenUnit ? "" : " ";
        result += unit;
        return result;
    }


    /**
     * Negative input is treated as zero and hours are not capped, so 3725 gives "01:02:05" and
     * 360000 gives "100:00:00".
     */
    public static String formatDurTime(int time) {
        if (time < 0)
            time = 0;
        /** 声明变量 **/
        int minute, second, hour;
        String secondText, minuteText, hourText;

        /**  设置秒钟的文本值 **/
        second = time % 60;
        secondText = second>9?(second+""):"0"+second;
        //设置分钟
        minute = time / 60 % 60;
        minuteText = minute>9?(minute+""):"0"+minute;

        //设置小时
        hour = time / 3600;
        hourText = hour>9?(hour+""):"0"+hour;
        return hourText+":"+minuteText+":"+secondText;

    }

}
