/*
 * Display callbacks for the digging ad: exposure, click, then close.
 */
package com.telsara.boot.ad.adapter.digging;

public interface DiggingShowListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
