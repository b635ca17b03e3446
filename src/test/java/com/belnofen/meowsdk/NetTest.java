/*
 * Exercises the HTTP client, statistics routing, active-time reporting, device id fetching with
 * retry, and network type detection against TestSdk's local server. The network state is driven
 * through Robolectric's ConnectivityManager shadow. NetworkMonitor's cached info is reset on every
 * change so it rereads the shadow. Answers are recorded with the thread they arrived on. Retry
 * behaviour is traced through the NetRetryHub request's flags (needRetry, requesting,
 * inBackground, pendingCall), which the tests set by hand to reach each branch.
 */
package com.belnofen.meowsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belnofen.meowsdk.base.StatisticsService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppLifecycleHandler;
import app.NetRetryHub;
import app.state.AppGlobals;
import listeners.LifecycleCallbacks;
import locator.ServiceLocator;
import net.jalvovia.HttpCallback;
import net.jalvovia.HttpClient;
import net.syrovel.NetworkMonitor;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import version.DeviceIdHolder;

@RunWith(RobolectricTestRunner.class)
public class NetTest extends SdkTestCase {
    private final List<String> answers = new ArrayList<>();
    /**
     * Prefixes each answer with "main " or "other ", so the assertions can check that answers are
     * delivered on the main looper.
     */
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String requestId, String data) {
            answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "ok:" + data);
        }

        @Override
        public void onFailure(String requestId, Exception e) {
            answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "fail:" + e.getMessage());
        }
    };

    /**
     * A negative type means no active network, which the shadow reports as null. The cached info
     * is cleared afterwards, or NetworkMonitor would keep answering from the previous state.
     */
    private static void setNetwork(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
        NetworkMonitor.cachedNetworkInfo = null;
    }

    /**
     * Sets Wi-Fi first so receivers that query the network on the broadcast see it connected, then
     * idles so queued main-looper work runs before the caller asserts.
     */
    private static void reconnect() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSdk.idle();
    }

    /**
     * Scans every recorded request and keeps the last whose path matches, so it returns the most
     * recent one, or null if none matched.
     */
    private RecordedRequest last(String prefix) {
        RecordedRequest found = null;
        for (RecordedRequest request : sdk.requests) {
            if (request.getPath().startsWith(prefix)) {
                found = request;
            }
        }
        return found;
    }

    @Test
    public void otherServersGetPlainRequestsAndAnswersComeOnTheMainThread() throws Exception {
        sdk.init();
        sdk.body = "plain answer";
        Map<String, String> params = new HashMap<>();
        params.put("q", "v");
        // A GET to a foreign host carries the params as a query string, e.g. {q=v} becomes
        // "/other?q=v".
        HttpClient.request(HttpClient.HTTP_GET, sdk.url("/other"), null, params, callback);
        assertTrue(TestSdk.await(() -> answers.size() == 1));
        assertEquals("main ok:plain answer", answers.get(0));
        assertEquals("GET", last("/other").getMethod());
        assertEquals("/other?q=v", last("/other").getPath());

        // With status 500 the failure message is "code:500", and the POST carries the same params
        // form-encoded in its body as "q=v".
        sdk.status = 500;
        HttpClient.request(HttpClient.HTTP_POST, sdk.url("/other"), null, params, callback);
        assertTrue(TestSdk.await(() -> answers.size() == 2));
        assertEquals("main fail:code:500", answers.get(1));
        assertEquals("q=v", last("/other").getBody().readUtf8());
    }

    @Test
    public void ownServerGetsEncodedFormsAndItsStatusIsChecked() throws Exception {
        sdk.init();
        Map<String, String> params = new HashMap<>();
        params.put("a", "b");
        sdk.body = "{\"status\":200,\"data\":\"\"}";
        // A request under /api/ is sent as a form of anm, request_data and a 32-character
        // lowercase hex sign; the regex accepts either order of the first two fields.
        HttpClient.request(HttpClient.HTTP_POST, sdk.url("/api/check"), null, params, callback);
        assertTrue(TestSdk.await(() -> answers.size() == 1));
        assertEquals("main ok:", answers.get(0));
        String form = last("/api/check").getBody().readUtf8();
        assertTrue(form, form.matches("(anm=wgame&request_data=|request_data=&anm=wgame)&sign=[0-9a-f]{32}"));
        // request_data is empty in the raw form, so the params are found through TestSdk.sent
        // instead.
        assertTrue(TestSdk.sent("\"a\":\"b\""));

        // The status here is the string "0" with a msg, and the failure text keeps an empty code
        // part: "error:bad sign, code:".
        sdk.body = "{\"status\":\"0\",\"msg\":\"bad sign\"}";
        HttpClient.request(HttpClient.HTTP_GET, sdk.url("/api/check"), null, params, callback);
        assertTrue(TestSdk.await(() -> answers.size() == 2));
        assertEquals("main fail:error:bad sign, code:", answers.get(1));
    }

    @Test
    public void statisticsReachOnlyTheChosenTrackers() throws Exception {
        sdk.init();
        StatisticsService stats = FMeowSdk.getMeowStatisticsService();
        // OURS reaches only the own server, tagged with s_from "app"; Firebase logs nothing for
        // it.
        stats.send(StatisticsService.STATISTIC_PLATFORM_OURS, "evt_ours", "t1", new HashMap<>());
        assertTrue(TestSdk.await(() -> TestSdk.sent("\"event\":\"evt_ours\"", "\"type\":\"t1\"", "\"s_from\":\"app\"")));
        assertFalse(TestSdk.logged("FirebaseAnalytics", "evt_ours"));

        // This overload's extra argument becomes s_from, seen in Firebase's Bundle, while Adjust
        // is not called.
        stats.send(StatisticsService.STATISTIC_PLATFORM_FIREBASE, "evt_fb", "t2", "game", new HashMap<>());
        assertTrue(TestSdk.logged("FirebaseAnalytics", "logEvent:evt_fb,Bundle[{s_from=game}]"));
        assertFalse(TestSdk.logged("Adjust", "s_from=game"));

        Map<String, String> params = new HashMap<>();
        params.put("mark", "all");
        // ALL fans out to Firebase, Adjust, AppEventsLogger and the own server, which also gets a
        // request on /log/v1.
        stats.send(StatisticsService.STATISTIC_PLATFORM_ALL, "AdImpression", "t3", params);
        assertTrue(TestSdk.logged("FirebaseAnalytics", "logEvent:AdImpression"));
        assertTrue(TestSdk.logged("Adjust", "mark=all"));
        assertTrue(TestSdk.logged("AppEventsLogger", "logEvent:AdImpression"));
        assertTrue(TestSdk.await(() -> TestSdk.sent("\"event\":\"AdImpression\"", "\"mark\":\"all\"")));
        assertTrue(TestSdk.await(() -> sdk.countPath("/log/v1") > 0));
    }

    @Test
    public void activeTimeIsSentEveryMinuteAndOnBackground() throws Exception {
        sdk.init();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Sixty seconds of main-looper time produce a "user"/"active" event with active_time 60000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(TestSdk.await(() -> TestSdk.sent("\"event\":\"user\"", "\"type\":\"active\"", "\"active_time\":\"60000\"")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Stopping the only activity sends the remaining time; only the prefix "20" is matched, so
        // the exact millisecond count is not pinned.
        controller.pause().stop();
        assertTrue(TestSdk.await(() -> TestSdk.sent("\"event\":\"user\"", "\"active_time\":\"20")));
    }

    @Test
    public void firstStartAsksForADeviceIdAndRetriesAfterReconnect() throws Exception {
        // With every answer at 500, the first start makes one /api/v1 call, which fails and sets
        // needRetry.
        sdk.status = 500;
        sdk.init();
        assertTrue(TestSdk.await(() -> NetRetryHub.INSTANCE.getRequest().getNeedRetry()));
        assertEquals(1, sdk.countPath("/api/v1"));

        sdk.status = 200;
        reconnect();
        // The retry goes out after a delay, so 500 ms of main-looper time let it reach the server;
        // it then clears both requesting and needRetry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(TestSdk.await(() -> sdk.countPath("/api/v1") == 2));
        assertTrue(TestSdk.await(() -> !NetRetryHub.INSTANCE.getRequest().getRequesting()));
        assertFalse(NetRetryHub.INSTANCE.getRequest().getNeedRetry());
    }

    @Test
    public void savedDeviceIdIsHeldAndSignedIn() throws Exception {
        // A device id saved beforehand under "m_deviceinfokey_did" in the "default" file is held
        // after init and sent as did, with one /api/v1 call.
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE)
                .edit().putString("m_deviceinfokey_did", "did-7").commit();
        sdk.init();
        assertEquals("did-7", DeviceIdHolder.INSTANCE.getDeviceId());
        assertTrue(TestSdk.await(() -> TestSdk.sent("\"did\":\"did-7\"")));
        assertTrue(TestSdk.await(() -> sdk.countPath("/api/v1") == 1));
    }

    @Test
    public void failedRequestIsRetriedOnlyInForegroundAndWhenIdle() throws Exception {
        sdk.status = 500;
        sdk.init();
        NetRetryHub.RetryRequest request = NetRetryHub.INSTANCE.getRequest();
        assertTrue(TestSdk.await(request::getNeedRetry));
        AppLifecycleHandler handler = (AppLifecycleHandler) ServiceLocator.get(LifecycleCallbacks.class);

        // Offline, in background, and while a request is in flight, each call is ignored: no
        // pending call, and needRetry stays true.
        handler.onNetStatusChanged(false, 10);
        request.setInBackground(true);
        handler.onNetStatusChanged(true, 1);
        request.setInBackground(false);
        request.setRequesting(true);
        handler.onNetStatusChanged(true, 1);
        request.setRequesting(false);
        assertNull(request.getPendingCall());
        assertTrue(request.getNeedRetry());

        // Online, in foreground and idle, a call is scheduled and needRetry cleared; after 500 ms
        // the count is two, the first attempt plus this retry.
        handler.onNetStatusChanged(true, 1);
        assertNotNull(request.getPendingCall());
        assertFalse(request.getNeedRetry());
        handler.onNetStatusChanged(true, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(TestSdk.await(() -> sdk.countPath("/api/v1") == 2));

        // The retry fails again at 500, setting needRetry; a pause then resume schedules a new
        // pending call.
        assertTrue(TestSdk.await(request::getNeedRetry));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        handler.onPause(activity);
        handler.onResume(activity);
        assertNotNull(request.getPendingCall());
    }

    @Test
    public void connectivityChangeIsToldToEveryModule() throws Exception {
        sdk.init();
        reconnect();
        // A single reconnect is logged by both the retry hub and the ad module, which preloads
        // ads.
        assertTrue(TestSdk.logged("Net_Retry", "on ConnectChange:true"));
        assertTrue(TestSdk.logged("Ad_Module", "preloadAds"));
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        sdk.init();
        Context context = RuntimeEnvironment.getApplication();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // Codes traced here: Wi-Fi 1, EDGE 2, HSPA 3, LTE 4, NR 5, and no active network 10, which
        // also reports unavailable.
        assertEquals(1, NetworkMonitor.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(2, NetworkMonitor.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals(3, NetworkMonitor.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(4, NetworkMonitor.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals(5, NetworkMonitor.getNetworkType(context));
        setNetwork(-1, 0);
        assertEquals(10, NetworkMonitor.getNetworkType(context));
        assertFalse(NetworkMonitor.isNetAvailable(context));
    }
}
