/*
 * Decrypts Base64 AES/CBC text with a key from KeyPicker, using the same key bytes as the IV, and
 * strips trailing zero bytes from the plaintext.
 */
package crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import logger.Logger

object AesDecryptor {

    val key = KeyPicker.pickOne(KeyPicker.cryptoKeys)
    fun decrypt(data: String?): String? {
        // Null or empty input gives an empty string, while any decoding or cipher failure is
        // logged and gives null.
        if (data.isNullOrEmpty()) {
            return ""
        }
        try {
            // With NoPadding, the decoded input must be a whole number of 16-byte blocks, and the
            // key must be 16 UTF-8 bytes because it also serves as the 16-byte IV; otherwise an
            // exception is thrown.
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(key.toByteArray(Charsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            val decryptedBytes = cipher.doFinal(Base64.decode(data, Base64.DEFAULT))
            // count the trailing zero padding bytes
            var endIndex = 0
            // Example: 16 decrypted bytes holding "hello" followed by 11 zeros give endIndex 11
            // and the string "hello"; a plaintext that really ends in zero bytes loses them too.
            for (i in decryptedBytes.indices.reversed()) {
                if (decryptedBytes[i] != 0.toByte()) {
                    break
                }
                endIndex++
            }
            return String(decryptedBytes.copyOfRange(0, decryptedBytes.size - endIndex), Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.error("CUtil", "decr data: $data, msg: ${e.message}")
        }
        return null
    }

}
