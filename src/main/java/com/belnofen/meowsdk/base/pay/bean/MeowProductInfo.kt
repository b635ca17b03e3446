/*
 * Builds a product record by copying Builder values into a wrapped ProductInfo at construction and
 * reading them back through getters. The Builder's fields can change only through its chaining set
 * methods. build() hands the Builder to the constructor, which copies seven fields once.
 */
package com.belnofen.meowsdk.base.pay.bean

import com.belnofen.test.pay_base.base.ProductInfo

/**
 * desc   : 商品信息，内部包装 ProductInfo
 */
class MeowProductInfo(builder: Builder? = null) {
    /**
     * Public and reassignable; all getters read this instance live, so replacing it changes every
     * value they report.
     */
    @JvmField
    var productInfo: ProductInfo = ProductInfo()

    /**
     * A null builder leaves these seven fields null.
     */
    init {
        productInfo.productId = builder?.productId
        productInfo.productType = builder?.productType
        productInfo.name = builder?.name
        productInfo.desc = builder?.desc
        productInfo.amount = builder?.amount
        productInfo.formattedPrice = builder?.formatterPrice
        productInfo.unit = builder?.unit
    }

    val productId get() = productInfo.productId

    val productType get() = productInfo.productType

    val name get() = productInfo.name

    val desc get() = productInfo.desc

    val amount get() = productInfo.amount

    /**
     * The init block never assigns offerToken, so this returns whatever ProductInfo holds by
     * default or after a direct write to productInfo.
     */
    val offerToken get() = productInfo.offerToken

    val formatterPrice get() = productInfo.formattedPrice

    val unit get() = productInfo.unit

    override fun toString(): String {
        return """GameProductInfo(productId=$productId productType=$productType name=$name desc=$desc amount=$amount,formatPrice=${formatterPrice},unit=$unit)"""
    }

    /**
     * Fields default to empty strings, so a built product reports "" rather than null for any
     * value not set; passing null to a setter stores null.
     */
    class Builder {
        var productId: String? = ""
            private set
        var productType: String? = ""
            private set
        var name: String? = ""
            private set
        var desc: String? = ""
            private set
        var amount: String? = ""
            private set
        var formatterPrice: String? = ""
            private set
        var unit: String? = ""
            private set
        val offerToken = ""

        fun setProductId(productId: String?) = apply { this.productId = productId }
        fun setProductType(productType: String?) = apply { this.productType = productType }
        fun setName(name: String?) = apply { this.name = name }
        fun setDesc(desc: String?) = apply { this.desc = desc }
        fun setAmount(amount: String?) = apply { this.amount = amount }
        fun setUnit(unit: String?) = apply { this.unit = unit }
        /**
         * Writes formatterPrice, which init copies into ProductInfo.formattedPrice.
         */
        fun setFormatPrice(formattedPrice: String?) = apply { this.formatterPrice = formattedPrice }
        fun build() = MeowProductInfo(this)
    }
}
