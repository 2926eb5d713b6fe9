package com.ixtedor.music

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.data.local.AppDatabase
import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.SongEntity
import com.ixtedor.music.data.preferences.OnboardingPreferences
import com.ixtedor.music.domain.model.Song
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSpeechRecognizer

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
            // Songs of 5 minutes outlast the clock that compose's waits move while they play.
            listOf("song-1" to "Neon Nights", "song-2" to "Ocean Drive").forEach { (id, title) ->
                val file = File(app.filesDir, "$id.wav").apply { writeBytes(Media.wav(id, 300)) }
                songDao().insertSong(SongEntity(id, null, title, "artist-1", 300_000, file.path, null))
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

    private fun repository() = ((app as IxteDorApp).generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()

    private fun <T> database(block: suspend AppDatabase.() -> T): T =
        Room.databaseBuilder(app, AppDatabase::class.java, "ixtedor_db").build().let { db -> runBlocking { db.block() }.also { db.close() } }

    private fun text(id: Int) = app.getString(id)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Runs the main looper, whose clock the player and the app's delays run on, until [condition]
     * holds (60 s at most). Room's writes behind a tap complete only outside compose's waits.
     */
    private fun until(condition: () -> Boolean) {
        idleUntil(600, condition)
        assertTrue(condition())
    }

    private fun waitFor(text: String) = until { shown(text) }

    /** The activity's PlayerViewModel, the one its screens and mini player use. */
    private fun player(): PlayerViewModel {
        lateinit var player: PlayerViewModel
        scenario.onActivity { player = ViewModelProvider(it)[PlayerViewModel::class.java] }
        return player
    }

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
        // The song as processCompletedDownload stored it once its notification came: the video's metadata, audio and artwork.
        val song = runBlocking { repository().getSong("lv0GlassTd2") }!!
        assertEquals(listOf("Luna Vale - Glass Tides", "Luna Vale", 198_000L), listOf(song.title, song.artist, song.duration))
        assertEquals(File(app.getExternalFilesDir(null), "lv0GlassTd2.opus").path, song.filePath)
        assertTrue(File(song.filePath).length() > 10_240 && File(song.thumbnailPath!!).length() > 0)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty())
        until { database { notificationDao().getAllNotifications().first() }.single { it.title == text(R.string.download_complete) }.isRead }
        compose.onNodeWithContentDescription("${text(R.string.delete)} ${text(R.string.download_complete)}").performClick()
        until { !shown(message) }
    }

    @Test
    fun showAllRecentPlaysBothSongsAndHistoryListsThem() {
        showAllOf(R.string.recent)
        tap(text(R.string.play_all))
        // A listening session counts from 5 s of the app's wall clock.
        val player = player()
        until { player.isPlaying.value && player.currentSong.value != null }
        val first = player.currentSong.value!!.id
        Thread.sleep(5_500)
        compose.onNodeWithContentDescription(text(R.string.cd_next)).performClick()
        until { player.isPlaying.value && player.currentSong.value?.id.let { it != null && it != first } }
        Thread.sleep(5_500)
        // Paused at once, as from the notification: compose's waits would move the clock on the playing song.
        player.togglePlayPause()
        compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()

        tap(text(R.string.nav_profile))
        tap(text(R.string.history))
        waitFor("Ocean Drive")
        waitFor("Neon Nights")
    }

    private fun tab(title: Int) = compose.onNode(hasText(text(title)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

    /** A button with [description] in the row of the song [title]. */
    private fun rowButton(title: String, description: Int) = hasContentDescription(text(description)) and hasAnyAncestor(hasText(title))

    /** A row of the song [title] in a list (the mini player, which may hold a queued song, has no options). */
    private fun listed(title: String) = compose.onAllNodes(rowButton(title, R.string.options_cd)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun librarySearchFiltersAndAFavoriteIsAloneInFavorites() {
        // A song URL from Home stays queued: the download service is not run here.
        compose.onNode(hasSetTextAction()).performTextInput("https://www.youtube.com/watch?v=lv0GlassTd2")
        compose.onNodeWithContentDescription(text(R.string.cd_add)).performClick()
        tab(R.string.nav_library)
        until { listed("Ocean Drive") && listed("Neon Nights") }
        compose.onNode(hasSetTextAction()).performTextInput("ocean")
        until { !listed("Neon Nights") && listed("Ocean Drive") }
        // The queued download keeps its row (with no title yet) when the search matches no song.
        compose.onNode(hasSetTextAction()).performTextReplacement("tides")
        until { shown("Unknown") }
        compose.onNode(hasSetTextAction()).performTextClearance()
        until { listed("Neon Nights") }
        // The first is the list row's; the mini player may show the song too.
        compose.onAllNodes(rowButton("Neon Nights", R.string.cd_favorite)).onFirst().performClick()
        until { database { songDao().getSongById("song-1") }!!.song.isFavorite }
        tab(R.string.nav_favorites)
        until { listed("Neon Nights") && !listed("Ocean Drive") }
    }

    @Test
    fun deletingASongFromTheLibraryOptionsRemovesIt() {
        tab(R.string.nav_library)
        until { listed("Ocean Drive") }
        compose.onNode(rowButton("Ocean Drive", R.string.options_cd)).performClick()
        tap(text(R.string.delete))
        until { database { songDao().getAllSongs().first() }.map { it.song.id } == listOf("song-1") }
        until { !listed("Ocean Drive") && listed("Neon Nights") }
    }

    @Test
    fun aPlaylistCreatedFromTheLibraryOptionsTakesAnotherSongAndShowsOnHome() {
        tab(R.string.nav_library)
        until { listed("Neon Nights") && listed("Ocean Drive") }
        compose.onNode(rowButton("Neon Nights", R.string.options_cd)).performClick()
        tap(text(R.string.add_to_playlist))
        tap(text(R.string.create_new_playlist))
        // A blank name leaves the dialog on its create step.
        tap(text(R.string.create))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        compose.onNodeWithText(text(R.string.new_playlist_title)).assertExists()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Road Trip")
        tap(text(R.string.create))
        until { database { playlistDao().getAllPlaylists().first() }.singleOrNull()?.songCount == 1 }
        tab(R.string.nav_home)
        waitFor("1 ${text(R.string.song_singular)}")

        tab(R.string.nav_library)
        until { listed("Ocean Drive") }
        compose.onNode(rowButton("Ocean Drive", R.string.options_cd)).performClick()
        tap(text(R.string.add_to_playlist))
        tap("Road Trip")
        tab(R.string.nav_home)
        waitFor("2 ${text(R.string.song_plural)}")
        tap("Road Trip")
        until { listOf("Neon Nights", "Ocean Drive").all { compose.onAllNodes(rowButton(it, R.string.more_options_cd)).fetchSemanticsNodes().isNotEmpty() } }
    }

    @Test
    fun anArtistOnHomeOpensWithExactlyItsNameAndSongsWhoseShareSendsTheFile() {
        val songs = listOf(Triple("song-3", "First Snow", "Ivory Keys"), Triple("song-4", "Thunder Road", "AC/DC+Co 50%"))
        // Through the app's repository, whose database the running screens observe.
        runBlocking {
            repository().insertSongs(songs.map { (id, title, artist) ->
                Song(id, null, title, artist, 30_000, File(app.filesDir, "$id.wav").apply { writeBytes(Media.wav(id, 30)) }.path, null)
            })
        }
        songs.forEach { (id, title, artist) ->
            tab(R.string.nav_home)
            tap(artist)
            // The screen lists the songs whose artist equals the name it was handed: only this one.
            until { listed(title) && !listed("Neon Nights") }
            // Share from the song's options sends its file through the chooser.
            compose.onNode(rowButton(title, R.string.options_cd)).performClick()
            tap(text(R.string.share))
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION") val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)
            assertEquals(File(app.filesDir, "$id.wav").path, stream.toString())
            compose.onNodeWithContentDescription(text(R.string.cd_back)).performClick()
        }
    }

    @Test
    fun lyricsFollowThePositionAndGiveWayToTheNextSong() {
        // LRCLIB's stand-in has synced lyrics for this song. Its whole 214 s outlast the clock that
        // compose's waits move while it plays.
        val harbor = Song("lv0MidHarb1", null, "Midnight Harbor", "Luna Vale", 214_000, File(app.filesDir, "lv0MidHarb1.wav").apply { writeBytes(Media.wav("lv0MidHarb1", 214)) }.path, null)
        runBlocking { repository().insertSongs(listOf(harbor)) }
        tab(R.string.nav_library)
        until { listed(harbor.title) }
        compose.onNode(hasText(harbor.title) and hasClickAction() and hasAnyDescendant(hasContentDescription(text(R.string.options_cd)))).performClick()
        val player = player()
        until { player.currentSong.value?.id == harbor.id && player.isPlaying.value }
        // The mini player opens the player, whose cover art opens the lyrics.
        val miniPlayer = hasText(harbor.title) and hasClickAction() and hasAnyDescendant(hasContentDescription(text(R.string.cd_next)))
        until { compose.onAllNodes(miniPlayer).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(miniPlayer).performClick()
        compose.onNodeWithContentDescription(text(R.string.cd_cover_art)).performClick()
        // A line seeks to its start. Paused there, the position holds while compose's waits move the clock.
        tap("I keep the lantern on for you")
        until { player.currentPositionMs.value in 18_950 until 25_100 }
        player.togglePlayPause()
        until { runCatching { compose.onNodeWithText("I keep the lantern on for you").assertIsDisplayed() }.isSuccess }
        // The next song starts with the lyrics open (as from the media notification): its lyrics (none) replace them.
        player.skipToNext()
        until { player.currentSong.value?.id != harbor.id }
        waitFor(text(R.string.no_lyrics_available))
    }

    @Test
    fun aSearchSuggestionFindsAResultThatDownloadsIntoTheLibraryAndPlays() {
        tab(R.string.search)
        compose.onNode(hasSetTextAction()).performTextInput("luna")
        tap("luna vale - glass tides")
        waitFor("Luna Vale - Glass Tides")
        compose.onNodeWithContentDescription("Download").performClick()
        compose.waitUntil(15_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); runDownloadService(app) }
        until { database { songDao().getSongById("lv0GlassTd2") } != null }
        // A result in the library offers its options instead of the download button, and plays.
        until { compose.onAllNodes(hasContentDescription(text(R.string.options_cd))).fetchSemanticsNodes().isNotEmpty() }
        tap("Luna Vale - Glass Tides")
        val player = player()
        until { player.currentSong.value?.id == "lv0GlassTd2" && player.isPlaying.value }
    }

    @Test
    fun voiceSearchFillsTheQueryAndSearches() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "Recognizer" } })
        tab(R.string.search)
        compose.onNodeWithContentDescription(text(R.string.voice_search_cd)).performClick()
        until { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
            .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("copper kites")) })
        waitFor("The Copper Kites - Paper Sky")
        compose.onNodeWithText("copper kites").assertExists()
    }
}
