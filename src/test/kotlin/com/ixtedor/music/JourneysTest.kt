package com.ixtedor.music

import android.app.Application
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.data.local.AppDatabase
import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.SongEntity
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.search.allowDownloads
import com.ixtedor.music.search.idleUntil
import com.ixtedor.music.search.resetWorkManager
import com.ixtedor.music.search.runDownloadService
import com.ixtedor.music.standin.Media
import com.ixtedor.music.standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A guest's journeys from MainActivity's Home, with two downloaded songs and the stand-in server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class JourneysTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInServer().start().useForApp()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun startAtHome() {
        runBlocking { OnboardingPreferences(app).run { setLanguageSelected(true); setOnboardingCompleted(true) } }
        database {
            artistDao().insertArtist(ArtistEntity("artist-1", "The Test Band"))
            listOf("song-1" to "Neon Nights", "song-2" to "Ocean Drive").forEach { (id, title) ->
                val file = File(app.filesDir, "$id.wav").apply { writeBytes(Media.wav(id, 30)) }
                songDao().insertSong(SongEntity(id, null, title, "artist-1", 30_000, file.path, null))
            }
        }
        allowDownloads(app)
        scenario = launchMainActivity()
        waitFor(text(R.string.radio_stations))
    }

    @After
    fun tearDown() {
        scenario.close()
        server.stop()
        stopAudioService()
        resetWorkManager()
    }

    private fun <T> database(block: suspend AppDatabase.() -> T): T =
        Room.databaseBuilder(app, AppDatabase::class.java, "ixtedor_db").build().let { db -> runBlocking { db.block() }.also { db.close() } }

    private fun text(id: Int) = app.getString(id)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Runs the main looper, whose clock the player and the app's delays run on, until [condition]
     * holds (60 s at most). Room's writes behind a tap complete only outside compose's waits.
     */
    private fun until(condition: () -> Boolean) {
        repeat(6) { idleUntil(condition) }
        assertTrue(condition())
    }

    private fun waitFor(text: String) = until { shown(text) }

    private fun tap(text: String) {
        waitFor(text)
        compose.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    }

    /** The "Show all" link in the same row as a Home section's [title]. */
    private fun showAllOf(title: Int) {
        waitFor(text(title))
        val row = compose.onNodeWithText(text(title)).fetchSemanticsNode().boundsInRoot.center.y
        val links = compose.onAllNodesWithText(text(R.string.show_all))
        val index = links.fetchSemanticsNodes().indexOfFirst { abs(it.boundsInRoot.center.y - row) < 40 }
        links[index].performScrollTo().performClick()
    }

    @Test
    fun aSongUrlOnHomeLandsInRecentAndItsNotificationIsReadAndDeleted() {
        compose.onNode(hasSetTextAction()).performTextInput("https://www.youtube.com/watch?v=lv0GlassTd2")
        compose.onNodeWithContentDescription(text(R.string.cd_add)).performClick()
        compose.waitUntil(15_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); runDownloadService(app) }
        compose.waitUntil(60_000) { shown("Luna Vale - Glass Tides") }

        tap(text(R.string.nav_profile))
        tap(text(R.string.notifications))
        val message = app.getString(R.string.download_success_msg, "Luna Vale - Glass Tides")
        tap(message)
        until { database { notificationDao().getAllNotifications().first() }.single { it.title == text(R.string.download_complete) }.isRead }
        compose.onNodeWithContentDescription("${text(R.string.delete)} ${text(R.string.download_complete)}").performClick()
        until { !shown(message) }
    }

    @Test
    fun showAllRecentPlaysBothSongsAndHistoryListsThem() {
        showAllOf(R.string.recent)
        tap(text(R.string.play_all))
        // A listening session counts from 5 s of the app's wall clock.
        lateinit var player: PlayerViewModel
        scenario.onActivity { player = ViewModelProvider(it)[PlayerViewModel::class.java] }
        until { player.isPlaying.value && player.currentSong.value != null }
        val first = player.currentSong.value!!.id
        Thread.sleep(5_500)
        compose.onNodeWithContentDescription(text(R.string.cd_next)).performClick()
        until { player.isPlaying.value && player.currentSong.value?.id.let { it != null && it != first } }
        Thread.sleep(5_500)
        until { compose.onAllNodes(hasContentDescription(text(R.string.cd_pause))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(text(R.string.cd_pause)).performClick()
        compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()

        tap(text(R.string.nav_profile))
        tap(text(R.string.history))
        waitFor("Ocean Drive")
        waitFor("Neon Nights")
    }
}
