/*
 * Runs one queued song download as WorkManager background work, keyed by the "download_id" string
 * in its input data. It loads the stored download row through the DAO and promotes itself to a
 * foreground service with a notification. It then hands the request to the download engine and
 * writes each state change (Downloading, Completed, Failed) back to the same row. On success it
 * checks that the output file exists, shows a toast on the main thread and passes the file to the
 * music repository for library import. On failure the error's isRetryable flag chooses between
 * retry and failure, while yt-dlp output and crash details are appended to crash_log.txt in the
 * app's external files directory.
 */
package com.ixtedor.music.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.ixtedor.music.R
import com.ixtedor.music.data.download.DownloadEngine
import com.ixtedor.music.data.local.dao.DownloadDao
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.data.local.entity.toEntity
import com.ixtedor.music.domain.model.DownloadError
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.util.ComprehensiveLogger
import com.ixtedor.music.util.YoutubeDLInitializer
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Background worker for downloading songs.
 */
@HiltWorker
class DownloadWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val downloadEngine: DownloadEngine,
    private val downloadDao: DownloadDao,
    private val musicRepository: MusicRepository
) : CoroutineWorker(context, params) {
    
    /**
     * The channel id is shared by the notification builder and the channel setup, so both must use
     * the same constant; the base is added to the download id's hash so each download gets its own
     * notification id.
     */
    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "download_channel"
        private const val NOTIFICATION_ID_BASE = 1000
    }
    
    /**
     * doWork runs on an IO dispatcher thread, so the toast is posted to the main looper, where
     * Android requires toasts to be shown.
     */
    private fun showCompletionToast() {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Every exit, including early returns from nested lambdas, goes through return@withContext. If
     * no download_id is present, the worker fails without touching the database.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val downloadId = inputData.getString("download_id") ?: return@withContext Result.failure()
        
        // Local log file for yt-dlp output and crash details
        val logFile = File(context.getExternalFilesDir(null), "crash_log.txt")
        
        // The catch order matters: UninitializedPropertyAccessException gets its own crash log,
        // cancellation is rethrown, and any other exception marks the row failed.
        try {
            // Log worker start
            ComprehensiveLogger.i("DownloadWorker", "=== Starting download worker for ID: $downloadId ===")
            Log.d("DownloadWorker", "Starting work for ID: $downloadId")
            
            // CRITICAL: Validate YoutubeDL is initialized before proceeding
            ComprehensiveLogger.checkpoint("DownloadWorker", "VALIDATING", "Download ID: $downloadId")
            // If the global flag is false, this worker tries to initialize YoutubeDL itself. A
            // failed Result or a thrown exception both end the work with failure before the row is
            // loaded, so its stored state is left unchanged.
            if (!YoutubeDLInitializer.isInitialized) {
                Log.e("DownloadWorker", "YoutubeDL not initialized")
                ComprehensiveLogger.e("DownloadWorker", "YoutubeDL global flag is FALSE, attempting recovery...")
                
                // Recovery attempt: initialize YoutubeDL here if it is not ready yet.
                try {
                    val result = YoutubeDLInitializer.initialize(context)
                    if (result.isFailure) {
                        val error = result.exceptionOrNull() ?: Exception("Unknown error")
                        ComprehensiveLogger.critical("DownloadWorker", "YoutubeDL recovery failed", error)
                        return@withContext Result.failure()
                    }
                    ComprehensiveLogger.w("DownloadWorker", "YoutubeDL recovered via worker initialization")
                } catch (e: Exception) {
                    ComprehensiveLogger.critical("DownloadWorker", "YoutubeDL recovery exception", e)
                    return@withContext Result.failure()
                }
            }
            ComprehensiveLogger.checkpoint("DownloadWorker", "VALIDATED", "All dependencies OK")
            
            // Get download entity
            ComprehensiveLogger.d("DownloadWorker", "Fetching download entity from database...")
            // getDownloadSync is a blocking read, which is why the whole method runs on
            // Dispatchers.IO. A missing row ends the work with failure.
            val download = downloadDao.getDownloadSync(downloadId)?.toDomain() ?: run {
                ComprehensiveLogger.e("DownloadWorker", "Download entity not found for ID: $downloadId")
                return@withContext Result.failure()
            }
            
            ComprehensiveLogger.i("DownloadWorker", "Download info: URL=${download.request.url}, Type=${download.request.type}")
            
            // Set as foreground service
            Log.d("DownloadWorker", "Setting foreground service...")
            ComprehensiveLogger.d("DownloadWorker", "Setting foreground service for download")
            // Foreground is set before the long download starts, with an indeterminate bar at 0.
            // The notification id comes from the same download id that getForegroundInfo uses.
            setForeground(
                createForegroundInfo(
                    downloadId,
                    context.getString(R.string.downloading_progress),
                    0,
                    true
                )
            )
            ComprehensiveLogger.checkpoint("DownloadWorker", "FOREGROUND_SET", "Foreground service active")
            
            // Update state to DOWNLOADING
            downloadDao.update(
                download.copy(state = DownloadState.Downloading(0f, 0L, 0L, 0L)).toEntity()
            )
            ComprehensiveLogger.d("DownloadWorker", "State updated to DOWNLOADING")
            
            // Download with progress tracking
            Log.d("DownloadWorker", "Calling download engine...")
            ComprehensiveLogger.i("DownloadWorker", "Initiating download via engine")
            // coroutineScope does not return until every progress-write launched inside it has
            // finished. Because of that, a late Downloading write cannot land after the Completed
            // or Failed write that follows.
            val result = coroutineScope {
                downloadEngine.download(
                    request = download.request,
                    onProgress = { progress, eta, speed ->
                        val progressInt = (progress * 100).toInt()
                        if (progressInt % 10 == 0) { // Update state and log every 10%
                            // The write runs only when the whole percentage is a multiple of 10.
                            // For example, 0.305 gives 30 and is stored, while 0.315 gives 31 and
                            // is skipped; repeated callbacks inside the same percent repeat the
                            // write.
                            launch {
                                downloadDao.update(
                                    download.copy(
                                        state = DownloadState.Downloading(progress, eta, 0L, speed)
                                    ).toEntity()
                                )
                            }
                            Log.d("DownloadWorker", "Progress: $progressInt%")
                        }
                    },
                    onLog = { line ->
                        Log.d("DownloadWorker", "yt-dlp: $line")
                        ComprehensiveLogger.d("yt-dlp", line)
                        
                        // Also append to the local log file
                        try {
                            // Write errors are swallowed so that logging never fails the download
                            // itself.
                            logFile.appendText("$line\n")
                        } catch (e: Exception) {
                            // Ignore log write errors
                        }
                    }
                )
            }
            
            // Handle result
            val state = result.fold(
                onSuccess = {
                    Log.d("DownloadWorker", "Download success")
                    ComprehensiveLogger.i("DownloadWorker", "Download completed successfully")
                    val filePath = it.files.firstOrNull() ?: ""
                    
                    // SAFETY VALIDATION: Ensure file exists before marking as completed
                    val downloadedFile = File(filePath)
                    if (!downloadedFile.exists()) {
                        // The engine's first reported file is taken as the song. If there is none
                        // or it does not exist, the row is marked Failed with an Unknown error.
                        Log.e("DownloadWorker", "File not found after download: $filePath")
                        ComprehensiveLogger.e("DownloadWorker", "File not found: $filePath")
                        downloadDao.update(
                            download.copy(
                                state = DownloadState.Failed(DownloadError.Unknown("File not found after download"))
                            ).toEntity()
                        )
                        // This return is inside the inline fold lambda, so it exits doWork
                        // directly with failure and bypasses the isRetryable check below.
                        return@withContext Result.failure()
                    }
                    
                    // NOTIFY USER: Download finished successfully
                    showCompletionToast()

                    val fileSize = downloadedFile.length()
                    Log.d("DownloadWorker", "File size: $fileSize bytes")
                    ComprehensiveLogger.d("DownloadWorker", "File validated: $filePath ($fileSize bytes)")
                    
                    val completedState = DownloadState.Completed(
                        filePath = filePath,
                        fileSize = fileSize
                    )
                    downloadDao.update(download.copy(state = completedState).toEntity())
                    Log.d("DownloadWorker", "Database updated to COMPLETED")
                    ComprehensiveLogger.i("DownloadWorker", "Database updated to COMPLETED state")
                    
                    // TRIGGER LIBRARY IMPORT: callback to repository
                    try {
                        // Import runs only after the row is already Completed. Its failure, either
                        // as a failed Result or as an exception, is only logged, and the work
                        // still returns success.
                        val importResult = musicRepository.processCompletedDownload(
                            songId = download.id,
                            downloadedFilePath = filePath,
                            metadata = download.request.metadata,
                            localThumbnailPath = it.thumbnailFile,
                            enrichedResult = it
                        )
                        if (importResult.isSuccess) {
                            Log.d("DownloadWorker", "Song successfully processed and added to library")
                            ComprehensiveLogger.i("DownloadWorker", "Song processed via Repository")
                        } else {
                            val error = importResult.exceptionOrNull()
                            Log.e("DownloadWorker", "Repository failed to process download", error)
                            ComprehensiveLogger.e("DownloadWorker", "Repository processing failed: ${error?.message}", error)
                        }
                    } catch (e: Exception) {
                        Log.e("DownloadWorker", "Failed to call processCompletedDownload", e)
                        ComprehensiveLogger.e("DownloadWorker", "Exception calling processCompletedDownload", e)
                    }
                    
                    return@withContext Result.success()
                },
                onFailure = {
                    Log.e("DownloadWorker", "Download failed", it)
                    ComprehensiveLogger.e("DownloadWorker", "Download failed: ${it.message}", it)
                    if (it is DownloadError) it else DownloadError.Unknown(it.message ?: "Unknown error", it)
                }
            )
            
            // Update state to FAILED
            downloadDao.update(
                download.copy(state = DownloadState.Failed(state)).toEntity()
            )
            // Only the failure branch of fold reaches this point, because every success path
            // returns from doWork. At this point state holds a DownloadError, either the engine's
            // own or an Unknown wrapping the throwable.
            Log.d("DownloadWorker", "Database updated to FAILED")
            ComprehensiveLogger.e("DownloadWorker", "Database updated to FAILED state")
            
            // Result.retry asks WorkManager to run this worker again later, and the row stays
            // Failed until the next run sets it back to Downloading.
            if (state.isRetryable) {
                Log.d("DownloadWorker", "Returning Worker.Result.retry()")
                ComprehensiveLogger.w("DownloadWorker", "Returning Worker.Result.retry()")
                Result.retry()
            } else {
                Log.d("DownloadWorker", "Returning Worker.Result.failure()")
                ComprehensiveLogger.e("DownloadWorker", "Returning Worker.Result.failure()")
                Result.failure()
            }
        } catch (e: UninitializedPropertyAccessException) {
            // This exception comes from reading a lateinit property before assignment. The handler
            // records where it happened, both in the local log file and in the logger.
            Log.e("DownloadWorker", "Uninitialized Property detected", e)
            
            // Locate where the exception came from: prefer a frame from the app or the
            // youtubedl library, otherwise fall back to the top frame
            val appStackFrame = e.stackTrace.firstOrNull { it.className.contains("com.ixtedor") || it.className.contains("com.yausername") }
                ?: e.stackTrace.firstOrNull()
            
            // The chosen frame is the first one whose class name contains either package prefix,
            // otherwise the top frame. For example, if the top frame is from the Kotlin runtime
            // and the second is from com.yausername, the second is used; the result is formatted
            // as Class.method:line.
            val location = if (appStackFrame != null) "${appStackFrame.className}.${appStackFrame.methodName}:${appStackFrame.lineNumber}" else "Unknown source"
            
            // Write crash details to the log file
            try {
                logFile.appendText("\n\n=== CRASH ${java.util.Date()} ===\n")
                logFile.appendText("Error: ${e.message}\n")
                logFile.appendText("Source: $location\n")
                // The stream is opened in append mode so the trace follows the header lines above,
                // and use closes it afterwards.
                java.io.PrintStream(java.io.FileOutputStream(logFile, true)).use { e.printStackTrace(it) }
            } catch (logErr: Exception) {
                Log.e("DownloadWorker", "Failed to write crash log", logErr)
            }
            
            ComprehensiveLogger.critical("DownloadWorker", "Uninitialized property exception", e)
            // The row was already set to downloading, so it is marked failed as after any crash
            downloadDao.getDownloadSync(downloadId)?.toDomain()?.let {
                downloadDao.update(it.copy(state = DownloadState.Failed(DownloadError.Unknown("Worker crashed: ${e.message}", e))).toEntity())
            }
            Result.failure()
        } catch (e: CancellationException) {
            // CancellationException is an Exception subtype, so it must be caught before the
            // generic handler. Rethrowing it lets WorkManager's stop cancel the coroutine instead
            // of marking the row Failed.
            throw e
        } catch (e: Exception) {
            Log.e("DownloadWorker", "CRASH in doWork", e)
            // Mark the download as failed
            val download = downloadDao.getDownloadSync(downloadId)?.toDomain()
            if (download != null) {
                downloadDao.update(
                    download.copy(
                        state = DownloadState.Failed(
                            error = DownloadError.Unknown("Worker crashed: ${e.message}", e)
                        )
                    ).toEntity()
                )
            }
            ComprehensiveLogger.critical("DownloadWorker", "Worker crashed", e)
            Result.failure()
        }
    }
    
    /**
     * WorkManager can ask for this before doWork sets its own foreground info. Without an input
     * id, the string "unknown" is hashed for the notification id instead.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val downloadId = inputData.getString("download_id") ?: "unknown"
        return createForegroundInfo(
            downloadId,
            context.getString(R.string.download_preparing),
            0,
            true
        )
    }
    
    /**
     * Builds the ongoing, low-priority download notification with a progress bar whose maximum is
     * 100. The same id is derived from the download id each time, so later calls replace the
     * notification rather than adding one.
     */
    private fun createForegroundInfo(
        downloadId: String,
        message: String,
        progress: Int,
        indeterminate: Boolean
    ): ForegroundInfo {
        // The channel must exist before a notification posted on it can be shown. Creating a
        // channel that already exists does not create a duplicate, so calling this on every build
        // is harmless.
        createNotificationChannel()
        
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.downloading_music))
            .setContentText(message)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            .setProgress(100, progress, indeterminate)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        
        // From Android Q onward, the foreground service type is passed as data sync. Older
        // versions use the constructor without a type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                NOTIFICATION_ID_BASE + downloadId.hashCode(),
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(
                NOTIFICATION_ID_BASE + downloadId.hashCode(),
                notification
            )
        }
    }
    
    /**
     * Minimum importance and a disabled badge keep the download notification as unobtrusive as the
     * platform allows.
     */
    private fun createNotificationChannel() {
        val name = context.getString(R.string.channel_name_downloads)
        val descriptionText = context.getString(R.string.channel_desc_downloads)
        // IMPORTANCE_MIN applies when the channel is first created. Later changes to this value do
        // not alter a channel that already exists on the device.
        val importance = NotificationManager.IMPORTANCE_MIN
        val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance).apply {
            description = descriptionText
            setShowBadge(false)
        }
        
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
