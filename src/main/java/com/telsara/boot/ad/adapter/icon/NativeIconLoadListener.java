/*
 * Load callbacks for the native icon ad: ready on a fill, failed otherwise.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconLoadListener {
    void onAdReady();

    void onAdFailed();
}
