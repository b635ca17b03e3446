/*
 * Provides the key lists for encryption and signing, plus a helper that selects one key from a
 * list.
 */
package crypto

import app.config2.AppConfig
import java.util.Random

object KeyPicker {
    val cryptoKeys = listOf(
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY,
        AppConfig.CRYPTO_KEY
    )
    val signKeys = listOf(
        AppConfig.SIGN_KEY,
        AppConfig.SIGN_KEY,
        AppConfig.SIGN_KEY,
        AppConfig.SIGN_KEY,
        AppConfig.SIGN_KEY,
        AppConfig.SIGN_KEY,
        AppConfig.SIGN_KEY
    )
    /**
     * nextInt(keys.size) lies in 0 until keys.size, so the comparison is never true and keys[0] is
     * always returned; an empty list makes nextInt throw.
     */
    fun pickOne(keys: List<String>): String {
        return if (Random(System.currentTimeMillis()).nextInt(keys.size) > keys.size) {
            keys[keys.size - 1]
        } else {
            keys[0]
        }
    }
}
