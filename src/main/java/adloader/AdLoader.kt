/*
 * Loads one ad unit for one place through a mediation adapter and reports the outcome. load checks
 * the config, picks an adapter by platform, schedules a timeout and hands an AdLoadCallback to the
 * adapter. That callback and onError then notify the listener and log ad_fill or ad_error, using
 * the startTime and sceneName that load stored.
 */
package adloader

import adconfig.AdPlaceData
import adconfig.AdRequest
import adservice.MediationManager
import analytics2.AdEventLogger
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import logger.Logger
import util.MainThread

class AdLoader(
    adRequest: AdRequest,
    listener: AdLoaderBase.Listener,
    placeData: AdPlaceData,
    mediation: MediationManager
) : AdLoaderBase(listener, placeData, mediation) {
    var tag = "One_Loader"
    var adRequest: AdRequest? = adRequest
    var extras: Bundle? = null
    var adapter: adload.AdLoader? = null
    var startTime: Long = 0

    init {
        // With placeId p1 and platform x this gives One_Loader_p1_<key>_x, where key comes from
        // the base class.
        tag += "_${placeData.placeId}_${key}_${adRequest?.adPlatfrom}"
    }

    /**
     * Empty format or unit id fails with code 1, and no adapter fails with code 2. These return
     * before the timeout is scheduled.
     */
    override fun load(context: Context, sceneName: String?, extras: Bundle?, timeout: Long) {
        startTime = System.currentTimeMillis()
        this.extras = extras
        this.sceneName = sceneName
        val place = placeData
        if (TextUtils.isEmpty(place.adFormat)) {
            onError(context, 1, "")
            return
        }
        val adRequest = adRequest
        if (adRequest == null || TextUtils.isEmpty(adRequest.adUnitId)) {
            onError(
                context, 1,
                "adRequest is null or unitid is null"
            )
            return
        }

        // Ready adapters are tried first, and the by-name map is used only when the platform has
        // no ready entry; the chosen adapter builds a loader for this place's format.
        adapter = if (mediation.readyAdapters.isNotEmpty() && mediation.readyAdapters[adRequest.adPlatfrom] != null) {
            mediation.readyAdapters[adRequest.adPlatfrom]?.createAdLoader(place.adFormat)
        } else if (mediation.adaptersByName.isNotEmpty() && mediation.adaptersByName[adRequest.adPlatfrom] != null) {
            mediation.adaptersByName[adRequest.adPlatfrom]?.createAdLoader(place.adFormat)
        } else {
            null
        }
        if (adapter == null) {
            onError(context, 2, "adapter null")
            return
        }
        Logger.info(tag, "start request:${adRequest.adUnitId}")
        val timeoutTask = TimeoutTask(this, context)
        // AdLoadCallback cancels it on either success or failure.
        MainThread.schedule(timeoutTask, timeout)
        /**
         * 自定义回调，带超时功能
         */
        val cb = AdLoadCallback(this, timeoutTask, context)
        // The place_id goes into the caller's bundle, or a new one, so it travels with the
        // request; AdEventLogger.logAdAction reads the same key back from an ad's extras.
        if (this@AdLoader.extras == null) {
            this@AdLoader.extras = Bundle()
        }
        this@AdLoader.extras?.putString("place_id", place.placeId)
        Logger.info(tag, "one load.placeid；${this@AdLoader.extras?.getString("place_id")}")
        adapter?.loadAd(context, adRequest.adUnitId, sceneName, cb, this@AdLoader.extras)
        AdEventLogger.logEvent(
            "ad_pull",
            "ad_request",
            place.placeId,
            adRequest.adPlatfrom,
            place.adFormat,
            adRequest.adUnitId,
            sceneName
        )
    }

    /**
     * Notifies the listener before logging; duration is the time since load began, so a startTime
     * of 1000 and a current time of 1350 give 350.
     */
    public fun onError(context: Context, code: Int, message: String?) {
        Logger.info(tag, "error:${code},${message}")
        listener.onLoadFailed(context, this, code, message)
        val adRequest = adRequest
        val cost = System.currentTimeMillis() - startTime
        AdEventLogger.logEvent(
            "ad_pull",
            "ad_error",
            placeData.placeId,
            adRequest!!.adPlatfrom,
            placeData.adFormat,
            adRequest.adUnitId,
            sceneName,
            duration = cost,
            error_code = code.toString(),
            error_msg = message
        )
    }

    /**
     * Set by load and logged as req_id by both the fill and the error events.
     */
    var sceneName: String? = null;

}
