package adloader

import adconfig.AdPlaceData
import adload.AdCallback
import adservice.MediationManager
import ads.AdResult
import android.app.Activity
import android.content.Context
import android.os.Bundle

/**
 * Loads and keeps one ad for one place, trying the place's requests in order.
 */
class CachedAdLoader(
    private val place: AdPlaceData,
    private val mediation: MediationManager
) : AdLoaderBase.Listener {
    private var ad: AdResult? = null
    private var current: AdLoader? = null
    private var extras: Bundle? = null
    private val callbacks = mutableListOf<AdCallback?>()

    /**
     * A ready ad is reported at once. While a load runs, the callback waits for its result.
     */
    fun load(activity: Activity, extras: Bundle?, callback: AdCallback?) {
        if (isReady()) {
            callback?.onAdLoaded()
            return
        }
        callbacks.add(callback)
        if (current != null) {
            return
        }
        this.extras = extras
        loadRequest(activity, 0)
    }

    private fun loadRequest(context: Context, index: Int) {
        val requests = place.adRequests
        if (requests.isNullOrEmpty()) {
            finish { it?.onAdLoadError(1, "no ad request") }
            return
        }
        val loader = AdLoader(requests[index], this, place, mediation)
        current = loader
        loader.load(context, null, extras, 50000)
    }

    override fun onLoadSuccess(context: Context, loader: AdLoader, ads: List<AdResult>) {
        ad = ads[0]
        if (loader === current) {
            finish { it?.onAdLoaded() }
        }
    }

    /**
     * The next request of the place is tried; after the last one the error is reported.
     */
    override fun onLoadFailed(context: Context, loader: AdLoader, code: Int, message: String?) {
        if (loader !== current) {
            return
        }
        val next = place.adRequests.indexOf(loader.adRequest) + 1
        if (next < place.adRequests.size) {
            loadRequest(context, next)
        } else {
            finish { it?.onAdLoadError(code, message) }
        }
    }

    private fun finish(notify: (AdCallback?) -> Unit) {
        current = null
        val waiting = callbacks.toList()
        callbacks.clear()
        waiting.forEach(notify)
    }

    fun isReady(): Boolean = ad?.checkCache()?.first == true

    /**
     * Takes the kept ad out, so the next load fetches a new one. Called only after isReady().
     */
    fun getAd(): AdResult {
        val taken = ad!!
        ad = null
        return taken
    }
}
