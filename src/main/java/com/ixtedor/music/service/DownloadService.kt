/*
 * Runs queued music downloads as a foreground service and keeps their stored state in line with
 * the jobs actually running. onCreate picks a slot count from the device tier, creates the
 * notification channel, and starts coroutines in one IO scope that watch the queue, settings and
 * network, delete old partial files and reset rows left mid-download. Each queue emission goes to
 * processQueue, which cancels jobs whose ids left the batch and starts queued items up to
 * maxConcurrentDownloads through startDownload. A job that fails goes to handleDownloadFailure,
 * which either re-queues it after a backoff or stores Failed, and each retryable failure is
 * recorded for adjustConcurrencyDynamically. Progress states wait in downloadStates until
 * flushStatesToDatabase writes them in one batch.
 */
package com.ixtedor.music.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.IBinder
import android.os.StatFs
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.ixtedor.music.R
import com.ixtedor.music.data.download.DownloadEngine
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.DownloadStats
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.SettingsRepository
import com.ixtedor.music.util.DeviceClassifier
import com.ixtedor.music.util.DeviceTier
import com.ixtedor.music.util.DownloadProfile
import com.ixtedor.music.util.NetworkMonitor
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * The injected fields below are filled during super.onCreate(), so onCreate must call it before
 * any of them is used.
 */
@AndroidEntryPoint
class DownloadService : Hilt_DownloadService() {

    @Inject lateinit var musicRepository: MusicRepository
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var downloadEngine: DownloadEngine
    @Inject lateinit var downloadRepository: DownloadRepository
    @Inject lateinit var networkMonitor: NetworkMonitor

    /**
     * Set in onCreate before startObservingQueue runs, because the stats query reads it once when
     * the observation is built.
     */
    private var serviceStartTime: Long = 0L
    
