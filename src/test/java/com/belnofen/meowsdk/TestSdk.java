/*
 * Builds a harness whose MockWebServer dispatcher records each request and replies with the status
 * and body held at that moment, so a test can change the reply between calls. Work the SDK posts
 * to the main looper runs only when a helper drains the Robolectric looper, as init(),
 * startActivity() and await() do. Tests check results through the recorded requests and
 * Robolectric's captured log, and stop the server with shutdown().
 */
package com.belnofen.meowsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belnofen.meowsdk.base.SdkInitConfig;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import adapter.AdapterRegistry;
import ads.AdModule;
import app.NetRetryHub;
import app.config2.AppConfig;
import app.state.AppGlobals;
import bootstrap.SdkInitializer;
import kv.KvManager;
import kvstore.PrefsStore;
import logger.Logger;
import net.syrovel.NetworkMonitor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import registry.ServiceHolder;

/**
 * Starts the SDK as a game does, against a local server on 127.0.0.1, after clearing the static
 * state an earlier test left behind.
 */
public class TestSdk {
    public final MockWebServer server = new MockWebServer();
    /**
     * A copy-on-write list, because the dispatcher appends on the server's thread while the test
     * thread streams over it in countPath.
     */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String body = "{\"status\":\"1\",\"data\":\"\"}";

    public TestSdk() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new MockResponse().setResponseCode(status).setBody(body);
            }
        });
        // Port 0 lets the system pick a free port, and url() reads it back with getPort(), so no
        // URL can be built before this line.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppGlobals.sIsDebuggable = true;
        Logger.backend = null;
        FMeowSdk.initialized = false;
        SdkInitializer.registered = false;
        ServiceHolder.service = null;
        NetworkMonitor.listeners.clear();
        NetworkMonitor.receiver = null;
        NetworkMonitor.cachedNetworkInfo = null;
        PrefsStore.defaultPrefs = null;
        PrefsStore.prefsCache.clear();
        KvManager.holder = null;
        NetRetryHub.INSTANCE.setRequest(null);
        AdModule.lastBackgroundTime = 0;
        AdapterRegistry.factories.clear();
        AppConfig.ServerUris.MAIN_URI = url("/api/");
        AppConfig.ServerUris.MAIN_LOG_URI = url("/log/");
        setAdIds("mtg", "app_1", "key_1", "unit");
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /**
     * Fills every secondary ad id. With unitPrefix "unit", the interstitial ids are unit_i1 to
     * unit_i3 and the reward ids are unit_r1 to unit_r3.
     */
    public static void setAdIds(String platform, String appId, String subAppId, String unitPrefix) {
        AppConfig.SecondaryAdIds.Platform = platform;
        AppConfig.SecondaryAdIds.APP_ID = appId;
        AppConfig.SecondaryAdIds.SUB_APP_ID = subAppId;
        AppConfig.SecondaryAdIds.inters_unitId_1 = unitPrefix + "_i1";
        AppConfig.SecondaryAdIds.inters_unitId_2 = unitPrefix + "_i2";
        AppConfig.SecondaryAdIds.inters_unitId_3 = unitPrefix + "_i3";
        AppConfig.SecondaryAdIds.reward_unitId_1 = unitPrefix + "_r1";
        AppConfig.SecondaryAdIds.reward_unitId_2 = unitPrefix + "_r2";
        AppConfig.SecondaryAdIds.reward_unitId_3 = unitPrefix + "_r3";
    }

    public void init() {
        FMeowSdk.init(RuntimeEnvironment.getApplication(), new SdkInitConfig(url("/api/"), url("/log/"), "v1"));
        idle();
    }

    public static Activity startActivity() {
        // setup() drives the activity through create, start and resume, and idle() then runs
        // whatever those callbacks posted.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the tasks already due on the paused main looper, including any those tasks post,
        // and leaves delayed tasks for later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The 10 ms sleep gives other threads time to deliver. After about 5 s of wall-clock
            // time the loop returns false rather than throwing, so the caller must assert the
            // result.
            Thread.sleep(10);
        }
        return false;
    }

    public long countPath(String prefix) {
        // For example, countPath("/log/") counts the requests sent to the log URL.
        return requests.stream().filter(r -> r.getPath().startsWith(prefix)).count();
    }

    /**
     * The forms sent to the SDK's own server, as the interceptor logs them before encrypting them
     * with the (hidden, so empty) key.
     */
    public static boolean sent(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("C_Util")) {
            // A message counts only if it starts with "data: {" and contains every part. With no
            // parts, the first such message matches.
            if (item.msg.startsWith("data: {") && Arrays.stream(parts).allMatch(item.msg::contains)) {
                return true;
            }
        }
        return false;
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    public void shutdown() throws Exception {
        server.shutdown();
    }
}
