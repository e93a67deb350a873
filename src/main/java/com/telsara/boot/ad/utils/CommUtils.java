/*
 * Debounces taps with one shared timestamp: a call within 500 ms of the last passed call returns
 * true and leaves the timestamp unchanged.
 */
package com.telsara.boot.ad.utils;

public class CommUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    //距上次放行不足间隔时返回true（重复点击）
    public static boolean isClickValid() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
