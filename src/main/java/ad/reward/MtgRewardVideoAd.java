/*
 * Wraps one rewarded video ad unit from the Mintegral SDK behind the BaseRewardAd/AdLoader
 * contract. Loading follows the same path as the interstitial: loadAd waits on MtgModule's
 * readiness, and startLoad requires an Activity and hops to the UI thread. loadRewardVideo then
 * sets mute, builds a fresh handler, attaches the listener and loads. Listener callbacks map SDK
 * events to AdLoadCallback results and to IAdShowCallback show, click, reward, close and error
 * calls, posted to the UI thread while the activity lives. The handler field is shared by load,
 * checkCache, showAd and the close callback, which clears it.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import adloader.AdLoadCallback;
import analytics2.AdEventLogger;
import util.MainThread;
import ads.BaseRewardAd;
import adload.AdLoadRequest;
import adload.AdLoader;
import logger.Logger;
import mtg.MtgModule;
import mtg.SdkHolder;

import com.mbridge.msdk.newout.MBRewardVideoHandler;
import com.mbridge.msdk.newout.RewardVideoListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.belnofen.meowsdk.base.ad.IAdShowCallback;
import com.belnofen.meowsdk.base.ad.RewardShowCallbackHolder;
import com.belnofen.meowsdk.base.ad.OneAd;

/**
 * Mintegral SDK rewarded video ad implementation.
 */
public class MtgRewardVideoAd extends BaseRewardAd implements AdLoader {
    /**
     * Rebuilt by each loadRewardVideo and set to null in onAdClose; after that, checkCache reports
     * not ready and showAd fails until the next load.
     */
    public MBRewardVideoHandler rewardHandler;
    /**
     * Stored by showAd and read by every notify helper; until it is set, show, click, reward and
     * close events are logged but neither forwarded nor recorded by AdEventLogger.
     */
    public ShowCallback callback;
    public SdkHolder sdk;

    /**
     * Holds the ids from the latest onLoadSuccess.
     */
    public MBridgeIds ids;

    /**
     * The sdk must be an MtgModule, since loadAd casts it to read sdkReady and to queue work.
     */
    public MtgRewardVideoAd(SdkHolder sdk) {
        super("mtg", "", "", "reward");
        this.sdk = sdk;
    }

    /**
     * Records unit, placement and extras, then either loads now or queues through runWhenReady.
     * The failure runnable reports code 100 with "sdk init error" via onFailure, and does nothing
     * when listener is null.
     */
    @Override
    public void loadAd(Context context, String unitId, String placementId, AdLoadRequest listener, Bundle bundle) {
        this.unitId = unitId;
        this.placementId = placementId;
        this.extras = bundle;
        Runnable runnable = () -> startLoad(context, listener, unitId);
        if (((MtgModule) sdk).sdkReady) {
            runnable.run();
        } else {
            Logger.info("mtg_Reward", "wait sdk init");
            ((MtgModule) sdk).runWhenReady(runnable, new Runnable() {
                @Override
                public void run() {
                    Logger.error("mtg_Reward", "load error, by sdk init fail");
                    if (listener != null) {
                        ((AdLoadCallback) listener).onFailure(context, 100, "sdk init error");
                    }
                }
            });
        }
    }

