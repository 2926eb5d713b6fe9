/*
 * Returns the repository's state flow for one download id; elements are nullable, so collectors
 * must handle null values.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.repository.DownloadRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveDownloadUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository
) {
    operator fun invoke(downloadId: String): Flow<DownloadState?> =
        downloadRepository.observeDownload(downloadId)
}
