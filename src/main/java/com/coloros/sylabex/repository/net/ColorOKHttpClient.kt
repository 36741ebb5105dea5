/*
 * Builds shared OkHttp clients and the interceptors that shape their traffic. Each factory object
 * starts an OkHttpClient.Builder, adds a LoggingInterceptor only when Logger reports logging is
 * on, then adds at most one interceptor of its own. The companion wraps the shared clients in lazy
 * properties, so each is built once on first read, while createEncryptedClient builds a new client
 * on every call. Both encrypting interceptors follow one flow. A POST body is read as UTF-8 and
 * encrypted with AES-CTR under a random per-instance key, that key is wrapped with a Tink hybrid
 * public key, and both are sent as JSON. The response's data field is then decrypted with the same
 * key and put back as real JSON.
 */
package com.coloros.sylabex.repository.net

import android.util.Base64
import androidx.annotation.Keep
import com.coloros.sylabex.SylaBexApplication
import com.google.crypto.tink.BinaryKeysetReader
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.HybridEncrypt
import com.google.crypto.tink.hybrid.HybridConfig
import com.google.gson.JsonParser
import device.DeviceSystemInfo
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import app.util2.JsonUtil
import app.util2.Logger
import app.util2.SignUtil
import java.io.IOException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * OkHttpClient 通用配置管理类
 */
class ColorOKHttpClient{

    /**
     * 包含请求头信息的Interceptor
     */
    class HeaderInterceptor: Interceptor {
        private val platformCode = "99"
        private val timeoutMillis = 10 * 1000
        private val contentTypeHeader = "Content-Type"
        private val appVersionHeader = "appVersion"
        private val dataVersionHeader = "dataVersion"
        private val ouidHeader = "ouid"
        private val formContentType = "application/x-www-form-urlencoded;charset=utf-8"

        /**
         * Every request gets the form content type and the device ouid; header() replaces any
         * earlier value for that name rather than adding a second one.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
                .header(contentTypeHeader, formContentType)
                .header(ouidHeader, DeviceSystemInfo.ouid)

            // The installed package's versionName is read again on every request, and a null name
            // is sent as an empty header.
            request.header(appVersionHeader,
                SylaBexApplication.context.packageManager.getPackageInfo("com.coloros.colordirectservice", 0).versionName ?: ""
            )
            return chain.proceed(request.build())
        }

        companion object
    }

    /* 加密请求体 */
    @Keep
    data class EncryptEntry(val encryptKey: String, val encryptData: String)

    /**
     * Encrypts and signs POST bodies, then rewrites every response. secretKey is created once per
     * instance, so all requests through one instance share that key, and only the same instance
     * can decrypt the replies.
     */
    class EncryptInterceptor: Interceptor {

        private val logTag = "EncryptInterceptor"
        private val secureAlgorithm = "AES"
        private val cipherAlgorithm = "AES/CTR/NoPadding"
        private val keyLength = 256
        private val aad = "tink_ecies"
        /**
         * Separates the ciphertext from the IV inside data strings, with the ciphertext first.
         */
        private val splitCode = "%IV1%"
        private val headerJson = "application/json; charset=utf-8"
        /**
         * Base64 text of 32 random bytes (keyLength 256 bits); decryptResponse only works if this
         * is the same key that encryptRequest wrapped into the request.
         */
        private var secretKey: String = generateKey()
        override fun intercept(chain: Interceptor.Chain): Response {
            val mediaType = headerJson.toMediaType()
            val request = chain.request()

            // Only POST requests are encrypted and signed; other methods are sent unchanged, but
            // their responses still pass through decryptResponse.
            val httpRequest = if (request.method == "POST") {
                //获原始请求内容
                val old = request.body
                // The body is drained into an okio Buffer so it can be read as text; with no body
                // the buffer stays empty, so src is "" and is still encrypted.
                val buffer = Buffer()
                old?.writeTo(buffer)
                val src = buffer.readUtf8()
                buffer.close()

                val encrypt = encryptRequest(src)
                //用加密后的内容生成新的请求体
                val new = encrypt.toRequestBody(mediaType)

                val ts = System.currentTimeMillis().toString()
                // The signed path is rebuilt from the decoded path segments with no query string;
                // segments [api, v1] give "/api/v1".
                val pair = request.url.pathSegments
                val sb = StringBuffer()
                for (s in pair) {
                    sb.append("/").append(s)
                }
                val signPath = sb.toString()

                // The signature covers the encrypted JSON, the method, ts and the path; only a
                // null result changes the flow here.
                val sign = SignUtil.buildSign("", encrypt, "POST", ts, "YOUR_SIGN_SECRET", signPath)
                // 没有签名时发送原始请求
                if (sign != null) {
                    // The timestamp header must carry the same ts that went into the signature, so
                    // both are read from one value.
                    request.newBuilder()
                        .method(request.method, new)
                        .header("content-type", "application/json;charset:utf-8")
                        .header("model", DeviceSystemInfo.deviceModel)
                        .header("appId", "YOUR_APP_ID")
                        .header("sign", "$sign")
                        .header("timestamp", ts)
                        .header("colorOSVersion", DeviceSystemInfo.colorOSVersion)
                        .build()
                } else {
                    // With no signature, the original plaintext request is sent, and the encrypted
                    // body and the wrapped key are thrown away.
                    request
                }
            } else {
                request
            }
            val response = chain.proceed(httpRequest)

            // string() reads the whole body and consumes it, so a new body has to replace it
            // below.
            val resBuffer = response.body!!
            val resSrc = resBuffer.string()
            Logger.d("okhttp", resSrc)
            // On any parse failure decryptResponse returns "", so callers get an empty body with
            // the original status and headers.
            val resDecrypt = decryptResponse(resSrc)
            resBuffer.close()

            //用解密后的内容生成新的响应体
            val newBody = resDecrypt.toResponseBody(mediaType)
            // Only the body is replaced; its media type is always headerJson, whatever the server
            // sent.
            val newResponse = response.newBuilder().body(newBody).build()
            newResponse.close()
            return newResponse
        }

