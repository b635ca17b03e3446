/*
 * Turns ad events into OneTracker calls with a string map of attributes. logEvent always sets
 * cache_id, platform, format and unit_id, and adds each optional field only when it is non-null,
 * so an empty string is still sent while null is left out.
 */
package analytics2

import ads.AdResult
import tracking.OneTracker

object AdEventLogger {

    fun logAdAction(type: String, ad: AdResult, code: Int?, errorMsg: String?) {
        val extra = ad.extras
        // With no extras, or no place_id entry, the cache id becomes an empty string.
        val placeId = extra?.getString("place_id", "") ?: ""
        // The placement id goes in as req_id, and a code of 3 is sent as error_code "3".
        logEvent("ad_action", type, placeId, ad.platform, ad.format, ad.unitId, ad.placementId, error_code = code?.toString(), error_msg = errorMsg, revenue = "", revenue_recision = "")
    }

    fun logAdAction(type: String, ad: AdResult) {
        logAdAction(type, ad, null, null)
    }

    fun logEvent(action: String, type: String, cacheId: String, platform: String, adformat: String, unitid: String, reqId: String? = null, subPlatform: String? = null, error_code: String? = null, error_msg: String? = null, duration: Long? = null, revenue: String? = null, revenue_recision: String? = null) {
        val ext = mutableMapOf<String, String>().apply {
            put("cache_id", cacheId)
            put("platform", platform)
            put("format", adformat)
            put("unit_id", unitid)
            reqId?.let { put("req_id", it) }
            subPlatform?.let { put("sub_platform", it) }
            error_code?.let { put("error_code", it) }
            error_msg?.let { put("error_msg", it) }
            duration?.let { put("duration", it.toString()) }
            revenue?.let { put("revenue", it) }
            revenue_recision?.let { put("revenue_recision", it) }
        }
        OneTracker.track(action, type, ext)
    }
}
