/*
 * Rewrites outgoing requests whose URL UrlMatcher accepts; other requests pass through untouched.
 * The original form fields are serialized to JSON, AES-encrypted and Base64-encoded into
 * request_data. That value is sent with anm and an MD5 sign over the sorted parameters plus a sign
 * key. The rebuilt body replaces the original as a POST.
 */
package app.network.encode

import android.util.Base64
import app.config2.AppConfig
import app.state.AppGlobals
import crypto.AesDecryptor
import crypto.SignKeyHolder
import json.JsonUtils
import logger.Logger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import url.UrlMatcher
import java.io.IOException
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncodeInterceptor : Interceptor {

    fun shouldEncode(request: Request?): Boolean {
        return if (null == request || null == request.url) false else UrlMatcher.matches(request.url.toString())
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!shouldEncode(request)) {
            return chain.proceed(request)
        }

        val body = chain.request().body
        // A non-form body contributes no fields to the map.
        val form = if (body is FormBody) body else null

        val map = HashMap<String, String?>()

        form?.let {
            for (i in 0 until it.size) {
                map[it.name(i)] = it.value(i)
            }
        }

        if (AppGlobals.sIsDebuggable) Logger.info("EncodeInterceptor", "request url: %s", request.url)

        // Stays empty if serialization yields nothing; a null from encrypt becomes an empty form
        // value below.
        var data: String? = ""

        val dataStr = JsonUtils.toJson(map)
        if (!dataStr.isNullOrEmpty()) {
            data = encrypt(dataStr, AesDecryptor.key)
        }

        val paramsMap = HashMap<String, String?>()
        paramsMap["anm"] = AppConfig.ANM
        paramsMap["request_data"] = data

        val newBuilder = FormBody.Builder()
        for (entry in paramsMap) {
            newBuilder.add(entry.key, entry.value ?: "")
        }

        var sign = ""
        // Sorted keys give "anm=X&request_data=Y", then "&" and the sign key are appended before
        // hashing. A null data prints as the text null here, while the form gets an empty string.
        val queryStr = paramsMap.keys.sorted().joinToString("&") { key -> "$key=${paramsMap[key]}" }
        val signStr = "$queryStr&${SignKeyHolder.signKey}"

        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(signStr.toByteArray())
            val digest = messageDigest.digest()

            val builder = StringBuilder()
            for (b in 0 until digest.size) {
                // Masks each byte to 0..255 and pads single digits, so 0x0A becomes "0a" and the
                // sign is 32 lowercase hex characters.
                val str = Integer.toHexString(digest[b].toInt() and 255)
                if (str.length == 1) {
                    builder.append('0')
                }
                builder.append(str)
            }
            sign = builder.toString()

        } catch (e2: Exception) {
            // On failure the sign stays empty but is still added.
            Logger.error("C_Util", "md5  $queryStr, msg: " + e2.message)
        }
        newBuilder.add("sign", sign)

        if (AppGlobals.sIsDebuggable) Logger.info("EncodeInterceptor", "request data: %s, sign:%s", paramsMap, sign)

        val build = newBuilder.build()

        return chain.proceed(request.newBuilder().post(build).build())
    }

    private fun encrypt(data: String?, aesKey: String): String? {
        return try {

            val instance = Cipher.getInstance("AES/CBC/NoPadding")
            val blockSize = instance.blockSize

            //填充至blockSize的整数倍，算法要求
            val dataBytes = data!!.toByteArray()
            var plaintextLength = dataBytes.size
            if (plaintextLength % blockSize != 0) {
                // The tail is zero-filled; e.g. 20 bytes with block size 16 round up to 32.
                plaintextLength += blockSize - plaintextLength % blockSize
            }
            val plaintext = ByteArray(plaintextLength)
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.size)

            val aesKeyByte = aesKey.toByteArray()
            val keyspec = SecretKeySpec(aesKeyByte, "AES")
            // The key bytes also serve as the IV, so CBC accepts only a 16-byte key here.
            val iv = IvParameterSpec(aesKeyByte)

            instance.init(Cipher.ENCRYPT_MODE, keyspec, iv)
            val encrypt = instance.doFinal(plaintext)

            // Base64.DEFAULT inserts line breaks into the output.
            return Base64.encodeToString(encrypt, Base64.DEFAULT)

        } catch (e: Exception) {
            Logger.error("C_Util", "data: $data, msg: " + e.message)
            null
        }
    }
}
