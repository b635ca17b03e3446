/*
 * Static entry point that sets up the SDK and hands out its statistics and ad services. initSdk
 * loads the server URIs from the config, or empty strings when none is given. It sets the Adjust
 * product flag from the debuggable state and places one SdkInitializer in ServiceHolder. It then
 * stores the application as the global context, attaches the initializer and marks the SDK
 * initialized. Both getters throw until initSdk has run, so init must come before any service
 * lookup.
 */
package com.belnofen.meowsdk;

import android.app.Application;
import android.util.Log;

import com.belnofen.meowsdk.base.ISdkCallback;
import com.belnofen.meowsdk.base.SdkInitConfig;
import com.belnofen.meowsdk.base.StatisticsService;
import com.belnofen.meowsdk.base.ad.MeowAdService;

import payservice.PayServiceProvider;

import app.config2.AppConfig;

import app.state.AppGlobals;

import kotlin.LazyKt;

import bootstrap.SdkInitializer;

import registry.ServiceHolder;

public class FMeowSdk {
    public static ISdkCallback sdkCallback;
    public static final MeowAdService adService = new MeowAdService();

    static {
        // Static initializers run in textual order, so this runs after adService is created and
        // before statisticsService.
        LazyKt.lazy(PayServiceProvider.INSTANCE);
    }

    public static final StatisticsService statisticsService = new StatisticsService();
    public static boolean initialized = false;

    public static StatisticsService getMeowStatisticsService() {
        if (!initialized) {
            throw new RuntimeException("not inited");
        }
        return statisticsService;
    }

    public static MeowAdService getMeowAdService() {
        if (!initialized) {
            throw new RuntimeException("not inited");
        }
        return adService;
    }

    public static void init(Application application) {
        initSdk(application, null, null);
    }

    public static void init(Application application, SdkInitConfig config) {
        initSdk(application, config, null);
    }

    public static void initSdk(Application application, SdkInitConfig config, ISdkCallback callback){
        sdkCallback = null;
        if (config == null) {
            AppConfig.ServerUris.initUris("","","");
        } else {
            AppConfig.ServerUris.initUris(config.mainUri, config.logUri, config.uriSuffix);
        }

        // The flag is true only in non-debuggable builds.
        AppConfig.AnalyticsKeys.ADJUST_PRODUCT = !AppGlobals.sIsDebuggable;

        // register the initializer as the shared service only once
        if (!SdkInitializer.registered) {
            ServiceHolder.service = new SdkInitializer();
            SdkInitializer.registered = true;
        }
        // This cast relies on ServiceHolder.service holding an SdkInitializer; when registered was
        // already true, whatever instance is stored there is reused.
        SdkInitializer initializer = (SdkInitializer) ServiceHolder.service;
        AppGlobals.sApplicationContext = application;
        initializer.attach(application);
        // The flag is set only after attach returns, so if attach throws, the getters keep
        // throwing.
        initialized = true;

        if (AppGlobals.sIsDebuggable) {
            // Logs the resolved endpoints after initUris has filled them, and only in debuggable
            // builds.
            Log.i("uris", AppConfig.ServerUris.STAT_URI + ", " + AppConfig.ServerUris.CONFIG_URI + ", " + AppConfig.ServerUris.DID_GET_URI + ", " + AppConfig.ServerUris.DID_INSTALL_URI + ", " + AppConfig.ServerUris.DID_SIGN_URI);
        }
    }
}
