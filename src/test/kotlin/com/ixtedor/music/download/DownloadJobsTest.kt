/*
 * Drives the download use cases and DownloadService through the app's Hilt graph against a
 * StandInServer. A test calls a use case, runService hands the start intent the app queued to a
 * Robolectric service controller, and awaitState waits on the repository's download flow for a
 * target state. The fields take the use cases from the Home and Library ViewModels and the music
 * repository from the singleton component. The cases are the playlist import limit, error states,
 * cancelling, retrying after a full disk, and deleting the downloaded files.
 */
package com.ixtedor.music.download

import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.IxteDorApp
import com.ixtedor.music.IxteDorApp_HiltComponents
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.domain.usecase.CancelDownloadUseCase
import com.ixtedor.music.domain.usecase.DownloadPlaylistUseCase
import com.ixtedor.music.domain.usecase.DownloadSongUseCase
import com.ixtedor.music.domain.usecase.RetryDownloadUseCase
import com.ixtedor.music.presentation.home.HomeViewModel
import com.ixtedor.music.presentation.library.LibraryViewModel
import com.ixtedor.music.search.allowDownloads
import com.ixtedor.music.search.resetWorkManager
import com.ixtedor.music.search.viewModel
import com.ixtedor.music.service.DownloadService
import com.ixtedor.music.settings.dependency
import com.ixtedor.music.standin.StandInServer
import com.yausername.youtubedl_android.YoutubeDL
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowStatFs

/**
 * The download jobs on the app's own graph: the use cases as the Home and Library ViewModels get
 * them from IxteDorApp's component, and DownloadService injected by it. A song URL from Home is
 * JourneysTest's.
 */
@RunWith(AndroidJUnit4::class)
class DownloadJobsTest {
    private val app = ApplicationProvider.getApplicationContext<IxteDorApp>()
    private val server = StandInServer().start().useForApp()
    /**
     * The files the tests check for (.opus and .opus.part) are looked up in this folder.
     */
    private val downloadDir = app.getExternalFilesDir(null)!!
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val home = viewModel<HomeViewModel>(activity)
    private val library = viewModel<LibraryViewModel>(activity)
    private val music = (app.generatedComponent() as IxteDorApp_HiltComponents.SingletonC).musicRepository()
    private val downloads = home.dependency<DownloadRepository>()
    private val downloadSong = home.dependency<DownloadSongUseCase>()
    /**
     * The controller is kept between runService calls, so a second start reuses the created
     * service instead of building another.
     */
    private var service: ServiceController<DownloadService>? = null
    /**
     * Start ids passed to startCommand, counting up with each start.
     */
    private var starts = 0

    init {
        // JUnit makes a new instance for each test, so this runs before every test.
        allowDownloads(app)
    }

    @After
    fun tearDown() {
        service?.destroy()
        // The service's database reads end at their next suspension.
        runBlocking { withTimeoutOrNull(10_000) { service?.get()?.serviceScope?.coroutineContext?.job?.join() } }
        // Undoes the rate limit the cancel test sets, so a later test downloads at full speed.
        YoutubeDL.limitRate = 0
        server.stop()
        resetWorkManager()
    }

    /**
     * Starts DownloadService as the platform would for the start the app asked for: created on the
     * first, while a running service only gets the later ones' start commands.
     */
    private suspend fun runService() {
        // Polls every 20 ms, for up to 10 s, until the app has asked for a service start, then
        // takes that intent off the shadow's queue so the next call waits for a new one.
        val intent = withTimeout(10_000) {
            while (shadowOf(app).peekNextStartedService() == null) delay(20)
            shadowOf(app).nextStartedService
        }
        assertEquals(DownloadService::class.java.name, intent.component!!.className)
        // Example: the first call builds and creates the service and sends startCommand(0, 1); in
        // the retry test the second call reuses the controller with the new intent and sends
        // startCommand(0, 2).
        service = (service?.withIntent(intent) ?: Robolectric.buildService(DownloadService::class.java, intent).create()).startCommand(0, ++starts)
    }

    /**
     * first(until) returns the first emitted state that matches the predicate, and the 60 s cap
     * fails the test instead of letting it hang.
     */
    private suspend fun awaitState(id: String, until: (DownloadState?) -> Boolean) =
        withTimeout(60_000) { downloads.observeDownload(id).first(until) }

