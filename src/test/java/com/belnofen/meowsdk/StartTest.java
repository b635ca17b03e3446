/*
 * Checks the SDK's start-up: the services refuse to answer before init, init applies the server
 * uris and registers modules in a fixed order, and lifecycle events reach modules once per app
 * transition. It also checks that a crash-reporting start failure is only logged, and that the
 * logger throws, stays silent or prints depending on its backend and the debug flag. Results are
 * read from ShadowLog, by tag and message prefix.
 */
package com.belnofen.meowsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.analytics.FirebaseCrashInitializer;
import app.config2.AppConfig;
import app.state.AppGlobals;
import bootstrap.SdkInitializer;
import initializer.LoggerInitializer;
import logger.Logger;
import net.jalvovia.HttpClient;
import net.syrovel.OkHttpEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import registry.ServiceHolder;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkTestCase {

    @Test
    public void servicesAnswerOnlyAfterInitWithUrisFromTheConfig() {
        // Before init, both getters throw a RuntimeException whose message is "not inited".
        assertEquals("not inited", assertThrows(RuntimeException.class, FMeowSdk::getMeowAdService).getMessage());
        assertEquals("not inited", assertThrows(RuntimeException.class, FMeowSdk::getMeowStatisticsService).getMessage());

        sdk.init();
        assertSame(FMeowSdk.adService, FMeowSdk.getMeowAdService());
        assertSame(FMeowSdk.statisticsService, FMeowSdk.getMeowStatisticsService());
        // Each configured base is joined with the version, e.g. base "/log/" plus "v1" gives
        // "/log/v1".
        assertEquals(sdk.url("/log/v1"), AppConfig.ServerUris.STAT_URI);
        assertEquals(sdk.url("/api/v1"), AppConfig.ServerUris.DID_GET_URI);

        SdkInitializer initializer = (SdkInitializer) ServiceHolder.service;
        // Module class names in the initializer's list, compared in exact order.
        List<String> modules = initializer.modules.stream().map(m -> m.getClass().getSimpleName()).collect(Collectors.toList());
        assertEquals(Arrays.asList("LoggerInitializer", "StoreModule", "ConfigStore", "AppLifecycleHandler", "AdModule",
                "FirebaseCrashInitializer", "FacebookModuleLoader"), modules);
        assertSame(initializer, AppGlobals.listener);
        assertTrue(HttpClient.engine instanceof OkHttpEngine);
        assertTrue(TestSdk.logged("FacebookModuleLoader", "afterAppCreate"));
    }

    @Test
    public void initWithoutConfigKeepsTheDefaultUris() {
        // Without an SdkInitConfig, no version is appended, so the uris stay at the bare "/log/"
        // and "/api/" paths on the test server.
        FMeowSdk.init(RuntimeEnvironment.getApplication());
        assertEquals(sdk.url("/log/"), AppConfig.ServerUris.STAT_URI);
        assertEquals(sdk.url("/api/"), AppConfig.ServerUris.DID_SIGN_URI);
    }

    @Test
    public void lifecycleReachesModulesOnFirstActivityForegroundAndBackground() {
        sdk.init();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        TestSdk.idle();
        // Two activities start, yet each first-frame and foreground event is logged only once.
        assertEquals(1, count("Ad_Module", "on afterFirstActivityFirstFrame"));
        assertEquals(1, count("Ad_Module", "on app foreground"));
        assertEquals(1, count("User_Action", "onAppForeground"));

        first.pause().stop();
        // Stopping the first activity is not a background transition while the second is still
        // started; stopping the second is.
        assertEquals(0, count("Ad_Module", "on app to background"));
        second.pause().stop();
        assertEquals(1, count("Ad_Module", "on app to background"));
        assertEquals(1, count("User_Action", "onAppToBackground"));
    }

    /**
     * Counts the entries logged under tag whose message starts with text.
     */
    private static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(text)).count();
    }

    @Test
    public void crashReportingStartsAfterAppCreateAndOnlyLogsAFailure() {
        sdk.init();
        assertTrue(TestSdk.logged("FirebaseApp", "initialized"));
        assertTrue(TestSdk.logged("FirebaseCrashlytics", "crash collection on"));

        // With no application context the start fails; the test passes only if onClose logs the
        // failure rather than throwing it.
        AppGlobals.sApplicationContext = null;
        new FirebaseCrashInitializer().onClose();
        assertTrue(TestSdk.logged("base_exception", "firebase init fail"));
    }

    @Test
    public void loggerThrowsBeforeItsBackendInDebugAndIsSilentInRelease() {
        // In debug, logging before LoggerInitializer exists throws.
        assertThrows(RuntimeException.class, () -> Logger.info("T", "early"));

        // With debug off, calls made before and after LoggerInitializer both print nothing.
        AppGlobals.sIsDebuggable = false;
        Logger.info("T", "quiet");
        new LoggerInitializer();
        Logger.error("T", "still quiet");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());

        AppGlobals.sIsDebuggable = true;
        // Back in debug, the message is formatted with its arguments, giving "hello game", and the
        // earlier quiet call was never logged.
        Logger.warn("T", "hello %s", "game");
        assertTrue(TestSdk.logged("T", "hello game"));
        assertFalse(TestSdk.logged("T", "quiet"));
    }
}
