/*
 * Exposes the repository's active-download flow through invoke, returning that flow directly with
 * no filtering or mapping added here.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.repository.DownloadRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveActiveDownloadsUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository
) {
    operator fun invoke(): Flow<List<Download>> = downloadRepository.observeActiveDownloads()
}
