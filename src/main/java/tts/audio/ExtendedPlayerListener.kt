/*
 * Playback state callbacks; onError does nothing by default.
 */
package tts.audio

interface ExtendedPlayerListener {
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onError(code: Int, subCode: Int, errMsg: String?) = Unit
}