    @Test
    fun playlistUrlCreatesThePlaylistWithTheFirst20SongsForAFreeUser() = runBlocking {
        val playlistId = home.dependency<DownloadPlaylistUseCase>()("https://www.youtube.com/playlist?list=PLixtGreatestMix").getOrThrow()
        runService()
        assertEquals("Greatest Mix", music.getPlaylist(playlistId).first()!!.title)
        // Waits for the first emission with at least 20 songs. The size check then fails if that
        // emission had more than 20, and dj0Dance021 must be missing.
        val ids = withTimeout(60_000) { music.getSongsForPlaylist(playlistId).first { it.size >= 20 } }.map { it.id }
        assertEquals(20, ids.size)
        assertTrue("lv0MidHarb1" in ids && "dj0Dance020" in ids && "dj0Dance021" !in ids)
    }

    @Test
    fun invalidUrlAndUnknownVideoEndInTheirDownloadErrors() = runBlocking {
        val invalid = "https://example.com/watch?v=lv0MidHarb1"
        // A URL from another host fails inside the use case itself, before any service start, with
        // the message of an Extraction error.
        assertEquals(DownloadError.Extraction("Invalid YouTube URL", invalid).toUserMessage(), downloadSong(invalid).exceptionOrNull()!!.message)
        val id = downloadSong("https://youtu.be/zz0NoSuch99").getOrThrow()
        runService()
        val error = (awaitState(id) { it is DownloadState.Failed } as DownloadState.Failed).error
        assertTrue(error is DownloadError.Extraction && "zz0NoSuch99: Video unavailable" in error.message)
        // A failed download leaves no song in the library.
        assertNull(music.getSong(id))
    }

    @Test
    fun cancelStopsARunningDownload() = runBlocking {
        YoutubeDL.limitRate = 8_000 // the site's 5 s tone then takes 5 s to arrive
        val id = downloadSong("https://www.youtube.com/watch?v=ck0PaperSk3").getOrThrow()
        runService()
        // Waits until the .part file has bytes, so the cancel hits a download in progress rather
        // than one still queued.
        withTimeout(10_000) { while (File(downloadDir, "$id.opus.part").length() == 0L) delay(50) }
        library.dependency<CancelDownloadUseCase>()(id).getOrThrow()
        awaitState(id) { it == DownloadState.Cancelled }
        // Gives a process that is still running a second to show before the check.
        delay(1_000)
        // The assertion fails with "still downloading" if destroyProcessById reports a process
        // under this id.
        assertFalse("still downloading", YoutubeDL.destroyProcessById(id))
        assertEquals(DownloadState.Cancelled, downloads.getDownload(id)!!.state)
        assertFalse(File(downloadDir, "$id.opus").exists() || File(downloadDir, "$id.opus.part").exists())
        assertNull(music.getSong(id))
    }

    @Test
    fun retryRequeuesAFailedDownload() = runBlocking {
        ShadowStatFs.registerStats(downloadDir, 1 shl 20, 0, 0) // the download folder is full
        val id = downloadSong("https://www.youtube.com/watch?v=mq0SlowRiv5").getOrThrow()
        runService()
        awaitState(id) { it is DownloadState.Failed }
        // Now 1 shl 18 of the 1 shl 20 blocks are free (a quarter of the volume), so the retried
        // download has room.
        ShadowStatFs.registerStats(downloadDir, 1 shl 20, 1 shl 18, 1 shl 18)
        // Retry returns the same download id, so the waits below follow the same record.
        assertEquals(id, library.dependency<RetryDownloadUseCase>()(id).getOrThrow())
        // Retry queues a new start, which runService passes to the already created service as
        // start 2.
        runService()
        // Waits for either end state, so a second failure fails the assertion at once instead of
        // running into the timeout.
        assertTrue(awaitState(id) { it is DownloadState.Completed || it is DownloadState.Failed } is DownloadState.Completed)
        assertEquals("Mara Quinn", music.getSong(id)!!.artist)
        // Deleting the download with its files takes the downloaded file too.
        val file = File((downloads.getDownload(id)!!.state as DownloadState.Completed).filePath)
        downloads.deleteDownload(id, deleteFiles = true).getOrThrow()
        assertFalse(file.exists())
    }
}
