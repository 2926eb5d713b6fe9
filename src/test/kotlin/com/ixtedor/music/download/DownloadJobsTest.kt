package com.ixtedor.music.download

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixtedor.music.R
import com.ixtedor.music.data.download.DownloadManager
import com.ixtedor.music.data.repository.SettingsRepositoryImpl
import com.ixtedor.music.data.repository.billing.BillingRepository
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.di.AppModule
import com.ixtedor.music.di.DataModule
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.usecase.CancelDownloadUseCase
import com.ixtedor.music.domain.usecase.DownloadPlaylistUseCase
import com.ixtedor.music.domain.usecase.DownloadSongUseCase
import com.ixtedor.music.domain.usecase.RetryDownloadUseCase
import com.ixtedor.music.service.DownloadService
import com.ixtedor.music.service.DownloadService_GeneratedInjector
import com.ixtedor.music.service.DownloadService_MembersInjector
import com.ixtedor.music.standin.StandInServer
import com.ixtedor.music.util.NetworkMonitor
import com.yausername.youtubedl_android.YoutubeDL
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

/**
 * The download graph as AppModule and DataModule build it, handed to DownloadService through
 * Hilt_DownloadService's service component; the committed Dagger component does not compile yet.
 */
class DownloadTestApp : Application(), GeneratedComponentManager<Any> {
    val db by lazy { AppModule.provideAppDatabase(this) }
    private val workManager: WorkManager by lazy { WorkManagerTestInitHelper.initializeTestWorkManager(this); WorkManager.getInstance(this) }
    private val settings by lazy { SettingsRepositoryImpl(this) }
    private val cloud by lazy { DataModule.provideCloudSyncRepository(db.playlistDao(), db.songDao(), db.artistDao()) }
    private val session by lazy { UserSessionManager(DataModule.provideAuthRepository(this), BillingRepository(this), cloud, settings, workManager) }
    val notifications by lazy { AppModule.provideNotificationRepository(db.notificationDao()) }
    val music by lazy { AppModule.provideMusicRepository(db.playlistDao(), db.songDao(), db.artistDao(), workManager, this, cloud, session, notifications) }
    val downloads by lazy { AppModule.provideDownloadRepository(db.downloadDao(), workManager, this, session) }
    private val engine by lazy { AppModule.provideDownloadEngine(this, settings) }
    private val network by lazy { NetworkMonitor(this) }
    val downloadSong by lazy { DownloadSongUseCase(downloads, AppModule.providePermissionRepository(this), AppModule.provideStorageRepository(this)) }
    val downloadPlaylist by lazy {
        DownloadPlaylistUseCase(downloads, AppModule.providePermissionRepository(this), AppModule.provideStorageRepository(this),
            music, engine, DownloadManager(this, downloads), session)
    }

    override fun generatedComponent(): Any = object : GeneratedComponent, ServiceComponentBuilderEntryPoint {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = object : ServiceComponent, DownloadService_GeneratedInjector {
                override fun injectDownloadService(service: DownloadService) {
                    DownloadService_MembersInjector.injectDownloadRepository(service, downloads)
                    DownloadService_MembersInjector.injectMusicRepository(service, music)
                    DownloadService_MembersInjector.injectDownloadEngine(service, engine)
                    DownloadService_MembersInjector.injectNetworkMonitor(service, network)
                    DownloadService_MembersInjector.injectSettingsRepository(service, settings)
                }
            }
        }
    }
}

