/*
 * Asks the service's download engine to cancel the given download by its id.
 */
package com.ixtedor.music.service

import com.ixtedor.music.domain.model.Download

class CancelDownloadJob(
    private val service: DownloadService,
    private val download: Download,
) {
    suspend fun run() {
        service.downloadEngine.cancel(download.id)
    }
}
