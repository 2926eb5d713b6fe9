/*
 * Retries a download by id through the repository; success carries a String from the repository,
 * passed back unchanged.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.repository.DownloadRepository
import javax.inject.Inject

class RetryDownloadUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository
) {
    suspend operator fun invoke(downloadId: String): Result<String> =
        downloadRepository.retryDownload(downloadId)
}
