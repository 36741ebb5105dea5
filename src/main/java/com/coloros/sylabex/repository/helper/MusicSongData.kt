package com.coloros.sylabex.repository.helper

import android.content.Intent
import java.io.Serializable

data class MusicSongData(
    var mMusicCover: String? = null,
    var mMusicName: String = "",
    var mMusicLength: Int = 0,
    var mMusicSingers: String = "",
    var mMusicAlbum: String = "",
    var mMusicDeepLink: Intent? = null,
    var mMusicCopyrighted: Boolean = false

) : Serializable {

    // The deep link is left out of equality.
    override fun equals(other: Any?): Boolean {
        // A null or other-typed argument makes data null. Since mMusicName can never be null, the
        // result is then false; `and` evaluates every comparison.
        val data = other as? MusicSongData
        return (mMusicCover == data?.mMusicCover) and
                (mMusicName == data?.mMusicName) and
                (mMusicLength == data?.mMusicLength) and
                (mMusicSingers == data?.mMusicSingers) and
                (mMusicAlbum == data?.mMusicAlbum) and
                (mMusicCopyrighted == data?.mMusicCopyrighted)
    }
}
