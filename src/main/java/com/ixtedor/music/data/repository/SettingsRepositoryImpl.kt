/*
 * Keeps user settings in a private SharedPreferences file and mirrors each one in a
 * MutableStateFlow seeded from the stored value when the repository is built. Each setter writes
 * its key with apply(), which saves asynchronously, then updates the matching flow so collectors
 * see the new value at once. Within this class, the flows change only through these setters.
 */
package com.ixtedor.music.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.ixtedor.music.domain.repository.SettingsRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SettingsRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : SettingsRepository {

    /**
     * Every setting below lives in this one file, and each key string must match between its
     * initial read and its setter.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "neon_settings", Context.MODE_PRIVATE
    )

    /**
     * Read synchronously at construction, giving false when the key has never been written.
     */
    private val _isWifiOnlyEnabled = MutableStateFlow(
        prefs.getBoolean("wifi_only", false)
    )
    override val isWifiOnlyEnabled: Flow<Boolean> = _isWifiOnlyEnabled.asStateFlow()

    override suspend fun setWifiOnlyEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("wifi_only", enabled).apply()
        // StateFlow skips values equal to the current one, so setting the same value again emits
        // nothing to collectors.
        _isWifiOnlyEnabled.value = enabled
    }

    private val _isHighQualityAudioEnabled = MutableStateFlow(
        prefs.getBoolean("hq_audio", false)
    )
    override val isHighQualityAudioEnabled: Flow<Boolean> = _isHighQualityAudioEnabled.asStateFlow()

    override suspend fun setHighQualityAudioEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("hq_audio", enabled).apply()
        _isHighQualityAudioEnabled.value = enabled
    }

    private val _isDebugPremiumEnabled = MutableStateFlow(
        prefs.getBoolean("debug_premium", false)
    )
    override val isDebugPremiumEnabled: Flow<Boolean> = _isDebugPremiumEnabled.asStateFlow()

    override suspend fun setDebugPremiumEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("debug_premium", enabled).apply()
        _isDebugPremiumEnabled.value = enabled
    }

    /**
     * Defaults to true, unlike wifi_only, hq_audio and debug_premium, so cloud sync starts on when
     * nothing is stored.
     */
    private val _isCloudSyncEnabled = MutableStateFlow(
        prefs.getBoolean("cloud_sync", true)
    )
    override val isCloudSyncEnabled: Flow<Boolean> = _isCloudSyncEnabled.asStateFlow()

    override suspend fun setCloudSyncEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("cloud_sync", enabled).apply()
        _isCloudSyncEnabled.value = enabled
    }

    private val _isHapticEnabled = MutableStateFlow(
        prefs.getBoolean("haptic_enabled", true)
    )
    override val isHapticEnabled: Flow<Boolean> = _isHapticEnabled.asStateFlow()

    override suspend fun setHapticEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("haptic_enabled", enabled).apply()
        _isHapticEnabled.value = enabled
    }

    /**
     * Defaults to 3 when unset; the setter applies no range check, so whatever Int is passed is
     * stored and emitted as given.
     */
    private val _parallelDownloadsCount = MutableStateFlow(
        prefs.getInt("parallel_downloads", 3)
    )
    override val parallelDownloadsCount: Flow<Int> = _parallelDownloadsCount.asStateFlow()

    override suspend fun setParallelDownloadsCount(count: Int) {
        prefs.edit().putInt("parallel_downloads", count).apply()
        _parallelDownloadsCount.value = count
    }

    private val _isAutoTurboModeEnabled = MutableStateFlow(
        prefs.getBoolean("auto_turbo_mode", true)
    )
    override val isAutoTurboModeEnabled: Flow<Boolean> = _isAutoTurboModeEnabled.asStateFlow()

    override suspend fun setAutoTurboModeEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("auto_turbo_mode", enabled).apply()
        _isAutoTurboModeEnabled.value = enabled
    }
}
