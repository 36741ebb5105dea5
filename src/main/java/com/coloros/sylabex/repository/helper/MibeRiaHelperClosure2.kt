package com.coloros.sylabex.repository.helper

/**
 * Shared no-op consumer of [MusicSongData].
 */
internal object MibeRiaHelperClosure2 : Function1<MusicSongData, Unit> {
    /**
     * Ignores the song data, so callers that need no result can pass this single shared instance.
     */
    override fun invoke(data: MusicSongData) {}
}
