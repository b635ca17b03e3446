/*
 * Hands out key-value stores that wrap SharedPreferences and caches them on the StoreModule given
 * to setHolder. That call must come first, because both getters assert that holder is non-null.
 */
package kv

import android.content.Context
import kvstore.PrefsStore
import kvstore.SharedPrefsStore
import kvstore.StoreModule
import logger.Logger

object KvManager {
    @JvmField
    var holder: StoreModule? = null
    @JvmStatic
    fun setHolder(storeModule: StoreModule) {
        holder = storeModule
    }

    fun getDefault(): KvStore {
        val module = holder!!
        if (module.store == null) {
            // The default preferences file is opened once under a lock on PrefsStore and kept in
            // PrefsStore.defaultPrefs.
            if (PrefsStore.defaultPrefs == null) {
                synchronized(PrefsStore::class.java) {
                    if (PrefsStore.defaultPrefs == null) {
                        PrefsStore.defaultPrefs = PrefsStore.getPrefs("default", Context.MODE_PRIVATE)
                        Logger.info("Kv_Mod", "%s", PrefsStore.defaultPrefs)
                    }
                }
            }
            module.store = SharedPrefsStore("default", PrefsStore.defaultPrefs!!)
            Logger.info("Kv_Mod", "%s", "default")
        }
        return module.store!!
    }

    fun getNamed(name: String): KvStore {
        val module = holder!!
        var store = module.stores.get(name)
        if (store == null) {
            // Named stores use the file mkv_ plus the name, so "user" opens mkv_user, and each
            // store is cached in module.stores by name.
            val prefs = PrefsStore.getPrefs("mkv_$name", Context.MODE_PRIVATE)
            store = SharedPrefsStore(name, prefs)
            module.stores[name] = store
            Logger.info("Kv_Mod", "%s", store.prefix)
        }
        return store
    }
}
