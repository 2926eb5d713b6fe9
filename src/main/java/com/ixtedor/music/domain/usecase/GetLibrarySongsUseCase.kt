package com.ixtedor.music.domain.usecase

import androidx.paging.PagingData
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetLibrarySongsUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    fun execute(query: String = ""): Flow<PagingData<Song>> {
        // A blank or whitespace-only query pages the whole library instead of searching it.
        return if (query.isBlank()) {
            musicRepository.getAllSongsPaged()
        } else {
            musicRepository.searchSongsPaged(query)
        }
    }
    
    fun getFavorites(query: String = ""): Flow<PagingData<Song>> {
        return musicRepository.getFavoriteSongsPaged()
    }
}
