/*
 * Walks the SDK's game-facing path against a local MockWebServer that gives every request the same
 * JSON answer. It configures debug mode and reward ad ids, starts the SDK with base uris on that
 * server, loads and shows a reward ad on a Robolectric activity, then sends a statistic. Nothing
 * is asserted: progress goes to stdout through ShadowLog and println. Each wait ignores
 * TestSdk.await's result, so a load or show error is only printed and the run carries on.
 */
package com.belnofen.meowsdk;

import android.app.Activity;

import com.belnofen.meowsdk.base.StatisticsService;
import com.belnofen.meowsdk.base.ad.IAdLoadCallback;
import com.belnofen.meowsdk.base.ad.IAdShowCallback;
import com.belnofen.meowsdk.base.ad.OneAd;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfig;
import app.state.AppGlobals;
import com.belnofen.meowsdk.base.SdkInitConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, once: start the SDK, load and show a reward ad, send a statistic.
 * Run it with: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Set by the ad callbacks and polled by TestSdk.await to move from loading to showing, and
     * from showing to the statistic.
     */
    private boolean loaded;
    private boolean closed;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output to stdout, so the SDK's own logs appear between the
        // example lines.
        ShadowLog.stream = System.out;
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The same body serves every path; status is the string "1" with empty data.
                return new MockResponse().setBody("{\"status\":\"1\",\"data\":\"\"}");
            }
        });
        // Port 0 lets the system choose a free port; host is built from the port actually bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String host = "http://127.0.0.1:" + server.getPort();

        // StartTest shows the logger only prints while this flag is true, so the SDK's logs show
        // in this run.
        AppGlobals.sIsDebuggable = true;
        // The platform and reward unit ids are filled in before FMeowSdk.init is called.
        AppConfig.SecondaryAdIds.Platform = "mtg";
        AppConfig.SecondaryAdIds.APP_ID = "example_app";
        AppConfig.SecondaryAdIds.SUB_APP_ID = "example_key";
        AppConfig.SecondaryAdIds.reward_unitId_1 = "reward_1";
        AppConfig.SecondaryAdIds.reward_unitId_2 = "reward_2";
        AppConfig.SecondaryAdIds.reward_unitId_3 = "reward_3";
        // StartTest shows each base is joined with "v1", so statistics go to host/log/v1 and the
        // device id call to host/api/v1.
        FMeowSdk.init(RuntimeEnvironment.getApplication(), new SdkInitConfig(host + "/api/", host + "/log/", "v1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FMeowSdk.getMeowAdService().loadAd(activity, "reward", new IAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                System.out.println("example: onAdLoaded");
                loaded = true;
            }

            @Override
            public void onAdLoadError(int errorCode, String msg) {
                System.out.println("example: onAdLoadError " + errorCode + " " + msg);
            }
        });
        // If loading fails, loaded stays false, and the show below is tried anyway once await
        // returns.
        TestSdk.await(() -> loaded);

        FMeowSdk.getMeowAdService().showAd(activity, "reward", new IAdShowCallback() {
            @Override
            public void onAdShow(OneAd adInfo) {
                System.out.println("example: onAdShow");
            }

            @Override
            public void onAdClose(OneAd ad) {
                System.out.println("example: onAdClose");
                closed = true;
            }

            @Override
            public void onAdClick(OneAd ad) {
                System.out.println("example: onAdClick");
            }

            @Override
            public void onShowError(int errorCode, String msg) {
                System.out.println("example: onShowError " + errorCode + " " + msg);
            }

            @Override
            public void onAdEnd(OneAd ad) {
                System.out.println("example: onAdEnd");
            }

            @Override
            public void onRewarded(OneAd ad) {
                System.out.println("example: onRewarded");
            }
        }, false);
        TestSdk.await(() -> closed);

        Map<String, String> params = new HashMap<>();
        params.put("level", "3");
        // Taken just before send, so the wait ends only on a request made after it.
        int requestsBefore = server.getRequestCount();
        FMeowSdk.getMeowStatisticsService().send(StatisticsService.STATISTIC_PLATFORM_ALL, "level_up", "game", params);
        TestSdk.await(() -> server.getRequestCount() > requestsBefore);
        System.out.println("example: statistic sent; the local server got " + server.getRequestCount() + " requests");
        server.shutdown();
    }
}
