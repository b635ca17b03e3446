/*
 * Sends a revenue event to the Adjust SDK. The action picks the event token, the map's "revenue"
 * and "currency" entries become the event's revenue, and every other entry is attached as a
 * callback parameter before the event is tracked. Failures are printed and logged instead of
 * thrown.
 */
package analytics

import app.config2.AppConfig
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import logger.Logger

object AdjustTracker {
    const val AD_SHOW_REVENUE = "ad_show_revenue"

    const val PUR_REVENUE = "pur_revenue"

    fun track(action: String, map: Map<String, String>) {
        try {
            // Any action other than the two constants also uses the ad-show token.
            val adjustEvent = when (action) {
                AD_SHOW_REVENUE -> AdjustEvent(AppConfig.AnalyticsKeys.ADJUST_AD_SHOW_REVENUE_TOKEN)
                PUR_REVENUE -> AdjustEvent(AppConfig.AnalyticsKeys.ADJUST_PUR_REVENUE_TOKEN)
                else -> AdjustEvent(AppConfig.AnalyticsKeys.ADJUST_AD_SHOW_REVENUE_TOKEN)
            }
            // A revenue that does not parse as a double is caught here, so the event is still
            // tracked, only without revenue. A missing currency is passed as an empty string.
            try {
                val revenue = map["revenue"]
                if (!revenue.isNullOrEmpty()) {
                    val value = map["revenue"]!!.toDouble()
                    val token = map["currency"] ?: ""
                    adjustEvent.setRevenue(value, token)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                Logger.info("base_exception", t.message)
            }
            for ((key, extraValue) in map) {
                when (key) {
                    "revenue" -> continue
                    "currency" -> continue
                    else -> adjustEvent.addCallbackParameter(key, extraValue)
                }
            }
            Adjust.trackEvent(adjustEvent)

        } catch (t: Throwable) {
            t.printStackTrace()
            Logger.info("base_exception", t.message)
        }

    }
}
