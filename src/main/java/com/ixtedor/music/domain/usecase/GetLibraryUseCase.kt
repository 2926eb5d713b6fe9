/*
 * Returns the repository's full song list as an unpaged Flow and passes each emission on
 * unchanged.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.Song
import com.ixtedor.music.domain.repository.MusicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetLibraryUseCase @Inject constructor(
    private val musicRepository: MusicRepository
) {
    operator fun invoke(): Flow<List<Song>> {
        return musicRepository.getAllSongs()
    }
}
