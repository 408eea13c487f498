/*
 * Loads and shows Google Mobile Ads full-screen, native and rewarded ads for one ad slot, picking
 * the ad format by the adType string and tracking progress in the string states "none", "loading",
 * "suc" and "fail". loadAdIfNeeded and updateAd check the daily counters and AdPolicy switches,
 * then start a load for the current format; the load callbacks store the ad and record fill or
 * no-fill counts. The shared full-screen callbacks pass show and close events to adCallback, clear
 * the ad that was shown, and for some formats schedule a reload 2000 ms later. For the "app_open"
 * type, the class also watches activity and process lifecycles so showAdIfAvailable can show one
 * of two app-open units when the app returns to the foreground.
 */
package com.da.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.da.config.service.DaMixggIntentService;
import com.da.config.util.AppSettings;
import com.da.config.util.Logger2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Extends AdBase with Google Mobile Ads loading and showing; when the slot's delegateAd is set,
 * the readiness, loaded-ad and load methods hand off to it or return early.
 */
public class AdMobBean extends AdBase implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance: set while an interstitial is on screen so that
     * showAdIfAvailable on an app-open instance will not open over it.
     */
    private static boolean interstitialShowing;
    /**
     * Static gate for app-open display: showAdIfAvailable does nothing while it is negative,
     * onStop resets it to -1 when the screen turns off, and setPendingShowTime is the only other
     * place it is written.
     */
    static long pendingShowTime = -1;
    private RewardedAd rewardedAd;
    private Activity currentActivity;
    private InterstitialAd interstitialAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private AppOpenAd appOpenAd;
    private AppOpenAd secondAppOpenAd;
    /**
     * Set when the second app-open ad loads; isSecondAppOpenExpired measures the one-hour lifetime
     * from it. It starts at 0, which counts as expired.
     */
    long secondAppOpenLoadTime;
    AdLoader nativeAdLoader;
    /**
     * Native ads are added at the front and taken from the front, so getLoadedAd returns the most
     * recently loaded one first.
     */
    private final LinkedList<NativeAd> nativeAds = new LinkedList<>();
    /**
     * The second app-open unit has its own state, separate from loadState, so the two units load
     * and expire independently.
     */
    private String secondAppOpenState = "none";
    /**
     * Shared by interstitial, rewarded interstitial and the first app-open ad, so adType decides
     * which follow-up steps each event takes.
     */
    FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            new StringBuilder("onAdDismissedFullScreenContent: ").append(AdMobBean.this.adCallback).toString();
            if (adCallback != null) {
                adCallback.onAdClosed(AdMobBean.this);
            }
            // Clearing this flag lets app-open ads show again once the interstitial is gone.
            if (TextUtils.equals("interstitial", adType)) {
                interstitialShowing = false;
            }
            adCallback = null;// 只回调有效 同时避免重复回调
            // Only app-open and rewarded-interstitial slots reload on dismissal, 2000 ms later on
            // the AdPolicy handler; interstitial slots wait for the next loadAdIfNeeded or
            // updateAd call.
            if (TextUtils.equals(adType, "app_open") || TextUtils.equals(adType, "reward_interstitial")) {
                AdPolicy.getInstance(AdPolicy.application).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdMobBean.this.updateAd(AdPolicy.application);
                    }
                }, 2000);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Logger2.log("AdBean", "onAdFailedToShowFullScreenContent: 开屏1失败 " + adError);
            // Resetting to "none" lets the next updateAd treat the slot as empty and request a new
            // ad.
            loadState = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            Logger2.log("AdBean", "onAdShowedFullScreenContent 开屏1成功");
            // A shown ad cannot be shown again, so all three references are cleared; after this,
            // isAdReady returns false for these formats until a new load completes.
            interstitialAd = null;
            rewardedInterstitialAd = null;
            appOpenAd = null;

            if (adCallback != null) {
                adCallback.onAdShow(AdMobBean.this);
            }

            if (TextUtils.equals("interstitial", adType)) {
                interstitialShowing = true;
            }
            // With the state back at "none", the next updateAd requests a new ad.
            loadState = "none";
            // Counts every successful full-screen show toward the daily show total that the load
            // methods compare with AdPolicy.maxDailyShows.
            AdPolicy.addDailyCount(AdPolicy.application, "daily_show_ad");
        }
    };
    InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            // "fail" makes the slot eligible for a new request on the next load call, and the
            // no-fill counter counts toward maxDailyRequests.
            loadState = "fail";
            Logger2.log("AdBean", "onAdFailedToLoad "
                    + adError.getDomain() + " " + adError.getMessage() + " " + adError.getCause() + " " + adError.getCode() + AdMobBean.this.toString());
            AdPolicy.addDailyCount(AdPolicy.application, "daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            super.onAdLoaded(ad);
            AdMobBean.this.interstitialAd = ad;
            // The show callback is attached at load time, so show and close events reach
            // adCallback without any setup in the caller.
            interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            onAdLoadSuccess();
        }
    };
    RewardedInterstitialAdLoadCallback rewardedInterstitialLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            loadState = "fail";
            Logger2.log("AdBean", "onAdFailedToLoad " + adError.getMessage() + adError.getCause() + " " + adError.getCode() + AdMobBean.this.toString());
            AdPolicy.addDailyCount(AdPolicy.application, "daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);
            AdMobBean.this.rewardedInterstitialAd = ad;
            // Attached at load time; showRewardedInterstitial then only sets adCallback before
            // showing.
            rewardedInterstitialAd.setFullScreenContentCallback(fullScreenCallback);
            onAdLoadSuccess();
        }
    };
    AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            loadState = "fail";
            Logger2.log("AdBean", "onAdFailedToLoad 开屏1" + adError.getMessage() + adError.getCause() + " " + adError.getCode());
            AdPolicy.addDailyCount(AdPolicy.application, "daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(@NonNull AppOpenAd ad) {
            super.onAdLoaded(ad);
            AdMobBean.this.appOpenAd = ad;
            // Unlike the other formats, no content callback is attached here; showAdIfAvailable
            // attaches fullScreenCallback just before it calls show.
            onAdLoadSuccess();
        }
    };
    /**
     * Handles the second app-open unit and updates secondAppOpenState instead of loadState. Unlike
     * the first callback, it always schedules a reload after dismissal.
     */
    FullScreenContentCallback secondFullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            new StringBuilder("onAdDismissedFullScreenContent: ").append(AdMobBean.this.adCallback).toString();
            if (adCallback != null) {
                adCallback.onAdClosed(AdMobBean.this);
            }
            adCallback = null;// 只回调有效 同时避免重复回调
            // The reload goes through updateAd, which refreshes both app-open units if their
            // states allow it.
            AdPolicy.getInstance(AdPolicy.application).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdMobBean.this.updateAd(AdPolicy.application);
                }
            }, 2000);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Logger2.log("AdBean", "onAdFailedToShowFullScreenContent: 开屏2失败 " + adError);
            secondAppOpenState = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            Logger2.log("AdBean", "onAdShowedFullScreenContent 开屏2成功");
            // Only the second unit is cleared here; a first app-open ad that is still loaded stays
            // available.
            secondAppOpenAd = null;

            if (adCallback != null) {
                adCallback.onAdShow(AdMobBean.this);
            }
            secondAppOpenState = "none";
            AdPolicy.addDailyCount(AdPolicy.application, "daily_show_ad");
        }
    };
    AppOpenAd.AppOpenAdLoadCallback secondAppOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            secondAppOpenState = "fail";
            Logger2.log("AdBean", "onAdFailedToLoad 开屏广告2 失败"  + adError.getMessage() + adError.getCause() + " " + adError.getCode());
            AdPolicy.addDailyCount(AdPolicy.application, "daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(@NonNull AppOpenAd ad) {
            // This callback sets the "suc" state, the timestamp and the fill count itself instead
            // of calling onAdLoadSuccess, because the second unit has its own state.
            super.onAdLoaded(ad);
            AdMobBean.this.secondAppOpenAd = ad;
            secondAppOpenState = "suc";
            secondAppOpenLoadTime = System.currentTimeMillis();

            Logger2.log("AdBean", "onAdLoadSuc 开屏广告2 成功" + toString() + " " + Thread.currentThread());
            AdPolicy.addDailyCount(AdPolicy.application, "daily_req_ad_filled");
        }
    };
    private final NativeAd.OnNativeAdLoadedListener nativeLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd loadedBundle) {
            onAdLoadSuccess();
            // Each ad from a multi-ad request arrives here separately, so up to three calls can
            // follow one loadAds call.
            nativeAds.addFirst(loadedBundle);
        }
    };
    /**
     * Reports native ad events from the AdLoader; impressions and clicks are passed to adCallback.
     */
    AdListener nativeAdEventListener = new AdListener() {
        /**
         * Called when an impression is recorded for an ad.
         */
        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (adCallback != null) {
                adCallback.onAdShow(AdMobBean.this);
            }
            // An impression uses up the slot's "suc" state, so the next updateAd requests more
            // native ads.
            loadState = "none";
        }

        /**
         * Called when an ad is clicked.
         */
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (adCallback != null) {
                adCallback.onAdClick(AdMobBean.this);
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            Logger2.log("AdBean", "onAdFailedToLoad: native 失败 " + adError);

            loadState = "fail";
        }

        /**
         * Called when an ad removes an overlay that covers the screen.
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (adCallback != null) {
                adCallback.onAdClosed(AdMobBean.this);
            }
            // Closing an overlay also resets the state to "none", so a reload can start.
            loadState = "none";
        }

        /**
         * Called when an ad is loaded.
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            onAdLoadSuccess();
        }
    };
    /**
     * Time of the last process-level stop; it starts at -1 so the first foreground check in
     * showAdIfAvailable passes.
     */
    long lastStopTime = -1;

    public static void setPendingShowTime(long t) {
        pendingShowTime = t;
    }

    public AdMobBean() {
    }

    /**
     * Checks the delegate first, then the loaded formats in a fixed order. Each format counts as
     * ready only with loadState "suc"; native also needs at least one ad in the queue.
     */
    @Override
    public boolean isAdReady() {
        if (delegateAd != null) {
            return delegateAd.isAdReady();
        }
        super.isAdReady();
        if (interstitialAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        if (rewardedInterstitialAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        if (TextUtils.equals(loadState, "suc") && Utils.AppUtils.isCollectionNotEmpty(nativeAds)) {
            return true;
        }
        if (rewardedAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        if (TextUtils.equals("app_open", adType)) {

        }
        return false;
    }

    /**
     * Only interstitial and native have a result here. An interstitial is returned without being
     * cleared, while a native ad is removed from the queue, so two calls with two queued ads
     * return two different ads.
     */
    @Override
    public Object getLoadedAd() {
        if (delegateAd != null) {
            return delegateAd.getLoadedAd();
        }
        super.getLoadedAd();
        if (TextUtils.equals(adType, "interstitial") && interstitialAd != null) {
            return interstitialAd;
        }
        if (TextUtils.equals(adType, "native") && Utils.AppUtils.isCollectionNotEmpty(nativeAds)) {
            return nativeAds.removeFirst();
        }
        return null;
    }

    /**
     * Same checks and format branches as updateAd, but with no app_open branch, so app-open slots
     * load only through updateAd.
     */
    @Override
    public void loadAdIfNeeded(Context context) {
        super.loadAdIfNeeded(context);
        if (delegateAd != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        int clickAdTimes = AdPolicy.getDailyCount(appContext, "daily_click_ad");
        int showAdTimes = AdPolicy.getDailyCount(appContext, "daily_show_ad");
        int filledTimes = AdPolicy.getDailyCount(appContext, "daily_req_ad_filled");
        int noFilledTimes = AdPolicy.getDailyCount(appContext, "daily_req_ad_no_filled");
        // Returns early only when requests, shows and clicks are all above their daily limits; if
        // any one count is at or below its limit, loading continues.
        if ((filledTimes + noFilledTimes) > AdPolicy.maxDailyRequests
                && showAdTimes > AdPolicy.maxDailyShows && clickAdTimes > AdPolicy.maxDailyClicks) {
            return;
        }
        if (!AdPolicy.isAdAllowed(appContext)) {
            return;
        }
        if (!AdPolicy.adEnabled) {
            return;
        }
        if (TextUtils.equals(adType, "interstitial")) {
            // A new request starts from "fail", from "none", or from "suc" once isExpired reports
            // the ad too old; while "loading", no request is sent.
            if (TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isExpired())
            ) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(appContext, adUnitId, adRequest, interstitialLoadCallback);
                loadStartTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isExpired())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(appContext,
                        adUnitId, adRequest, rewardedInterstitialLoadCallback);
            }
        } else if (TextUtils.equals(adType, "native")) {
            // A native reload can also start while in "loading": for example, with the state
            // "loading", no ads queued and the loader idle, a new AdLoader is built and three more
            // ads are requested.
            if (
                    TextUtils.equals(loadState, "fail")
                            || TextUtils.equals(loadState, "none")
                            || (TextUtils.equals(loadState, "suc") && isExpired())
                            || nativeAdLoader == null
                            || (nativeAds.size() == 0 && !nativeAdLoader.isLoading())
            ) {
                String unitId = adUnitId;
                String logMessage = "updateAd : native " + this;
                nativeAdLoader = new AdLoader.Builder(appContext, unitId)
                        .forNativeAd(nativeLoadedListener)
                        .withAdListener(nativeAdEventListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                    .build())
                        .build();
                // Requests up to three native ads in one call; each one is delivered through
                // nativeLoadedListener.
                nativeAdLoader.loadAds(new AdRequest.Builder().build(), 3);
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward")) {
            // A null rewardedAd alone triggers a request, so a call made while the state is
            // "loading" and no ad has arrived yet starts another load.
            if (rewardedAd == null || TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isExpired())
            ) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String logMessage = "load rewardedAd " + this;
                loadState = "loading";
                // The reward load callback is created inline and does not update the daily fill
                // counters. On success it attaches rewardedCallback so show and close events reach
                // adCallback.
                RewardedAd.load(appContext,  adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        adError.getMessage();
                        rewardedAd = null;
                        loadState = "fail";
                        String failMessage = "AdFail reward: " + this;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        loadState = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedCallback);
                    }
                });
            }
        }
    }

    /**
     * Choosing "app_open" also registers this instance for activity callbacks, which track
     * currentActivity, and as a process lifecycle observer, which drives onStart and onStop.
     */
    @Override
    public void setAdType(String t) {
        adType = t;
        if (TextUtils.equals(t, "app_open")) {
            AdPolicy.application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    /**
     * Like loadAdIfNeeded, but it also loads both app-open units. It is the reload target posted
     * after dismissals and after a failed showAdIfAvailable.
     */
    @Override
    public void updateAd(Context context) {
        if (delegateAd != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        int clickAdTimes = AdPolicy.getDailyCount(appContext, "daily_click_ad");
        int showAdTimes = AdPolicy.getDailyCount(appContext, "daily_show_ad");
        int filledTimes = AdPolicy.getDailyCount(appContext, "daily_req_ad_filled");
        int noFilledTimes = AdPolicy.getDailyCount(appContext, "daily_req_ad_no_filled");
        if ((filledTimes + noFilledTimes) > AdPolicy.maxDailyRequests
                && showAdTimes > AdPolicy.maxDailyShows && clickAdTimes > AdPolicy.maxDailyClicks) {
            return;
        }
        if (!AdPolicy.isAdAllowed(appContext)) {
            return;
        }
        if (!AdPolicy.adEnabled) {
            return;
        }

        Logger2.log("AdBean", "updateAd " + toString());
        if (TextUtils.equals(adType, "interstitial")) {
            if (TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isExpired())
            ) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(appContext, adUnitId, adRequest, interstitialLoadCallback);
                loadStartTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isExpired())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(appContext,
                        adUnitId, adRequest, rewardedInterstitialLoadCallback);
                loadState = "loading";

            }
        } else if (TextUtils.equals(adType, "app_open")) {
            // The first app-open unit uses loadState, so it follows the same reload rules as the
            // other formats.
            if (TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isExpired())
            ) {
                AdRequest adRequest = new AdRequest.Builder().build();

                String unitId = adUnitId;
                try {
                    AppOpenAd.load(appContext,
                            unitId,
                            adRequest,
                            1,
                            appOpenLoadCallback);
                    loadState = "loading";
                } catch (Exception e) {
                    String logMessage = "updateAd: AppOpenAd1.load exception " + e;
                    // A load that throws leaves the unit at "none" so the next call retries, and
                    // the exception is reported through MobclickAgent.
                    loadState = "none";
                    MobclickAgent.reportError(appContext, e);
                }
            }
            // An empty second unit id or the value "0" turns the second app-open unit off;
            // returning here skips only that unit, because the first has already been handled.
            if (TextUtils.isEmpty(secondAdUnitId)
                    || TextUtils.equals("0", secondAdUnitId)
            ) {
                return;
            }
            // Same reload rules as the first unit, with secondAppOpenState and the one-hour
            // isSecondAppOpenExpired check in their place.
            if (TextUtils.equals(secondAppOpenState, "fail")
                    || TextUtils.equals(secondAppOpenState, "none")
                    || (TextUtils.equals(secondAppOpenState, "suc") && isSecondAppOpenExpired())
            ) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String unitId = secondAdUnitId;
                try {
                    AppOpenAd.load(appContext,
                            unitId,
                            adRequest,
                            1,
                            secondAppOpenLoadCallback);
                    secondAppOpenState = "loading";
                } catch (Exception e) {
                    String logMessage = "updateAd: AppOpenAd2.load exception " + e;
                    secondAppOpenState = "none";
                    MobclickAgent.reportError(appContext, e);
                }
            }
        } else if (TextUtils.equals(adType, "native")) {
            // Same native reload condition as in loadAdIfNeeded; the loader is rebuilt on each
            // reload.
            if (
                    TextUtils.equals(loadState, "fail")
                            || TextUtils.equals(loadState, "none")
                            || (TextUtils.equals(loadState, "suc") && isExpired())
                            || nativeAdLoader == null
                            || (nativeAds.size() == 0 && !nativeAdLoader.isLoading())
            ) {
                String unitId = adUnitId;
                String logMessage = "updateAd : native " + this;
                nativeAdLoader = new AdLoader.Builder(appContext, unitId)
                        .forNativeAd(nativeLoadedListener)
                        .withAdListener(nativeAdEventListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build())
                        .build();
                nativeAdLoader.loadAds(new AdRequest.Builder().build(), 3);
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward")) {
            // Same reward reload path as in loadAdIfNeeded.
            if (rewardedAd == null || TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isExpired())
            ) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String logMessage = "load update rewardedAd " + this;
                loadState = "loading";
                RewardedAd.load(appContext,  adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        adError.getMessage();
                        rewardedAd = null;
                        loadState = "fail";
                        String failMessage = "AdFail reward: " + this;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        loadState = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedCallback);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The ad is shown on the most recently started or resumed activity, so both callbacks keep
        // this field up to date.
        currentActivity = activity;

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        String logMessage = "onActivityStarted: " + activity;
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * Runs when the whole process comes to the foreground, through ProcessLifecycleOwner, and
     * tries to show an app-open ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity != null) {
            String logMessage = "onStart: " + currentActivity.getIntent();
        }
        // In compat mode on one device brand, the show is posted to the activity's decor view with
        // zero delay, so it runs after the messages already queued on the main thread instead of
        // inside this callback.
        if (AppSettings.compatMode
                && currentActivity != null
                && "realme".equalsIgnoreCase(Build.BRAND)) {
            try {
                currentActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdIfAvailable();
                    }
                }, 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            showAdIfAvailable();
        }
    }

    /**
     * Runs when the whole process goes to the background; the stop time it records is what the
     * minimum-interval check in showAdIfAvailable compares with.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

        lastStopTime = System.currentTimeMillis();
        if (AppSettings.compatMode) {
            // 监听锁屏
            try {
                WindowManager wm = (WindowManager) (AdPolicy.application.getSystemService(Context.WINDOW_SERVICE));
                int state = wm.getDefaultDisplay().getState();
                // A stop caused by the screen turning off sets pendingShowTime to -1, so no
                // app-open ad shows on the next foreground until the gate is set again, and tells
                // AdPolicy the screen is off.
                if (state == Display.STATE_OFF) {
                    pendingShowTime = -1;
                    AdPolicy.setScreenOff(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Utility method to check if ad was loaded more than an hour ago.
     */
    protected boolean isSecondAppOpenExpired() {
        if (secondAppOpenLoadTime < 0) {
            return true;
        }
        // The limit is 60 * 60 * 1000 = 3,600,000 ms; an ad loaded 61 minutes ago gives 3,660,000,
        // which is greater, so it counts as expired. With the default load time of 0, the
        // difference is the whole clock value, so a unit that never loaded also counts as expired.
        long dateDifference = System.currentTimeMillis() - secondAppOpenLoadTime;
        return dateDifference > (60 * 60 * 1000);
    }

    /**
     * 多开屏
     */
    public void showAdIfAvailable() {
        // Checks run in order: the AdPolicy pause, a loaded and unexpired unit, the time since the
        // app went to the background, a showing interstitial, the pendingShowTime gate, and then
        // the service and activity filters.
        if (AdPolicy.appOpenPaused) {
            return;
        }
        // If neither unit is ready, the else branch schedules updateAd 2000 ms later instead of
        // showing anything.
        if ((TextUtils.equals(loadState, "suc") && appOpenAd != null && !isExpired())
                ||
                (TextUtils.equals(secondAppOpenState, "suc") && secondAppOpenAd != null && !isSecondAppOpenExpired())
        ) {
            String activityName = currentActivity != null ? currentActivity.getLocalClassName() : "";
            Logger2.log("AdBean", "showAdIfAvailable: " + activityName + " " + pendingShowTime);
            // With an interval of 2 minutes the threshold is 120,000 ms, so returning to the
            // foreground 90 seconds after the last stop (90,000 ms) shows nothing.
            if (System.currentTimeMillis() - lastStopTime < DaMixggIntentService.getAppOpenIntervalMinutes(AdPolicy.application) * 60000.0F) {
                return;
            }
            if (interstitialShowing) {
                return;
            }
            if (pendingShowTime < 0) {
                return;
            }
            // Skips the show when the service disallows it, when AdPolicy asks to skip, or on
            // certain excluded activities, including the SDK's own ad activity, so an app-open ad
            // never opens over another ad.
            if (DaMixggIntentService.canShowAppOpen(AdPolicy.application)
                    && !AdPolicy.skipAppOpen
                    && !TextUtils.equals("com.welrovan.theme.store.ThemeDownloadActivity", activityName)
                    && (activityName == null || !activityName.endsWith("AddItemActivity"))
                    && !TextUtils.equals("com.google.android.gms.ads.AdActivity", activityName)
            ) {
                // The first unit takes priority; the second is shown only when the first is not
                // ready. The content callback is attached just before show because the load
                // callback does not attach one.
                if (TextUtils.equals(loadState, "suc") && appOpenAd != null && !isExpired()) {
                    appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                    appOpenAd.show(currentActivity);
                } else if (TextUtils.equals(secondAppOpenState, "suc") && secondAppOpenAd != null && !isSecondAppOpenExpired()) {
                    secondAppOpenAd.setFullScreenContentCallback(secondFullScreenCallback);
                    secondAppOpenAd.show(currentActivity);
                }
                // Called whenever the filters pass, even if neither branch above ends up showing
                // an ad.
                DaMixggIntentService.onAppOpenShown(AdPolicy.application);
            }
        } else {
            AdPolicy.getInstance(AdPolicy.application).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdMobBean.this.updateAd(AdPolicy.application);
                }
            }, 2000);
        }
    }

    /**
     * Does nothing if no rewarded interstitial is loaded, in which case the callback is never
     * called. Otherwise the callback receives show and close events through fullScreenCallback and
     * the reward through the listener below.
     */
    public void showRewardedInterstitial(Activity act, final AdRewardCallback callback) {
        if (rewardedInterstitialAd != null) {
            adCallback = callback;
            rewardedInterstitialAd.show(act, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if (callback != null) {
                        callback.onAdReward(AdMobBean.this);
                    }
                }
            });
        }
    }

    /**
     * Passes show and close events of the rewarded format to adCallback. Unlike the other
     * full-screen callbacks, it does not clear adCallback, change loadState or schedule a reload.
     */
    private final FullScreenContentCallback rewardedCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (adCallback != null) {
                adCallback.onAdShow(AdMobBean.this);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (adCallback != null) {
                adCallback.onAdClosed(AdMobBean.this);
            }
        }
    };
}
