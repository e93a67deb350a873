// Stand-in for the ad event reporter (an analytics service): each event is one log line, tag AdEventReport.
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {
    private static final String TAG = "AdEventReport";

    private static void report(String event, String adId, String adFrom, String msg) {
        Log.i(TAG, event + " adId=" + adId + " adFrom=" + adFrom + (msg == null ? "" : " msg=" + msg));
    }

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("requestStart", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("requestSuccess", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String msg) {
        report("requestFail", adId, adFrom, msg);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("adExposed", adId, adFrom, null);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("adClick", adId, adFrom, null);
    }
}
