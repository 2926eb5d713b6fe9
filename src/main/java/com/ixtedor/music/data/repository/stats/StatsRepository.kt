/*
 * Stores each listening session as a history row stamped with the current time, and reads
 * aggregate statistics back through the listening-history DAO. Only the write builds data itself.
 * The reads return DAO results directly, except that a null total listening time becomes zero.
 */
package com.ixtedor.music.data.repository.stats

import com.ixtedor.music.data.local.dao.ListeningHistoryDao
import com.ixtedor.music.data.local.dao.TopArtistStats
import com.ixtedor.music.data.local.dao.TopSongStats
import com.ixtedor.music.data.local.entity.ListeningHistoryEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StatsRepository @Inject constructor(
    private val listeningHistoryDao: ListeningHistoryDao
) {

    suspend fun recordListeningSession(songId: String, songTitle: String, artist: String, durationPlayed: Long) {
        val record = ListeningHistoryEntity(
            songId = songId,
            songTitle = songTitle,
            artist = artist,
            timestamp = System.currentTimeMillis(),
            durationPlayedMs = durationPlayed
        )
        listeningHistoryDao.insertListeningRecord(record)
    }

    suspend fun getTopSongs(): List<TopSongStats> {
        return listeningHistoryDao.getTopSongs()
    }

    suspend fun getTopArtists(): List<TopArtistStats> {
        return listeningHistoryDao.getTopArtists()
    }

    suspend fun getTotalListeningTime(): Long {
        // Callers get 0 rather than null when the DAO has no total to report.
        return listeningHistoryDao.getTotalListeningTime() ?: 0L
    }

    suspend fun getTotalUniqueSongs(): Int {
        return listeningHistoryDao.getTotalUniqueSongs()
    }
}
