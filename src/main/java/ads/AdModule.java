/*
 * Starts ad SDKs and preloads rewarded ads across the app lifecycle. The constructor loads the ad
 * config, initializes SDKs and exposes its AdService through ServiceLocator as AdServiceBase. When
 * the config is not ready, SDK init is retried once a remote delivery makes it ready. Preloads
 * come from onCreate, from a resume after background and from network recovery, and need network,
 * a ready config and an Activity reference.
 */
package ads;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adapi.AdServiceBase;
import adconfig.AdCallback;
import adconfig.AdConfigManager;
import adconfig.ConfigListener;
import adapter.AdapterRegistry;
import adservice.AdService;
import adservice.MediationListener;
import app.lifecycle.AdLifecycleListener;
import app.state.AppGlobals;
import logger.Logger;
import mtg.MtgModule;
import mtg.MtgSdkFactory;
import net.jalvovia.HttpClient;
import remoteconfig.RemoteConfigRegistry;
import locator.ServiceLocator;

public class AdModule extends AdLifecycleListener {
    private static final String TAG = "Ad_Module";
    /**
     * Static and set on pause; zero means no background period has been recorded since the last
     * resume.
     */
    public static long lastBackgroundTime = 0;

    /**
     * Weak so this module does not keep the Activity alive; it is null until onCreate, which makes
     * preloadAds return early before then.
     */
    public WeakReference<Activity> activityRef = null;
    public AdService adManager = new AdService();
    public List<String> initedPlatforms = new ArrayList<>();

    public AdModule() {
        Logger.info(TAG, "init!");

        // Must run before initAds, whose isConfigReady check reads the config loaded here.
        AdConfigManager.loadConfig();
        initAds();
        // The binding lambda ignores its context and parameters and hands out this module's single
        // adManager.
        ServiceLocator.registry().bind(
                AdServiceBase.class,
                (ctx, params) -> adManager
        );
    }

    @Override
    public void onResume(Activity page) {
        Logger.info(TAG, "on app foreground:%s!", page);
        // Preloads only on a resume that follows a recorded pause; the first resume of a run skips
        // it.
        if (lastBackgroundTime > 0) {
            preloadAds();
        }
        lastBackgroundTime = 0;
    }

    @Override
    public void onPause(Activity page) {
        Logger.info(TAG, "on app to background:%s!", page);
        lastBackgroundTime = System.currentTimeMillis();
    }

    public final void initAds() {
        AdapterRegistry.listener = new AdsConfig.Listener() {

        };

        ArrayList<String> platforms = new ArrayList<String>() {{
            add("admob");
            add("pangle");
            add("applovin");
            add("vungle");
            add("facebook");
            add("mtg");
            add("unity");
        }};

        MtgModule mtgModule = null;
        // Only "mtg" has a case, so an MtgModule is built and registered under the "mtg" key; the
        // other names create nothing here.
        for (String platform : platforms) {
            switch (platform) {
                case "mtg":
                    mtgModule = new MtgModule();
                    break;
            }

            if (mtgModule != null) {
                MtgSdkFactory mtgSDKFactory = new MtgSdkFactory(mtgModule);
                AdapterRegistry.factories.put("mtg", mtgSDKFactory);
            }
        }

        // platformListener is already set at this point, because field initializers run before the
        // constructor body that calls initAds.
        adManager.initSdks(AppGlobals.sApplicationContext, platformListener);
        // When the config is not ready, the ConfigListener retries SDK init once a delivery makes
        // it ready; a not-ready result does nothing.
        if (!AdConfigManager.isConfigReady()) {
            AdCallback callback = new AdCallback() {
                @Override
                public void onConfigReady() {
                    adManager.initSdks(AppGlobals.sApplicationContext, platformListener);
                    Logger.info(TAG, "on config ready!");
                }

                @Override
                public void onConfigNotReady() {

                }
            };

            RemoteConfigRegistry.register("ad", "config",
                    new ConfigListener(callback));
        } else {
            Logger.info(TAG, "config is ready!");
            // When reached from the constructor, activityRef is still null and this returns early;
            // the actual preload then happens in onCreate.
            preloadAds();
        }
    }

    public final void preloadAds() {
        Logger.info(TAG, "preloadAds");

        if (!HttpClient.isNetAvailable() || !AdConfigManager.isConfigReady()) {
            Logger.info(TAG, "preloadAds, Net not connect");
            return;
        }

        WeakReference<Activity> activityWeakReference = activityRef;
        if (activityWeakReference == null) {
            Logger.info(TAG, "preloadAds, activityWeakReference == null");
            return;
        }

        Activity activity = activityWeakReference.get();
        Logger.info(TAG, "preloadAds, real start");
        adManager.loadAd(activity, "reward", null, null);
    }

    // called after the network status changes
    @Override
    public void onNetStatusChanged(boolean isNetAvailable, int netStatus) {
        // Both arguments are ignored; availability is read again from HttpClient, and nothing
        // happens while the network is down.
        if (!HttpClient.isNetAvailable()) {
            return;
        }

        adManager.initSdks(AppGlobals.sApplicationContext, platformListener);
        preloadAds();
    }

    public MediationListener platformListener = new MediationListener() {
        @Override
        public void onPlatformsChanged(List<String> platformArray,
                                       List<String> oldPlatformArray, List<String> successInitPlatformList) {
            Logger.info(TAG, "on one platform inited:%s, fail:%s",
                    platformArray.toString(), oldPlatformArray.toString());

            // Replaces the list wholesale with platformArray; the other two lists are not stored.
            initedPlatforms.clear();
            initedPlatforms.addAll(platformArray);
        }

        @Override
        public void onKeyChanged(String key, List<String> platformList) {
            Logger.info(TAG, "on one platform inited:%s, list:%s",
                    key, platformList);

            initedPlatforms.clear();
            initedPlatforms.addAll(platformList);
        }
    };

    @Override
    public void onCreate(Activity page) {
        Logger.info(TAG, "on afterFirstActivityFirstFrame:%s!", page);
        activityRef = new WeakReference<>(page);
        preloadAds();
    }
}
