/*
 * Gives the screen size in pixels and converts dp to pixels, all from the resources' display
 * metrics.
 */
package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.content.Context;

public class DensityTool {

    //屏幕高度（像素）
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    //屏幕宽度（像素）
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
        // is 27.5, which gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
