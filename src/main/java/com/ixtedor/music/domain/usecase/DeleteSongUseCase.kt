package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject

/**
 * Use case for deleting songs through the music repository.
 */
class DeleteSongUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    
    /**
     * Deletes a song
     * @param song The song to delete
     */
    suspend operator fun invoke(song: Song) {
        musicRepository.deleteSong(song)
    }
    
    /**
     * Deletes multiple songs one after another
     */
    suspend fun deleteSongs(songs: List<Song>) {
        // Deletes one song at a time. If one deletion throws, the loop stops: earlier songs are
        // already gone and later ones are left. An empty list does nothing.
        songs.forEach { song ->
            musicRepository.deleteSong(song)
        }
    }
}
