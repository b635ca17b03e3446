/*
 * String constants naming the ad formats: open, banner, interstitial and reward.
 */
package com.belnofen.meowsdk.base.ad

/**
 * desc   : 广告相关
 */
object AdFormat {
    const val AD_FORMAT_OPEN = "open"
    const val AD_FORMAT_BANNER = "banner"
    const val AD_FORMAT_INTERSTITIAL = "inters"
    const val AD_FORMAT_REWARD = "reward"
}
