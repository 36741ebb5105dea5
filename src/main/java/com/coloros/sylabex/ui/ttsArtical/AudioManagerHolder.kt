/*
 * Each call looks up the audio system service through ResourceHelper and casts the result to
 * AudioManager.
 */
package com.coloros.sylabex.ui.ttsArtical

import android.content.Context
import android.media.AudioManager
import com.coloros.sylabex.util.ResourceUtil as ResourceHelper

class AudioManagerHolder : () -> AudioManager {
    override fun invoke(): AudioManager {
        return ResourceHelper.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
