package com.coloros.sylabex.repository.helper.tts.ws

import android.text.TextUtils
import app.util2.Logger
import vf.b0_2
import zd.f_2
import zd.h_2

class TtsWebSocket {

    companion object {
        object WebSocketClientFactory : () -> b0_2 {
            override fun invoke(): b0_2 = b0_2.a_2().c().j("ws://tts-service.example/voiceassi/tts/ws").b()
        }

        object AuthCodeValidator : h_2<CreateAuthCode.AuthCodeResult> {
            override fun test(it: CreateAuthCode.AuthCodeResult): Boolean {
                return if (it.status == 200 && !TextUtils.isEmpty(it.obj)) {
                    true
                } else {
                    Logger.debug("TtsWebSocket", "getAuthCode failed: ${it.msg}")
                    false
                }
            }
        }

        object AuthCodeExtractor : f_2<CreateAuthCode.AuthCodeResult, String> {
            override fun apply(it: CreateAuthCode.AuthCodeResult): String {
                authCode = it.obj
                return it.obj
            }
        }

        private var authCode: String? = null
    }
}
