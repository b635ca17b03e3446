/*
 * Sends ad platform events to OneTracker under the action ad_platform, with platform always set
 * and error code, message and duration added only when non-null.
 */
package analytics2

import tracking.OneTracker

object PlatformLogger {

    fun logPlatform(type: String, platform: String, error_code: String? = null, error_msg: String? = null, duration: Long? = null) {
        val ext = mutableMapOf<String, String>().apply {
            put("platform", platform)
            error_code?.let { put("error_code", it) }
            error_msg?.let { put("error_msg", it) }
            duration?.let { put("duration", it.toString()) }
        }
        OneTracker.track("ad_platform", type, ext)
    }

    fun logInitFailed(platform: String, error_code: String?, error_msg: String?, duration: Long?) {
        // Init failures use the fixed type init_fail.
        logPlatform("init_fail", platform, error_code, error_msg, duration)
    }
}