    /**
     * May run on any thread, since runWhenReady can invoke it later. Without an Activity the
     * timeout task is cancelled and the loader gets -100 with "context is not activity"; this path
     * reads the listener's fields directly, so it needs a non-null AdLoadCallback.
     */
    private void startLoad(Context context, AdLoadRequest listener, String unitId) {
        Logger.info("mtg_Reward", "start load");
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity) {
            AdLoadCallback loadCallback = (AdLoadCallback) listener;
            MainThread.cancel(loadCallback.timeoutTask);
            loadCallback.loader.onError(context, -100, "context is not activity");
            return;
        }
        // Handler creation and loading happen on the main thread; off it, they are posted through
        // runOnUiThread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            loadRewardVideo(activity, listener, unitId);
        } else {
            Activity finalActivity = activity;
            finalActivity.runOnUiThread(() -> loadRewardVideo(finalActivity, listener, unitId));
        }
    }

    /**
     * Mute is set on the SDK object before the handler exists, and the listener is attached before
     * load() so no callback of this load is lost. A second call replaces both the handler and its
     * listener.
     */
    public final void loadRewardVideo(Activity activity, AdLoadRequest listener, String adUnitId) {
        MBridgeSDKFactory.getMBridgeSDK().setPlayVideoMute(94, 1);
        rewardHandler = new MBRewardVideoHandler(activity, "", adUnitId);
        rewardHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds ids) {
                Logger.info("mtg_Reward", "onLoadSuccess,mBridgeIds:" + ids + ",callback:" + callback);
                // The ids are kept here; the load succeeds only once the video is ready to play.
                MtgRewardVideoAd.this.ids = ids;
            }

            // Second load stage and the only success signal. The ad is handed to onSuccess on the
            // UI thread; if the activity is finishing or destroyed, nothing is reported from this
            // event.
            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                Logger.info("mtg_Reward", "onVideoLoadSuccess,mBridgeIds:" + ids + ",callback:" + callback);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> {
                        if (listener != null) {
                            ((AdLoadCallback) listener).onSuccess(MtgRewardVideoAd.this);
                        }
                    });
                }
            }

            // Logs a fixed code of -100 and routes to failLoad on the UI thread, only while the
            // activity is alive.
            @Override
            public void onVideoLoadFail(MBridgeIds ids, String msg) {
                Logger.info("mtg_Reward", "onVideoLoadFail,adUnitId:" + adUnitId + "mBridgeIds:" + ids + ",code:" + -100 + ",msg:" + (TextUtils.isEmpty(msg) ? "msg is null" : msg) + ",callback:" + callback);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> failLoad(listener, activity, msg));
                }
            }

            @Override
            public void onAdShow(MBridgeIds ids) {
                Logger.info("mtg_Reward", "onAdShow,mBridgeIds:" + ids + ",callback:" + callback);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(this::notifyAdShown);
                }
            }

            // Reward comes before close: both go through runOnUiThread in this order, so the
            // caller sees onRewarded first. A null rewardInfo, or one where isCompleteView is
            // false, closes without a reward. The handler is cleared even if the activity is gone.
            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
                Logger.info("mtg_Reward", "onAdClose,mBridgeIds:" + ids + ",callback:" + callback);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (rewardInfo != null && rewardInfo.isCompleteView()) {
                        activity.runOnUiThread(this::notifyRewarded);
                    }
                    activity.runOnUiThread(this::notifyAdClosed);
                }
                rewardHandler = null;
            }

            // SDK show failures reach the caller as -100 with the SDK message; showAd's own
            // not-ready failure uses 100 and an empty message.
            @Override
            public void onShowFail(MBridgeIds ids, String msg) {
                Logger.info("mtg_Reward", "onShowFail,mBridgeIds:" + ids + ",callback:" + callback);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> notifyShowError(msg));
                }
            }

            @Override
            public void onVideoAdClicked(MBridgeIds ids) {
                Logger.info("mtg_Reward", "onVideoAdClicked,mBridgeIds:" + ids + ",callback:" + callback);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(this::notifyAdClicked);
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds ids) {
                Logger.info("mtg_Reward", "onVideoComplete,mBridgeIds:" + ids + ",callback:" + callback);
            }

            // The reward is granted on close when the view was completed. onVideoComplete,
            // onEndcardShow and onAdCloseWithIVReward only log.
            @Override
            public void onEndcardShow(MBridgeIds ids) {
                Logger.info("mtg_Reward", "onEndcardShow,mBridgeIds:" + ids + ",callback:" + callback);
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds ids, boolean completed, int rewardStatus) {
                Logger.info("mtg_Reward", "onAdCloseWithIVReward,mBridgeIds:" + ids + ",callback:" + callback);
            }

            // A null listener makes this a no-op. Otherwise an empty message becomes "msg is
            // null", the load timeout is cancelled, and the loader receives code -100.
            public static void failLoad(AdLoadRequest listener, Activity activity, String msg) {
                if (listener != null) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "msg is null";
                    }
                    AdLoadCallback loadCallback = (AdLoadCallback) listener;
                    MainThread.cancel(loadCallback.timeoutTask);
                    loadCallback.loader.onError(activity, -100, msg);
                }
            }

            // Forwards the impression as a new OneAd and logs "ad_show"; no other analytics events
            // are sent here.
            private void notifyAdShown() {
                if (callback != null) {
                    IAdShowCallback adShowCallback = ((RewardShowCallbackHolder) callback).callback;
                    if (adShowCallback != null) {
                        adShowCallback.onAdShow(new OneAd(MtgRewardVideoAd.this));
                    }
                    AdEventLogger.INSTANCE.logAdAction("ad_show", MtgRewardVideoAd.this);
                }
            }

            private void notifyAdClosed() {
                if (callback != null) {
                    IAdShowCallback adShowCallback = ((RewardShowCallbackHolder) callback).callback;
                    if (adShowCallback != null) {
                        adShowCallback.onAdClose(new OneAd(MtgRewardVideoAd.this));
                    }
                    AdEventLogger.INSTANCE.logAdAction("ad_close", MtgRewardVideoAd.this);
                }
            }

            private void notifyAdClicked() {
                if (callback != null) {
                    IAdShowCallback adShowCallback = ((RewardShowCallbackHolder) callback).callback;
                    if (adShowCallback != null) {
                        adShowCallback.onAdClick(new OneAd(MtgRewardVideoAd.this));
                    }
                    AdEventLogger.INSTANCE.logAdAction("ad_click", MtgRewardVideoAd.this);
                }
            }

            // Reached only from onAdClose after a completed view. It forwards onRewarded and logs
            // "ad_reward", both gated on showAd having stored a callback.
            private void notifyRewarded() {
                if (callback != null) {
                    IAdShowCallback adShowCallback = ((RewardShowCallbackHolder) callback).callback;
                    if (adShowCallback != null) {
                        adShowCallback.onRewarded(new OneAd(MtgRewardVideoAd.this));
                    }
                    AdEventLogger.INSTANCE.logAdAction("ad_reward", MtgRewardVideoAd.this);
                }
            }

            // Empty messages are replaced with "msg is null" for both the caller and the
            // "show_error" log.
            private void notifyShowError(String msg) {
                if (callback != null) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "msg is null";
                    }
                    IAdShowCallback adShowCallback = ((RewardShowCallbackHolder) callback).callback;
                    if (adShowCallback != null) {
                        adShowCallback.onShowError(-100, msg);
                    }
                    AdEventLogger.INSTANCE.logAdAction("show_error", MtgRewardVideoAd.this, -100, msg);
                }
            }
        });

        // Results of this request arrive only through the listener set above.
        rewardHandler.load();
    }

    /**
     * Has three outcomes: a null handler (not loaded yet, or cleared by a close), a handler not
     * ready, or ready with an empty reason. Example: after one show and close, this returns
     * (false, "cache not ready: mtghandler is null") until loadAd is called again.
     */
    @Override
    public Pair<Boolean, String> checkCache() {
        if (rewardHandler == null) {
            Logger.info("mtg_Reward", "cache not ready: mtghandler is null");
            return new Pair<Boolean, String>(false, "cache not ready: mtghandler is null");
        } else if (!rewardHandler.isReady()) {
            Logger.info("mtg_Reward", "cache not ready: mtghandler is not ready，unitid:" + unitId);
            return new Pair<Boolean, String>(false, "cache not ready: mtghandler is not ready");
        } else {
            Logger.info("mtg_Reward", "cache is ready，unitid:" + unitId);
            return new Pair<Boolean, String>(true, "");
        }
    }

    /**
     * Stores the callback before showing, replacing any earlier one, so events from this show
     * reach it. If the handler is null or not ready, the caller gets onShowError with code 100 and
     * an empty message, and "show_error" is logged.
     */
    @Override
    public void showAd(Activity activity, ShowCallback showCallback) {
        Logger.info("mtg_Reward", "showAd,callback:" + showCallback);
        this.callback = showCallback;
        if (rewardHandler != null && rewardHandler.isReady()) {
            //****Call the show method to play ads
            rewardHandler.show("");
        } else {
            Logger.info("mtg_Reward", "show error: cannot play");

            if (callback != null) {
                IAdShowCallback adShowCallback = ((RewardShowCallbackHolder) callback).callback;
                if (adShowCallback != null) {
                    adShowCallback.onShowError(100, "");
                }
                AdEventLogger.INSTANCE.logAdAction("show_error", this, 100, "");
            }
        }
    }
}
