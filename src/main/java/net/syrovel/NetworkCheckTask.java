/*
 * Runnable posted by NetworkMonitor.scheduleCheck that refreshes the cached NetworkInfo and then
 * notifies listeners with the current network type. If the network is unavailable and no reconnect
 * task exists, it creates one and posts it with a growing delay. That task re-checks: on success
 * it clears the retry state and notifies listeners, otherwise it reposts itself until retryCount
 * reaches 4. All state lives in NetworkMonitor's static fields, and ready is false while a check
 * runs.
 */
package net.syrovel;

import android.content.Context;

import app.state.AppGlobals;
import util.MainThread;

public class NetworkCheckTask implements Runnable {
    public final Context context;

    public NetworkCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context != null) {
            // Fetching directly replaces the cache even when it still looks usable, so info from
            // before the broadcast is not reused.
            NetworkMonitor.cachedNetworkInfo = NetworkMonitor.fetchNetworkInfo(context);
        }
        NetworkMonitor.setReady(false);
        if (NetworkMonitor.isNetAvailable(context)) {
            // Clearing checkTask makes the next scheduleCheck create a new task instead of
            // re-posting this one.
            NetworkMonitor.checkTask = null;
            NetworkMonitor.retryCount = 0;
            NetworkMonitor.reconnectTask = null;
        } else {
            // Only one reconnect chain exists at a time, so a check that runs while one is pending
            // does not start a second.
            if (NetworkMonitor.reconnectTask == null) {
                NetworkMonitor.reconnectTask = new Runnable() {
                    @Override
                    public void run() {
                        // The application context is preferred for fetching, while the
                        // availability check below still uses the context captured at
                        // construction.
                        Context ctx = AppGlobals.sApplicationContext != null ? AppGlobals.sApplicationContext : context;

                        if (ctx != null) {
                            NetworkMonitor.cachedNetworkInfo = NetworkMonitor.fetchNetworkInfo(ctx);
                        }

                        NetworkMonitor.setReady(false);
                        if (NetworkMonitor.isNetAvailable(context)) {
                            NetworkMonitor.checkTask = null;
                            NetworkMonitor.retryCount = 0;
                            NetworkMonitor.reconnectTask = null;

                            NetworkMonitor.getNetworkInfo(context);
                            if (NetworkMonitor.pendingTask != null) {
                                MainThread.cancel(NetworkMonitor.pendingTask);
                            }
                            NetworkMonitor.notifyListeners(NetworkMonitor.getNetworkType(context));
                        } else {
                            // Starting from retryCount 0, the attempts run after 5000, 10000,
                            // 15000 and 20000 ms. The fourth failure brings the count to 4, which
                            // stops the chain and clears the cache.
                            if (++NetworkMonitor.retryCount >= 4) {
                                NetworkMonitor.cachedNetworkInfo = null;
                                NetworkMonitor.checkTask = null;
                                NetworkMonitor.reconnectTask = null;
                                synchronized (NetworkMonitor.class) {
                                    if (NetworkMonitor.connected) {

                                    }
                                }
                            } else {
                                // 重试间隔随次数增加
                                MainThread.handler().postDelayed(NetworkMonitor.reconnectTask, 5000 + (NetworkMonitor.retryCount > 0
                                        ? NetworkMonitor.retryCount * 5000
                                        : 0));
                            }
                        }
                        NetworkMonitor.setReady(true);
                    }
                };
                // 重试间隔随次数增加
                MainThread.handler().postDelayed(NetworkMonitor.reconnectTask, 5000 + (NetworkMonitor.retryCount > 0
                        ? NetworkMonitor.retryCount * 5000
                        : 0));
            }
        }
        // Any pending task is cancelled before listeners hear the current state.
        if (NetworkMonitor.pendingTask != null) {
            MainThread.cancel(NetworkMonitor.pendingTask);
        }

        NetworkMonitor.getNetworkInfo(context);
        // Listeners are notified even when offline. With no network info the type is 10, so they
        // receive onNetStatusChanged(false, 10).
        NetworkMonitor.notifyListeners(NetworkMonitor.getNetworkType(context));

        NetworkMonitor.setReady(true);
    }
}
