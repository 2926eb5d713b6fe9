/*
 * Loads lyrics for a song id on the IO dispatcher. It prefers the song's stored lyrics file and
 * falls back to a remote lookup by artist, title and duration.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.Lyrics
import com.ixtedor.music.domain.repository.LyricsRepository
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LyricsUseCase @Inject constructor(
    private val musicRepository: MusicRepository,
    private val lyricsRepository: LyricsRepository
) {
    suspend operator fun invoke(songId: String): Result<Lyrics> = withContext(Dispatchers.IO) {
        try {
            val song = musicRepository.getSong(songId) ?: return@withContext Result.failure(Exception("Song not found"))
            
            // 1. Try local lyrics if path exists
            if (!song.lyricsPath.isNullOrEmpty()) {
                val localResult = lyricsRepository.getLyrics(song.lyricsPath!!)
                // A failed local read is not returned, so control falls through to the remote
                // lookup.
                if (localResult.isSuccess) return@withContext localResult
            }
            
            // 2. Try remote lyrics
            return@withContext lyricsRepository.getRemoteLyrics(
                artist = song.artist,
                title = song.title,
                duration = (song.duration / 1000).toInt()
            )
        } catch (e: Exception) {
            // Any exception, including one from the song lookup, becomes a failed Result.
            Result.failure(e)
        }
    }
}
