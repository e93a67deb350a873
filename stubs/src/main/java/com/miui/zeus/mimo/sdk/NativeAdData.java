// Stand-in for the ad SDK's loaded native ad data (see NativeAd).
package com.miui.zeus.mimo.sdk;

import java.util.List;

public class NativeAdData {
    private final String adMark;
    private final List<String> imageList;

    NativeAdData(String adMark, List<String> imageList) {
        this.adMark = adMark;
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getAdMark() {
        return adMark;
    }
}
