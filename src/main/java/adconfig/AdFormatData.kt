/*
 * Holds one ad format's cache size, format string and list of place configurations, with value
 * equality over all three fields.
 */
package adconfig

class AdFormatData {
    var cacheSize: Int = 0
    var format: String = ""

    @JvmField
    var places: MutableList<AdPlaceData>? = null

    constructor(cacheSize: Int, format: String, places: MutableList<AdPlaceData>?) {
        this.cacheSize = cacheSize
        this.format = format
        this.places = places
    }

    override fun toString(): String =
        "AdSingleFormatData("
                .plus("cacheSize=${cacheSize}, ")
                .plus("format='${format}', ")
                .plus("places=${places}")
                .plus(")")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdFormatData) return false
        if (cacheSize != other.cacheSize) return false
        if (format != other.format) return false
        // places uses list equality, so two null lists match, as do lists with equal elements in
        // the same order.
        if (places != other.places) return false

        return true
    }

    /**
     * Example: cacheSize 2 with null places gives (62 + format.hashCode()) * 31.
     */
    override fun hashCode(): Int =
        31.times(cacheSize.hashCode())
            .plus(format.hashCode()).times(31)
            .plus(places?.hashCode() ?: 0)

}
