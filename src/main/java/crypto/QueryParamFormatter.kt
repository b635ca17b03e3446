/*
 * Maps a key to "key=value" from the map, so a missing key gives "key=".
 */
package crypto

class QueryParamFormatter(
    private val params: Map<String, String>,
) : (String) -> String {
    override fun invoke(key: String): String =
        "$key=${params[key] ?: ""}"
}