        /**
         * Tink's hybrid primitives are registered before the key is wrapped. A registration
         * failure is only logged; if the primitive is then unavailable, encryptKeywWithKeyset
         * throws IOException. The result is an EncryptEntry serialized by JsonUtil that holds the
         * wrapped key and the "ciphertext%IV1%iv" data.
         */
        private fun encryptRequest(srcData: String): String {
            try {
                HybridConfig.register()
            } catch (e: Exception) {
                Logger.d("tink init error", e.message)
            }

            val encryptData = encryptData(srcData, secretKey)
            val json = JsonUtil.toJson(EncryptEntry(encryptKeywWithKeyset(secretKey), encryptData))
            return json
        }

        /**
         * Decrypts the string data field and puts the result back as a JSONObject if it starts
         * with { or as a JSONArray if it starts with [; otherwise data keeps its encrypted string.
         * With no data field, result stays null and the body is serialized again unchanged. For
         * example, {"code":0,"data":"X%IV1%Y"} that decrypts to [1,2] becomes
         * {"code":0,"data":[1,2]}.
         */
        private fun decryptResponse(body: String): String {
            return try {
                val result: String?
                val jo = JsonParser().parse(body)?.asJsonObject
                val jsonData = jo?.get("data")?.asString
                result = jsonData?.let { decryptData(secretKey, it) }
                val json = JSONObject(body)
                if (result != null) {
                    if (result.startsWith("{")) {
                        json.put("data", JSONObject(result))
                    } else if (result.startsWith("[")) {
                        json.put("data", JSONArray(result))
                    }
                }
                json.toString()
            } catch (e: Throwable) {
                Logger.d(logTag, "decryptObject error: ${e.message}")
                ""
            }
        }

        /**
         * Called from the secretKey initializer, so each interceptor instance gets a fresh key
         * when it is constructed.
         */
        private fun generateKey(): String {
            val generator = KeyGenerator.getInstance(secureAlgorithm)
            generator.init(keyLength, SecureRandom())
            val key = generator.generateKey()

            return Base64.encodeToString(key.encoded, Base64.DEFAULT)
        }

        /**
         * Splits content at splitCode into Base64 ciphertext and Base64 IV, the reverse of
         * encryptData's output. CTR with NoPadding gives plaintext exactly as long as the
         * ciphertext. Any failure is logged and the key string is returned; for example, a missing
         * separator puts parts[1] out of range.
         */
        fun decryptData(secretKey: String, content: String): String {
            try {
                // split iv and encrypted text
                val parts = content.split(splitCode)
                val secureInput = Base64.decode(parts[0], Base64.NO_WRAP)
                val ivSpec = Base64.decode(parts[1], Base64.NO_WRAP)
                // 解密
                val aesKey = SecretKeySpec(Base64.decode(secretKey, Base64.NO_WRAP), secureAlgorithm)
                val cipher = Cipher.getInstance(cipherAlgorithm)
                cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(ivSpec))

                val result = cipher.doFinal(secureInput)
                return String(result)
            } catch (e: Exception) {
                Logger.e(logTag, "", e)
            }
            return secretKey
        }

