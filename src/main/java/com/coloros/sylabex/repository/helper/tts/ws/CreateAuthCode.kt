package com.coloros.sylabex.repository.helper.tts.ws

import auth.sign.AuthenticationUtils
import com.coloros.sylabex.repository.net.ApiServiceFactory
import jh.f_2
import jh.t_2
import app.util2.Logger
import me.a_2
import wd.h_2
import zd.e_2

class CreateAuthCode {

    companion object {
        fun createAuthCodeCall(appKey: String, secretKey: String): h_2<AuthCodeResult> {
            val time = System.currentTimeMillis().toString()
            val signParams = HashMap<String, String>().apply {
                put("time", time)
                put("appKey", appKey)
                put("secretKey", secretKey)
            }
            val sign = AuthenticationUtils.sign(signParams)
            return ApiServiceFactory.getApiClient()
                .b(AuthCodeService::class.java)
                .requestAuthCode(time, sign, appKey)
                .g(LogAuthCodeAction)
                .K(a_2.b())
                .z(a_2.b())
        }

        object LogAuthCodeAction : e_2<AuthCodeResult> {
            override fun accept(t: AuthCodeResult) {
                Logger.debug("CreateAuthCode", "doAfterNext  status:" + t.status + ",obj:" + t.obj + ",msg:" + t.msg)
            }
        }
    }

    @e.a_2
    data class AuthCodeResult(
        val status: Int,
        val msg: String,
        val obj: String
    )

    interface AuthCodeService {
        @f_2("/authservice/creatAuthCode")
        fun requestAuthCode(
            @t_2("time") time: String,
            @t_2("sign") sign: String,
            @t_2("appKey") appKey: String
        ): h_2<AuthCodeResult>
    }
}
