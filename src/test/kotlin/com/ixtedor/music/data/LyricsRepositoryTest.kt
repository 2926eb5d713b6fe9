/*
 * Runs LyricsRepository with the LRCLIB API pointed at a StandInServer, which starts with each
 * test instance and stops after each test. Synced lyrics become timed lines, plain lyrics become
 * one line at 0, and unknown tracks or tracks with another duration give a failed Result.
 */
package com.ixtedor.music.data

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.di.NetworkModule
import com.ixtedor.music.domain.model.LyricLine
import com.ixtedor.music.domain.repository.LyricsRepository
import com.ixtedor.music.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LyricsRepositoryTest {
    private val server = StandInServer().start().useForApp()
    private val repository = LyricsRepository(NetworkModule.provideLrcLibApi())

    @After
    fun tearDown() = server.stop()

    @Test
    fun syncedLyricsAreFoundAndTimed() = runBlocking {
        // The artist given in lowercase still finds the track, which is listed as Luna Vale.
        val lyrics = repository.getRemoteLyrics("luna vale", "Midnight Harbor", 215).getOrThrow()
        assertEquals("LRCLIB", lyrics.source)
        // Each line's start time is in milliseconds, read from its synced timestamp.
        assertEquals(listOf(12400L, 18950L, 25100L), lyrics.lines.map { it.startTimeMs })
        assertEquals("I keep the lantern on for you", lyrics.lines[1].text)
    }

    @Test
    fun plainLyricsBecomeOneLine() = runBlocking {
        val lyrics = repository.getRemoteLyrics("Mara Quinn", "Slow River", 263).getOrThrow()
        // Plain text is kept whole, newline included, as one line starting at 0.
        assertEquals(listOf(LyricLine(0, "Slow river, carry me\nPast the willows to the sea")), lyrics.lines)
    }

    @Test
    fun unknownTrackOrOtherDurationIsNotFound() = runBlocking {
        assertTrue(repository.getRemoteLyrics("Nobody", "Nothing", 200).isFailure)
        // The same track asked for with 240 instead of 215 is not found, so the duration takes
        // part in the match.
        assertTrue(repository.getRemoteLyrics("Luna Vale", "Midnight Harbor", 240).isFailure)
        assertTrue(repository.getRemoteLyrics("Orbit Lane", "Neon Rain", 305).isFailure)
    }
}
