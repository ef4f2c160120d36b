/*
 * Reads display metrics to convert dp to pixels and to test whether a horizontal position lies
 * near either screen edge.
 */
package com.belnelia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class ScreenUtils {
    /**
     * 获得屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getWidthPx(Context context) {
        // The context is cast to Activity, so an application or service context throws
        // ClassCastException. isRight and isLeft carry the same rule.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static int getHeightPx(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     *判断控件是否在屏幕右边 3/4以上
     *@param context
     *@param left 控件left
     *@return
     */
    public static boolean isRight(Context context , int left){
        int widthPx = getWidthPx(context);
        // The math is in integers: a 1080-pixel width gives 810, so left must exceed 810. isLeft
        // uses 1080/4 = 270 and needs left below that.
        return left > (3*widthPx)/4;
    }
    /**
     *判断控件是否在屏幕左边 1/4以下
     *@param context
     *@param left 控件left
     *@return
     */
    public static boolean isLeft(Context context , int left){
        int widthPx = getWidthPx(context);
        return left < (widthPx)/4;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
