/*
 * Exposes the repository's total song count as a Flow and passes it through unchanged for callers
 * to observe.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetSongCountUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    operator fun invoke(): Flow<Int> {
        return musicRepository.getSongCount()
    }
}
