/*
 * Encrypts outgoing POST bodies and decrypts the "data" field of every reply for an OkHttp client.
 * One AES-256 session key, made when the interceptor is built, serves both directions. Requests
 * are AES/CTR encrypted with that key. The key itself is sealed with a Tink hybrid keyset from
 * RuleHttpConfig.appKey, and both parts are sent together. Replies carry "data" as
 * "<ciphertext>%IV1%<iv>" under the same key, and intercept returns a body with that field
 * decrypted.
 */
package com.oplus.smartanalysis.rule.http

import android.util.Base64
import android.util.Log
import com.google.gson.JsonParser
import androidx.annotation.Keep
import com.google.crypto.tink.BinaryKeysetReader
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.HybridEncrypt
import com.google.crypto.tink.hybrid.HybridConfig
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import app.rule.net.RuleHttpConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import app.utils.toJson
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class RuleEncryptInterceptor :Interceptor{
    companion object {
        private val TAG = RuleEncryptInterceptor::class.java.simpleName
    }

    private val algorithm = "AES"
    /**
     * CTR needs no padding, so the ciphertext is as long as the plaintext, and the cipher picks a
     * fresh random IV on each encrypt.
     */
    private val transformation = "AES/CTR/NoPadding"
    /**
     * 256 bits gives a 32-byte key, which is 44 characters in Base64.
     */
    private val keySize = 256
    /**
     * Passed to Tink as context info, so decrypting the sealed key needs the same bytes.
     */
    private val contextInfo = "tink_ecies"
    // separates the encrypted payload from its IV: "<data>%IV1%<iv>"
    private val ivSeparator = "%IV1%"
    private val contentType = "application/json; charset=utf-8"
    /**
     * Reused for every request and for every response decryption made by this instance.
     */
    private var sessionKey = generateSessionKey()

    /**
     * The first argument is used as the Base64 AES key. The second is split on the separator:
     * index 0 is the Base64 ciphertext and index 1 is the Base64 IV. Any failure, such as a
     * missing separator, is logged and the first argument is returned.
     */
    private fun decryptData(data: String, ivData: String): String {
        try {
            val dataIvs = ivData.split(ivSeparator)
            val ivData = Base64.decode(dataIvs[0], Base64.NO_WRAP)
            val ivParameterSpec = IvParameterSpec(Base64.decode(dataIvs[1], Base64.NO_WRAP))
            val dataBytes = Base64.decode(data, Base64.NO_WRAP)
            val secretKeySpec = SecretKeySpec(dataBytes, algorithm)
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
            val bytes = cipher.doFinal(ivData)
            return String(bytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
        return data
    }


    /**
     * Text starting with { or [ becomes a JSON object or array, the literal null becomes an empty
     * object, and anything else leaves the field as it was. For example,
     * {"code":0,"data":"x%IV1%y"} that decrypts to [1,2] yields {"code":0,"data":[1,2]}. If data
     * is missing or not a string, the body is returned unchanged.
     */
    private fun decryptResponse(responseBody: String): String {
        var responseString = responseBody
        try {
            val kParser = JsonParser()
            val responseObj = kParser.parse(responseBody)
            val dataStr = responseObj.asJsonObject.get("data").asString
            val response = decryptData(sessionKey, dataStr)
            val jsonObject = JSONObject(responseBody)
            if (response.startsWith("{")) {
                jsonObject.put("data", JSONObject(response))
            } else if(response.startsWith("[")){
                jsonObject.put("data", JSONArray(response))
            } else if (response == "null") {
                jsonObject.put("data", JSONObject())
            }
            responseString = jsonObject.toString()
        } catch (e: Exception) {
            Log.e(TAG, "decrypt object err,  ${e.message}")
        }
        return responseString
    }

    /**
     * A Tink registration error is only logged. The result is an EncryptEntry holding the sealed
     * session key and the AES payload, serialised with toJson.
     */
    private fun encryptRequest(data: String): String {
        try {
            HybridConfig.register()
        } catch (e: Exception) {
            Log.e(TAG, "tink init error ${e.message}")
        }

        val encryptedData = aesEncrypt(data, sessionKey)

        return EncryptEntry(encryptSessionKey(sessionKey), encryptedData).toJson()

    }

    /**
     * Returns "<ciphertext>%IV1%<iv>" in Base64 without line breaks, where a 16-byte IV adds 24
     * characters. Errors become IOException so OkHttp fails the call rather than sending the body.
     */
    private fun aesEncrypt(data: String, key: String): String {
        try {

            val keyData = Base64.decode(key, Base64.NO_WRAP)
            val secretKeySpec = SecretKeySpec(keyData, algorithm)
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
            val doFinal = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
            val encodeToString = Base64.encodeToString(doFinal, Base64.NO_WRAP)
            return "${encodeToString}${ivSeparator}${iv}"

        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            throw IOException("request encryption failed", e)
        }
    }

    private fun generateSessionKey(): String {
        val secretKeySpec = KeyGenerator.getInstance(algorithm)
        val random = SecureRandom()
        secretKeySpec.init(keySize, random)
        val generateKey = secretKeySpec.generateKey()
        // DEFAULT flags append a line break, and this exact string is what encryptSessionKey
        // seals.
        return Base64.encodeToString(generateKey.encoded, Base64.DEFAULT)

    }

    /**
     * Seals the UTF-8 bytes of the Base64 key text, not the raw key bytes. Failures become
     * IOException.
     */
    private fun encryptSessionKey(key: String): String {
        try {
            val keyData = Base64.decode(RuleHttpConfig.appKey, Base64.NO_WRAP)
            val keysetReader = BinaryKeysetReader.withBytes(keyData)
            val keysetHandle = CleartextKeysetHandle.read(keysetReader)
            val hybridEncrypt = keysetHandle.getPrimitive(HybridEncrypt::class.java)
            val byte = hybridEncrypt.encrypt(key.toByteArray(Charsets.UTF_8), contextInfo.toByteArray(Charsets.UTF_8))
            return Base64.encodeToString(byte, Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            throw IOException("session key encryption failed", e)
        }
    }

    /**
     * Only POST bodies are rewritten, while every response body is read fully and passed through
     * decryptResponse.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val mediaType = contentType.toMediaType()
        if (request.method == "POST") {
            val requestBody = request.body
            val buffer = Buffer()
            // A POST without a body writes nothing, so an empty string is encrypted.
            requestBody?.writeTo(buffer)
            val bodyString = buffer.readUtf8()
            buffer.close()
            val encodeRequest = encryptRequest(bodyString)
            val newRequestBody = encodeRequest.toRequestBody(mediaType)
            request = request.newBuilder().method(request.method, newRequestBody).build()
        }

        val originalResponse = chain.proceed(request)
        var response = originalResponse

        // Throws if there is no body. string() consumes the body, so it must be rebuilt from
        // responseString.
        val responseBodyObj = originalResponse.body!!
        val responseString = responseBodyObj.string()

        try {
            val decryptResponse = decryptResponse(responseString)

            responseBodyObj.close()
            //create a new response body
            val newResponseBody = decryptResponse.toResponseBody(mediaType)
            response = originalResponse.newBuilder().body(newResponseBody).build()
            response.close()
        } catch (e: Exception) {
            Log.e(TAG, "intercept error, ${e.message}")
        }
        return response
    }

    @Keep
    data class EncryptEntry(val encryptKey: String, val encryptData: String)

}
