/*
 * Opens the database through AppModule and gets each DAO from the same module. Each test inserts
 * rows and checks the queries the repositories rely on: playlist item counts, artist song counts,
 * favorites, listening history totals, recent songs, download states and statistics, cache expiry
 * and notification read flags. The database is built for each test instance and closed after each
 * test.
 */
package com.ixtedor.music.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixtedor.music.data.local.entity.ArtistEntity
import com.ixtedor.music.data.local.entity.InAppNotificationEntity
import com.ixtedor.music.data.local.entity.ListeningHistoryEntity
import com.ixtedor.music.data.local.entity.NotificationType
import com.ixtedor.music.data.local.entity.PlaylistEntity
import com.ixtedor.music.data.local.entity.SearchCacheEntity
import com.ixtedor.music.data.local.entity.SongEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.data.local.entity.toEntity
import com.ixtedor.music.di.AppModule
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.DownloadType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The database as the app opens it (AppModule.provideAppDatabase), read back the way the repositories read it. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DatabaseTest {
    /**
     * JUnit creates a new instance for every test, so each test opens its own database here.
     */
    private val db = AppModule.provideAppDatabase(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun close() = db.close()

    /**
     * Every song gets a duration of 1000 and a file path built from its id. A null playlistId
     * leaves the song outside any playlist.
     */
    private fun song(id: String, artistId: String, playlistId: String?, favorite: Boolean = false) =
        SongEntity(id, playlistId, "Song $id", artistId, 1000, "/music/$id.opus", null, isFavorite = favorite)

    @Test
    fun playlistsArtistsFavoritesAndHistoryReadBack() = runBlocking {
        val artists = AppModule.provideArtistDao(db)
        val songs = AppModule.provideSongDao(db)
        val playlists = AppModule.providePlaylistDao(db)
        val history = AppModule.provideListeningHistoryDao(db)
        artists.insertArtist(ArtistEntity("a1", "Alice"))
        playlists.insertPlaylist(PlaylistEntity("p1", "Road", "", null))
        // All three songs are by a1. s1 and s2 belong to p1, s3 to no playlist, and only s1 is a
        // favorite.
        songs.insertSongs(listOf(song("s1", "a1", "p1", favorite = true), song("s2", "a1", "p1"), song("s3", "a1", null)))

        // The item count covers only the songs in p1, s1 and s2, so it is 2.
        assertEquals(2, playlists.getPlaylist("p1").first()!!.toDomain().itemCount)
        // The artist count is 3 because it includes s3, which belongs to no playlist.
        assertEquals(listOf(3), artists.getArtistsWithSongCount().first().map { it.songCount })
        assertEquals(listOf("s1"), songs.getFavoriteSongs().first().map { it.song.id })
        // The domain song carries the artist's name, looked up from artistId a1.
        assertEquals("Alice", songs.getSongById("s2")!!.toDomain().artist)
        // Songs are found by artist name rather than id, with 10 as the limit.
        assertEquals(3, songs.getSongsByArtist("Alice", 10).first().size)

        history.insertListeningRecord(ListeningHistoryEntity(songId = "s1", songTitle = "Song s1", artist = "Alice", timestamp = 1_000, durationPlayedMs = 500))
        history.insertListeningRecord(ListeningHistoryEntity(songId = "s1", songTitle = "Song s1", artist = "Alice", timestamp = 5_000, durationPlayedMs = 700))
        history.insertListeningRecord(ListeningHistoryEntity(songId = "s2", songTitle = "Song s2", artist = "Alice", timestamp = 9_000, durationPlayedMs = 100))
        // Records at 1000 and 5000 are returned and the one at 9000 is not, so both ends of the
        // range are included.
        assertEquals(2, history.getHistoryByDateRange(1_000, 5_000).first().size)
        // The total is 500 + 700 + 100 = 1300.
        assertEquals(1300L, history.getTotalListeningTime())
        val top = history.getTopSongs().first()
        // s1 has two records and s2 has one, so s1 is the top song with a play count of 2.
        assertEquals("Song s1" to 2, top.songTitle to top.playCount)
        // All three records are by Alice, giving one artist with a play count of 3.
        assertEquals(listOf("Alice" to 3), history.getTopArtists().map { it.artist to it.playCount })
        // Home's recent songs: the last played first, then one never played.
        assertEquals(listOf("s2", "s1", "s3"), songs.getRecentlyPlayedSongs(3).first().map { it.song.id })
    }

    @Test
    fun activeDownloadsAreTheQueuedRunningAndProcessingOnes() = runBlocking {
        val downloads = AppModule.provideDownloadDao(db)
        // Builds a domain Download with a fixed createdAt of 10 and converts it to a row with
        // toEntity.
        fun download(id: String, state: DownloadState) =
            Download(DownloadRequest(id = id, url = "https://v/$id", type = DownloadType.SINGLE, createdAt = 10), state).toEntity()
        downloads.insertAll(listOf(
            download("q", DownloadState.Queued), download("d", DownloadState.Downloading(0.5f)),
            download("p", DownloadState.Processing("x")), download("c", DownloadState.Completed("/f", 4_096)),
            download("x", DownloadState.Cancelled)
        ))
        // Completed and Cancelled rows are left out of the active downloads.
        assertEquals(setOf("q", "d", "p"), downloads.getActiveDownloads().first().map { it.id }.toSet())
        val stats = downloads.getDownloadStats(0).first()
        // These are the counts expected for the five rows: a total of 3, and one each of queued,
        // downloading and completed.
        assertEquals(listOf(3, 1, 1, 1), listOf(stats.total, stats.queued, stats.downloading, stats.completed))
        assertEquals(DownloadState.Queued, downloads.getDownloadSync("q")!!.toDomain().state)
        // The state survives the round trip through the row, including the completed file's path
        // and size.
        assertEquals(DownloadState.Completed("/f", 4_096), downloads.getDownloadSync("c")!!.toDomain().state)
        // Resetting puts the unfinished ones back in the queue; none counts as completed.
        assertEquals(3, downloads.resetActiveDownloads())
        assertEquals(listOf(DownloadState.Queued, DownloadState.Queued), listOf("d", "p").map { downloads.getDownloadSync(it)!!.toDomain().state })
    }

    @Test
    fun searchCacheExpiresOnlyOlderEntriesAndNotificationsMarkRead() = runBlocking {
        val cache = AppModule.provideSearchCacheDao(db)
        cache.insertCache(SearchCacheEntity("old", "[]", 100))
        cache.insertCache(SearchCacheEntity("new", "[]", 200))
        // Only the entry stamped 100 is removed. The one stamped exactly 200 stays, so only
        // strictly older entries expire.
        cache.deleteOldCache(200)
        assertEquals(null, cache.getCache("old"))
        assertEquals("new", cache.getCache("new")!!.query)

        val notifications = AppModule.provideNotificationDao(db)
        notifications.insertNotification(InAppNotificationEntity(title = "t", message = "m", type = NotificationType.SUCCESS))
        // The id is generated on insert, so it is read back. single() also checks that exactly one
        // notification exists.
        val id = notifications.getAllNotifications().first().single().id
        notifications.markAsRead(id)
        assertTrue(notifications.getAllNotifications().first().single().isRead)
    }
}
