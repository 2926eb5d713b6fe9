/*
 * Turns lyrics into a time-sorted list of LyricLine, read either from a local timestamped text
 * file or from LrcLibApi. Both loaders switch to Dispatchers.IO, share parseLrc for timestamped
 * text, and return exceptions and empty results as Result.failure instead of throwing them.
 */
package com.ixtedor.music.domain.repository

import com.ixtedor.music.data.remote.LrcLibApi
import com.ixtedor.music.domain.model.LyricLine
import com.ixtedor.music.domain.model.Lyrics
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class LyricsRepository @Inject constructor(
    private val lrcLibApi: LrcLibApi
) {

    suspend fun getLyrics(filePath: String): Result<Lyrics> = withContext(Dispatchers.IO) {
        try {
            val lyricsFile = File(filePath)
            if (!lyricsFile.exists()) {
                return@withContext Result.failure(Exception("Lyrics file not found"))
            }

            // Lines with no timestamp tag are dropped by parseLrc, so a file holding only plain
            // text ends in the "No lyrics found" failure below.
            val lines = lyricsFile.readLines()
            val lyricLines = parseLrc(lines)
            
            if (lyricLines.isEmpty()) {
                Result.failure(Exception("No lyrics found in file"))
            } else {
                Result.success(Lyrics(lyricLines, lyricsFile.name))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getRemoteLyrics(artist: String, title: String, duration: Int? = null): Result<Lyrics> = withContext(Dispatchers.IO) {
        try {
            val result = lrcLibApi.getLyrics(artist, title, duration = duration)
            if (result != null && (result.syncedLyrics != null || result.plainLyrics != null)) {
                // The check above guarantees at least one of the two is non-null, so the
                // empty-string fallback is never reached; synced text is preferred over plain
                // text.
                val lyricsText = result.syncedLyrics ?: result.plainLyrics ?: ""
                val lyricLines = if (result.syncedLyrics != null) {
                    parseLrc(lyricsText.split("\n"))
                } else {
                    // Fallback for plain lyrics
                    listOf(LyricLine(0, lyricsText.trim()))
                }
                
                if (lyricLines.isEmpty()) {
                    Result.failure(Exception("Could not parse lyrics from LRCLIB"))
                } else {
                    Result.success(Lyrics(lyricLines, "LRCLIB"))
                }
            } else {
                Result.failure(Exception("Lyrics not found on LRCLIB"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    internal fun parseLrc(lines: List<String>): List<LyricLine> {
        val lyricLines = mutableListOf<LyricLine>()
        // [mm:ss.xx]lyrics or [mm:ss.xxx]lyrics
        val regex = Regex("\\[(\\d{2}):(\\d{2})\\.(\\d{2,3})\\](.*)")
        
        for (line in lines) {
            // find searches anywhere in the line, but only the first tag is read and everything
            // after its closing bracket becomes the text; minutes and seconds must be exactly two
            // digits, so [100:00.00] is skipped.
            val match = regex.find(line)
            if (match != null) {
                val (min, sec, ms, text) = match.destructured
                // A two-digit fraction is hundredths: [01:02.50] gives 60000 + 2000 + 50 * 10 =
                // 62500 ms, the same as [01:02.500].
                val timeMs = min.toLong() * 60 * 1000 + sec.toLong() * 1000 + 
                             (if (ms.length == 2) ms.toLong() * 10 else ms.toLong())
                
                lyricLines.add(LyricLine(timeMs, text.trim()))
            }
        }
        
        // The sort is stable, so lines sharing a start time keep their file order.
        return lyricLines.sortedBy { it.startTimeMs }
    }
}
