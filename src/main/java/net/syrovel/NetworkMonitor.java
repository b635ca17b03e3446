/*
 * Tracks device connectivity in static state and passes changes to weakly held NetStatusListeners.
 * registerReceiver installs one NetworkChangeReceiver on the main thread, and each broadcast goes
 * through scheduleCheck, which runs a NetworkCheckTask on the main handler. getNetworkInfo reuses
 * cachedNetworkInfo until it reports unavailable or disconnected, and isNetAvailable mirrors its
 * result into connected. getNetworkType maps the active network to a code: 1 for Wi-Fi or WiMAX, 2
 * to 5 for cellular generations, and 10 otherwise.
 */
package net.syrovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.state.AppGlobals;
import logger.Logger;
import net.jalvovia.NetStatusListener;
import util.MainThread;

public class NetworkMonitor {
    /**
     * Iteration tolerates concurrent changes, and an entry whose listener has been garbage
     * collected yields null and is skipped in notifyListeners.
     */
    public static final List<WeakReference<NetStatusListener>> listeners = new CopyOnWriteArrayList<>();

    public static volatile boolean connected = false;
    public static volatile NetworkInfo cachedNetworkInfo;

    /**
     * Set to false at the start of each check or reconnect run and back to true when it ends.
     */
    public static volatile boolean ready = true;

    /**
     * Drives the reconnect delay and stop limit. It is reset by scheduleCheck and by a successful
     * check.
     */
    public static int retryCount = 0;

    public static BroadcastReceiver receiver;
    public static Runnable reconnectTask;
    public static Runnable pendingTask;

    public static Runnable checkTask;

    public static boolean setReady(boolean value){
        ready = value;
        return value;
    }

    /**
     * The cache is refetched when it is null or no longer usable. For example, cached Wi-Fi info
     * that now reports disconnected triggers a fresh fetch; otherwise the same object is returned.
     */
    public static NetworkInfo getNetworkInfo(Context context){
        if (cachedNetworkInfo == null) {
            cachedNetworkInfo = fetchNetworkInfo(context);
        } else if (!cachedNetworkInfo.isAvailable() || !cachedNetworkInfo.isConnectedOrConnecting()) {
            cachedNetworkInfo = fetchNetworkInfo(context);
        }
        return cachedNetworkInfo;
    }

    public static NetworkInfo fetchNetworkInfo(Context context){
        try {
            // Only the argument is null-checked, while the lookup uses
            // AppGlobals.sApplicationContext. Any Throwable, including a NullPointerException if
            // that is null, is logged and yields null.
            if (context == null || AppGlobals.sApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) == null){
                return null;
            }
            return ((ConnectivityManager)AppGlobals.sApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable t) {
            Logger.error("Net_Utils", "error:" + t);
        }
        return null;
    }

    public static int getNetworkType(Context context) {
        // 10 is the fallback when there is no network info or the type is neither Wi-Fi, WiMAX nor
        // mobile.
        int netType     = 10;
        NetworkInfo ni = getNetworkInfo(context);
        if (ni != null) {
            int type = ni.getType();
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
                // WiFi / WiMax
                netType = 1;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // cellular
                int subType = ni.getSubtype();
                // For example, LTE yields 4, HSPA yields 3, EDGE yields 2, and any subtype not
                // listed falls to 10.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netType = 5;
                        break;
                    default:
                        netType = 10;
                        break;
                }
            }
        }
        return netType;
    }

    /**
     * Registration runs on the main handler and happens only once while receiver is non-null. The
     * isNetAvailable call then primes the cache and the connected flag.
     */
    public static void registerReceiver(final Context context) {
        MainThread.handler().post(new Runnable() {
            @Override
            public void run() {
                // 注册网络状态监听
                if (receiver == null) {
                    receiver = new NetworkChangeReceiver();
                    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.registerReceiver(receiver, filter);
                }
                isNetAvailable(context);
            }
        });
    }

    public static boolean isNetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        boolean isAvailable = false;
        NetworkInfo ni = getNetworkInfo(context);
        if (ni != null) {
            // A network counts as available if it is connected, or if it is both available and
            // connecting.
            isAvailable = ni.isConnected()
                    || (ni.isAvailable() && ni.isConnectedOrConnecting());
        }
        if (!isAvailable) {
            Logger.error("Net_Utils",
                    "is net " + "Available:" + ((ni != null) ? (ni.getType()
                            + ", " +((ni.isAvailable()) ? "valid" : "notValid")
                            + ", " +((ni.isConnected()) ? "" : "not")
                            + " coned, " +((ni.isConnectedOrConnecting()) ? ""
                            : "not") + " coning") : "no net"));
        }
        // Writes to connected are made under the class lock, the same lock notifyListeners holds.
        synchronized(NetworkMonitor.class) {
            if (isAvailable != connected) {
                connected = isAvailable;
            }
        }
        return isAvailable;
    }

    public static void notifyListeners(int type) {
        synchronized (NetworkMonitor.class) {
            for (WeakReference<NetStatusListener> listener : listeners) {
                NetStatusListener statusListener = listener != null ? listener.get() : null;
                if (statusListener != null) {
                    // The connected flag is derived from the code: 1 through 5 give true, while 10
                    // gives false.
                    statusListener.onNetStatusChanged(type > 0 && type != 10, type);
                }
            }
        }
    }

    /**
     * Repeated broadcasts collapse into one run. A later call removes the pending reconnect and
     * any queued run of the existing checkTask, then posts it again, and that task keeps the
     * context from its first creation.
     */
    public static void scheduleCheck(Context context) {
        retryCount = 0;
        if (checkTask == null) {
            checkTask =  new NetworkCheckTask(context);
            MainThread.handler().post(checkTask);
        } else {
            MainThread.handler().removeCallbacks(reconnectTask);
            reconnectTask = null;
            MainThread.handler().removeCallbacks(checkTask);
            MainThread.handler().post(checkTask);
        }
    }
}
