/*
 * Robolectric tests that drive the ad SDK through its public ad service and also build
 * CachedAdLoader, AdLoader, MediationManager and MtgModule directly. Each callback used here
 * appends a short string to one shared events list, so every test checks which callbacks fired and
 * in what order. Tests that start the SDK call sdk.init() first. Waits go through TestSdk.await or
 * by idling the main looper, and Robolectric's log is read to count loads and preloads.
 */
package com.belnofen.meowsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belnofen.meowsdk.base.ad.IAdLoadCallback;
import com.belnofen.meowsdk.base.ad.IAdShowCallback;
import com.belnofen.meowsdk.base.ad.MeowAdService;
import com.belnofen.meowsdk.base.ad.RewardShowCallbackHolder;
import com.belnofen.meowsdk.base.ad.OneAd;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.RewardInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.interstitial.MtgInterstitialAd;
import ad.reward.MtgRewardVideoAd;
import adapi.AdServiceBase;
import adconfig.AdPlaceData;
import adconfig.AdRequest;
import adload.AdCallback;
import adloader.AdLoader;
import adloader.AdLoaderBase;
import adloader.CachedAdLoader;
import ads.AdResult;
import adservice.LoadResultListener;
import adservice.MediationListener;
import adservice.MediationManager;
import app.config2.AppConfig;
import locator.ServiceLocator;
import mtg.MtgInitListener;
import mtg.MtgModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends SdkTestCase {
    /**
     * Cleared between phases of a test so that entries from setup do not reach the next assertion.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Hears a load both as the game does and as a place's callback.
     */
    private class LoadCallback implements IAdLoadCallback, AdCallback {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadError(int errorCode, String msg) {
            // Uses the same prefix as show errors, so an entry does not say which callback
            // produced it; tests clear the list between phases that use different callbacks.
            events.add("error:" + errorCode);
        }
    }

    private final LoadCallback loadCallback = new LoadCallback();

    /**
     * Records raw AdLoader results with code and message, for example fail:100:sdk init error,
     * with no CachedAdLoader in between.
     */
    private final AdLoaderBase.Listener loaderListener = new AdLoaderBase.Listener() {
        @Override
        public void onLoadSuccess(Context context, AdLoader loader, List<? extends AdResult> ads) {
            events.add("success");
        }

        @Override
        public void onLoadFailed(Context context, AdLoader loader, int code, String message) {
            events.add("fail:" + code + ":" + message);
        }
    };

    /**
     * One word per show event, so the expected lists spell out the order of events.
     */
    private final IAdShowCallback showCallback = new IAdShowCallback() {
        @Override
        public void onAdShow(OneAd adInfo) {
            events.add("show");
        }

        @Override
        public void onAdClose(OneAd ad) {
            events.add("close");
        }

        @Override
        public void onAdClick(OneAd ad) {
            events.add("click");
        }

        @Override
        public void onShowError(int errorCode, String msg) {
            events.add("error:" + errorCode);
        }

        @Override
        public void onAdEnd(OneAd ad) {
            events.add("end");
        }

        @Override
        public void onRewarded(OneAd ad) {
            events.add("reward");
        }
    };

    /**
     * Every request targets the mtg platform; only the unit id varies.
     */
    private static AdRequest request(String unitId) {
        AdRequest request = new AdRequest();
        request.adPlatfrom = "mtg";
        request.adUnitId = unitId;
        return request;
    }

    /**
     * Requests keep the given order, which is the order CachedAdLoader tries them in.
     */
    private static AdPlaceData place(String format, AdRequest... requests) {
        AdPlaceData place = new AdPlaceData();
        place.adFormat = format;
        place.adRequests.addAll(Arrays.asList(requests));
        return place;
    }

    /**
     * Counts reward load calls logged under the Mintegral handler's tag, to see whether a show
     * starts a new load.
     */
    private static long rewardLoads() {
        return ShadowLog.getLogsForTag("MBRewardVideoHandler").stream().filter(item -> item.msg.startsWith("load:")).count();
    }

    /**
     * A first load turns the cache status from no_cache to has_cache and fires onAdLoaded exactly
     * once.
     */
    @Test
    public void loadGivesOneOnAdLoadedAndFillsTheCache() throws Exception {
        sdk.init();
        Activity activity = TestSdk.startActivity();
        MeowAdService ads = FMeowSdk.getMeowAdService();
        assertFalse(ads.hasAd("inters"));
        assertEquals("no_cache", ads.getCacheStatus("inters"));

        ads.loadAd(activity, "inters", loadCallback);
        assertTrue(TestSdk.await(() -> ads.hasAd("inters")));
        // Lets callbacks posted to the main thread run, so a second onAdLoaded would appear in
        // events before the check.
        TestSdk.idle();
        assertEquals(Collections.singletonList("loaded"), events);
        assertEquals("has_cache", ads.getCacheStatus("inters"));
    }

    /**
     * No loadAd call here: starting the activity is enough for the reward ad to become ready.
     */
    @Test
    public void showRewardAdRewardsAndStartsANewLoad() throws Exception {
        sdk.init();
        Activity activity = TestSdk.startActivity();
        assertTrue(TestSdk.await(() -> FMeowSdk.getMeowAdService().hasAd("reward")));
        long loads = rewardLoads();

        // false means no load is started when nothing is cached; see
        // showWithoutAdFailsOrLoadsFirst.
        FMeowSdk.getMeowAdService().showAd(activity, "reward", showCallback, false);
        assertTrue(TestSdk.await(() -> events.contains("close")));
        assertEquals(Arrays.asList("show", "reward", "close"), events);
        // Exactly one more logged load than before the show, so showing a reward ad starts one
        // reload.
        assertEquals(loads + 1, rewardLoads());
    }

    @Test
    public void interstitialShowRelaysClickAndReachesEveryTracker() throws Exception {
        sdk.init();
        Activity activity = TestSdk.startActivity();
        FMeowSdk.getMeowAdService().loadAd(activity, "inters", loadCallback);
        assertTrue(TestSdk.await(() -> events.contains("loaded")));
        events.clear();

        // Takes the ad through the service locator so the test can reach its Mintegral listener.
        AdResult ad = ServiceLocator.get(AdServiceBase.class).getAdFromCache(activity, "inters");
        MtgInterstitialAd inters = (MtgInterstitialAd) ad;
        FMeowSdk.getMeowAdService().showLoadedAd(ad, activity, "inters", showCallback);
        // The click is fired straight into the platform listener before the show, so click comes
        // first in the list.
        inters.interstitialHandler.listener.onAdClicked(inters.ids);
        assertTrue(TestSdk.await(() -> events.contains("close")));
        assertEquals(Arrays.asList("click", "show", "close"), events);

        // Each check looks for a sent stat request that holds all the given JSON fragments. The
        // close event is awaited, and the others are checked once it has arrived.
        assertTrue(TestSdk.await(() -> TestSdk.sent("\"event\":\"ad_action\"", "\"type\":\"ad_close\"", "\"format\":\"inters\"")));
        assertTrue(TestSdk.sent("\"event\":\"ad_action\"", "\"type\":\"ad_show\"", "\"cache_id\":\"ad_inters_one_1\""));
        assertTrue(TestSdk.sent("\"event\":\"ad_action\"", "\"type\":\"ad_click\""));
        assertTrue(TestSdk.sent("\"event\":\"ad_pull\"", "\"type\":\"ad_request\"", "\"unit_id\":\"unit_i1\""));
        assertTrue(TestSdk.sent("\"event\":\"ad_pull\"", "\"type\":\"ad_fill\"", "\"unit_id\":\"unit_i1\""));
        assertTrue(TestSdk.sent("\"event\":\"ad_platform\"", "\"type\":\"init_suc\"", "\"platform\":\"mtg\""));
        // The impression must also reach the Firebase, Adjust and Facebook loggers, checked
        // through their log tags.
        assertTrue(TestSdk.logged("FirebaseAnalytics", "logEvent:ad_impression"));
        assertTrue(TestSdk.logged("Adjust", "trackEvent:"));
        assertTrue(TestSdk.logged("AppEventsLogger", "logEvent:ad_show_suc"));
        assertTrue(TestSdk.logged("AppEventsLogger", "logEvent:AdImpression"));
    }

    @Test
    public void showWithoutAdFailsOrLoadsFirst() throws Exception {
        sdk.init();
        Activity activity = TestSdk.startActivity();
        // With false and nothing cached, the call fails at once with show error 1001, and no wait
        // is needed.
        FMeowSdk.getMeowAdService().showAd(activity, "inters", showCallback, false);
        assertEquals(Collections.singletonList("error:1001"), events);
        events.clear();

        // true loads first and then shows, so the same call ends with show and close.
        FMeowSdk.getMeowAdService().showAd(activity, "inters", showCallback, true);
        assertTrue(TestSdk.await(() -> events.contains("close")));
        assertEquals(Arrays.asList("show", "close"), events);
    }

    @Test
    public void loadErrorsReachTheGameWithTheirCodes() throws Exception {
        // Emptying all three secondary inters unit ids makes one loadAd call report error 1 three
        // times, synchronously. 1 is the code CachedAdLoader gives for a place with no requests.
        AppConfig.SecondaryAdIds.inters_unitId_1 = "";
        AppConfig.SecondaryAdIds.inters_unitId_2 = "";
        AppConfig.SecondaryAdIds.inters_unitId_3 = "";
        sdk.init();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FMeowSdk.getMeowAdService().loadAd(controller.get(), "inters", loadCallback);
        assertEquals(Arrays.asList("error:1", "error:1", "error:1"), events);
        events.clear();

        // Once the activity is finishing, the reward load fails at once with -1.
        controller.get().finish();
        FMeowSdk.getMeowAdService().loadAd(controller.get(), "reward", loadCallback);
        assertEquals(Collections.singletonList("error:-1"), events);
    }

    @Test
    public void platformWithoutAdapterFailsWithCode2() throws Exception {
        // Sets up ads for the platform other, which has no registered adapter.
        TestSdk.setAdIds("other", "app_1", "key_1", "unit");
        sdk.init();
        Activity activity = TestSdk.startActivity();
        events.clear();
        FMeowSdk.getMeowAdService().loadAd(activity, "inters", loadCallback);
        // Each of the three callbacks carries code 2, and the platform's init failure still
        // reaches the stat server.
        assertEquals(Arrays.asList("error:2", "error:2", "error:2"), events);
        assertTrue(TestSdk.await(() -> TestSdk.sent("\"type\":\"init_fail\"", "\"error_msg\":\"empty app id\"")));
    }

    @Test
    public void placeTriesItsRequestsInOrderThenTimesOut() throws Exception {
        sdk.init();
        Activity activity = TestSdk.startActivity();
        MediationManager mediation = new MediationManager();
        List<String> units = new ArrayList<>();
        // The fake loader only records the unit id and never answers, so only the 50000 ms timeout
        // passed by CachedAdLoader.loadRequest can end the load.
        mediation.readyAdapters.put("mtg", tag -> (context, unitId, placementId, listener, bundle) -> units.add(unitId));
        CachedAdLoader loader = new CachedAdLoader(place("reward", request(""), request("u2")), mediation);

        loader.load(activity, null, loadCallback);
        // The empty-unit request never reached the adapter. Its failure moved CachedAdLoader on to
        // u2 without telling the callback.
        assertEquals(Collections.singletonList("u2"), units);
        // 49 s is under the 50 s timeout, so nothing is reported. One more second reaches it, and
        // TimeoutTask's code 3 arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("error:3"), events);
    }

    @Test
    public void mintegralInitLoadAndShowFailures() throws Exception {
        sdk.init();
        Activity activity = TestSdk.startActivity();
        MediationManager mediation = new MediationManager();
        MtgModule module = new MtgModule();
        mediation.readyAdapters.put("mtg", module);

        // With sdkReady still false, the load fails with 100 and sdk init error.
        new AdLoader(request("u1"), loaderListener, place("reward", request("u1")), mediation).load(activity, null, null, 50000);
        assertEquals(Collections.singletonList("fail:100:sdk init error"), events);
        events.clear();

        module.sdkReady = true;
        AdLoader loader = new AdLoader(request("u1"), loaderListener, place("reward", request("u1")), mediation);
        // Once loading has started, an empty fail message from Mintegral is reported as -100 with
        // msg is null.
        loader.load(activity, null, null, 50000);
        ((MtgRewardVideoAd) loader.getAdapter()).rewardHandler.listener.onVideoLoadFail(null, "");
        assertEquals(Collections.singletonList("fail:-100:msg is null"), events);
        events.clear();

        // Showing a reward ad that was never loaded fails with show error 100.
        FMeowSdk.getMeowAdService().showLoadedAd(new MtgRewardVideoAd(module), activity, "reward", showCallback);
        assertEquals(Collections.singletonList("error:100"), events);
    }

    @Test
    public void mintegralLoadsOnceMediaIsReadyAndRewardsOnlyACompletedView() throws Exception {
        sdk.init();
        Activity activity = TestSdk.startActivity();
        MediationManager mediation = new MediationManager();
        MtgModule module = new MtgModule();
        module.sdkReady = true;
        mediation.readyAdapters.put("mtg", module);

        AdLoader reward = new AdLoader(request("u1"), loaderListener, place("reward", request("u1")), mediation);
        reward.load(activity, null, null, 50000);
        MtgRewardVideoAd rewardAd = (MtgRewardVideoAd) reward.getAdapter();
        // For neither format is a success recorded. The data-loaded event alone does not count,
        // and the media failure reports -100 with its message.
        rewardAd.rewardHandler.listener.onLoadSuccess(null);
        rewardAd.rewardHandler.listener.onVideoLoadFail(null, "no video");
        AdLoader inters = new AdLoader(request("u1"), loaderListener, place("inters", request("u1")), mediation);
        inters.load(activity, null, null, 50000);
        NewInterstitialListener intersEvents = ((MtgInterstitialAd) inters.getAdapter()).interstitialHandler.listener;
        intersEvents.onLoadCampaignSuccess(null);
        intersEvents.onResourceLoadFail(null, "no video");
        assertEquals(Arrays.asList("fail:-100:no video", "fail:-100:no video"), events);
        events.clear();

        // The show callback is set directly, without showAd, to test close handling on its own.
        rewardAd.callback = new RewardShowCallbackHolder(showCallback);
        rewardAd.rewardHandler.listener.onEndcardShow(null);
        // An end card followed by RewardInfo(false) yields only close: there is no reward for an
        // incomplete view and no show event.
        rewardAd.rewardHandler.listener.onAdClose(null, new RewardInfo(false));
        assertEquals(Collections.singletonList("close"), events);
    }

    @Test
    public void runWhenReadyQueuesDuringInitThenFollowsItsOutcome() throws Exception {
        sdk.init();
        MtgModule module = new MtgModule();
        List<String> ran = new ArrayList<>();
        // Before init starts, with sdkReady false, the failure command runs at once.
        module.runWhenReady(() -> ran.add("ok1"), () -> ran.add("fail1"));
        assertEquals(Collections.singletonList("fail1"), ran);

        // While init runs, commands are queued and nothing runs yet.
        module.initStarted = true;
        module.runWhenReady(() -> ran.add("ok2"), () -> ran.add("fail2"));
        assertEquals(1, ran.size());
        // Init success runs the queued success command, marks the SDK ready, clears initStarted
        // and drops the queued failures.
        new MtgInitListener(module, 0L).onInitSuccess();
        assertEquals(Arrays.asList("fail1", "ok2"), ran);
        assertTrue(module.sdkReady);
        assertFalse(module.initStarted);
        assertTrue(module.failCommands.isEmpty());

        MtgModule failing = new MtgModule();
        MediationManager mediation = new MediationManager();
        mediation.pendingAdapters.put("mtg", failing);
        failing.adListener = new LoadResultListener(mediation, 0L, new String[1]);
        failing.initStarted = true;
        failing.runWhenReady(() -> ran.add("ok3"), () -> ran.add("fail3"));
        // Init failure runs the queued failure command, drops the queued successes and removes the
        // module from the mediation's pending adapters.
        new MtgInitListener(failing, 0L).onInitFail("no network");
        assertEquals(Arrays.asList("fail1", "ok2", "fail3"), ran);
        assertFalse(failing.initStarted);
        assertTrue(failing.successCommands.isEmpty());
        assertTrue(mediation.pendingAdapters.isEmpty());
    }

    /**
     * onKeyChanged reports a key together with the ready keys. finishAndNotify is called twice but
     * heard once, because the listeners are dropped after the first call.
     */
    @Test
    public void mediationManagerTellsReadyKeysThenDropsListeners() {
        MediationManager mediation = new MediationManager();
        List<String> heard = new ArrayList<>();
        mediation.listeners.add(new MediationListener() {
            @Override
            public void onKeyChanged(String key, List<String> readyKeys) {
                heard.add(key + readyKeys);
            }

            @Override
            public void onPlatformsChanged(List<String> readyKeys, List<String> remainingKeys, List<String> extraKeys) {
                heard.add(readyKeys + "/" + remainingKeys);
            }
        });
        mediation.readyAdapters.put("mtg", tag -> null);
        mediation.notifyKeyChanged("mtg");
        mediation.finishAndNotify();
        mediation.finishAndNotify();
        // readyKeys is [mtg] because mtg is the only ready adapter; the remaining list holds the
        // other platform keys in this order.
        assertEquals(Arrays.asList("mtg[mtg]", "[mtg]/[admob, pangle, applovin, vungle, facebook, unity]"), heard);
    }

    /**
     * One preload comes with the first activity, one when the app returns to the foreground, and
     * one on a connectivity broadcast.
     */
    @Test
    public void rewardAdsPreloadOnFirstActivityForegroundAndReconnect() throws Exception {
        sdk.init();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(TestSdk.await(() -> FMeowSdk.getMeowAdService().hasAd("reward")));
        assertEquals(1, preloads());

        // stop brings SdkInitializer's started count to 0 and start brings it back to 1, the
        // background and foreground path behind the second preload.
        controller.pause().stop();
        controller.start().resume();
        TestSdk.idle();
        assertEquals(2, preloads());

        // The broadcast reaches NetworkMonitor, which SdkInitializer listens to, and leads to the
        // third preload.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSdk.idle();
        assertEquals(3, preloads());
    }

    /**
     * Counts Ad_Module log lines that mark a preload actually starting.
     */
    private static long preloads() {
        return ShadowLog.getLogsForTag("Ad_Module").stream().filter(item -> item.msg.startsWith("preloadAds, real start")).count();
    }
}
