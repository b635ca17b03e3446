/*
 * Sends a named Firebase Analytics event whose parameters are copied from a string map into a
 * Bundle. The action and map are logged before sending, and any failure is logged and swallowed.
 */
package app.analytics

import android.os.Bundle
import app.state.AppGlobals
import com.google.firebase.analytics.FirebaseAnalytics
import logger.Logger

object FirebaseEventLogger {

    const val TAG = "FireBaseStaticService"

    const val PURCHASE = "purchase"

    const val ACTION_PURCHASE = "pur_revenue_gg"

    const val ACTION_AD_IMPRESSION = "ad_impression"

    fun logEvent(action: String, map: Map<String, String>) {
        try {
            val params = Bundle()
            // Each entry becomes a string extra; e.g. {"value":"1.2"} yields putString("value",
            // "1.2").
            map.forEach(params::putString)
            Logger.info(TAG, "action:" + action + ",data:" + map)
            FirebaseAnalytics.getInstance(AppGlobals.sApplicationContext!!).logEvent(action, params)
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.info("base_exception", "FirebaseAnalytics log fail ,msg:" + e.message + ",localmsg:" + e.localizedMessage)
        }
    }
}