@RunWith(AndroidJUnit4::class)
@Config(application = DownloadTestApp::class)
class DownloadJobsTest {
    private val app = ApplicationProvider.getApplicationContext<DownloadTestApp>()
    private val server = StandInServer().start().useForApp()
    private val downloadDir = app.getExternalFilesDir(null)!!
    private var service: ServiceController<DownloadService>? = null
    private var starts = 0

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(*AppModule.providePermissionRepository(app).getMissingPermissions().toTypedArray())
        listOf(Environment.getDataDirectory(), downloadDir).forEach { ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 18, 1 shl 18) }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 1L shl 31; totalMem = 1L shl 32 })
    }

    @After
    fun tearDown() {
        service?.destroy()
        // The service's database reads end at their next suspension; the database closes after them.
        runBlocking { withTimeoutOrNull(10_000) { service?.get()?.serviceScope?.coroutineContext?.job?.join() } }
        YoutubeDL.limitRate = 0
        server.stop()
        app.db.close()
    }

    /**
     * Starts DownloadService as the platform would for the start the app asked for: created on the
     * first, while a running service only gets the later ones' start commands.
     */
    private suspend fun runService() {
        val intent = withTimeout(10_000) {
            while (shadowOf(app).peekNextStartedService() == null) delay(20)
            shadowOf(app).nextStartedService
        }
        assertEquals(DownloadService::class.java.name, intent.component!!.className)
        service = (service?.withIntent(intent) ?: Robolectric.buildService(DownloadService::class.java, intent).create()).startCommand(0, ++starts)
    }

    private suspend fun awaitState(id: String, until: (DownloadState?) -> Boolean) =
        withTimeout(60_000) { app.downloads.observeDownload(id).first(until) }

    @Test
    fun songUrlEndsAsALibrarySongWithANotification() = runBlocking {
        val id = app.downloadSong("https://www.youtube.com/watch?v=lv0MidHarb1").getOrThrow()
        runService()
        assertTrue(awaitState(id) { it is DownloadState.Completed || it is DownloadState.Failed } is DownloadState.Completed)
        val song = app.music.getSong(id)!!
        assertEquals(listOf("Luna Vale - Midnight Harbor (Official Audio)", "Luna Vale"), listOf(song.title, song.artist))
        assertEquals(214_000L, song.duration)
        assertEquals(File(downloadDir, "$id.opus").path, song.filePath)
        assertTrue(File(song.filePath).length() > 10_240 && File(song.thumbnailPath!!).length() > 0)
        assertEquals(app.getString(R.string.download_success_msg, song.title), app.notifications.getAllNotifications().first().single().message)
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull())
    }

    @Test
    fun playlistUrlCreatesThePlaylistWithTheFirst20SongsForAFreeUser() = runBlocking {
        val playlistId = app.downloadPlaylist("https://www.youtube.com/playlist?list=PLixtGreatestMix").getOrThrow()
        runService()
        assertEquals("Greatest Mix", app.music.getPlaylist(playlistId).first()!!.title)
        val ids = withTimeout(60_000) { app.music.getSongsForPlaylist(playlistId).first { it.size >= 20 } }.map { it.id }
        assertEquals(20, ids.size)
        assertTrue("lv0MidHarb1" in ids && "dj0Dance020" in ids && "dj0Dance021" !in ids)
    }

    @Test
    fun invalidUrlAndUnknownVideoEndInTheirDownloadErrors() = runBlocking {
        val invalid = "https://example.com/watch?v=lv0MidHarb1"
        assertEquals(DownloadError.Extraction("Invalid YouTube URL", invalid).toUserMessage(), app.downloadSong(invalid).exceptionOrNull()!!.message)
        val id = app.downloadSong("https://youtu.be/zz0NoSuch99").getOrThrow()
        runService()
        val error = (awaitState(id) { it is DownloadState.Failed } as DownloadState.Failed).error
        assertTrue(error is DownloadError.Extraction && "zz0NoSuch99: Video unavailable" in error.message)
        assertNull(app.music.getSong(id))
    }

    @Test
    fun cancelStopsARunningDownload() = runBlocking {
        YoutubeDL.limitRate = 8_000 // the site's 5 s tone then takes 5 s to arrive
        val id = app.downloadSong("https://www.youtube.com/watch?v=ck0PaperSk3").getOrThrow()
        runService()
        withTimeout(10_000) { while (File(downloadDir, "$id.opus.part").length() == 0L) delay(50) }
        CancelDownloadUseCase(app.downloads)(id).getOrThrow()
        awaitState(id) { it == DownloadState.Cancelled }
        delay(1_000)
        assertFalse("still downloading", YoutubeDL.destroyProcessById(id))
        assertEquals(DownloadState.Cancelled, app.downloads.getDownload(id)!!.state)
        assertFalse(File(downloadDir, "$id.opus").exists() || File(downloadDir, "$id.opus.part").exists())
        assertNull(app.music.getSong(id))
    }

    @Test
    fun retryRequeuesAFailedDownload() = runBlocking {
        ShadowStatFs.registerStats(downloadDir, 1 shl 20, 0, 0) // the download folder is full
        val id = app.downloadSong("https://www.youtube.com/watch?v=mq0SlowRiv5").getOrThrow()
        runService()
        awaitState(id) { it is DownloadState.Failed }
        ShadowStatFs.registerStats(downloadDir, 1 shl 20, 1 shl 18, 1 shl 18)
        assertEquals(id, RetryDownloadUseCase(app.downloads)(id).getOrThrow())
        runService()
        assertTrue(awaitState(id) { it is DownloadState.Completed || it is DownloadState.Failed } is DownloadState.Completed)
        assertEquals("Mara Quinn", app.music.getSong(id)!!.artist)
    }
}
