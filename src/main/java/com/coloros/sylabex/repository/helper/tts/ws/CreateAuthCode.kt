/*
 * Fetches an auth code for the TTS socket. createAuthCodeCall signs the current time, app key and
 * secret key with AuthenticationUtils and sends time, sign and app key as query parameters, so the
 * secret key travels only inside the signature. The Retrofit Observable sends nothing until it is
 * subscribed; each result is logged after it is emitted, and both the request and delivery run on
 * the io scheduler, so subscribers must switch threads for UI work.
 */
package com.coloros.sylabex.repository.helper.tts.ws

import androidx.annotation.Keep
import auth.sign.AuthenticationUtils
import com.coloros.sylabex.repository.net.ApiServiceFactory
import retrofit2.http.GET
import retrofit2.http.Query
import app.util2.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CreateAuthCode {

    companion object {
        fun createAuthCodeCall(appKey: String, secretKey: String): Observable<AuthCodeResult> {
            // The one time string goes into both the signature and the query, so the two always
            // match.
            val time = System.currentTimeMillis().toString()
            val signParams = HashMap<String, String>().apply {
                put("time", time)
                put("appKey", appKey)
                put("secretKey", secretKey)
            }
            val sign = AuthenticationUtils.sign(signParams)
            return ApiServiceFactory.getApiClient()
                .create(AuthCodeService::class.java)
                .requestAuthCode(time, sign, appKey)
                .doAfterNext(LogAuthCodeAction)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        }

        object LogAuthCodeAction : Consumer<AuthCodeResult> {
            override fun accept(t: AuthCodeResult) {
                Logger.debug("CreateAuthCode", "doAfterNext  status:" + t.status + ",obj:" + t.obj + ",msg:" + t.msg)
            }
        }
    }

    @Keep
    data class AuthCodeResult(
        val status: Int,
        val msg: String,
        val obj: String
    )

    interface AuthCodeService {
        @GET("/authservice/creatAuthCode")
        fun requestAuthCode(
            @Query("time") time: String,
            @Query("sign") sign: String,
            @Query("appKey") appKey: String
        ): Observable<AuthCodeResult>
    }
}
