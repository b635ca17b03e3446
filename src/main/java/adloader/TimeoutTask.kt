package adloader

import android.content.Context

/**
 * Scheduled when a load starts; fails the load with code 3 if no result came first.
 */
class TimeoutTask(private val loader: AdLoader, private val context: Context) : Runnable {
    override fun run() {
        loader.onError(context, 3, "timeout")
    }
}
