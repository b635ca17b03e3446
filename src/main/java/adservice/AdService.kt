/*
 * Routes ad requests for named units to per-placement CachedAdLoader lists built lazily from the
 * remote ad config, and starts the mediation SDKs. initSdks creates one adapter per default
 * platform and tracks it in MediationManager's pending, ready and by-name maps, while
 * LoadResultListener moves adapters from pending to ready as each SDK reports. loadAd waits for
 * the config to be ready, and isReady and getAdFromCache scan the same loader lists.
 * getAdFromCache also starts a reload after each lookup.
 */
package adservice

import adapi.AdServiceBase
import adapter.AdapterRegistry
import adconfig.AdConfigManager
import adconfig.ConfigListener
import adconfig.AdCallback as ConfigReadyCallback
import adload.AdCallback
import adloader.CachedAdLoader
import ads.AdResult
import analytics2.PlatformLogger
import android.app.Activity
import android.content.Context
import android.os.Bundle
import logger.Logger
import remoteconfig.RemoteConfigRegistry

class AdService : AdServiceBase {

    private val mediation = MediationManager()
    /**
     * Caches loaders per unit name; only units whose config has places are stored, so other units
     * are rebuilt on each lookup.
     */
    private val loadersByUnit = hashMapOf<String, ArrayList<CachedAdLoader>>()

    // 初始化mediation,回调可以为空
    fun initSdks(context: Context, callback: MediationListener?) {
        if (callback != null) {
            mediation.listeners.add(callback)
        }

        val defaultPlatforms = mediation.getDefaultPlatforms()


        // LoadResultListener takes this same lock, so an asynchronous init callback waits until
        // the platform has been placed in pendingAdapters; a callback fired synchronously inside
        // createAdapter runs on this thread and re-enters the lock.
        synchronized(mediation.pendingAdapters) {
            for (p in defaultPlatforms) {
                // Platforms already ready or still initialising are skipped, so calling initSdks
                // again only adds the listener and creates adapters for platforms that are new.
                if (mediation.readyAdapters.containsKey(p) ||
                    mediation.pendingAdapters.containsKey(p)
                ) {
                    continue
                }

                // 采用可回写的方式，兼容SDK同步回调
                val platformHolder = arrayOfNulls<String>(1)
                val startTime = System.currentTimeMillis()
                PlatformLogger.logPlatform("init_start", platform = p)
                val listener = LoadResultListener(mediation, startTime, platformHolder)
                val factory = AdapterRegistry.factories[p]
                val adapter = factory?.createAdapter(context, listener)
                if (adapter != null) {
                    // A success callback during createAdapter has already written the platform
                    // into the holder: for p = "x" with holder "x", the adapter goes straight to
                    // readyAdapters, and a null holder leaves it pending.
                    val id = platformHolder[0]
                    if (id == null || id != p) {
                        mediation.pendingAdapters[p] = adapter
                    } else {
                        // 如果已经有回调过了，则直接放到adapter并完成
                        mediation.readyAdapters[p] = adapter
                        mediation.notifyKeyChanged(p)
                    }
                    // Every created adapter is recorded by name, whatever its init state.
                    mediation.adaptersByName[p] = adapter
                }
            }

            // Completion fires here when nothing is left waiting, including when every default
            // platform was already ready or had no factory; otherwise LoadResultListener fires it
            // when the last pending platform finishes.
            if (mediation.pendingAdapters.isEmpty()) {
                mediation.finishAndNotify()
            }
        }

    }

    /**
     * Builds a unit's loader list on first use: "inters" and "reward" read their config data and
     * get one CachedAdLoader per place, all sharing the mediation manager. Any other key, or
     * config without places, yields an empty list that is not cached, so a later call can pick up
     * config that arrives afterwards.
     */
    private fun getLoaders(key: String): ArrayList<CachedAdLoader> {
        var list = loadersByUnit[key]
        if (list == null) {
            list = arrayListOf()
            val config = AdConfigManager.config
            val data = when (key) {
                "inters" -> config.interData
                "reward" -> config.rewardData
                else -> null
            }
            val places = data?.places
            if (places != null) {
                places.forEach {
                    list.add(CachedAdLoader(it, mediation))
                }
                loadersByUnit[key] = list
            }
        }
        return list
    }

    override fun loadAd(
        activity: Activity?,
        adUnitName: String,
        extras: Bundle?,
        callback: AdCallback?
    ) {
        // A missing, finishing or destroyed activity is rejected at once with code -1, and nothing
        // is loaded.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            callback?.onAdLoadError(-1, "activity is null or destroy")
            return
        }
        // The same callback is handed to every loader of the unit; a unit with no loaders reports
        // -1.
        val task = Runnable {
            val loaders = getLoaders(adUnitName)
            if (loaders.isNotEmpty()) {
                loaders.forEach {
                    it.load(activity, extras, callback)
                }
            } else {
                callback?.onAdLoadError(-1, "loaders is null or empty")
            }
        }

        // If the remote config is not ready yet, the work is deferred to a listener registered
        // under "ad"/"config"; a not-ready result reports code 5 with an empty message.
        if (AdConfigManager.isConfigReady()) {
            task.run()
        } else {
            val config = object : ConfigReadyCallback {
                override fun onConfigNotReady() {
                    callback?.onAdLoadError(5, "")
                }

                override fun onConfigReady() {
                    task.run()
                }
            }
            RemoteConfigRegistry.register("ad", "config", ConfigListener(config))
        }
    }

    /**
     * Returns true as soon as any loader of the unit is ready; unknown units have no loaders and
     * give false.
     */
    override fun isReady(adUnitName: String): Boolean {
        val loaders = getLoaders(adUnitName)
        if (loaders.isNotEmpty()) {
            for (i in 0 until loaders.size) {
                val loader = loaders[i]
                if (loader.isReady()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the ad of the first ready loader whose cache check passes; an ad that fails the
     * check is dropped and the scan goes on, and null means no ad qualified.
     */
    override fun getAdFromCache(activity: Activity?, adUnitName: String): AdResult? {
        var result: AdResult? = null
        val loaders = getLoaders(adUnitName)
        if (loaders.isNotEmpty()) {
            for (i in 0 until loaders.size) {
                val loader = loaders[i]
                if (loader.isReady()) {
                    result = loader.getAd()
                    if (result.checkCache().first) {
                        Logger.info("AdService", "getAdFromCache:ad  ok,unitid:${result.unitId}")
                        break
                    } else {
                        Logger.info("AdService", "getAdFromCache:ad not ready,unitid:${result.unitId}")
                        result = null
                    }
                }
            }
        }
        // A reload starts after every lookup, hit or miss, with no callback; with a null or
        // finishing activity, loadAd just returns.
        loadAd(activity, adUnitName, Bundle(), null)
        return result
    }


}