        /**
         * No IV is given, so the cipher picks a random counter block, which is read back through
         * cipher.iv. The output is "A%IV1%B", where A is the ciphertext and B is the IV, both
         * NO_WRAP Base64. A failure ends as IOException, which OkHttp reports to the caller as a
         * failed call.
         */
        fun encryptData(content: String, secretKey: String): String {
            try {
                val aesKey = SecretKeySpec(Base64.decode(secretKey, Base64.NO_WRAP), secureAlgorithm)
                val cipher = Cipher.getInstance(cipherAlgorithm)
                cipher.init(Cipher.ENCRYPT_MODE, aesKey)
                val b64EncodedIV = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)

                val encrypted = cipher.doFinal(content.toByteArray())
                val b64EncodedText = Base64.encodeToString(encrypted, Base64.NO_WRAP)
                return "$b64EncodedText$splitCode$b64EncodedIV"
            } catch (e: Exception) {
                Logger.e(logTag, "", e)
            }
            throw IOException("Request encryption failed")
        }

        /**
         * Wraps the key's Base64 text, not its raw bytes, with the public keyset from
         * KeysetProvider, read as NO_WRAP Base64 binary. aad is bound as associated data, so the
         * receiver must supply the same bytes to unwrap. Any failure is logged and rethrown as
         * IOException.
         */
        private fun encryptKeywWithKeyset(k: String): String {
            try {
                //pubkey是加密公钥字符串
                val pubKey = KeysetProvider.getPublicKey()
                //载入keyset handle
                val publicKeysetHandle = CleartextKeysetHandle.read(BinaryKeysetReader.withBytes(Base64.decode(pubKey, Base64.NO_WRAP)))
                val primitive = publicKeysetHandle.getPrimitive(HybridEncrypt::class.java)
                val prim = primitive as HybridEncrypt
                //加密
                val envelope = prim.encrypt(k.toByteArray(), aad.toByteArray())
                val str = Base64.encodeToString(envelope, Base64.NO_WRAP)
                return str
            } catch (e: Exception) {
                Logger.e(logTag, "", e)
            }
            throw IOException("Key wrapping failed")
        }

