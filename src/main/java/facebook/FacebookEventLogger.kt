/*
 * Forwards analytics events to the Facebook SDK. track copies a string map into a Bundle and,
 * depending on the event name, logs it as a plain event or as a purchase with revenue and
 * currency. Any failure is caught and logged rather than thrown.
 */
package facebook

import android.os.Bundle
import app.state.AppGlobals
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import logger.Logger

object FacebookEventLogger {

    const val EVENT_NAME_AD_IMPRESSION = "AdImpression"

    const val AD_SHOW_SUC = "ad_show_suc"

    const val EVENT_NAME_PURCHASED = "fb_mobile_purchase"
    const val PUR_REVENUE_FB = "pur_revenue_fb"

    /**
     * Actions other than the four named constants are dropped without logging anything.
     */
    fun track(action: String, map: Map<String, String>) {
        try {
            val logger = AppEventsLogger.newLogger(AppGlobals.sApplicationContext)
            val parameter: Bundle = Bundle()
            map.forEach { parameter.putString(it.key, it.value) }
            when (action) {
                EVENT_NAME_AD_IMPRESSION, AD_SHOW_SUC, PUR_REVENUE_FB -> logger.logEvent(
                    action,
                    parameter
                )
                EVENT_NAME_PURCHASED -> {
                    val revenue = map["revenue"]
                    val currency = map["currency"]
                    // A purchase with a missing or empty revenue entry logs nothing.
                    if (!revenue.isNullOrEmpty()) {
                        // revenue must parse as a BigDecimal and currency must be a valid ISO 4217
                        // code such as "USD"; a bad number or a null or unknown currency throws
                        // and ends in the catch below.
                        logger.logPurchase(BigDecimal(revenue), Currency.getInstance(currency), parameter)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.info("base_exception", e.message)
        }
    }

}
