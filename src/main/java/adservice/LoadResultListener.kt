/*
 * Receives the init result of one mediation platform, logs its timing, and moves that platform's
 * adapter from pending to ready in MediationManager. On success it also writes the platform into
 * the shared one-slot holder, which initSdks reads when the callback fires during adapter
 * creation.
 */
package adservice

import adapter.AdLoadListener
import analytics2.PlatformLogger

class LoadResultListener(
    private val mediation: MediationManager,
    private val startTime: Long,
    private val platformHolder: Array<String?>
) : AdLoadListener {
    override fun onLoadFinished(success: Boolean, platform: String, errorCode: Int, errorMsg: String?) {
        val cost = System.currentTimeMillis() - startTime
        if (success) {
            platformHolder[0] = platform
            PlatformLogger.logPlatform("init_suc", platform = platform, duration = cost)
        } else {
            PlatformLogger.logInitFailed(platform, errorCode.toString(), errorMsg, cost)
        }
        synchronized(mediation.pendingAdapters) {
            val adapter = mediation.pendingAdapters[platform]
            if (success && adapter != null) {
                mediation.readyAdapters[platform] = adapter
                mediation.notifyKeyChanged(platform)
            }
            // The platform leaves pending on failure too, so the last result, good or bad,
            // triggers finishAndNotify once the map is empty.
            mediation.pendingAdapters.remove(platform)
            if (mediation.pendingAdapters.isEmpty()) {
                mediation.finishAndNotify()
            }
        }
    }
}
