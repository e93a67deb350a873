/*
 * Display callbacks for the native icon ad: exposure, click, then close.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconShowListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
