/*
 * Wraps one interstitial ad unit from the Mintegral SDK behind the BaseAd/AdLoader contract.
 * loadAd records the unit, placement and extras, then waits for MtgModule to report the SDK ready.
 * startLoad then checks for an Activity and moves to the UI thread, where loadInterstitial builds
 * a fresh handler and starts loading. The SDK listener turns load results into AdLoadCallback
 * success or error calls. It turns show events into IAdShowCallback calls plus analytics, posted
 * to the UI thread and only while the loading activity is alive. checkCache and showAd read the
 * shared handler, which a close event clears, so a new load is needed after each closed ad.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import adloader.AdLoadCallback;
import analytics.AdjustTracker;
import analytics2.AdEventLogger;
import app.analytics.FirebaseEventLogger;
import facebook.FacebookEventLogger;
import ads.BaseAd;
import adload.AdLoadRequest;
import adload.AdLoader;
import logger.Logger;
import util.MainThread;
import mtg.MtgModule;
import mtg.SdkHolder;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.belnofen.meowsdk.base.ad.IAdShowCallback;
import com.belnofen.meowsdk.base.ad.ShowCallbackHolder;
import com.belnofen.meowsdk.base.ad.OneAd;

import java.util.HashMap;

/**
 * Mintegral SDK interstitial ad implementation.
 */
public class MtgInterstitialAd extends BaseAd implements AdLoader {

    /**
     * Replaced on every loadInterstitial and set to null when the ad closes; checkCache and showAd
     * treat null as not ready.
     */
    public MBNewInterstitialHandler interstitialHandler;
    /**
     * Set by showAd before the handler shows, so the listener's notify helpers can reach the
     * caller; while it is null, show, click, close and show-error events are logged by the
     * listener but neither forwarded nor tracked.
     */
    public BaseAd.ShowCallback showCallback;
    public SdkHolder sdk;

    /**
     * Holds the ids from the most recent onLoadCampaignSuccess.
     */
    public MBridgeIds ids;

    /**
     * The sdk passed in must be an MtgModule, because loadAd casts it to read sdkReady and to
     * queue work.
     */
    public MtgInterstitialAd(SdkHolder sdk) {
        super("mtg", "", "", "inters");
        this.sdk = sdk;
    }

