/*
 * Receives an adapter's load result for one AdLoader, stops that loader's timeout, and passes the
 * outcome on: a fill goes to the loader's listener and is logged as ad_fill, while a failure is
 * handed to AdLoader.onError.
 */
package adloader

import adload.AdLoadRequest
import ads.AdResult
import analytics2.AdEventLogger
import android.content.Context
import logger.Logger
import util.MainThread

class AdLoadCallback(
    @JvmField val loader: AdLoader,
    @JvmField val timeoutTask: Runnable,
    val context: Context
) : AdLoadRequest {
    override fun onSuccess(ad: AdResult?) {
        MainThread.cancel(timeoutTask)
        // A null result is treated as failure code 4 with an empty message, so the listener hears
        // onLoadFailed instead of a success.
        if (ad == null) {
            onFailure(context, 4, "")
            return
        }
        val successList = mutableListOf<AdResult>().also {
            it.add(ad)
        }
        Logger.info(loader.tag, "success:${successList.size}")
        loader.listener.onLoadSuccess(context, loader, successList)
        if (successList[0] != null) {
            val request = loader.adRequest!!
            // Fill duration is counted from loader.startTime, which is set when load starts. The
            // scene name goes into the req_id field.
            AdEventLogger.logEvent(
                "ad_pull",
                "ad_fill",
                loader.placeData.placeId,
                request.adPlatfrom,
                loader.placeData.adFormat,
                request.adUnitId,
                loader.sceneName,
                null,
                duration = System.currentTimeMillis() - loader.startTime,
                revenue = "",
                revenue_recision = ""
            )
        }
    }

    override fun onFailure(context: Context, code: Int, message: String) {
        // Cancelling first stops the scheduled timeout task from running after this result has
        // arrived.
        MainThread.cancel(timeoutTask)
        loader.onError(context, code, message)
    }

}
