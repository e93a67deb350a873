/*
 * Loads one native ad on a TaskManager worker, keeps the returned NativeAdData, and later lays an
 * inflated ad layout over the activity's decor view at one of eight preset positions. showAd does
 * nothing until a load has stored both mNativeAd and mNativeAdData. bindView first places the view
 * with setContentView, then fills the image, ad mark and close button. It then registers the view
 * with NativeAd, so clicks and exposures reach the show listener and AdEventReportUtils. destroy
 * releases the ad and detaches the overlay; otherwise the layout view is kept and reused across
 * shows.
 */
package com.telsara.boot.ad.adapter.digging;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

public class DiggingAdapter {
    private static final String TAG = "DiggingAdapter";
    /**
     * Created anew on each load call, inside the worker rather than on the calling thread.
     */
    private NativeAd mNativeAd;
    /**
     * Inflated once and reused; setContentView detaches it from any earlier parent before adding
     * it again, so repeated showAd calls move it rather than stacking copies.
     */
    private View convertView;
    /**
     * Set only when a successful load returns non-null data and a load listener was supplied;
     * showAd needs it non-null.
     */
    private NativeAdData mNativeAdData;


    /**
     * A null or empty adId fails at once on the calling thread; otherwise the ad is created and
     * loaded in a Worker, and the listener is called from the load callbacks.
     */
    public void load(String adId, String adFrom, DiggingLoadListener loadListener) {

        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null)
                loadListener.onAdFailed();
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                try {
                    mNativeAd = new NativeAd();
                    mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(NativeAdData nativeAdData) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            if (null != nativeAdData && null != loadListener) {
                                mNativeAdData = nativeAdData;
                                loadListener.onAdReady();
                            }
                            // This success report is sent even when nativeAdData is null or no
                            // listener was given, in which case nothing is stored and onAdReady is
                            // not called.
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        }

