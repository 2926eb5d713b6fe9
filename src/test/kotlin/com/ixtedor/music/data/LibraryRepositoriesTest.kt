/*
 * Builds the repositories by hand from the AppModule and DataModule providers over one database
 * and a test WorkManager. It then drives playlist, favorite, artist, statistics, notification,
 * settings and premium operations through them. The music repository needs the DAOs, WorkManager,
 * cloud sync, the user session and notifications. The session in turn needs auth, billing, cloud
 * sync, settings and WorkManager, so the fields are declared in that order. Songs are backed by
 * real files in filesDir, so deleting a song can be checked on disk.
 */
package com.ixtedor.music.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixtedor.music.data.local.entity.NotificationType
import com.ixtedor.music.data.repository.billing.BillingRepository
import com.ixtedor.music.di.AppModule
import com.ixtedor.music.di.DataModule
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.usecase.ManagePlaylistUseCase
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The library, playlist, stats, notification, settings and premium jobs through the repositories as AppModule builds them. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LibraryRepositoriesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = AppModule.provideAppDatabase(context)
    /**
     * The test WorkManager is initialised first. The instance from provideWorkManager is the one
     * the session and repository receive.
     */
    private val workManager = WorkManagerTestInitHelper.initializeTestWorkManager(context).let { AppModule.provideWorkManager(context) }
    private val cloud = DataModule.provideCloudSyncRepository(AppModule.providePlaylistDao(db), AppModule.provideSongDao(db), AppModule.provideArtistDao(db))
    private val settings = AppModule.provideSettingsRepository(context)
    /**
     * BillingRepository is built with the default Iap client, so no purchase is owned and
     * isPremium stays false.
     */
    private val session = AppModule.provideUserSessionManager(DataModule.provideAuthRepository(context), BillingRepository(context), cloud, settings, workManager)
    private val notifications = AppModule.provideNotificationRepository(AppModule.provideNotificationDao(db))
    private val music = AppModule.provideMusicRepository(
        AppModule.providePlaylistDao(db), AppModule.provideSongDao(db), AppModule.provideArtistDao(db),
        workManager, context, cloud, session, notifications
    )

    @After
    fun close() = db.close()

    private fun song(id: String, artist: String = "Alice"): Song {
        // Writing a small file makes the song's path exist, so its removal can be checked after a
        // delete.
        val file = File(context.filesDir, "$id.opus").apply { writeText("audio") }
        // lyricsPath and viewCount are set so that later updates can be checked for keeping them.
        return Song(id, null, "Title $id", artist, 1000, file.path, "/art/$id.webp", lyricsPath = "/lyrics/$id.lrc", viewCount = 7)
    }

    @Test
    fun playlistIsCreatedFilledRenamedAndEmptied() = runBlocking {
        music.insertSongs(listOf(song("s1"), song("s2"), song("s3")))
        val playlists = ManagePlaylistUseCase(music)
        // The playlist starts with s1, and its thumbnail comes from s1's artwork.
        val playlist = playlists.createPlaylist("Road", music.getSong("s1"))
        music.addSongsToPlaylist(playlist.id, listOf("s2", "s3"))
        // The count of 3 is s1 plus the two added songs.
        assertEquals(3, music.getPlaylist(playlist.id).first()!!.itemCount)
        assertEquals("/art/s1.webp", music.getPlaylist(playlist.id).first()!!.thumbnailPath)

        assertTrue(playlists.renamePlaylist(playlist.id, "Night").isSuccess)
        assertEquals("Night", music.getPlaylist(playlist.id).first()!!.title)
        music.removeSongsFromPlaylist(playlist.id, listOf("s1"))
        // After s1 is removed, the remaining songs keep their order.
        assertEquals(listOf("s2", "s3"), music.getSongsForPlaylist(playlist.id).first().map { it.id })
        // Renaming an unknown playlist returns a failed Result rather than throwing.
        assertTrue(playlists.renamePlaylist("missing", "x").isFailure)
    }

    @Test
    fun deletingAPlaylistKeepsOrDeletesItsSongs() = runBlocking {
        music.insertSongs(listOf(song("k1"), song("d1")))
        val keep = music.createPlaylist("Keep", music.getSong("k1"))
        val drop = music.createPlaylist("Drop", music.getSong("d1"))
        music.deletePlaylist(keep.id, deleteSongs = false)
        music.deletePlaylist(drop.id, deleteSongs = true)
        // When the playlist is deleted but its songs are kept, the song stays with no playlist.
        assertEquals(null, music.getSong("k1")!!.playlistId)
        assertEquals(null, music.getSong("d1"))
        // When the songs are deleted too, both the row and the audio file are removed.
        assertFalse(File(context.filesDir, "d1.opus").exists())
        assertEquals(emptyList<String>(), music.getAllPlaylists().first().map { it.id })
    }

    @Test
    fun favoritesArtistsAndUpdatesKeepEveryField() = runBlocking {
        music.insertSong(song("f1", artist = "Bob"))
        music.toggleFavorite("f1", true)
        assertEquals(listOf("f1"), music.getFavoriteSongs().first().map { it.id })
        // copy changes only the title. The next assertion checks that the other fields survive the
        // update.
        music.updateSong(music.getSong("f1")!!.copy(title = "New"))
        val updated = music.getSong("f1")!!
        assertEquals(listOf("New", "/lyrics/f1.lrc", 7L), listOf(updated.title, updated.lyricsPath, updated.viewCount))
        // The artist Bob and its count of 1 come from inserting the song alone.
        assertEquals(listOf("Bob" to 1), music.getArtists().first().map { it.name to it.songCount })
        assertEquals(listOf("f1"), music.getSongsByArtist("Bob", 5).first().map { it.id })
    }

    @Test
    fun statsNotificationsSettingsAndPremiumGate() = runBlocking {
        music.insertSong(song("h1"))
        val stats = AppModule.provideStatsRepository(AppModule.provideListeningHistoryDao(db))
        stats.recordListeningSession("h1", "Title h1", "Alice", 3000)
        stats.recordListeningSession("h1", "Title h1", "Alice", 2000)
        // Two sessions of 3000 and 2000 add up to 5000, and the song counts as played twice.
        assertEquals(5000L, stats.getTotalListeningTime())
        assertEquals(2, stats.getTopSongs().single().playCount)

        notifications.insertNotification("Done", "Song saved", NotificationType.SUCCESS)
        val id = notifications.getAllNotifications().first().single().id
        notifications.markAsRead(id)
        assertTrue(notifications.getAllNotifications().first().single().isRead)
        notifications.deleteNotification(id)
        assertEquals(0, notifications.getAllNotifications().first().size)

        settings.setWifiOnlyEnabled(true)
        settings.setParallelDownloadsCount(5)
        // A fresh repository reads the values back, so they were stored and not just held in
        // memory.
        val reopened = AppModule.provideSettingsRepository(context)
        assertEquals(true to 5, reopened.isWifiOnlyEnabled.first() to reopened.parallelDownloadsCount.first())

        assertFalse(session.isPremium.value)
    }
}
