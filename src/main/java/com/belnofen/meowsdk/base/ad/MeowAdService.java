package com.belnofen.meowsdk.base.ad;

import services.ServiceLocator;

import android.app.Activity;

import adservice.AdServiceBase;

import ads.AdResult;
import ads.BaseAd;
import ads.BaseRewardAd;

import adload.AdCallback;

import logger.Logger;

/**
 * Thin layer over the AdServiceBase found through ServiceLocator. Every caller callback may be
 * null and is then skipped.
 */
public class MeowAdService {
    public void showLoadedAd(AdResult adResult, Activity activity, String adName, IAdShowCallback callback){
        if (adResult == null) {
            // A null adResult means the ad is fetched by name now. If that also yields null, the
            // caller gets SHOW_ERROR_NO_AD.
            adResult = ServiceLocator.get(AdServiceBase.class).fetchAd(activity, adName);
        }
        if (adResult != null) {
            // adResult may be reassigned above, so the listeners capture this final copy.
            final AdResult shownAd = adResult;
            // Each listener event wraps the ad in a new OneAd, so callers get a fresh object per
            // event.
            if (adResult instanceof BaseAd) {
                ((BaseAd) adResult).show(activity, new BaseAd.ShowListener() {
                    @Override
                    public void onAdShown() {
                        if (callback != null) callback.onAdShow(new OneAd(shownAd));
                    }

                    @Override
                    public void onAdClicked() {
                        if (callback != null) callback.onAdClick(new OneAd(shownAd));
                    }

                    @Override
                    public void onAdDismiss() {
                        if (callback != null) callback.onAdClose(new OneAd(shownAd));
                    }

                    @Override
                    public void onShowFailed(int errCode, String errMsg) {
                        if (callback != null) callback.onShowError(errCode, errMsg);
                    }
                });
            } else if (adResult instanceof BaseRewardAd) {
                ((BaseRewardAd) adResult).show(activity, new BaseRewardAd.RewardListener() {
                    // Only the reward ad path reports onRewarded.
                    @Override
                    public void onReward() {
                        if (callback != null) callback.onRewarded(new OneAd(shownAd));
                    }

                    @Override
                    public void onAdShown() {
                        if (callback != null) callback.onAdShow(new OneAd(shownAd));
                    }

                    @Override
                    public void onAdClicked() {
                        if (callback != null) callback.onAdClick(new OneAd(shownAd));
                    }

                    @Override
                    public void onAdDismiss() {
                        if (callback != null) callback.onAdClose(new OneAd(shownAd));
                    }

                    @Override
                    public void onShowFailed(int errCode, String errMsg) {
                        if (callback != null) callback.onShowError(errCode, errMsg);
                    }
                });
            } else {
                // Any other AdResult type is reported as SHOW_ERROR_NO_AD.
                if (callback != null) callback.onShowError(AdErrorType.SHOW_ERROR_NO_AD, "ad format error");
            }
        } else {
            if (callback != null) callback.onShowError(AdErrorType.SHOW_ERROR_NO_AD, "no ad to show");
        }

    }

    /*
    返回no_cache 或 has_cache
     */
    public String getCacheStatus(String adName) {
        AdServiceBase adService = ServiceLocator.get(AdServiceBase.class);
        // A missing service counts as no cache.
        if (adService != null) {
            Boolean hasCache =  adService.hasCache(adName);
            if (hasCache) {
                Logger.info("GameAdService", "getCacheStatus,has:true");
                return "has_cache";
            } else {
                Logger.info("GameAdService", "getCacheStatus,has:false");
                return "no_cache";
            }
        } else {
            Logger.info("GameAdService", "getCacheStatus,has:false");
            return "no_cache";
        }
    }

    public boolean hasAd(String adName) {
        AdServiceBase adService = ServiceLocator.get(AdServiceBase.class);
        if (adService != null) {
            Boolean hasCache = adService.hasCache(adName);
            Logger.info("GameAdService", "hasAd,has:" + hasCache);
            return hasCache;
        } else {
            Logger.info("GameAdService", "hasAd,has:false");
            return false;
        }
    }


    public void loadAd(Activity activity, String adName, IAdLoadCallback callback) {
        Logger.info("GameAdService","loadAd,thread:" + Thread.currentThread().getName());
        ServiceLocator.get(AdServiceBase.class).loadAd(activity, adName, null, new AdCallback() {
            // After the first onAdLoaded, later loads and errors are dropped. Errors before any
            // load are all forwarded.
            public boolean loaded = false;
            @Override
            public void onAdLoaded() {
                Logger.info("GameAdService", "onAdLoaded");
                if (loaded){
                    return;
                }
                loaded = true;

                if (callback != null) callback.onAdLoaded();
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMessage) {
                Logger.info("GameAdService","onAdLoadError,code:%s,msg:%s",errorCode,errorMessage);
                if (loaded){
                    return;
                }
                if (callback != null) callback.onAdLoadError(errorCode, errorMessage);
            }
        });
    }

    public void showAd(Activity activity, String adName, IAdShowCallback callback, boolean autoStartLoad) {
        // A cached ad is passed on directly, so showLoadedAd does not fetch it again.
        AdResult adResult = ServiceLocator.get(AdServiceBase.class).fetchAd(activity, adName);
        if (adResult != null) {
            showLoadedAd(adResult, activity, adName, callback);
        } else {
            if (autoStartLoad) {
                ServiceLocator.get(AdServiceBase.class).loadAd(activity, adName, null, new AdCallback() {
                    // Guards against showing twice when onAdLoaded fires more than once.
                    public boolean shown = false;
                    @Override
                    public void onAdLoaded() {
                        if (shown) {
                            Logger.info("GameAdService","hasShow ,not go on，thread:" + Thread.currentThread().getName());
                            return;
                        }
                        Logger.info("GameAdService", "load end，show start,thread:" + Thread.currentThread().getName());
                        // null makes showLoadedAd fetch the ad just loaded by name.
                        showLoadedAd(null, activity, adName, callback);
                        shown = true;
                    }

                    @Override
                    public void onAdLoadError(int errorCode, String errorMessage) {
                        // Load failures reach the caller as show errors carrying the loader's own
                        // code.
                        if (callback != null) callback.onShowError(errorCode, errorMessage);
                    }
                });
            } else {
                // Without autoStartLoad, a cache miss fails at once.
                if (callback != null) callback.onShowError(AdErrorType.SHOW_ERROR_NO_AD, "no ad to show");
            }
        }
    }
}
