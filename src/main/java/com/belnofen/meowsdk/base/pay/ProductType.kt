/*
 * String constants for the two product types, in-app and subscription.
 */
package com.belnofen.meowsdk.base.pay

/**
 * desc   : 产品类型
 */
object ProductType {
    const val INAPP = "inapp"

    const val SUBS = "subs"
}