                        @Override
                        public void onAdLoadFailed(int errorCode, String errorMsg) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + errorMsg);
                            if (loadListener != null)
                                loadListener.onAdFailed();
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, errorMsg);
                        }
                    });

                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "onAdLoadFailed====");
                    if (loadListener != null)
                        loadListener.onAdFailed();
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
                }
            }
        });
    }


    /**
     * Returns without calling any listener when the activity or the loaded ad is missing, so
     * callers get no signal for a show that did not happen.
     */
    public void showAd(Activity activity, String adId, String adFrom, float alpha, int location, DiggingShowListener showListener) {
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }

        bindView(activity, adId, adFrom, alpha, location, showListener);
    }


    /**
     * Sizes are screen fractions: on a 2000x1000 screen case 1 gives a 600x340 view at bottom left
     * with a 160 px left margin; some horizontal margins are taken from screen height.
     */
    private void setContentView(Activity activity, int location) {
        // The decor view is cast to FrameLayout so the ad can be added on top of all activity
        // content.
        FrameLayout mContentView = (FrameLayout) activity.getWindow().getDecorView();
        int screenHeight = DensityTool.getScreenHeight(activity);//获取屏幕高度
        int screenWidth = DensityTool.getScreenWidth(activity);//获取屏幕宽度

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_luch_draw_digging_ad_layout, null);
        }
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }

        // A location outside 1 to 8 leaves convertView detached, yet bindView still fills and
        // registers it.
        switch (location) {
            case 1://左下角
                FrameLayout.LayoutParams result1 = new FrameLayout.LayoutParams((int) (screenWidth * 0.3f), (int) (screenWidth * 0.17f));
                result1.gravity = Gravity.LEFT | Gravity.BOTTOM;
                result1.setMargins((int) (screenHeight * 0.16f), 0, 0, 0);
                mContentView.addView(convertView, result1);
                break;
            case 2://右下角
                FrameLayout.LayoutParams result2 = new FrameLayout.LayoutParams((int) (screenWidth * 0.3f), (int) (screenWidth * 0.17f));
                result2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                result2.setMargins(0, 0, 0, 0);
                mContentView.addView(convertView, result2);
                break;
            case 3://底部中间
                FrameLayout.LayoutParams result3 = new FrameLayout.LayoutParams((int) (screenWidth * 0.2f), (int) (screenHeight * 0.2f));
                result3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                result3.setMargins(0, 0, 0, (int) (screenHeight * 0.2f));
                mContentView.addView(convertView, result3);
                break;
            case 4://底部中间
                FrameLayout.LayoutParams result4 = new FrameLayout.LayoutParams((int) (screenWidth * 0.7f), (int) (screenHeight * 0.28f));
                result4.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                result4.setMargins(0, 0, 0, (int) (screenHeight * 0.26f));
                mContentView.addView(convertView, result4);
                break;
            case 5://右上角
                FrameLayout.LayoutParams result5 = new FrameLayout.LayoutParams((int) (screenWidth * 0.7f), (int) (screenHeight * 0.3f));
                result5.gravity = Gravity.RIGHT | Gravity.TOP;
                result5.setMargins(0, 0, (int) (screenHeight * 0.1f), 0);
                mContentView.addView(convertView, result5);
                break;
            case 6://垂直居中
                FrameLayout.LayoutParams result6 = new FrameLayout.LayoutParams((int) (screenWidth * 0.7f), (int) (screenWidth * 0.3f));
                // Only vertical gravity is set, so horizontal placement falls back to the
                // FrameLayout default on the start side.
                result6.gravity = Gravity.CENTER_VERTICAL;
                result6.setMargins(0, 0, (int) (screenHeight * 0.28f), 0);
                mContentView.addView(convertView, result6);
                break;
            case 7://右下角
                FrameLayout.LayoutParams result7 = new FrameLayout.LayoutParams((int) (screenWidth * 0.5f), (int) (screenWidth * 0.1f));
                result7.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                result7.setMargins(0, 0, 0, 0);
                mContentView.addView(convertView, result7);
                break;
            case 8://左下角
                FrameLayout.LayoutParams result8 = new FrameLayout.LayoutParams((int) (screenWidth * 0.15f), (int) (screenWidth * 0.10f));
                result8.gravity = Gravity.LEFT | Gravity.BOTTOM;
                result8.setMargins((int) (screenHeight * 0.6f), 0, 0, (int) (screenHeight * 0.25f));
                mContentView.addView(convertView, result8);
                break;

        }
    }

    private void bindView(Activity activity, String adId, String adFrom, float alpha, int location, DiggingShowListener showListener) {
        // Must run before the findViewById calls, because it inflates convertView on first use.
        setContentView(activity, location);

        NVNativeImageView imagePhoto = convertView.findViewById(R.id.iv_ad_subject);
        ImageView adClose = convertView.findViewById(R.id.ad_close);
        TextView adLabel = convertView.findViewById(R.id.iv_ad_label);

        //广告容器，为空时注册整个布局
        View nativeAdContainer = convertView.findViewById(R.id.native_ad_container);

        //监听视图点击关闭事件
        if (adClose != null && !CommUtils.isClickValid()) {
            // The click only forwards to onAdClose; removing the overlay is left to the caller,
            // for example through destroy.
            adClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (null != showListener)
                        showListener.onAdClose();
                }
            });
        }

        // If the image list is null or empty, or its first entry is empty, the image falls back to
        // the default drawable.
        if (null != imagePhoto) {

            List<String> urlList = mNativeAdData.getImageList();
            if (null != urlList && !urlList.isEmpty()) {
                String url = urlList.get(0);
                if (TextUtils.isEmpty(url)) {
                    imagePhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imagePhoto.setImage(url, R.drawable.aap_ad_default);
                }
            } else {
                imagePhoto.setImage("sssss", R.drawable.aap_ad_default);
            }
            imagePhoto.setAlpha(alpha); //透明度设为alpha数值
        }
        //广告标识
        if (null != adLabel) {
            adLabel.setText(mNativeAdData.getAdMark());
        }
        // Click and exposure detection is handed to NativeAd; each callback first notifies the
        // show listener, then reports the event with the same adId and adFrom.
        mNativeAd.registerAdView(null == nativeAdContainer ? convertView : nativeAdContainer, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.e(TAG, "onAdClick");
                if (null != showListener) showListener.onAdClick();
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (null != showListener) showListener.onAdShow();
                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
            }
        });
    }


    /**
     * Each step is null-guarded, so repeated calls are harmless, and exceptions are printed rather
     * than thrown. convertView is cleared only while attached; a detached view is kept and reused
     * on the next show.
     */
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            if (convertView != null && convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null until a load succeeds with a listener, and again after destroy.
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}
