/*
 * Shared string constants naming whether an ad cache exists.
 */
package com.belnofen.meowsdk.base.ad

/**
 * desc   : 广告相关
 */
object AdCacheStatus {
    const val HAS_CACHE = "has_cache"
    const val NO_CACHE = "no_cache"
}
