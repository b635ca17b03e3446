/*
 * Caches SharedPreferences by file name, so each name is fetched from the application context only
 * once; defaultPrefs is filled by KvManager.
 */
package kvstore

import android.content.SharedPreferences
import app.state.AppGlobals
import logger.Logger

object PrefsStore {
    @JvmField
    var defaultPrefs: SharedPreferences? = null
    @JvmField
    val prefsCache: MutableMap<String, SharedPreferences> = LinkedHashMap()

    fun getPrefs(name: String, mode: Int): SharedPreferences {
        // The mode counts only on the first call for a name; later calls return the cached
        // instance whatever mode they pass.
        synchronized(prefsCache) {
            val prefs = prefsCache[name]
            if (prefs == null) {
                val sharedPreferences = AppGlobals.sApplicationContext.getSharedPreferences(name, mode)
                prefsCache[name] = sharedPreferences
                Logger.info("Kv_Mod", "%s", sharedPreferences)
                return sharedPreferences
            } else {
                return prefs
            }
        }
    }
}