    /**
     * A SupervisorJob keeps one failing child from cancelling its siblings, and cancelling it in
     * onDestroy ends every coroutine started here, downloads included.
     */
    private val serviceJob = SupervisorJob()
    internal val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)
    
    /**
     * Maps a download id to its running job, and its size is the number of slots in use.
     * startDownload adds entries and its finally block removes them. processQueue removes an entry
     * before cancelling it, which is how the job's catch block tells a user cancel from a stall or
     * timeout.
     */
    internal val activeDownloads = ConcurrentHashMap<String, Job>()
    
    /**
     * Starts at 2, is replaced in onCreate by the profile value, and changes later with settings
     * or Auto-Turbo. It is only read when new jobs are started, so lowering it does not stop jobs
     * that are already running.
     */
    internal var maxConcurrentDownloads = 2
    private var deviceTier = DeviceTier.LOW
    private var downloadProfile = DownloadProfile.getProfile(DeviceTier.LOW)
    
    /**
     * Guarded by synchronizing on the list itself. It is cleared after each Auto-Turbo decision,
     * so each decision averages only the samples taken since the one before.
     */
    internal val recentSpeeds = mutableListOf<Long>()
    /**
     * Timestamps of retryable failures. adjustConcurrencyDynamically only counts the entries from
     * the last 60 seconds.
     */
    private val failureHistory = mutableListOf<Long>()

    /**
     * Set once foreground has started, and updateNotification does nothing until then.
     */
    internal var isForeground = false
    internal var wasProcessingItems = false
    
    /**
     * Holds the latest known state per download id, waiting to be written by
     * flushStatesToDatabase. startDownload seeds an entry, and both the job's finally block and
     * handleDownloadFailure remove it.
     */
    internal val downloadStates = ConcurrentHashMap<String, DownloadState>()

    internal var lastBatchUpdate = 0L
    internal val BATCH_UPDATE_INTERVAL_MS = 3000L
    /**
     * Read by updateNotification for the remaining-time estimate. At 1000 B/s or less, no estimate
     * is shown.
     */
    internal var averageSpeedBps: Long = 0
    private var estimatedRemainingMs: Long = 0

    /**
     * The ongoing progress notification uses this id. The completion notice uses the id plus one,
     * so it does not replace the progress notification.
     */
    private val NOTIFICATION_ID = 2000
    private val CHANNEL_ID = "download_service_channel"
    private val MAX_RETRIES = 4
    /**
     * The wait before retry n (counting from 0) is the step at min(n, 2): 5 s, 15 s, then 45 s for
     * every later retry. With MAX_RETRIES 4, retry counts 0 to 3 retry, so a download gets at most
     * four retries.
     */
    private val BACKOFF_STEPS = listOf(5000L, 15000L, 45000L)

    override fun onCreate() {
        super.onCreate()
        serviceStartTime = System.currentTimeMillis()
        // The tier fixes both the default slot count and the Auto-Turbo ceiling used later.
        deviceTier = DeviceClassifier.getDeviceTier(this)
        downloadProfile = DownloadProfile.getProfile(deviceTier)
        maxConcurrentDownloads = downloadProfile.maxConcurrentDownloads
        
        Log.i("DownloadService", "Initializing for Tier: $deviceTier (Default slots: $maxConcurrentDownloads)")
        
        // The channel must exist before onStartCommand posts the foreground notification, and
        // onCreate always runs first.
        createNotificationChannel()
        startObservingQueue()
        startObservingSettings()
        observeNetworkState()
        cleanupStrayFiles()
        // This runs at creation, before any job has started, so every row still in Downloading or
        // Processing belongs to a job that no longer exists.
        resetZombieDownloads()
    }

    private fun startObservingSettings() {
        // combine emits again whenever either setting changes, once both flows have emitted a
        // value.
        serviceScope.launch {
            // With Auto-Turbo off the configured slot count applies directly; when it is on,
            // adjustConcurrencyDynamically sets the slot count instead. The work happens in the
            // transform, so the collector is empty.
            combine(
                settingsRepository.parallelDownloadsCount,
                settingsRepository.isAutoTurboModeEnabled,
                TurboModeApplier(this@DownloadService)::run
            ).collect(SettingsCollector)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only the first start command moves the service to the foreground. Later commands just
        // return START_STICKY.
        if (!isForeground) {
            startForeground(NOTIFICATION_ID, createNotification(getString(R.string.download_notification_starting), 0, 0, 0))
            isForeground = true
        }
        // START_STICKY lets the system recreate a killed service, and onCreate then re-queues the
        // downloads that were interrupted.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope cancels every download job. Their finally blocks still run and
        // remove map entries and leftover info files.
        serviceScope.cancel()
    }

    private fun startObservingQueue() {
        // Each emission carries at most 20 items. performFinalIntegrityCheck picks up queued items
        // left outside that window. Stats are counted from the service start time, so the totals
        // cover only this run.
        QueueObservation(
            downloadRepository.observeActiveDownloadsBatch(20),
            this,
            downloadRepository.observeDownloadStats(serviceStartTime)
        ).run(serviceScope)
    }

    /**
     * Example: a failure in the last minute with 3 slots gives 2, and with 1 slot it stays at 1.
     * With no failures and no speed samples, the average is 0 and the target is 1 slot.
     */
    internal fun adjustConcurrencyDynamically(stats: DownloadStats) {
        serviceScope.launch {
            val isAutoTurbo = settingsRepository.isAutoTurboModeEnabled.first()
            if (!isAutoTurbo) return@launch

            val now = System.currentTimeMillis()
            // Calls within 5 s of the last decision are dropped entirely, and their samples remain
            // for the next decision.
            if (now - lastDecisionTime < 5000) return@launch

            val recentFailures = synchronized(failureHistory) { failureHistory.count { it > now - 60000 } }
            val avgSpeedBps = synchronized(recentSpeeds) { if (recentSpeeds.isNotEmpty()) recentSpeeds.average().toLong() else 0L }
            // These are the Auto-Turbo ceilings per tier. The profile base can differ from them,
            // and the clamp below keeps the result within 1 to the ceiling.
            val maxPossible = when (deviceTier) {
                DeviceTier.HIGH -> 12
                DeviceTier.MEDIUM -> 4
                DeviceTier.LOW -> 2
            }
            val profileBase = downloadProfile.maxConcurrentDownloads

            var targetSlots = 0
            // Failures take priority over speed. Otherwise the thresholds are bytes per second:
            // above 4 MiB/s uses the ceiling, above 2 MiB/s uses the midpoint of ceiling and
            // profile base, above 1 MiB/s uses the base, and anything slower uses one slot.
            if (recentFailures > 0) {
                targetSlots = (maxConcurrentDownloads - 1).coerceAtLeast(1)
            } else if (avgSpeedBps > 4 * 1024 * 1024) {
                targetSlots = maxPossible
            } else if (avgSpeedBps > 2 * 1024 * 1024) {
                targetSlots = (maxPossible + profileBase) / 2
            } else if (avgSpeedBps > 1024 * 1024) {
                targetSlots = profileBase
            } else {
                targetSlots = 1
            }

            targetSlots = targetSlots.coerceAtMost(maxPossible).coerceAtLeast(1)

            if (targetSlots != maxConcurrentDownloads) {
                Log.i("DownloadService", "Auto-Turbo Adaptive Adjust: $maxConcurrentDownloads -> $targetSlots (Tier: $deviceTier, Speed: ${avgSpeedBps/1024}KB/s, Failures: $recentFailures)")
                maxConcurrentDownloads = targetSlots
            }
            lastDecisionTime = now
            synchronized(recentSpeeds) { recentSpeeds.clear() }
        }
    }

    private var lastDecisionTime = 0L

    private fun observeNetworkState() {
        serviceScope.launch {
            networkMonitor.isOnline.collect(NetworkStateLogger)
        }
    }

    internal fun processQueue(downloads: List<Download>) {
        // Input is either a queue emission capped at 20 items or the Queued rows found by
        // performFinalIntegrityCheck.
        val queued = downloads.filter { it.state is DownloadState.Queued }
        val active = downloads.filter { it.state is DownloadState.Downloading || it.state is DownloadState.Processing }
        
        // Drop entries whose jobs are no longer running
        activeDownloads.entries.removeIf(FinishedJobPredicate)

        // Stop jobs the database no longer lists as active
        // Queued rows count too: a job just started may not have stored Downloading yet.
        val activeIds = downloads.map { it.id }.toSet()
        // The keys are copied first because entries are removed while looping.
        val mapKeys = activeDownloads.keys.toList()
        for (key in mapKeys) {
            if (key !in activeIds) {
                Log.d("DownloadService", "Stopping download not in active batch (Cancelled/Finished): $key")
                // Removed before it is cancelled, so the job sees a cancel rather than a stall
                activeDownloads.remove(key)?.cancel()
                // Launched so that processQueue, a plain function, returns without waiting for the
                // engine to cancel.
                serviceScope.launch {
                    downloadEngine.cancel(key)
                }
            }
        }

        active.forEach { download ->
            activeDownloads.containsKey(download.id)
        }

        val currentCount = activeDownloads.size
        // Example: with 3 slots, 1 job running and 5 queued, the first 2 queued items are started.
        if (currentCount < maxConcurrentDownloads && queued.isNotEmpty()) {
            queued.take(maxConcurrentDownloads - currentCount).forEach { download ->
                startDownload(download)
            }
        }
    }

    private suspend fun isNetworkConstraintSatisfied(): Boolean {
        // When offline, or when Wi-Fi only is on while on cellular, the job returns without
        // changing the row, so the item is picked up again on a later emission.
        if (!networkMonitor.isOnline.value) return false
        if (settingsRepository.isWifiOnlyEnabled.first() && !networkMonitor.isWifi.value) {
            Log.d("DownloadService", "Wi-Fi Only is enabled and device is on cellular. Pausing.")
            return false
        }
        return true
    }

    private fun isMemoryAvailable(): Boolean {
        return try {
            // If the memory query throws, this returns true, so a failed check never blocks a
            // download.
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            
            // Threshold: 200MB for Low tier, 100MB for others
            val threshold = if (deviceTier == DeviceTier.LOW) 200 * 1024 * 1024L else 100 * 1024 * 1024L
            memoryInfo.availMem > threshold && !memoryInfo.lowMemory
        } catch (e: Exception) {
            true // Default to true if we can't check
        }
    }

    private fun hasEnoughStorage(): Boolean {
        return try {
            // With no external files directory, this returns false and the download is marked
            // Failed. An exception, by contrast, returns true.
            val externalDir = getExternalFilesDir(null) ?: return false
            val stat = StatFs(externalDir.absolutePath)
            val availableBytes = stat.availableBlocksLong * stat.blockSizeLong
            // Threshold: 50MB free space
            availableBytes > 50 * 1024 * 1024
        } catch (e: Exception) {
            true
        }
    }

    // Synchronized: the queue collector and the integrity sweep both start items, and the check
    // below and the registration after launch must not interleave.
    @Synchronized
    private fun startDownload(download: Download) {
        // A second start for an id that is already registered is ignored.
        if (activeDownloads.containsKey(download.id)) return

        val job = serviceScope.launch {
            var watchdog: Job? = null
            try {
                // The checks run in this order, and each one ends the job early.
                if (!isNetworkConstraintSatisfied()) {
                    Log.w("DownloadService", "Network constraints not satisfied for ${download.id}")
                    return@launch
                }

                if (!hasEnoughStorage()) {
                    Log.e("DownloadService", "Low storage space, cannot start ${download.id}")
                    // Lack of space stores Failed directly, without going through the retry path.
                    downloadRepository.updateDownloadState(download.id, DownloadState.Failed(DownloadError.Unknown("Sin espacio suficiente en disco")))
                    return@launch
                }

                if (!isMemoryAvailable()) {
                    Log.w("DownloadService", "Low RAM, postponing download for ${download.id}")
                    // Low memory puts the row back in Queued, so a later emission retries it
                    // without counting a retry.
                    downloadRepository.updateDownloadState(download.id, DownloadState.Queued)
                    return@launch
                }

                // Initial state visibility — written to DB so the UI shows it immediately
                val initialDownloadingState = DownloadState.Downloading(0f, 0L, 0L, 0L)
                downloadStates[download.id] = initialDownloadingState
                downloadRepository.updateDownloadState(download.id, initialDownloadingState)
                
                // A shared mutable holder, so the watchdog and the job body both see the same
                // progress timestamp.
                val lastProgressTime = Ref.LongRef().apply { element = System.currentTimeMillis() }

                // The watchdog is launched in serviceScope, not as a child of this job, and is
                // cancelled in the finally block below.
                watchdog = serviceScope.launch {
                    StallWatchdog(lastProgressTime, download, this@DownloadService).run()
                }

                // When the timeout expires, it throws a CancellationException subtype. The entry
                // is still in activeDownloads at that point, so the catch below treats it as a
                // failure.
                withTimeout(10 * 60_000L) { // 10 mins total timeout
                    DownloadJobBody(this@DownloadService, download, lastProgressTime).run()
                }

            } catch (e: CancellationException) {
                // processQueue removes a job from activeDownloads before cancelling it (the user
                // cancelled, paused or deleted the download), so that is no failure; only a
                // stall or the timeout is, and handleDownloadFailure stores Queued or Failed.
                if (activeDownloads.containsKey(download.id)) {
                    Log.w("DownloadService", "Download stalled for ${download.id}")
                    handleDownloadFailure(download, DownloadError.Unknown("Descargado interrumpido o cancelado"))
                }
            } catch (e: Exception) {
                Log.e("DownloadService", "Download failed with unexpected exception: ${download.id}", e)
                // Any other exception goes through the retry decision, based on its type or
                // message.
                handleDownloadFailure(download, e)
            } finally {
                // The finally block runs on success, early return, failure and cancel alike,
                // freeing the slot and dropping the pending state.
                watchdog?.cancel()
                activeDownloads.remove(download.id)
                // A cancelled job leaves its last progress here, which would keep the service up
                downloadStates.remove(download.id)
                // Remove the info.json if it was orphaned
                try {
                    val extDir = getExternalFilesDir(null)
                    if (extDir != null) {
                        // Only the info file named after this download id is removed here.
                        // cleanupStrayFiles covers the rest at startup.
                        val infoFile = File(extDir, "${download.id}.info.json")
                        if (infoFile.exists()) {
                            infoFile.delete()
                            Log.d("DownloadService", "Cleaned up stray info.json for ${download.id}")
                        }
                    }
                } catch (e: Exception) {}
            }
        }
        // The job is registered after launch returns. The method is synchronized, so a concurrent
        // caller cannot start the same id in between.
        activeDownloads[download.id] = job
    }

    internal fun handleDownloadFailure(download: Download, error: Throwable) {
        downloadStates.remove(download.id)
        // The retry count comes from the Download snapshot passed in, not from a fresh read of the
        // row.
        val retryCount = download.retryCount
        
        val isRetryable = isRetryableError(error)

        if (retryCount < MAX_RETRIES && isRetryable) {
            // Only retryable failures are recorded, and each recent one makes Auto-Turbo drop one
            // slot.
            synchronized(failureHistory) { failureHistory.add(System.currentTimeMillis()) }
            val nextRetryCount = retryCount + 1
            // Example: retryCount 2 waits 45 s, then stores count 3 and sets the row back to
            // Queued. With retryCount 4, the download falls through to Failed.
            val delayMs = BACKOFF_STEPS[minOf(retryCount, BACKOFF_STEPS.size - 1)]
            
            Log.i("DownloadService", "Retrying ${download.id} count $nextRetryCount in ${delayMs/1000}s. Persistent retry logic active.")
            
            // Re-queue with the incremented retry count once the backoff has passed; the queue
            // processor picks the item up again on its next update
            serviceScope.launch {
                DownloadRetryDelay(delayMs).run()
                downloadRepository.updateRetryCount(download.id, nextRetryCount)
                downloadRepository.updateDownloadState(download.id, DownloadState.Queued)
            }
            return
        }

        // Other throwables are wrapped as Unknown, keeping the original as cause and using
        // "Unknown" when the message is null.
        val downloadError = if (error is DownloadError) error else DownloadError.Unknown(error.message ?: "Unknown", error)
        val failedState = DownloadState.Failed(downloadError)
        
        serviceScope.launch {
            downloadRepository.updateDownloadState(download.id, failedState)
        }
    }

    private fun isRetryableError(error: Throwable): Boolean {
        if (error is DownloadError) return error.isRetryable

        // A null message becomes empty and so is not retryable. For example, "Connection reset"
        // matches after lowercasing and is retried.
        val message = error.message?.lowercase() ?: ""

        return message.contains("timeout") ||
                message.contains("connection") ||
                message.contains("network") ||
                message.contains("retry")
    }

    internal fun updateNotification(stats: DownloadStats) {
        if (!isForeground) return
        // Show progress if there's work (active or in retry loop) across the whole batch
        val active = stats.downloading + stats.queued
        val totalItems = stats.total
        // An empty batch leaves the current notification as it is and avoids dividing by zero.
        if (totalItems == 0) return

        // Failed items count as done. For example, 3 completed and 1 failed out of 10 shows 40%.
        val completed = stats.completed + stats.failed
        val totalProgress = if (totalItems > 0) ((completed.toFloat() / totalItems) * 100).toInt() else 0
        
        val remaining = totalItems - completed
        if (remaining > 0 && averageSpeedBps > 1_000) {
            val avgBytesPerDownload = 5L * 1024 * 1024 
            // Assumes 5 MiB per item. For example, 6 remaining at 1 MiB/s gives 6 × 5 MiB × 1000 /
            // 1 MiB = 30000 ms, which is shown as "<1m".
            estimatedRemainingMs = (remaining.toLong() * avgBytesPerDownload * 1000) / averageSpeedBps
        } else {
            estimatedRemainingMs = 0
        }

        val text = if (!networkMonitor.isOnline.value) {
            getString(R.string.download_waiting_network)
        } else {
            buildString {
                append(getString(R.string.download_notification_items, active, completed.toString(), totalItems.toString()))
                
                if (estimatedRemainingMs > 0) {
                    val etaMinutes = (estimatedRemainingMs / 60000).toInt()
                    if (etaMinutes > 0) {
                        append(" (ETR: ~${etaMinutes}m)")
                    } else {
                        append(" (ETR: <1m)")
                    }
                }
            }
        }
        
        val notification = createNotification(text, totalItems, completed, totalProgress)
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, notification)
    }

    private fun createNotification(content: String, total: Int, current: Int, progress: Int): Notification {
        // The progress bar uses a 0 to 100 scale, and the notification is ongoing and alerts only
        // on its first post.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("JDA Music")
            .setContentText(content)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    internal suspend fun flushStatesToDatabase() {
        try {
            if (downloadStates.isEmpty()) return
            // A snapshot is taken so writes during the database call do not change what is
            // written. Entries are kept, and errors are only logged.
            val updates = downloadStates.toMap()
            downloadRepository.updateDownloadStates(updates)
        } catch (e: Exception) {
            Log.e("DownloadService", "Failed to flush states to database", e)
        }
    }

    internal fun showCompletionNotification() {
        Log.i("DownloadService", "Batch complete. Showing final notification.")
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // This notification is not ongoing and can be dismissed.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("JDA Music")
            .setContentText(getString(R.string.download_complete))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
        // Posted under its own id, so it stays after the ongoing notification goes away.
        manager.notify(NOTIFICATION_ID + 1, notification)
        
        // Also show a Toast
        serviceScope.launch(Dispatchers.Main) {
            Toast.makeText(this@DownloadService, getString(R.string.download_complete), Toast.LENGTH_LONG).show()
        }
    }

    internal fun performFinalIntegrityCheck() {
        serviceScope.launch {
            try {
                Log.d("DownloadService", "Integrity Sweep: Checking for missed items...")
                // Finds Queued rows, including those outside the 20-item queue window, and passes
                // them through the same start logic.
                val missed = downloadRepository.getDownloadsByStateBatch(listOf(DownloadState.Queued))
                if (missed.isNotEmpty()) {
                    Log.w("DownloadService", "Integrity Sweep found ${missed.size} items left behind. Re-processing.")
                    processQueue(missed)
                }
            } catch (e: Exception) {
                Log.e("DownloadService", "Integrity sweep failed", e)
            }
        }
    }

    private fun resetZombieDownloads() {
         serviceScope.launch {
            try {
                // At startup, the service is not doing any work. 
                // Any item in Downloading/Processing is a zombie whose job was killed.
                val zombies = downloadRepository.getDownloadsByStateBatch(
                    listOf(
                        DownloadState.Downloading(0f, 0, 0, 0),
                        DownloadState.Processing("")
                    )
                )
                
                // Interrupted rows go back to Queued without touching their retry count.
                if (zombies.isNotEmpty()) {
                    Log.i("DownloadService", "Cleaning up ${zombies.size} active zombie downloads")
                    zombies.forEach { 
                        downloadRepository.updateDownloadState(it.id, DownloadState.Queued)
                    }
                }

                // Any item sitting in Queued state for more than 48 hours is likely hanging.
                val now = System.currentTimeMillis()
                // Reads one snapshot of all downloads. The cutoff is 48 × 60 × 60 × 1000 =
                // 172,800,000 ms since the row's last update.
                val inQueueStale = downloadRepository.observeAllDownloads().first().filter {
                    it.state is DownloadState.Queued && 
                    now - it.updatedAt > 48 * 60 * 60 * 1000
                }
                if (inQueueStale.isNotEmpty()) {
                    Log.i("DownloadService", "Failing ${inQueueStale.size} old stuck queued downloads")
                    inQueueStale.forEach {
                        downloadRepository.updateDownloadState(it.id, DownloadState.Failed(DownloadError.Unknown("Escuchado expirado o bloqueado")))
                    }
                }
            } catch (e: Exception) {
                Log.e("DownloadService", "Failed to reset zombies", e)
            }
        }
    }

    private fun cleanupStrayFiles() {
        serviceScope.launch {
            try {
                val extDir = getExternalFilesDir(null) ?: return@launch
                // Matches partial, download-tool and info files by suffix in the external files
                // directory.
                extDir.listFiles { _, name -> 
                    name.endsWith(".part") || 
                    name.endsWith(".ytdl") || 
                    name.endsWith(".info.json") || 
                    name.endsWith(".aria2") 
                }?.forEach { file ->
                    // Only delete if it's older than 1 hour
                    if (System.currentTimeMillis() - file.lastModified() > 60 * 60 * 1000) {
                        if (file.delete()) {
                            Log.d("DownloadService", "Cleaned up stray file: ${file.name}")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("DownloadService", "Error during stray file cleanup", e)
            }
        }
    }

    private fun createNotificationChannel() {
        // IMPORTANCE_LOW shows the channel without sound. Creating a channel that already exists
        // with the same id does not fail.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Downloads",
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }
}
