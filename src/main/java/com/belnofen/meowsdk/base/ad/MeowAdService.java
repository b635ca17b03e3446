/*
 * Front end over the AdServiceBase found through ServiceLocator, keyed by ad name. loadAd fills
 * the cache, and hasAd and getCacheStatus ask isReady about it. showAd shows a cached ad, or loads
 * one first when autoStartLoad is set. Showing goes through showLoadedAd, which picks a callback
 * wrapper by the ad's class. Failures reach the caller only through onShowError, and every
 * callback call is skipped when the callback is null.
 */
package com.belnofen.meowsdk.base.ad;

import locator.ServiceLocator;

import android.app.Activity;

import adapi.AdServiceBase;

import ads.AdResult;
import ads.BaseAd;
import ads.BaseRewardAd;

import adload.AdCallback;

import logger.Logger;

public class MeowAdService {
    public void showLoadedAd(AdResult adResult, Activity activity, String adName, IAdShowCallback callback){
        // A null result means it is fetched from the cache here; the automatic load in showAd
        // relies on this.
        if (adResult == null) {
            adResult = ServiceLocator.get(AdServiceBase.class).getAdFromCache(activity, adName);
        }
        if (adResult != null) {
            // The ad relays its show, reward, click and close events to the caller's callback.
            if (adResult instanceof BaseAd) {
                ((BaseAd) adResult).showAd(activity, new ShowCallbackHolder(callback));
            } else if (adResult instanceof BaseRewardAd) {
                ((BaseRewardAd) adResult).showAd(activity, new RewardShowCallbackHolder(callback));
            } else {
                // A cached result that is neither BaseAd nor BaseRewardAd is reported as
                // SHOW_ERROR_NO_AD (1001) with a format message.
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
        // Returns "has_cache" only when the service exists and isReady is true; a missing service
        // counts as "no_cache".
        AdServiceBase adService = ServiceLocator.get(AdServiceBase.class);
        if (adService != null) {
            Boolean hasCache =  adService.isReady(adName);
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
            Boolean hasCache = adService.isReady(adName);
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
            // Lets only the first onAdLoaded through. Once it has fired, later successes and
            // errors are dropped. Errors before any success are passed on each time they arrive.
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
        // Tries the cache first, so an ad that is already loaded is shown without starting a new
        // load.
        AdResult adResult = ServiceLocator.get(AdServiceBase.class).getAdFromCache(activity, adName);
        if (adResult != null) {
            showLoadedAd(adResult, activity, adName, callback);
        } else {
            if (autoStartLoad) {
                ServiceLocator.get(AdServiceBase.class).loadAd(activity, adName, null, new AdCallback() {
                    // Guards against the loader calling onAdLoaded more than once, so the ad is
                    // shown at most once per showAd call.
                    public boolean shown = false;
                    @Override
                    public void onAdLoaded() {
                        if (shown) {
                            Logger.info("GameAdService","hasShow ,not go on，thread:" + Thread.currentThread().getName());
                            return;
                        }
                        Logger.info("GameAdService", "load end，show start,thread:" + Thread.currentThread().getName());
                        // Passing null makes showLoadedAd read the freshly loaded ad from the
                        // cache. The flag is set only after that call returns.
                        showLoadedAd(null, activity, adName, callback);
                        shown = true;
                    }

                    @Override
                    public void onAdLoadError(int errorCode, String errorMessage) {
                        // A failed load is reported as a show error with the loader's own code and
                        // message, not an AdErrorType value.
                        if (callback != null) callback.onShowError(errorCode, errorMessage);
                    }
                });
            } else {
                // No cached ad and no automatic load gives SHOW_ERROR_NO_AD (1001).
                if (callback != null) callback.onShowError(AdErrorType.SHOW_ERROR_NO_AD, "no ad to show");
            }
        }
    }
}
