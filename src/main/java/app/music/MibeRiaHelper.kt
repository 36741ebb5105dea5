/*
 * Collects recorded audio chunks in a fixed 320000-byte buffer and hands the whole recording so
 * far to RecognizeManager each time the buffer grows past the next 48000-byte step, then once more
 * when the last chunk arrives. RecognizeManager reports back through handleResult, which turns a
 * match into MusicSongData for onMusicDataGet or reports failure through onVoiceGetFailed. start
 * must run before audio is appended. reset or clearBuffer restarts the segment count and empties
 * the buffer between sessions. The recognizing flag lives in the companion object, so every
 * instance shares it.
 */
package app.music

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util2.Logger
import com.coloros.sylabex.SylaBexApplication
import com.coloros.sylabex.repository.helper.MusicSongData
import com.coloros.sylabex.util.encodeSpaces
import com.dalvario.pbRespnse.PbRecognize
import com.dalvario.viewmodel.RecognizeListener
import com.dalvario.viewmodel.RecognizeManager
import java.nio.ByteBuffer

/**
 * 听歌识曲工具类
 */
class MibeRiaHelper(
    private val onVoiceGetFailed: () -> Unit,
    private val onMusicDataGet: (MusicSongData) -> Unit
) {

    /**
     * 采样片段编号
     */
    private var segment = 1

    /**
     * 分片缓存
     */
    private val audioCache = ByteBuffer.allocate(320000)

    /**
     * 识别类
     */
    private var recognizeManager: RecognizeManager? = null

    init {
        initRecognizer()
    }

    /**
     * The listener sends partial and final results into the same handleResult, and only the
     * isLastResult flag tells them apart.
     */
    private fun initRecognizer() {
        recognizeManager = RecognizeManager(object : RecognizeListener {
            override fun onRecognizePartResult(result: PbRecognize.RecognizeResult) {
                handleResult(result, false)
            }

            override fun onRecognizeLastResult(result: PbRecognize.RecognizeResult) {
                handleResult(result, true)
            }
        })
    }

    /**
     * Unlike clearBuffer, this also clears the shared recognizing flag, so isRecognizing returns
     * false for every instance afterwards.
     */
    fun reset() {
        segment = 1
        recognizing = false
        audioCache.clear()
    }

    fun start(context: Context) {
        Logger.debug(TAG, "initACR")
        recognizeManager?.setStartRecognizeStatus(context)
    }

    fun appendAudio(data: ByteArray, isLast: Boolean) {
        try {
            // A bulk put throws BufferOverflowException without writing anything when the chunk
            // does not fit, so once the buffer is nearly full, each later chunk is dropped whole.
            audioCache.put(data)
        } catch (e: Exception) {
            //ignore
        }
        // The final chunk is submitted whatever the buffer size, and segment is not advanced.
        if (isLast) {
            // flip, get, compact and put copy every buffered byte into tempBuffer and then write
            // the same bytes back, leaving position where it was; each submission therefore
            // carries all audio since the last clear, not only the new part.
            audioCache.flip()
            val tempBuffer = ByteArray(audioCache.limit())
            audioCache.get(tempBuffer)
            audioCache.compact()
            audioCache.put(tempBuffer)
            Logger.debug(TAG, "ByteArray get size is ${tempBuffer.size}")
            try {
                recognizeManager?.getAudioFrequencyAcrResult(
                    segment,
                    tempBuffer,
                    true,
                    true
                )
            } catch (e: Exception) {
                Logger.error(TAG, e.message)
            }
        } else {
            // A send happens only once the buffered byte count reaches segment * 48000. With
            // segment 1 the first send comes at 48000 bytes, then segment becomes 2 and the next
            // send waits for 96000 bytes.
            if (audioCache.position() < segment * 48000) {
                return
            }
            audioCache.flip()
            val tempBuffer = ByteArray(audioCache.limit())
            audioCache.get(tempBuffer)
            audioCache.compact()
            audioCache.put(tempBuffer)
            Logger.debug(TAG, "ByteArray get size is ${tempBuffer.size}")
            try {
                recognizeManager?.getAudioFrequencyAcrResult(
                    segment,
                    tempBuffer,
                    false,
                    true
                )
            } catch (e: Exception) {
                Logger.error(TAG, e.message)
            }
            // Advancing segment after each send raises the next threshold by another 48000 bytes.
            segment++
        }
    }

    /**
     * Restarts segmentation and empties the buffer but leaves the shared recognizing flag
     * unchanged.
     */
    fun clearBuffer() {
        segment = 1
        audioCache.clear()
    }

    private fun handleResult(result: PbRecognize.RecognizeResult, isLastResult: Boolean) {
        Logger.debug(TAG, "Recognize song complete result is ${result.recognizeType}")
        val musicSongData = MusicSongData()
        // Type 0 reports failure only on the final result, so partial type-0 results stay silent.
        // Types 1 and 2 build song data, and any other type produces no callback.
        when (result.recognizeType) {
            // 最终结果仍为该类型时回调识别失败
            0 -> if (isLastResult) {
                onVoiceGetFailed.invoke()
            }
            1 -> {
                // This is set on any type-1 result, even one with an empty list, and only reset
                // clears it.
                recognizing = true
                val recognitionsList = result.recognitionsList
                // An empty or null list reports nothing, neither data nor failure, and only the
                // first entry is used.
                if (recognitionsList != null && recognitionsList.isNotEmpty()) {
                    val song = recognitionsList[0].song
                    val beginLocation = recognitionsList[0].beginLocation
                    val endLocation = recognitionsList[0].endLocation
                    // The length is end minus begin, so begin 30000 and end 210000 give 180000.
                    val duration = endLocation - beginLocation
                    musicSongData.mMusicLength = duration
                    song?.let {
                        musicSongData.mMusicCover = it.coverUrl?.firstOrNull().toString()
                        musicSongData.mMusicName = it.songName
                        var singers = ""
                        // Singer names are joined with slashes, so A and B become A/B, and a null
                        // or empty list leaves an empty string.
                        it.singersList?.takeIf { singList -> singList.isNotEmpty() }?.forEachIndexed { index, singer ->
                            singers += if (index == 0) {
                                singer.singerName
                            } else {
                                "/${singer.singerName}"
                            }
                        }
                        var intent = Intent.parseUri(
                            String.format("allmusic://preparePlay/targetId/%s/targetType/0/type/0?", it.songId) +
                                    "&from=share&song_copyright_source=" + it.copyrightSource,
                            Intent.URI_ANDROID_APP_SCHEME
                        )
                        // If no activity resolves the allmusic link, the opmusic URI replaces it.
                        val canJump = intent.resolveActivity(
                            SylaBexApplication.getAppContext().packageManager
                        )
                        if (canJump == null) {
                            intent = Intent.parseUri(
                                "opmusic://player.example/music/player?songId=" + it.songId + "&from=share&song_copyright_source=" + it.copyrightSource,
                                Intent.URI_ANDROID_APP_SCHEME
                            )
                        }
                        // These flags make the launch open a new task and clear any existing task
                        // of the target.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        musicSongData.mMusicDeepLink = intent
                        musicSongData.mMusicSingers = singers
                        musicSongData.mMusicAlbum = it.album?.albumName ?: ""
                        musicSongData.mMusicCopyrighted = true
                        // The callback fires only when the first recognition carries a song.
                        onMusicDataGet.invoke(musicSongData)
                    }
                }
            }
            2 -> {
                val songName = result.acrShow?.showSongName ?: ""
                musicSongData.mMusicName = songName
                var artisName = ""
                result.acrShow?.showActorNamesList?.let {
                    // Actor names are joined with slashes, in the same way as the singers in type
                    // 1.
                    it.indices
                        .forEach { position ->
                            artisName += if (position == 0) {
                                it[position]
                            } else {
                                "/" + it[position]
                            }
                        }
                }
                musicSongData.mMusicSingers = artisName
                musicSongData.mMusicAlbum = result.acrShow?.showAlbumName ?: ""
                val intent = Intent.parseUri(
                    "https://m.baidu.com/s?from=BAIDU_FROM_ID&word=${Uri.encode(musicSongData.mMusicName)}" +
                            " ${Uri.encode(artisName)}",
                    0
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                musicSongData.mMusicDeepLink = intent
                musicSongData.mMusicCopyrighted = false
                onMusicDataGet.invoke(musicSongData)
            }
        }
    }

    companion object {

        /**日志Tag*/
        private const val TAG = "MibeRiaHelper"

        /**识别中音乐是否正在播放*/
        private var recognizing = false

        /**
         * Reads the companion flag, so the answer covers all instances together.
         */
        fun isRecognizing(): Boolean {
            return recognizing
        }
    }
}
