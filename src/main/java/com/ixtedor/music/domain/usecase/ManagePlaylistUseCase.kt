/*
 * Forwards playlist create, rename and delete calls to the injected MusicRepository, passing
 * arguments through unchanged and returning its result; no state is kept here, so calls need no
 * order.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.Playlist
import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject

/**
 * Playlist operations, delegated to [MusicRepository].
 */
class ManagePlaylistUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    /**
     * Omitting initialSong passes null on to the repository.
     */
    suspend fun createPlaylist(name: String, initialSong: Song? = null): Playlist =
        musicRepository.createPlaylist(name, initialSong)

    suspend fun renamePlaylist(playlistId: String, newName: String): Result<Unit> =
        musicRepository.renamePlaylist(playlistId, newName)

    suspend fun deletePlaylist(playlistId: String, deleteSongs: Boolean): Result<Unit> =
        musicRepository.deletePlaylist(playlistId, deleteSongs)
}
