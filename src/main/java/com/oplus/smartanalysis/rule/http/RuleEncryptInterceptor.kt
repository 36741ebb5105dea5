package com.oplus.smartanalysis.rule.http

import android.util.Base64
import android.util.Log
import com.google.gson.JsonParser
import f5.b_2
import f5.c_2
import f5.g_2
import kg.d_2
import org.json.JSONArray
import org.json.JSONObject
import app.rule.net.RuleHttpConfig
import vf.c0_2
import vf.d0_2
import vf.e0_2
import vf.w_2
import vf.x_2
import app.utils.GsonUtils
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class RuleEncryptInterceptor :w_2{
    companion object {
        private val TAG = RuleEncryptInterceptor::class.java.simpleName
    }

    private val algorithm = "AES"
    private val transformation = "AES/CTR/NoPadding"
    private val keySize = 256
    private val contextInfo = "tink_ecies"
    // separates the encrypted payload from its IV: "<data>%IV1%<iv>"
    private val ivSeparator = "%IV1%"
    private val contentType = "application/json; charset=utf-8"
    private var sessionKey = generateSessionKey()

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


    private fun decryptResponse(responseBody: String): String {
        var responseString = ""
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

    private fun encryptRequest(data: String): String {
        try {
            j5.a_2.a()
        } catch (e: Exception) {
            Log.e(TAG, "tink init error ${e.message}")
        }

        val encryptedData = aesEncrypt(data, sessionKey)

        return GsonUtils.toJson(EncryptEntry(encryptSessionKey(sessionKey), encryptedData))

    }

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
        return Base64.encodeToString(generateKey.encoded, Base64.DEFAULT)

    }

    private fun encryptSessionKey(key: String): String {
        try {
            val keyData = Base64.decode(RuleHttpConfig.getRuleAppKey(), Base64.NO_WRAP)
            val keysetReader = b_2.b(keyData)
            val keysetHandle = c_2.a(keysetReader)
            val hybridEncrypt = keysetHandle.d(g_2::class.java) as g_2
            val byte = hybridEncrypt.a(key.toByteArray(Charsets.UTF_8), contextInfo.toByteArray(Charsets.UTF_8))
            return Base64.encodeToString(byte, Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            throw IOException("session key encryption failed", e)
        }
    }

    @Throws(IOException::class)
    override fun a(chain: w_2.a_2): d0_2 {
        var request = chain.b()
        val mediaType = x_2.e.b(contentType)
        if (request.g() == "POST") {
            val requestBody = request.a()
            val buffer = d_2()
            requestBody?.h(buffer)
            val bodyString = buffer.L0()
            buffer.close()
            val encodeRequest = encryptRequest(bodyString)
            val newRequestBody = c0_2.a.a(encodeRequest, mediaType)
            request = request.h().f(request.g(), newRequestBody).b()
        }

        val originalResponse = chain.c(request)
        var response = originalResponse

        val responseBodyObj = originalResponse.a()!!
        val responseString = responseBodyObj.y()

        try {
            val decryptResponse = decryptResponse(responseString)

            responseBodyObj.close()
            //create a new response body
            val newResponseBody = e0_2.b.a(decryptResponse, mediaType)
            response = originalResponse.R().b(newResponseBody).c()
            response.close()
        } catch (e: Exception) {
            Log.e(TAG, "intercept error, ${e.message}")
        }
        return response
    }

    @e.a_2
    data class EncryptEntry(val encryptKey: String, val encryptData: String)

}
