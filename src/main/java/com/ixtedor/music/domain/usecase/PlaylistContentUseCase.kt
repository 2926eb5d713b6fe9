/*
 * Routes playlist paging and membership edits to the injected MusicRepository, choosing between
 * two paged sources by the search query and forwarding add and remove calls unchanged; no state is
 * kept here.
 */
package com.ixtedor.music.domain.usecase

import androidx.paging.PagingData
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Provides paged access to playlist content (member songs) and manages playlist membership changes.
 * Each playlist exposes its own paging source; searching is per-playlist.
 */
class PlaylistContentUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    fun getSongsPaged(playlistId: String, query: String = ""): Flow<PagingData<Song>> {
        // isBlank treats empty and whitespace-only queries alike, so "  " uses the unfiltered
        // playlist source and only text with a non-space character triggers search.
        return if (query.isBlank()) {
            musicRepository.getSongsForPlaylistPaged(playlistId)
        } else {
            musicRepository.searchSongsInPlaylistPaged(playlistId, query)
        }
    }

    suspend fun addSongToPlaylist(playlistId: String, songId: String) {
        musicRepository.addSongToPlaylist(playlistId, songId)
    }

    /**
     * Batch variants pass the id list through as given, including empty lists or duplicate ids.
     */
    suspend fun addSongsToPlaylist(playlistId: String, songIds: List<String>) {
        musicRepository.addSongsToPlaylist(playlistId, songIds)
    }

    suspend fun removeSongFromPlaylist(playlistId: String, songId: String) {
        musicRepository.removeSongFromPlaylist(playlistId, songId)
    }

    suspend fun removeSongsFromPlaylist(playlistId: String, songIds: List<String>) {
        musicRepository.removeSongsFromPlaylist(playlistId, songIds)
    }
}
