package adservice

import adapter.AdLoadListener
import analytics2.PlatformLogger

class LoadResultListener(
    private val cache: MediationManager,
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
        synchronized(cache.pendingAdapters) {
            val adapter = cache.pendingAdapters[platform]
            if (success && adapter != null) {
                cache.readyAdapters[platform] = adapter
                cache.notifyKeyChanged(platform)
            }
            cache.pendingAdapters.remove(platform)
            if (cache.pendingAdapters.isEmpty()) {
                cache.finishAndNotify()
            }
        }
    }
}
