/*
 * Plays downloaded songs through PlayerViewModel and AudioService on Robolectric. setUp creates
 * the service, registers its session binder for bindService, and inserts three songs whose files
 * are generated WAVs. It then builds PlayerViewModel with Hilt's factory from the activity
 * component and waits for the media controller. Each test drives the view model or PlayerScreen
 * and checks the service's player with until, which runs the main looper. tearDown destroys the
 * service, stops the server and clears WorkManagerImpl's static instances.
 */
package com.ixtedor.music.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.presentation.player.PlayerScreen
import com.ixtedor.music.presentation.player.PlayerViewModel
import com.ixtedor.music.service.AudioService
import com.ixtedor.music.standin.Media
import com.ixtedor.music.standin.StandInServer
import java.io.File
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The player through the app's component: PlayerViewModel's controller reaches AudioService's
 * session on the app's ExoPlayer, which plays downloaded songs.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    private val server = StandInServer().start().useForApp()
    /**
     * Three songs of 214, 198 and 241 s; song() writes each one's audio file before the Song is
     * built.
     */
    private val songs = listOf(
        song("lv0MidHarb1", "Midnight Harbor", "Luna Vale", 214),
        song("lv0GlassTd2", "Glass Tides", "Luna Vale", 198),
        song("ck0PaperSk1", "Paper Sky", "The Copper Kites", 241),
    )
    /**
     * The controller is built once per test instance; setUp creates it and tearDown destroys the
     * same one.
     */
    private val serviceController = Robolectric.buildService(AudioService::class.java)
    private lateinit var service: AudioService
    private lateinit var viewModel: PlayerViewModel

    @Before
    fun setUp() {
        val app = compose.activity.application as IxteDorApp
        service = serviceController.create().get()
        // Robolectric binds no service by itself: the controller gets the session's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)),
        )
        runBlocking { (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository().insertSongs(songs) }
        // The ViewModel is built by hand from the activity's generated component with
        // HiltViewModelFactory, so the tests hold the same instance they later pass to
        // PlayerScreen.
        val activityComponent = ActivityComponentManager(compose.activity).generatedComponent() as IxteDorApp_HiltComponents.ActivityC
        viewModel = ViewModelProvider(
            compose.activity.viewModelStore,
            HiltViewModelFactory(activityComponent.viewModelKeys, compose.activity.defaultViewModelProviderFactory, activityComponent.viewModelComponentBuilder),
            compose.activity.defaultViewModelCreationExtras,
        )[PlayerViewModel::class.java]
        // The tests start only after the controller has connected to the session.
        until { viewModel.mediaController != null }
    }

    @After
    fun tearDown() {
        serviceController.destroy()
        server.stop()
        // Sets both static WorkManagerImpl instances to null by reflection, so the next test's
        // application can set up WorkManager again.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun playerScreenPlaysTheSongAndDrivesTheSession() {
        // Starts the list at index 1, Glass Tides.
        viewModel.playTrackList(songs, 1)
        compose.setContent { PlayerScreen(viewModel, null, false, {}, {}) }
        // Waits until the player is playing and the view model's current song is the session's
        // current item, since the controller's view can lag behind the player.
        until { service.player.isPlaying && viewModel.currentSong.value?.id == service.player.currentMediaItem?.mediaId }
        // Picks the song by the view model's current id instead of assuming index 1.
        val playing = songs.single { it.id == viewModel.currentSong.value!!.id }
        waitForText(playing.title)
        waitForText(playing.artist)
        assertEquals(playing.title, service.player.mediaMetadata.title)

        compose.onNodeWithContentDescription("Pause").performClick()
        until { !service.player.playWhenReady }
        // The expected index is read before the click, so it can be compared after.
        val next = service.player.currentMediaItemIndex + 1
        compose.onNodeWithContentDescription("Next").performClick()
        until { service.player.currentMediaItemIndex == next }
        waitForText(service.player.mediaMetadata.title.toString())
    }

    @Test
    fun queueActionsChangeTheQueueSheet() {
        // The queue starts with Midnight Harbor alone.
        viewModel.playTrackList(songs.take(1), 0)
        until { viewModel.playbackQueue.value.isNotEmpty() }
        viewModel.addToQueue(listOf(songs[2]))
        // playNext puts Glass Tides ahead of Paper Sky, which was added to the queue before it,
        // and that gives the order asserted below.
        viewModel.playNext(songs[1])
        // The counts should show one play-next entry and one manual queue entry.
        until { viewModel.playNextCount.value == 1 && viewModel.manualQueueCount.value == 1 }
        compose.setContent { PlayerScreen(viewModel, null, true, {}, {}) }
        assertEquals(listOf("Midnight Harbor", "Glass Tides", "Paper Sky"), titles())

        // onNodeWithContentDescription needs exactly one Move up button. Clicking it swaps the
        // second and third entries.
        compose.onNodeWithContentDescription("Move up").performClick()
        until { titles() == listOf("Midnight Harbor", "Paper Sky", "Glass Tides") }
        // Removes the first removable entry, which leaves one queued song.
        compose.onAllNodesWithContentDescription("Remove from playlist")[0].performClick()
        until { viewModel.playNextCount.value + viewModel.manualQueueCount.value == 1 }
        viewModel.clearQueue()
        until { viewModel.playNextCount.value + viewModel.manualQueueCount.value == 0 }
        // With nothing queued, no Move down buttons remain.
        compose.onAllNodesWithContentDescription("Move down").assertCountEquals(0)
    }

    // The screen shows a song once the library has answered for it, on the main looper.
    private fun waitForText(text: String) = until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The first three queue entries: the current song plus the two queued.
     */
    private fun titles() = viewModel.playbackQueue.value.take(3).map { it.title }

    @Test
    fun sleepTimerPausesPlayback() {
        viewModel.playTrackList(songs, 0)
        until { service.player.isPlaying }
        // The looper idling below advances virtual time by 70 s, so the timer runs out without any
        // real waiting.
        viewModel.startSleepTimer(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70))
        until { !service.player.playWhenReady }
        // Once the timer has fired, the remaining time is back to null.
        assertEquals(null, viewModel.sleepTimerRemaining.value)
    }

    // A downloaded song: the stand-in site's tone, as long as the song says (compose's waits move the player's clock).
    private fun song(id: String, title: String, artist: String, seconds: Long): Song {
        // Each song's file is named after its id in the cache folder, and its length in seconds is
        // passed to Media.wav.
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "$id.wav").apply { writeBytes(Media.wav(id, seconds.toInt())) }
        // The duration is stored in milliseconds: 214 s becomes 214000.
        return Song(id, null, title, artist, seconds * 1000, file.path, null)
    }

    // Runs the main looper, where the controller and the player live, until the condition holds.
    private fun until(condition: () -> Boolean) {
        // A 15 s real-time deadline, measured in nanoseconds.
        val deadline = System.nanoTime() + 15_000_000_000
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out" }
            // Each round advances the main looper by 10 ms of virtual time and sleeps 10 ms of
            // real time, so work on other threads can progress too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
