/*
 * Resumes a download by id through the injected repository, handing back the repository's Result
 * unchanged for the caller to check.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.repository.DownloadRepository
import javax.inject.Inject

class ResumeDownloadUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository
) {
    suspend operator fun invoke(downloadId: String): Result<Unit> =
        downloadRepository.resumeDownload(downloadId)
}
