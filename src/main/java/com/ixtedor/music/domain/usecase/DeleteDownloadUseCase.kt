/*
 * Deletes the download with the given id through the download repository, and by default asks it
 * not to delete the downloaded files.
 */
package com.ixtedor.music.domain.usecase

import com.ixtedor.music.domain.repository.DownloadRepository
import javax.inject.Inject

class DeleteDownloadUseCase @Inject constructor(
    private val downloadRepository: DownloadRepository
) {
    suspend operator fun invoke(downloadId: String, deleteFiles: Boolean = false): Result<Unit> {
        return downloadRepository.deleteDownload(downloadId, deleteFiles)
    }
}
