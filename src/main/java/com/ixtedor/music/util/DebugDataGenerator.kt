/*
 * Creates synthetic songs for stress testing on the IO dispatcher. It builds count songs with
 * random UUIDs and artists, stores them in one batch through MusicRepository, then creates one
 * playlist named after the count and adds every generated song ID to it, in generation order.
 */
package com.ixtedor.music.util

import com.ixtedor.music.domain.model.DownloadStatus
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class DebugDataGenerator @Inject constructor(
    private val musicRepository: MusicRepository
) {
    /**
     * count must be at least 1, because songs.first() throws on an empty list; with 0 the empty
     * insert still runs before that throw.
     */
    suspend fun generateMegaPlaylist(count: Int = 5000): Unit = withContext(Dispatchers.IO) {
        val songs = mutableListOf<Song>()
        val artists = listOf("Neon Rider", "Cyber Punk", "Glitch Mob", "Synth Wave", "Retro Future")
        
        for (i in 1..count) {
            // Durations run from 180000 to 239000 ms in 1000 ms steps and repeat every 60 tracks;
            // for example, i = 61 gives 61000 % 60000 = 1000, so 181000. Every tenth track is a
            // favorite.
            songs.add(
                Song(
                    id = UUID.randomUUID().toString(),
                    playlistId = null,
                    title = "Test Track #$i",
                    artist = artists.random(),
                    duration = (180000 + (i * 1000L % 60000)), // Vary durations
                    thumbnailPath = "",
                    filePath = "https://picsum.photos/200/200?random=$i",
                    isFavorite = i % 10 == 0, // 10% favorites
                    downloadStatus = DownloadStatus.PENDING
                )
            )
        }

        // Insert songs in batch
        musicRepository.insertSongs(songs)
        
        // Create the Mega Playlist
        val playlistName = "Mega Stress Playlist ($count)"
        val playlist = musicRepository.createPlaylist(playlistName, songs.first())
        
        // Add all songs to playlist
        musicRepository.addSongsToPlaylist(playlist.id, songs.map { it.id })
    }
}
