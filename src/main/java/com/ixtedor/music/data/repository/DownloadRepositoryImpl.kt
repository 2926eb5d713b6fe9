/*
 * Keeps download records in the DAO and starts a foreground DownloadService whenever new queued
 * rows are inserted; the repository itself transfers no data. Enqueueing writes rows in the Queued
 * state, while cancelling stops WorkManager work tagged with the id, deletes the file and its
 * ".part" companion, and keeps the row as Cancelled. Pause goes through cancel, and resume and
 * retry re-enqueue the stored request, so a finished or cancelled row is replaced by a fresh
 * Queued one. Reads map DAO entities to domain models, and state queries use stored names in which
 * Queued is "PENDING" and Processing is "MERGING".
 */
package com.ixtedor.music.data.repository

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.WorkManager
import com.ixtedor.music.data.local.dao.DownloadDao
import com.ixtedor.music.data.local.entity.DownloadEntity
import com.ixtedor.music.data.local.entity.toDomain
import com.ixtedor.music.data.local.entity.toEntity
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.domain.model.Download
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadState
import com.ixtedor.music.domain.model.DownloadStats
import com.ixtedor.music.domain.repository.DownloadRepository
import com.ixtedor.music.service.DownloadService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of DownloadRepository.
 */
class DownloadRepositoryImpl @Inject constructor(
    private val downloadDao: DownloadDao,
    private val workManager: WorkManager,
    @ApplicationContext private val context: Context,
    private val userSessionManager: UserSessionManager
) : DownloadRepository {

    /**
     * Helper to start the DownloadService so it can pick up new work.
     */
    private fun startService() {
        // startForegroundService can throw, for example when the platform refuses to start a
        // foreground service from the background. The error is only logged, so callers still
        // report success and the inserted row stays queued.
        try {
            val intent = Intent(context, DownloadService::class.java)
            // Started as a foreground service
            context.startForegroundService(intent)
        } catch (e: Exception) {
            Log.e("DownloadRepository", "Failed to start DownloadService", e)
        }
    }

    /**
     * An id whose row is Queued, Downloading or Processing is rejected. A row in any other state,
     * such as Completed, Failed, Cancelled or Paused, is deleted and replaced by a new row built
     * only from the request and the Queued state. Example: a Failed row "t1" becomes a fresh
     * Queued "t1" and the result is success("t1").
     */
    override suspend fun enqueueDownload(request: DownloadRequest): Result<String> {
        return try {
            // Check if already exists
            val existing = downloadDao.getDownloadSync(request.id)

            if (existing != null) {
                val state = existing.toDomain().state
                if (state is DownloadState.Queued ||
                    state is DownloadState.Downloading ||
                    state is DownloadState.Processing
                ) {
                    return Result.failure(Exception("Download already in progress or queued"))
                }
                // Otherwise delete the old entry and queue it again
                downloadDao.deleteById(request.id)
            }

            // Create entity
            val download = Download(
                request = request,
                state = DownloadState.Queued
            )

            downloadDao.insert(download.toEntity())
            // The service is started only after the row is written, and a failed start does not
            // turn the result into a failure.
            startService()
            Result.success(request.id)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike enqueueDownload, any id that already has a row is skipped whatever its state, so
     * finished rows are not re-queued here. Example: for requests a, b and c where b exists, only
     * a and c are inserted and the result is [a, c].
     */
    override suspend fun enqueueDownloads(requests: List<DownloadRequest>): Result<List<String>> {
        return try {
            val existingIds = downloadDao.getExistingIds(requests.map { it.id }).toSet()
            val entities = mutableListOf<DownloadEntity>()
            val addedIds = mutableListOf<String>()

            requests.forEach { request ->
                if (request.id !in existingIds) {
                    entities.add(
                        Download(
                            request = request,
                            state = DownloadState.Queued
                        ).toEntity()
                    )
                    addedIds.add(request.id)
                }
            }

            // If every id already exists, nothing is inserted, the service is not started and the
            // result is success with an empty list.
            if (entities.isNotEmpty()) {
                downloadDao.insertAll(entities)
                startService()
            }

            Result.success(addedIds)
        } catch (e: Exception) {
            Log.e("DownloadRepository", "Batch enqueue failed", e)
            Result.failure(e)
        }
    }

    override suspend fun cancelDownload(downloadId: String): Result<Unit> {
        return try {
            // This cancels any WorkManager work tagged "download_" plus the id, and it runs even
            // when no row exists.
            workManager.cancelAllWorkByTag("download_$downloadId")

            val entity = downloadDao.getDownloadSync(downloadId)
            // If there is no row, nothing else happens and the result is still success. Otherwise
            // the files are removed and the row is kept with state Cancelled and a new updatedAt.
            entity?.let {
                val download = it.toDomain()
                // Delete the file if it exists
                download.state.let { state ->
                    val filePath = it.filePath
                    // Both the final file and its partial file are removed; for the path /x/a.m4a,
                    // /x/a.m4a.part is deleted too. A failure here is only logged, so the row is
                    // still marked Cancelled.
                    if (filePath != null && filePath.isNotEmpty()) {
                        try {
                            val file = File(filePath)
                            if (file.exists()) {
                                file.delete()
                                Log.d(
                                    "DownloadRepository",
                                    "Deleted file: $filePath"
                                )
                            }
                            val partFile = File("$filePath.part")
                            if (partFile.exists()) {
                                partFile.delete()
                                Log.d(
                                    "DownloadRepository",
                                    "Deleted part file: $filePath.part"
                                )
                            }
                        } catch (e: Exception) {
                            Log.w("DownloadRepository", "Failed to delete file", e)
                        }
                    }
                }

                // Keep the entry, marked as CANCELLED
                downloadDao.update(
                    download
                        .copy(
                            state = DownloadState.Cancelled,
                            updatedAt = System.currentTimeMillis()
                        ).toEntity()
                )
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Because pause reuses cancel, the partial file is deleted and the row becomes Cancelled, so a
     * later resume starts the download over.
     */
    override suspend fun pauseDownload(downloadId: String): Result<Unit> {
        // Pause is just cancel
        return cancelDownload(downloadId)
    }

    /**
     * This re-enqueues the stored request. Since the row is normally Cancelled, enqueueDownload
     * deletes it and inserts a fresh Queued row. If the row is still active, that enqueue fails
     * and getOrThrow turns its error into this method's failure.
     */
    override suspend fun resumeDownload(downloadId: String): Result<Unit> {
        return try {
            val entity =
                downloadDao.getDownloadSync(downloadId)
                    ?: return Result.failure(Exception("Download not found"))
            val download = entity.toDomain()

            // Re-enqueue to the service; a failed enqueue fails the resume
            enqueueDownload(download.request).getOrThrow()
            startService()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Works like resume, but returns the enqueue result itself (the id on success) and does not
     * start the service a second time.
     */
    override suspend fun retryDownload(downloadId: String): Result<String> {
        return try {
            val entity =
                downloadDao.getDownloadSync(downloadId)
                    ?: return Result.failure(Exception("Download not found"))
            val download = entity.toDomain()

            enqueueDownload(download.request)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Emits null while no row exists for the id, including after the row is deleted.
     */
    override fun observeDownload(downloadId: String): Flow<DownloadState?> =
        downloadDao
            .getDownload(downloadId)
            .map { entity: DownloadEntity? ->
                entity?.toDomain()?.state
            }

    override fun observeAllDownloads(): Flow<List<Download>> =
        downloadDao
            .getAllDownloads()
            .map { entities: List<DownloadEntity> -> entities.map { it.toDomain() } }

    override fun observeActiveDownloads(): Flow<List<Download>> =
        downloadDao
            .getActiveDownloads()
            .map { entities: List<DownloadEntity> ->
                entities.map { it.toDomain() }
            }

    override fun observeRecentDownloads(timestamp: Long): Flow<List<Download>> =
        downloadDao
            .observeRecentDownloads(timestamp)
            .map { entities: List<DownloadEntity> ->
                entities.map { it.toDomain() }
            }

    override suspend fun getDownload(downloadId: String): Download? = downloadDao.getDownloadSync(downloadId)?.toDomain()

    override suspend fun getAllDownloads(): List<Download> {
        // Not backed by a DAO query; always empty
        return emptyList()
    }

    override suspend fun deleteDownload(downloadId: String, deleteFiles: Boolean): Result<Unit> {
        return try {
            // Only the main file is deleted, not its ".part" file, and a false return from delete
            // is ignored. The row is removed either way.
            if (deleteFiles) downloadDao.getDownloadSync(downloadId)?.filePath?.let { File(it).delete() }
            downloadDao.deleteById(downloadId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun clearCompleted(deleteFiles: Boolean): Result<Int> {
        return try {
            // The DAO does not report how many entries were removed, so 0 is returned
            if (deleteFiles) downloadDao.getDownloadsByStates(listOf("COMPLETED")).forEach { it.filePath?.let { path -> File(path).delete() } }
            downloadDao.clearCompleted()
            Result.success(0)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun clearFailed(): Result<Int> {
        return try {
            // No files are touched for failed rows, and the count is always reported as 0.
            downloadDao.clearFailed()
            Result.success(0)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Does nothing if the row is missing. Otherwise this is a read-modify-write that replaces the
     * state and stamps updatedAt.
     */
    override suspend fun updateDownloadState(downloadId: String, state: DownloadState) {
        val entity = downloadDao.getDownloadSync(downloadId) ?: return
        val updated =
            entity.toDomain().copy(
                state = state,
                updatedAt = System.currentTimeMillis()
            )
        downloadDao.update(updated.toEntity())
    }

    /**
     * Example: for updates {a: Completed, b: Failed} where a is DOWNLOADING and b is CANCELLED,
     * only a is written. Unlike updateDownloadState, errors are logged and swallowed instead of
     * propagated.
     */
    override suspend fun updateDownloadStates(updates: Map<String, DownloadState>) {
        if (updates.isEmpty()) return
        try {
            // Only rows in DOWNLOADING, PENDING or MERGING are touched; an id whose row is in
            // another state, or has no row, is skipped without notice.
            val downloadIds = updates.keys.toList()
            // Fetch all active download entities in one query
            val entities =
                downloadDao.getDownloadsByStates(listOf("DOWNLOADING", "PENDING", "MERGING"))

            // Filter only entities that are in our update list
            // We want to update ONLY active downloads that we have info for
            val affectedEntities = entities.filter { it.id in downloadIds }

            // Returning here avoids an empty batch write when none of the given ids is currently
            // active.
            if (affectedEntities.isEmpty()) return

            // Create updated entities
            val updatedEntities =
                affectedEntities.map { entity ->
                    val newState = updates[entity.id]
                    if (newState != null) {
                        entity.toDomain().copy(
                            state = newState,
                            updatedAt = System.currentTimeMillis()
                        ).toEntity()
                    } else {
                        entity
                    }
                }

            // Single batch update
            downloadDao.updateAll(updatedEntities)
        } catch (e: Exception) {
            Log.e("DownloadRepository", "Batch state update failed", e)
        }
    }

    /**
     * The entity is copied directly, so updatedAt is left unchanged, unlike the state updates
     * above.
     */
    override suspend fun updateFilePath(downloadId: String, filePath: String) {
        val entity = downloadDao.getDownloadSync(downloadId) ?: return
        downloadDao.update(entity.copy(filePath = filePath))
    }

    override suspend fun updateRetryCount(downloadId: String, count: Int) {
        // Also skips updatedAt, and does nothing if the row is missing.
        val entity = downloadDao.getDownloadSync(downloadId) ?: return
        downloadDao.update(entity.copy(retryCount = count))
    }

    override fun observeActiveDownloadsBatch(limit: Int): Flow<List<Download>> =
        downloadDao.getActiveDownloadsBatch(limit).map { entities: List<DownloadEntity> ->
            entities.map { it.toDomain() }
        }

    /**
     * The DAO already emits DownloadStats, so no mapping is needed here.
     */
    override fun observeDownloadStats(timestamp: Long): Flow<DownloadStats> =
        downloadDao.getDownloadStats(timestamp)

    override suspend fun getDownloadsByStateBatch(states: List<DownloadState>): List<Download> {
        // The when has no else branch, so a new DownloadState subtype will not compile until it
        // gets a stored name here. The names must match what the entity conversion writes, which
        // is why Queued is looked up as "PENDING".
        val stateNames =
            states.map { state ->
                when (state) {
                    is DownloadState.Queued -> "PENDING"
                    is DownloadState.Downloading -> "DOWNLOADING"
                    is DownloadState.Processing -> "MERGING"
                    is DownloadState.Completed -> "COMPLETED"
                    is DownloadState.Failed -> "FAILED"
                    is DownloadState.Cancelled -> "CANCELLED"
                    is DownloadState.Idle -> "IDLE"
                    is DownloadState.Paused -> "PAUSED"
                }
            }
        return downloadDao.getDownloadsByStates(stateNames).map { it.toDomain() }
    }

    override suspend fun resetAllActiveDownloads(): Result<Int> =
        try {
            // The count is whatever the DAO reports for the reset rows.
            val count = downloadDao.resetActiveDownloads()
            Result.success(count)
        } catch (e: Exception) {
            Result.failure(e)
        }
}
