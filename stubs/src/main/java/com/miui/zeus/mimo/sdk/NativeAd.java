// Stand-in for the ad SDK's native ad (an ad service, not rebuilt here). It serves ads from an inventory
// set by system properties: ad id X is held when "mimo.ad.X.mark" is set (its ad mark), with the image
// URLs of "mimo.ad.X.images", comma-separated. Answers come on the main thread.
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    private static final int ERROR_NO_FILL = 204;

    private volatile boolean destroyed;

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    public void load(String adId, NativeAdLoadListener listener) {
        String mark = System.getProperty("mimo.ad." + adId + ".mark");
        String images = System.getProperty("mimo.ad." + adId + ".images");
        List<String> imageList = images == null ? Collections.emptyList() : Arrays.asList(images.split(","));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mark == null) {
                listener.onAdLoadFailed(ERROR_NO_FILL, "no ad for id " + adId);
            } else {
                listener.onAdLoadSuccess(new NativeAdData(mark, imageList));
            }
        });
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        view.setOnClickListener(v -> {
            if (!destroyed) listener.onAdClick();
        });
        if (view.isAttachedToWindow()) {
            listener.onAdShow();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (!destroyed) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
