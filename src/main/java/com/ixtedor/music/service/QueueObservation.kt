/*
 * Drives the download service from two flows, each collected in its own coroutine on the given
 * scope. Each new list of active downloads is processed once the network is online, and buffered
 * states are flushed to the database at most once per batch interval. Each stats update refreshes
 * the notification and the concurrency. When pending work drops to zero after being nonzero, it
 * flushes, checks integrity and notifies completion. An idle foreground service with nothing
 * active or buffered is stopped.
 */
package com.ixtedor.music.service

import android.app.Service
import android.util.Log

import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadStats

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class QueueObservation(
    private val activeDownloadsFlow: Flow<List<Download>>,
    private val service: DownloadService,
    private val statsFlow: Flow<DownloadStats>,
) {
    fun run(scope: CoroutineScope) {
        scope.launch {
            // collectLatest cancels the previous block, including the offline wait, as soon as a
            // newer list arrives, so only the latest list gets processed.
            activeDownloadsFlow.collectLatest { activeDownloads ->
                try {
                    // Checks the online state every 5 s instead of suspending until it changes.
                    while (!service.networkMonitor.isOnline.value) {
                        Log.d("DownloadService", "Network offline, waiting...")
                        delay(5000)
                    }
                    service.processQueue(activeDownloads)
                    val now = System.currentTimeMillis()
                    if (now - service.lastBatchUpdate >= service.BATCH_UPDATE_INTERVAL_MS && service.downloadStates.isNotEmpty()) {
                        service.flushStatesToDatabase()
                        service.lastBatchUpdate = now
                    }
                } catch (e: Exception) {
                    Log.e("DownloadService", "Error processing active batch", e)
                }
            }
        }

        scope.launch {
            statsFlow
                .collectLatest { stats ->
                    try {
                        service.updateNotification(stats)
                        service.adjustConcurrencyDynamically(stats)

                        // While anything is downloading or queued, the flag is set and the stop
                        // check below is skipped.
                        if (stats.downloading != 0 || stats.queued != 0) {
                            service.wasProcessingItems = true
                            return@collectLatest
                        } else if (service.wasProcessingItems) {
                            // Transition: we were processing, now queue is empty
                            service.flushStatesToDatabase()
                            service.performFinalIntegrityCheck()
                            service.showCompletionNotification()
                            service.wasProcessingItems = false
                        }

                        // Also reached when stats were idle from the start, so a service that
                        // never had work still stops.
                        if (service.isForeground && service.activeDownloads.isEmpty() && service.downloadStates.isEmpty()) {
                            Log.d("DownloadService", "All tasks done (Stats: ${stats.total}). Stopping service.")
                            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                            service.stopSelf()
                            service.isForeground = false
                        }
                    } catch (e: Exception) {
                        Log.e("DownloadService", "Error processing stats", e)
                    }
                }
        }
    }
}
