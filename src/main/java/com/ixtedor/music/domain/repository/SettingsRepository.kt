/*
 * Declares app preferences, each as a Flow to observe the value paired with a suspend setter to
 * change it. Screens can react to updates and write from coroutines.
 */
package com.ixtedor.music.domain.repository

import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    val isWifiOnlyEnabled: Flow<Boolean>
    suspend fun setWifiOnlyEnabled(enabled: Boolean)
    
    val isCloudSyncEnabled: Flow<Boolean>
    suspend fun setCloudSyncEnabled(enabled: Boolean)
    
    val parallelDownloadsCount: Flow<Int>
    /**
     * The interface sets no range on count, so any bounds belong to the implementation.
     */
    suspend fun setParallelDownloadsCount(count: Int)

    val isHighQualityAudioEnabled: Flow<Boolean>
    suspend fun setHighQualityAudioEnabled(enabled: Boolean)

    val isAutoTurboModeEnabled: Flow<Boolean>
    suspend fun setAutoTurboModeEnabled(enabled: Boolean)

    val isDebugPremiumEnabled: Flow<Boolean>
    suspend fun setDebugPremiumEnabled(enabled: Boolean)

    val isHapticEnabled: Flow<Boolean>
    suspend fun setHapticEnabled(enabled: Boolean)
}
