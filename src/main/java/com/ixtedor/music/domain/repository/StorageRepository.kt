/*
 * Declares suspend queries for storage space in bytes, a required-space check, and a
 * Result-wrapped storage validation.
 */
package com.ixtedor.music.domain.repository

interface StorageRepository {
    suspend fun getTotalSpace(): Long
    suspend fun getAvailableSpace(): Long
    suspend fun hasEnoughSpace(requiredBytes: Long): Boolean
    suspend fun validateStorage(): Result<Unit>
}
