package com.dalvario.pbRespnse

/**
 * Holds only nested data classes for a recognition response; every text field defaults to "" and
 * every list or nested object to null, so absent data never fails construction.
 */
class PbRecognize {

    /**
     * recognizeType and every Int field have no default and must always be supplied.
     */
    data class RecognizeResult(
        val recognitionsList: List<Recognitions>? = null,
        val recognizeType: Int,
        val acrShow: AcrShowSong? = null
    )

    /**
     * beginLocation and endLocation are required even when song is null.
     */
    data class Recognitions(
        val song:Song? =  null,
        val beginLocation: Int,
        val endLocation : Int
    )

    data class AcrShowSong(
        val showSongName: String = "",
        val showActorNamesList: List<String>? = null,
        val showAlbumName: String = ""
    )

    data class Song(
        val songId: String = "",
        val songName: String = "",
        val album: Album? = null,
        val singersList: List<Singer>? = null,
        val coverUrl: List<Cover>? = null,
        val copyrightSource: Int
    )

    // Nested data class to represent Album information
    data class Album(
        val albumName: String = ""
    )

    // Nested data class to represent Singer information
    data class Singer(
        val singerName: String = ""
    )

    // Nested data class to represent Cover information
    data class Cover(
        val url: String = ""
    )
}
