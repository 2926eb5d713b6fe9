/*
 * Offers a singleton front door for download actions. Each call returns at once and hands the
 * repository work to a coroutine on the IO dispatcher. The single-request enqueue and
 * resetDownloads both start the foreground DownloadService after their repository call.
 */
package com.ixtedor.music.data.download

import android.content.Context
import android.content.Intent
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.service.DownloadService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class DownloadManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloadRepository: DownloadRepository
) {
    /**
     * This scope lives as long as the singleton and is never cancelled here, so launched work
     * outlives whoever called.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun enqueue(request: DownloadRequest) {
        scope.launch {
            downloadRepository.enqueueDownload(request)
            // startService runs only after enqueueDownload has returned, so the service starts
            // after the request is stored.
            startService() // Ensure service is running
        }
    }
    
    fun enqueue(requests: List<DownloadRequest>) {
        scope.launch {
            downloadRepository.enqueueDownloads(requests)
        }
    }

    fun cancelDownload(downloadId: String) {
        scope.launch {
            downloadRepository.cancelDownload(downloadId)
        }
    }

    fun startService() {
        val intent = Intent(context, DownloadService::class.java)
        // Once started this way, the service must call startForeground shortly afterwards, or the
        // system stops the app.
        context.startForegroundService(intent)
    }

    fun resetDownloads() {
        scope.launch {
            // Active downloads are reset before the service is started again.
            downloadRepository.resetAllActiveDownloads()
            startService()
        }
    }
}
