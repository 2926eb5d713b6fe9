/*
 * Writes a song's negated isFavorite flag through the repository.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject

/** Flips the favorite state of a song. */
class ToggleFavoriteUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    suspend operator fun invoke(song: Song) {
        // A Song with isFavorite true writes false, so the passed copy must be current.
        musicRepository.toggleFavorite(song.id, !song.isFavorite)
    }
}
