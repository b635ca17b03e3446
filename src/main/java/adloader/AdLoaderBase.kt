/*
 * Base for loaders that fetch ads for one place through a MediationManager and report to a
 * Listener. Subclasses implement load, which takes a scene name, extras and a timeout in
 * milliseconds. Each instance takes its key from a counter shared by all instances, so keys start
 * at 0 and rise by one per loader created.
 */
package adloader

import adconfig.AdPlaceData
import adservice.MediationManager
import ads.AdResult
import android.content.Context
import android.os.Bundle

abstract class AdLoaderBase(
    val listener: Listener,
    val placeData: AdPlaceData,
    val mediation: MediationManager
) {
    // Tells loaders of the same place apart in their log tags.
    val key = nextKey++

    abstract fun load(context: Context, sceneName: String?, extras: Bundle?, timeout: Long)

    interface Listener {
        fun onLoadSuccess(context: Context, loader: AdLoader, ads: List<AdResult>)

        fun onLoadFailed(context: Context, loader: AdLoader, code: Int, message: String?)
    }

    companion object {
        private var nextKey = 0
    }
}
