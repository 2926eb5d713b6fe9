/*
 * Cancels the download with the given id by forwarding it to the download repository and returning
 * the repository's result unchanged.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.repository.DownloadRepository
import javax.inject.Inject

class CancelDownloadUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository
) {
    suspend operator fun invoke(downloadId: String): Result<Unit> {
        return downloadRepository.cancelDownload(downloadId)
    }
}