        companion object
    }

    /**
     * Each factory is a () -> OkHttpClient so that it can be handed straight to lazy(); this one
     * adds only optional logging.
     */
    private object BasicClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return with(OkHttpClient.Builder()) {
                if (Logger.isLoggingEnabled()) {
                    addInterceptor(LoggingInterceptor())
                }
                build()
            }
        }
    }

    /**
     * Application interceptors run in the order they are added, so the logger sees the request
     * before SecondaryInterceptor changes it.
     */
    private object SecondaryClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return with(OkHttpClient.Builder()) {
                if (Logger.isLoggingEnabled()) {
                    addInterceptor(LoggingInterceptor())
                }
                addInterceptor(SecondaryInterceptor())
                build()
            }
        }
    }

    private object HeaderClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return with(OkHttpClient.Builder()) {
                if (Logger.isLoggingEnabled()) {
                    addInterceptor(LoggingInterceptor())
                }
                addInterceptor(HeaderInterceptor())
                build()
            }
        }
    }

    /**
     * Adds no interceptors at all, not even logging.
     */
    private object RawClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return with(OkHttpClient.Builder()) {
                build()
            }
        }
    }

    /**
     * Encrypts POST bodies the same way as EncryptInterceptor but adds no signature or extra
     * headers, and decrypts only responses whose content type matches headerJson.
     */
    class TtsEncryptInterceptor : Interceptor {
        private val logTag = "TTSEncryptInterceptor"
        private val secureAlgorithm = "AES"
        private val cipherAlgorithm = "AES/CTR/NoPadding"
        private val keyLength = 256
        private val aad = "tink_ecies"
        private val splitCode = "%IV1%"
        private val headerJson = "application/json; charset=utf-8"
        private var secretKey: String = generateKey()
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()

            val mediaType = headerJson.toMediaType()
            if (request.method == "POST") {

                val oldBody = request.body
                val buffer = Buffer()
                oldBody?.writeTo(buffer)
                val oldData = buffer.readUtf8()

                buffer.close()

                val encrypt = encryptRequest(oldData)

                val newBody = encrypt.toRequestBody(mediaType)

                request = request.newBuilder()
                    .method(request.method, newBody)
                    .build()
            }

            var response = chain.proceed(request)

            // The check compares MediaType.toString() with headerJson exactly. A type written
            // without the space, or a missing body, which gives "null", skips decryption and
            // returns the response untouched.
            if (headerJson == (response.body?.contentType().toString())) {
                val resBuffer = response.body!!
                val resSrc = resBuffer.string()
                Logger.d(logTag, resSrc)
                val resDecrypt = decryptResponse(resSrc)
                resBuffer.close()

                //用解密后的内容生成新的响应体
                val newBody = resDecrypt.toResponseBody(mediaType)
                response = response.newBuilder().body(newBody).build()
                response.close()
            }
            return response
        }

        private fun encryptRequest(srcData: String): String {
            try {
                HybridConfig.register()
            } catch (e: Exception) {
                Logger.d("tink init error", e.message)
            }

            val encryptData = encryptData(srcData, secretKey)
            val json = JsonUtil.toJson(EncryptEntry(encryptKeywWithKeyset(secretKey), encryptData))
            return json
        }

        private fun decryptResponse(body: String): String {
            return try {
                // A missing or non-string data field throws here, so the body becomes "" instead
                // of passing through as it does in EncryptInterceptor.
                val jsonObject = JsonParser().parse(body).asJsonObject
                val jsonData = jsonObject.get("data").asString
                val result: String?

                result = decryptData(secretKey, jsonData)
                val json = JSONObject(body)
                if (result.startsWith("{")) {
                    json.put("data", JSONObject(result))
                } else if (result.startsWith("[")) {
                    json.put("data", JSONArray(result))
                }
                json.toString()
            } catch (e: Throwable) {
                Logger.d(logTag, "decryptObject error: ${e.message}")
                ""
            }
        }

        private fun generateKey(): String {
            val generator = KeyGenerator.getInstance(secureAlgorithm)
            generator.init(keyLength, SecureRandom())
            val key = generator.generateKey()

            return Base64.encodeToString(key.encoded, Base64.DEFAULT)
        }

        /**
         * Uses the same "ciphertext%IV1%iv" layout as encryptData. On failure it returns the
         * Base64 key, which starts with neither { nor [, so decryptResponse leaves data as the
         * encrypted text.
         */
        private fun decryptData(k: String, data: String): String {
            try {
                // split iv and encrypted text
                val parts = data.split(splitCode)
                val secureInput = Base64.decode(parts[0], Base64.NO_WRAP)
                val ivSpec = Base64.decode(parts[1], Base64.NO_WRAP)
                // 解密
                val aesKey = SecretKeySpec(Base64.decode(k, Base64.NO_WRAP), secureAlgorithm)
                val cipher = Cipher.getInstance(cipherAlgorithm)
                cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(ivSpec))

                val result = cipher.doFinal(secureInput)
                return String(result)
            } catch (e: Exception) {
                Logger.e(logTag, "", e)
            }
            return k
        }

        private fun encryptData(content: String, k: String): String {
            try {
                val aesKey = SecretKeySpec(Base64.decode(k, Base64.NO_WRAP), secureAlgorithm)
                val cipher = Cipher.getInstance(cipherAlgorithm)
                cipher.init(Cipher.ENCRYPT_MODE, aesKey)
                val b64EncodedIV = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)

                val encrypted = cipher.doFinal(content.toByteArray())
                val b64EncodedText = Base64.encodeToString(encrypted, Base64.NO_WRAP)
                return "$b64EncodedText$splitCode$b64EncodedIV"
            } catch (e: Exception) {
                Logger.e(logTag, "", e)
            }
            throw IOException("Request encryption failed")
        }

        private fun encryptKeywWithKeyset(k: String): String {
            try {
                //pubkey是加密公钥字符串
                val pubKey = KeysetProvider.getPublicKey()
                //载入keyset handle
                val publicKeysetHandle = CleartextKeysetHandle.read(BinaryKeysetReader.withBytes(Base64.decode(pubKey, Base64.NO_WRAP)))
                val primitive = publicKeysetHandle.getPrimitive(HybridEncrypt::class.java)
                val prim = primitive as HybridEncrypt
                //加密
                val envelope = prim.encrypt(k.toByteArray(), aad.toByteArray())
                val str = Base64.encodeToString(envelope, Base64.NO_WRAP)
                return str
            } catch (e: Exception) {
                Logger.e(logTag, "", e)
            }
            throw IOException("Key wrapping failed")
        }
    }

    /**
     * Backs the private ttsClient, which is the client getClient returns.
     */
    private object TtsClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return with(OkHttpClient.Builder()) {
                if (Logger.isLoggingEnabled()) {
                    addInterceptor(LoggingInterceptor())
                }
                addInterceptor(TtsEncryptInterceptor())
                build()
            }
        }
    }

    companion object {
        /**
         * lazy uses its default synchronized mode, so concurrent first reads still build only one
         * client.
         */
        val basicClient by lazy(BasicClientFactory)
        private val ttsClient by lazy(TtsClientFactory)

        /**
         * Returns the TTS client, which encrypts but does not sign; signed traffic goes through
         * createEncryptedClient.
         */
        fun getClient(): OkHttpClient = ttsClient
        val headerClient by lazy(HeaderClientFactory)
        val rawClient by lazy(RawClientFactory)
        val secondaryClient by lazy(SecondaryClientFactory)

        /**
         * Every call builds a new client with its own EncryptInterceptor and AES key. A reply can
         * be decrypted only by the client that sent the request.
         */
        fun createEncryptedClient(): OkHttpClient =
            OkHttpClient.Builder().run {
                if (Logger.isLoggingEnabled()) {
                    addInterceptor(LoggingInterceptor())
                }
                addInterceptor(EncryptInterceptor())
                build()
            }
    }
}
