/*
 * Load callbacks for the digging ad: ready on a fill, failed otherwise.
 */
package com.telsara.boot.ad.adapter.digging;

public interface DiggingLoadListener {
    void onAdReady();

    void onAdFailed();
}
