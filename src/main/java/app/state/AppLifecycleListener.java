package app.state;

import android.app.Application;

/**
 * Hears the app's activity lifecycle; AppGlobals holds the one in use.
 */
public interface AppLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
