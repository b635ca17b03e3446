/*
 * Lazily creates one Handler on the main looper and posts, delays or removes tasks through it.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class MainThread {
    private static Handler handler;

    /**
     * Synchronized so that threads racing on first use share one Handler.
     */
    public static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void schedule(Runnable task, long delayMs) {
        handler().postDelayed(task, delayMs);
    }

    /**
     * Removes only pending runs of this exact Runnable instance, so keep the object that was
     * passed to schedule.
     */
    public static void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }
}
