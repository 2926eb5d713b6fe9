/*
 * Passes through the repository's playlist streams: invoke gives every playlist, while getPlaylist
 * gives one by id and its Flow may emit null.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetPlaylistsUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    operator fun invoke(): Flow<List<Playlist>> {
        return musicRepository.getAllPlaylists()
    }

    fun getPlaylist(id: String): Flow<Playlist?> {
        return musicRepository.getPlaylist(id)
    }
}
