/*
 * Exposes the repository's favorite song count as a Flow and passes it through without change.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetFavoriteSongCountUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    operator fun invoke(): Flow<Int> {
        return musicRepository.getFavoriteSongCount()
    }
}
