/*
 * Connects app lifecycle and connectivity events to the shared NetRetryHub request and to
 * ActiveTimeTracker. Construction registers the handler as the LifecycleCallbacks service. It then
 * either starts NetRetryHub, when a device id is already saved, or requests an id. Both
 * foregrounding and a restored network retry a request marked needRetry after 500, if nothing is
 * pending or running.
 */
package app

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import app.lifecycle.AdLifecycleListener
import device.DeviceInfo
import kv.KvManager
import listeners.LifecycleCallbacks
import locator.ServiceLocator
import locator.ServiceRegistry
import logger.Logger
import net.jalvovia.HttpClient
import util.MainThread
import version.DeviceIdHolder

open class AppLifecycleHandler : AdLifecycleListener(), LifecycleCallbacks {
    init {
        // The factory returns this same instance instead of building a new one, so lookups of
        // LifecycleCallbacks get this handler.
        ServiceLocator.registry().bind(LifecycleCallbacks::class.java, object : ServiceRegistry.ServiceFactory {
            override fun create(context: Context, registry: ServiceRegistry): Any? = this@AppLifecycleHandler
        })
        val hasId = !DeviceInfo.savedDeviceId().isNullOrEmpty()
        if (hasId) {
            NetRetryHub.start()
        } else {
            NetRetryHub.requestDeviceId(object : DeviceIdCallback {
                override fun onResult(deviceIdInfo: DeviceIdInfo?) {
                    val newDeviceId = deviceIdInfo?.did
                    if (!newDeviceId.isNullOrEmpty()) {
                        // The id is both persisted and set on DeviceIdHolder before DeviceReporter
                        // runs. A null or empty result stores and reports nothing.
                        KvManager.getDefault().putString("deviceinfokey_did", newDeviceId)
                        DeviceIdHolder.deviceId = newDeviceId
                        DeviceReporter().report()
                    }
                }
            })
        }
    }

    override fun onNetStatusChanged(isConnected: Boolean, type: Int) {
        val request = NetRetryHub.request
        if (request != null) {
            request.log("on ConnectChange:$isConnected")
            if (isConnected) {
                // Retry a failed request once the network is back, unless one is already pending or running.
                if (request.needRetry && request.pendingCall == null && !request.requesting && !request.inBackground) {
                    request.log("connectChange retry")
                    // needRetry is cleared first so that another trigger, such as onResume, does
                    // not start a second retry.
                    request.needRetry = false
                    request.retry(500)
                } else {
                    request.log("connectChange return: ${request.needRetry},${request.requesting},${request.inBackground}")
                }
            }
        }
    }

    override fun onResume(activity: Activity) {
        val request = NetRetryHub.request
        if (request != null) {
            request.log("AppFore")
            request.inBackground = false
            // inBackground was just set to false, so it is not checked here. Without a network,
            // needRetry stays set for onNetStatusChanged to act on.
            if (request.needRetry && request.pendingCall == null && !request.requesting) {
                if (HttpClient.isNetAvailable()) {
                    request.log("onAppFore retry")
                    request.needRetry = false
                    request.retry(500)
                } else {
                    request.log("AppFore wait net return:${request.needRetry},${request.requesting}")
                }
            } else {
                request.log("AppFore return:${request.needRetry},${request.requesting}")
            }
        }
        Logger.info("User_Action", "onAppForeground")
        // Resetting the start here keeps background time out of the next report.
        ActiveTimeTracker.sessionStartTime = SystemClock.elapsedRealtime()
        ActiveTimeTracker.scheduleReport()
    }

    override fun onPause(activity: Activity) {
        val request = NetRetryHub.request
        if (request != null) {
            request.log("AppBackground")
            request.inBackground = true
        }
        Logger.info("User_Action", "onAppToBackground")
        // Reporting before the tick is removed records the partial minute since the last tick.
        ActiveTimeTracker.reportActiveTime()
        MainThread.handler().removeCallbacks(ActiveTimeTracker.tickTask)
    }
}
