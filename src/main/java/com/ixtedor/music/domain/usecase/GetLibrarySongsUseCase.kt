/*
 * Provides paged song streams for the library. The main list uses the repository's all-songs
 * source or its search source, and the favorites stream is filtered in memory.
 */
package com.ixtedor.music.domain.usecase

import androidx.paging.PagingData
import androidx.paging.filter
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetLibrarySongsUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    fun execute(query: String = ""): Flow<PagingData<Song>> {
        // A query that holds only whitespace counts as blank, so it returns every song instead of
        // running a search.
        return if (query.isBlank()) {
            musicRepository.getAllSongsPaged()
        } else {
            musicRepository.searchSongsPaged(query)
        }
    }
    
    fun getFavorites(query: String = ""): Flow<PagingData<Song>> {
        // A query keeps the favorites whose title or artist name holds it, in any case.
        return musicRepository.getFavoriteSongsPaged().map { songs ->
            songs.filter { query.isBlank() || it.title.contains(query, true) || it.artist.contains(query, true) }
        }
    }
}
