/*
 * Builds an order record by copying a Builder's values into a wrapped OrderInfo once, at
 * construction. Read-only getters then read that OrderInfo live. Callers chain Builder setters and
 * call build(), and the constructor copies every field at that moment. Later edits to the Builder
 * therefore do not reach an order that is already built.
 */
package com.belnofen.meowsdk.base.pay.bean

import com.belnofen.meowsdk.room.OrderInfo

/**
 * desc   : 订单信息，内部包装 OrderInfo
 */
class MeowOrderInfo(builder: Builder? = null) {

    /**
     * Public and reassignable; every getter below reads whichever OrderInfo this holds at call
     * time, so swapping or editing it changes what they return.
     */
    @JvmField
    var orderInfo: OrderInfo = OrderInfo()

    /**
     * With a null builder every field becomes null except busOrderId; when built through Builder,
     * fields never set keep the Builder's empty-string defaults.
     */
    init {
        orderInfo.productId = builder?.productId
        orderInfo.productType = builder?.productType
        orderInfo.name = builder?.name
        orderInfo.desc = builder?.desc
        orderInfo.amount = builder?.amount
        orderInfo.formattedPrice = builder?.formattedPrice
        orderInfo.unit = builder?.unit
        orderInfo.offerToken = builder?.offerToken
        // The fallback to an empty string applies only when there is no builder, because
        // Builder.busOrderId itself is non-null.
        orderInfo.busOrderId = builder?.busOrderId ?: ""
        orderInfo.uid = builder?.uid
        orderInfo.attach = builder?.attach
    }

    val productId get() = orderInfo.productId

    val productType get() = orderInfo.productType

    val busOrderId get() = orderInfo.busOrderId

    val uid get() = orderInfo.uid

    val attach get() = orderInfo.attach

    val name get() = orderInfo.name

    val desc get() = orderInfo.desc

    val amount get() = orderInfo.amount

    /**
     * Exposes OrderInfo.formattedPrice under this name; offerToken is stored on orderInfo but is
     * reachable only through orderInfo.offerToken.
     */
    val formatterPrice get() = orderInfo.formattedPrice

    val unit get() = orderInfo.unit

    override fun toString(): String {
        return """GameOrderInfo(productId=$productId productType=$productType busOrderId =$busOrderId uid = $uid attach = $attach name=$name desc=$desc amount=$amount,formatPrice=${formatterPrice},unit=$unit)"""
    }

    /**
     * Mutable holder whose fields start as empty strings; each fluent setter returns the same
     * Builder, e.g. Builder().productId("p1").amount("1.99").build().
     */
    class Builder {
        var productId: String? = ""
        var productType: String? = ""
        var name: String? = ""
        var desc: String? = ""
        var amount: String? = ""
        var formattedPrice: String? = ""
        var unit: String? = ""
        var offerToken: String? = ""
        var busOrderId = ""
        var uid: String? = ""
        var attach: String? = ""

        fun productId(productId: String?) = apply { this.productId = productId }
        fun productType(productType: String?) = apply { this.productType = productType }
        fun name(name: String?) = apply { this.name = name }
        fun desc(desc: String?) = apply { this.desc = desc }
        fun uid(uid: String?) = apply { this.uid = uid }
        fun amount(amount: String?) = apply { this.amount = amount }
        fun unit(unit: String?) = apply { this.unit = unit }
        fun offerToken(offerToken: String?) = apply { this.offerToken = offerToken }
        fun busOrderId(busOrderId: String) = apply { this.busOrderId = busOrderId }
        fun setFormatPrice(formattedPrice: String?) = apply { this.formattedPrice = formattedPrice }
        fun attach(attach: String?) = apply { this.attach = attach }
        /**
         * Passes itself to the constructor, which reads the values immediately, so the same
         * Builder can be adjusted and built again for another order.
         */
        fun build() = MeowOrderInfo(this)
    }
}
