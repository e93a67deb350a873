/*
 * Loads a native ad in the background and shows it as an icon overlay plus an optional tips badge,
 * both added straight onto the activity's decor view. load stores NativeAdData, and showAd returns
 * early unless that data and the ad are present. bindView positions the main view with setMainView
 * and the badge with setTipsView, then fills the image and wires the close button. Both views are
 * registered with the same NativeAd, so either one reports clicks and exposures to the show
 * listener and AdEventReportUtils. layoutId picks the main view's placement and whether the badge
 * appears; destroy detaches both views and drops the ad.
 */
package com.telsara.boot.ad.adapter.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class NativeIconAdapter {
    private static final String TAG = "NativeIconAdapter";
    private ImageView imClose;
    private NVNativeImageView imPhoto;
    private ImageView iv_speed;
    /**
     * Replaced on every load call, inside the worker.
     */
    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;
    /**
     * Main icon layout, inflated by initView on the first show and reused afterwards.
     */
    private View mAdContentView;
    /**
     * Badge layout; setTipsView attaches it only for layoutId 1, but bindView registers it for
     * every layoutId.
     */
    private View moreContainer;
    private TextView tv_more_welfare;


    /**
     * A null or empty adId fails at once on the calling thread; otherwise creation and loading
     * happen on a TaskManager worker, and results arrive through the callbacks below.
     */
    public void load(String adId, String adFrom, NativeIconLoadListener loadListener) {
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null)
                loadListener.onAdFailed();
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {

                mNativeAd = new NativeAd();
                mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(NativeAdData nativeAdData) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        // Data is kept only when a listener exists, so showAd does nothing after a
                        // load started without one.
                        if (null != nativeAdData && null != loadListener) {
                            mNativeAdData = nativeAdData;
                            loadListener.onAdReady();
                        }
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

                // The start event is reported right after load is issued, on the worker thread.
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
            }
        });
    }


    /**
     * Returns silently when the activity, the ad or its data is missing.
     */
    public void showAd(Activity activity, String adId, String adFrom, int layoutId, float alpha, NativeIconShowListener showListener) {
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }

        bindView(activity, adId, adFrom, layoutId, alpha, showListener);
    }

    private void bindView(Activity activity, String adId, String adFrom, int layoutId, float alpha, NativeIconShowListener showListener) {
        // Order matters: these two calls inflate the views and set imPhoto, imClose and the badge
        // fields that the rest of bindView reads.
        setMainView(activity,layoutId);

        setTipsView(activity,layoutId);

        if (null != imPhoto) {///im_ad_des_photo
            List<String> urlList = mNativeAdData.getImageList();
            if (null != urlList && !urlList.isEmpty()) {
                String url = urlList.get(0);
                if (TextUtils.isEmpty(url)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imPhoto.setImage(url, R.drawable.aap_ad_default);
                }
            } else {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);
            }
            imPhoto.setAlpha(alpha); //透明度设为alpha数值
        }

        // The click only forwards to onAdClose; removing the views is left to the caller.
        if (imClose != null && !CommUtils.isClickValid()) {
            imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (null != showListener)
                        showListener.onAdClose();
                }
            });
        }

        // Both registrations carry identical callbacks, so a click on either the badge or the icon
        // is reported the same way.
        if (mNativeAd != null) {

            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onAdClick");
                    if (null != showListener)
                        showListener.onAdClick();
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onAdShow");
                    if (null != showListener)
                        showListener.onAdShow();
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });

            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onAdClick");
                    if (null != showListener)
                        showListener.onAdClick();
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
    }


    //初始化提示视图
    private void initTipsView(Activity activity) {
        // The badge layout is inflated only once, but its children are looked up again on every
        // call.
        if (moreContainer == null) {
            moreContainer = LayoutInflater.from(activity).inflate(R.layout.aap_native_tv_tips, null);
        }

        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);
    }

    private void initView(Activity activity) {
        // Always inflates a fresh layout; setMainView calls this only while mAdContentView is
        // null.
        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);
        imPhoto =  mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose =  mAdContentView.findViewById(R.id.im_native_close);
    }

    /**
     * On a 2000x1000 screen, case 1 gives a 300x150 view at top right, 230 px from the right edge,
     * with that margin taken from screen height. Case 4 gives a square whose side follows screen
     * height only: 376 px here.
     */
    private void setMainView(Activity activity, int layoutId) {
        FrameLayout mContentView = (FrameLayout) activity.getWindow().getDecorView();
        int screenHeight = DensityTool.getScreenHeight(activity);//获取屏幕高度
        int screenWidth = DensityTool.getScreenWidth(activity);//获取屏幕宽度

        if (mAdContentView == null) {
            initView(activity);
        }

        ViewGroup parent = (ViewGroup) mAdContentView.getParent();
        if (parent != null) {
            parent.removeView(mAdContentView);
        }

        FrameLayout.LayoutParams params ;
        // Any other layoutId leaves the view detached, though bindView still fills and registers
        // it.
        switch (layoutId) {
            case 1://右上角
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.15f), (int) (screenHeight * 0.15f));
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.setMargins(0, 0, (int) (screenHeight * 0.23f), 0);
                mContentView.addView(mAdContentView, params);
                break;
            case 2://右上角
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.16f), (int) (screenHeight * 0.25f));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, 0, (int) (screenWidth * 0.16f), 0);
                mContentView.addView(mAdContentView, params);
                break;
            case 3://居中
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.326f), (int) (screenHeight * 0.626f));
                params.gravity = Gravity.CENTER;
                // The 60 margin is in raw pixels and is not scaled by density.
                params.setMargins(0, 0, 60, 0);
                mContentView.addView(mAdContentView, params);
                break;
            case 4://左侧
                params = new FrameLayout.LayoutParams((int) (screenHeight * 0.376f), (int) (screenHeight * 0.376f));
                params.gravity = Gravity.LEFT;
                params.setMargins(60, 0, 0, 0);
                mContentView.addView(mAdContentView, params);
                break;
        }
    }


    private void setTipsView(Activity activity, int layoutId) {
        FrameLayout mContentView = (FrameLayout) activity.getWindow().getDecorView();
        // Detaching first means repeated shows move the badge rather than add it twice.
        if (null != moreContainer && moreContainer.getParent() != null) {
            ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
        }

        // Also re-inflates after destroy has cleared moreContainer.
        if (null == moreContainer || null == tv_more_welfare || null == iv_speed) {
            initTipsView(activity);
        }

        if (null != moreContainer && null != tv_more_welfare && null != iv_speed) {
            // Only layoutId 1 shows the badge: a 70 dp square at bottom right, 130 dp from the
            // right and 110 dp from the bottom, with the text hidden and the icon shown. Other ids
            // leave it detached.
            switch (layoutId) {
                case 1:
                    //调整尺寸，图片
                    tv_more_welfare.setVisibility(View.GONE);
                    iv_speed.setBackgroundResource(R.drawable.icon_cc);
                    iv_speed.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            DensityTool.dp2px(activity,70f), DensityTool.dp2px(activity,70f));
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    params.setMargins(0, 0,
                            DensityTool.dp2px(activity,130f), DensityTool.dp2px(activity,110f));
                    mContentView.addView(moreContainer, params);
                    break;
            }
        }
    }

    /**
     * Null-guarded and exception-catching like a teardown that may run more than once. Views are
     * cleared only while attached, so detached ones are reused later. imPhoto, imClose,
     * tv_more_welfare and iv_speed keep their references.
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

            if (mAdContentView != null && mAdContentView.getParent() != null) {
                ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                mAdContentView = null;
            }

            if (moreContainer != null && moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                moreContainer = null;
            }
        } catch (
                Exception e) {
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
