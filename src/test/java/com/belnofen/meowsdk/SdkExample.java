package com.belnofen.meowsdk;

import android.app.Activity;

import com.belnofen.meowsdk.base.StatisticsService;
import com.belnofen.meowsdk.base.ad.IAdLoadCallback;
import com.belnofen.meowsdk.base.ad.IAdShowCallback;
import com.belnofen.meowsdk.base.ad.OneAd;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, once: start the SDK, load and show a reward ad, send a statistic.
 * Run it with: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    private boolean loaded;
    private boolean closed;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        TestSdk sdk = new TestSdk();
        sdk.init();
        Activity activity = TestSdk.startActivity();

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
        FMeowSdk.getMeowStatisticsService().send(StatisticsService.STATISTIC_PLATFORM_ALL, "level_up", "game", params);
        TestSdk.await(() -> sdk.countPath("/log/") > 0);
        System.out.println("example: statistic sent, server got " + sdk.requests.size() + " requests");
        sdk.shutdown();
    }
}
