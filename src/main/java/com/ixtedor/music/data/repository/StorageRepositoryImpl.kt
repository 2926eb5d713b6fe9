/*
 * Reports free and total bytes on the device data partition through StatFs, and checks that the
 * app-specific external files directory exists and is writable. Errors are absorbed: the space
 * queries return 0 and validateStorage returns a failed Result.
 */
package com.ixtedor.music.data.repository

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.ixtedor.music.domain.repository.StorageRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class StorageRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : StorageRepository {

    override suspend fun hasEnoughSpace(requiredBytes: Long): Boolean {
        val available = getAvailableSpace()
        return available >= requiredBytes
    }

    override suspend fun getAvailableSpace(): Long {
        // When this throws, the reported space is 0, and hasEnoughSpace then returns true only
        // when requiredBytes is 0 or less.
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            stat.availableBytes
        } catch (e: Exception) {
            0L
        }
    }

    override suspend fun getTotalSpace(): Long {
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            stat.totalBytes
        } catch (e: Exception) {
            0L
        }
    }

    override suspend fun validateStorage(): Result<Unit> {
        return try {
            // Basic check that the app's external files directory is writable
            val testFile = context.getExternalFilesDir(null)
            // A null directory, as happens when shared storage is unavailable, is treated the same
            // as an unwritable one.
            if (testFile != null && testFile.canWrite()) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("External storage not writable"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
