/*
 * Builds the SDK's module list once in attach, then forwards lifecycle and network events to every
 * module in list order. Only the first activity creation is passed on. Foreground and background
 * are derived from a count of started activities, so modules hear onResume and onPause once per
 * app-level change, not once per activity.
 */
package bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.AppLifecycleHandler;
import app.analytics.FirebaseCrashInitializer;
import app.lifecycle.AdLifecycleListener;
import app.state.AppGlobals;
import app.state.AppLifecycleListener;
import ads.AdModule;
import configstore.ConfigStore;
import facebook.FacebookModuleLoader;
import initializer.LoggerInitializer;
import kvstore.StoreModule;
import logger.Logger;
import net.jalvovia.HttpClient;
import net.jalvovia.NetStatusListener;
import net.syrovel.NetworkMonitor;
import net.syrovel.OkHttpEngine;

/**
 * Creates the SDK's modules and relays the app's lifecycle and network changes to each of them.
 */
public class SdkInitializer implements AppLifecycleListener, NetStatusListener {
    private static final String TAG = "Sdk_Init";
    public static boolean registered = false;

    /**
     * List order is the order in which every forwarded event reaches the modules.
     */
    public final List<AdLifecycleListener> modules = new ArrayList<>();
    /**
     * Never reset, so modules get onCreate only for the first activity of the process.
     */
    private boolean firstActivityCreated = false;
    /**
     * Counts activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedActivities = 0;

    /**
     * The logger comes first and the KV and config stores before the modules that read them.
     */
    public void attach(Application application) {
        modules.add(new LoggerInitializer());
        HttpClient.setEngine(new OkHttpEngine());
        modules.add(new StoreModule());
        modules.add(new ConfigStore());
        modules.add(new AppLifecycleHandler());
        modules.add(new AdModule());
        modules.add(new FirebaseCrashInitializer());
        modules.add(new FacebookModuleLoader());
        for (AdLifecycleListener module : modules) {
            Logger.info(TAG, "module created:%s", module.getClass().getSimpleName());
            module.onClose();
        }

        // Registration comes after every module exists, so no event can reach a partly built list.
        application.registerActivityLifecycleCallbacks(this);
        // Held weakly, so this entry alone does not keep the initializer alive.
        NetworkMonitor.listeners.add(new WeakReference<>(this));
        NetworkMonitor.registerReceiver(application);
        AppGlobals.setListener(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (firstActivityCreated) {
            return;
        }
        firstActivityCreated = true;
        for (AdLifecycleListener module : modules) {
            module.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count. Starting A (0 to 1) calls onResume; starting B (1 to
        // 2) does not.
        if (startedActivities++ == 0) {
            for (AdLifecycleListener module : modules) {
                module.onResume(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new count, so only the last stop (1 to 0) calls onPause.
        // Switching activities, where the next one starts before the previous one stops, never
        // reports background.
        if (--startedActivities == 0) {
            for (AdLifecycleListener module : modules) {
                module.onPause(activity);
            }
        }
    }

    @Override
    public void onNetStatusChanged(boolean conn, int type) {
        for (AdLifecycleListener module : modules) {
            module.onNetStatusChanged(conn, type);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