    /**
     * Unit, placement and extras are stored before any waiting, so checkCache logs the latest unit
     * even while the load is deferred. If the SDK is not ready the load is queued through
     * runWhenReady; should initialization fail, the second runnable reports code 100 with "sdk
     * init error" through onFailure, and does nothing when listener is null.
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
            Logger.info("mtg_inters", "wait sdk init");
            ((MtgModule) sdk).runWhenReady(runnable, new Runnable() {
                @Override
                public void run() {
                    Logger.error("mtg_inters", "load error, by sdk init fail");
                    if (listener != null) {
                        ((AdLoadCallback) listener).onFailure(context, 100, "sdk init error");
                    }
                }
            });
        }

    }

    /**
     * Runs either directly or later from runWhenReady, so it may be on any thread. A non-Activity
     * context ends the load at once: the timeout task is cancelled and the loader gets code -100;
     * this path reads the listener's fields directly, so it needs a non-null AdLoadCallback.
     */
    private void startLoad(Context context, AdLoadRequest listener, String unitId) {
        Logger.info("mtg_inters", "start load");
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
        // The handler is created and loaded on the main thread; off it, the work is posted through
        // runOnUiThread on the same activity.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            loadInterstitial(activity, unitId, listener);
        } else {
            Activity finalActivity = activity;
            finalActivity.runOnUiThread(() -> loadInterstitial(finalActivity, unitId, listener));
        }
    }

    /**
     * Creates a new handler on each call, dropping any earlier one, and registers the listener
     * before load() so no callback from this load is missed. Every listener callback captures the
     * activity and listener from this call.
     */
    public final void loadInterstitial(Activity activity, String adUnitId, AdLoadRequest listener) {
        interstitialHandler = new MBNewInterstitialHandler(activity, "", adUnitId);

        MBridgeSDKFactory.getMBridgeSDK();

        interstitialHandler.playVideoMute(1);
        interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
            // Second stage of a load and the only success signal, arriving after
            // onLoadCampaignSuccess. onSuccess is posted to the UI thread; if the activity is
            // finishing or destroyed, nothing is reported from this event.
            @Override
            public void onResourceLoadSuccess(MBridgeIds ids) {
                Logger.info("mtg_inters", "onResourceLoadSuccess,mBridgeIds:" + ids);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> {
                        if (listener != null) {
                            ((AdLoadCallback) listener).onSuccess(MtgInterstitialAd.this);
                        }
                    });
                }
            }

            // The log shows a fixed code of -100 and substitutes "msg is null" for an empty
            // message, as failLoad does; failure is reported only while the activity is alive.
            @Override
            public void onResourceLoadFail(MBridgeIds ids, String msg) {
                Logger.info("mtg_inters", "onResourceLoadFail,adUnitId:" + adUnitId + "mBridgeIds:" + ids + ",code:" + -100 + ",msg:" + (TextUtils.isEmpty(msg) ? "msg is null" : msg));
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> failLoad(listener, activity, msg));
                }
            }

            @Override
            public void onAdShow(MBridgeIds ids) {
                Logger.info("mtg_inters", "onAdShow,mBridgeIds:" + ids);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(this::notifyAdShown);
                }
            }

            // Posts the close notification, then clears the handler even when the activity is
            // gone, so checkCache returns not ready and showAd fails until loadAd runs again.
            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
                Logger.info("mtg_inters", "onAdClose,mBridgeIds:" + ids);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(this::notifyAdClosed);
                }
                interstitialHandler = null;
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
                Logger.info("mtg_inters", "onAdCloseWithNIReward,mBridgeIds:" + ids);
            }

            // SDK show failures reach the caller with code -100, unlike the code 100 showAd uses
            // when the handler is not ready.
            @Override
            public void onShowFail(MBridgeIds ids, String msg) {
                Logger.info("mtg_inters", "onShowFail,mBridgeIds:" + ids);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> notifyShowError(msg));
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds ids) {
                Logger.info("mtg_inters", "onVideoComplete,mBridgeIds:" + ids);
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {
                Logger.info("mtg_inters", "onEndcardShow,mBridgeIds:" + ids);
            }

            @Override
            public void onLoadCampaignSuccess(MBridgeIds ids) {
                Logger.info("mtg_inters", "onLoadCampaignSuccess,mBridgeIds:" + ids);
                // The ids are kept here; the load succeeds only once the resources are ready.
                MtgInterstitialAd.this.ids = ids;
            }

            @Override
            public void onAdClicked(MBridgeIds ids) {
                Logger.info("mtg_inters", "onAdClicked,mBridgeIds:" + ids);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(this::notifyAdClicked);
                }
            }

            // A null listener makes this a no-op. Otherwise an empty message is normalized, the
            // pending load timeout is cancelled before reporting, and the loader receives code
            // -100.
            public static void failLoad(AdLoadRequest listener, Activity activity, String msg) {
                if (listener != null) {
                    if(TextUtils.isEmpty(msg)) {
                        msg = "msg is null";
                    }
                    AdLoadCallback loadCallback = (AdLoadCallback) listener;
                    MainThread.cancel(loadCallback.timeoutTask);
                    loadCallback.loader.onError(activity, -100, msg);
                }
            }

            // Runs only after showAd has stored a callback. The caller's onAdShow gets a new OneAd
            // wrapping this ad. A map holding format and platform, each only when non-empty (so it
            // may be empty), goes to four events across FirebaseEventLogger, AdjustTracker and
            // FacebookEventLogger, then AdEventLogger records "ad_show".
            private void notifyAdShown() {
                if (showCallback != null) {
                    IAdShowCallback callback = ((ShowCallbackHolder) showCallback).callback;
                    if (callback != null) {
                        callback.onAdShow(new OneAd(MtgInterstitialAd.this));
                    }
                    HashMap<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(MtgInterstitialAd.this.format)) {
                        map.put("format", MtgInterstitialAd.this.format);
                    }
                    if (!TextUtils.isEmpty(MtgInterstitialAd.this.platform)) {
                        map.put("platform", MtgInterstitialAd.this.platform);
                    }
                    FirebaseEventLogger.INSTANCE.logEvent("ad_impression", map);
                    AdjustTracker.INSTANCE.track("ad_show_revenue", map);
                    FacebookEventLogger.INSTANCE.track("ad_show_suc", map);
                    FacebookEventLogger.INSTANCE.track("AdImpression", map);
                    AdEventLogger.INSTANCE.logAdAction("ad_show", MtgInterstitialAd.this);
                }
            }

            // Forwards the close to the caller and logs "ad_close"; both are skipped when showAd
            // was never called.
            private void notifyAdClosed() {
                if (showCallback != null) {
                    IAdShowCallback callback = ((ShowCallbackHolder) showCallback).callback;
                    if (callback != null) {
                        callback.onAdClose(new OneAd(MtgInterstitialAd.this));
                    }
                    AdEventLogger.INSTANCE.logAdAction("ad_close", MtgInterstitialAd.this);
                }
            }

            private void notifyAdClicked() {
                if (showCallback != null) {
                    IAdShowCallback callback = ((ShowCallbackHolder) showCallback).callback;
                    if (callback != null) {
                        callback.onAdClick(new OneAd(MtgInterstitialAd.this));
                    }
                    AdEventLogger.INSTANCE.logAdAction("ad_click", MtgInterstitialAd.this);
                }
            }

            // An empty message becomes "msg is null" before it reaches the caller and the
            // "show_error" log, both with code -100.
            private void notifyShowError(String msg) {
                if (showCallback != null) {
                    if(TextUtils.isEmpty(msg)) {
                        msg = "msg is null";
                    }

                    IAdShowCallback callback = ((ShowCallbackHolder) showCallback).callback;
                    if (callback != null) {
                        callback.onShowError(-100, msg);
                    }
                    AdEventLogger.INSTANCE.logAdAction("show_error", MtgInterstitialAd.this, -100, msg);
                }
            }
        });

        // Results of this request arrive only through the listener set above.
        interstitialHandler.load();
    }

    /**
     * Reports one of three states: no handler (never loaded, or cleared on close), a handler still
     * loading, or ready. Example: right after onAdClose the handler is null, so this returns
     * (false, "cache not ready: mtghandler is null"). The second element is empty only when the
     * first is true.
     */
    @Override
    public Pair<Boolean, String> checkCache() {
        if (interstitialHandler == null) {
            Logger.info("mtg_inters", "cache not ready: mtghandler is null");
            return new Pair<Boolean, String>(false, "cache not ready: mtghandler is null");
        } else if (!interstitialHandler.isReady()) {
            Logger.info("mtg_inters", "cache not ready: mtghandler is not ready，unitid:" + unitId);
            return new Pair<Boolean, String>(false, "cache not readyr: mtghandler is not ready");
        } else {
            Logger.info("mtg_inters", "cache is ready，unitid:" + unitId);
            return new Pair<Boolean, String>(true, "");
        }
    }

    /**
     * The callback is stored before show() so listener events from this show find it; each call
     * replaces the previous one. When the handler is null or not ready, the caller gets code 100
     * with an empty message and the failure is logged as "show_error".
     */
    @Override
    public void showAd(Activity activity, ShowCallback showCallback) {
        Logger.info("mtg_inters", "showAd");
        this.showCallback = showCallback;
        if (interstitialHandler != null && interstitialHandler.isReady()) {
            interstitialHandler.show();
        } else {
            Logger.info("mtg_inters", "show error: cannot play");
            if (this.showCallback != null) {
                IAdShowCallback callback = ((ShowCallbackHolder) this.showCallback).callback;
                if (callback != null) {
                    callback.onShowError(100, "");
                }
                AdEventLogger.INSTANCE.logAdAction("show_error", this, 100, "");
            }
        }
    }
}
