/*
 * Measures foreground time in slices. Each tick reports the milliseconds since sessionStartTime
 * through OneTracker, resets the start and posts itself again on the main-thread handler one
 * minute later.
 */
package app

import android.os.SystemClock
import logger.Logger
import tracking.OneTracker
import util.MainThread

object ActiveTimeTracker {

    // Reports the active time and reschedules itself every minute.
    var tickTask = Runnable { tick() }

    var sessionStartTime = SystemClock.elapsedRealtime()

    fun tick() {
        reportActiveTime()
        scheduleReport()
    }

    fun scheduleReport() {
        Logger.info("User_Action", "recursionStat")
        // Removing first means that calling this repeatedly leaves one pending tick instead of
        // stacking them.
        MainThread.handler().removeCallbacks(tickTask)
        MainThread.handler().postDelayed(tickTask, 60000)
    }

    fun reportActiveTime() {
        val duration = SystemClock.elapsedRealtime() - sessionStartTime

        val map = hashMapOf<String, String>()
        map["active_time"] = duration.toString()

        OneTracker.track("user", "active", map)
        Logger.info("User_Action", "statTime,duration:$duration")

        sessionStartTime = SystemClock.elapsedRealtime()
    }
}
