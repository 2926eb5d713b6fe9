/*
 * Backs the settings screen: it exposes stored preferences, premium and session state, and derived
 * flags that decide whether cloud sync or restore is offered, and it runs the action behind each
 * setting. Preference setters write through SettingsRepository in coroutines. Account deletion,
 * sync and restore report progress through one shared SyncState flow, which the screen returns to
 * Idle with resetSyncState. At construction it checks once for a cloud backup; that check and a
 * later restore are the only writers of the restore-pending flag, which in turn gates canSync.
 * Billing failures are mapped to UiError values on a separate error flow, and confirmations appear
 * as toasts built with the application context.
 */
package com.ixtedor.music.presentation.settings

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtedor.music.R
import com.ixtedor.music.data.download.DownloadManager
import com.ixtedor.music.data.repository.billing.BillingRepository
import com.ixtedor.music.data.repository.sync.CloudSyncRepository
import com.ixtedor.music.data.session.UserSessionManager
import com.ixtedor.music.domain.model.DownloadMetadata
import com.ixtedor.music.domain.model.DownloadRequest
import com.ixtedor.music.domain.model.DownloadType
import com.ixtedor.music.domain.model.auth.User
import com.ixtedor.music.domain.repository.MusicRepository
import com.ixtedor.music.domain.repository.SettingsRepository
import com.ixtedor.music.domain.repository.auth.AuthRepository
import com.ixtedor.music.util.NetworkErrorHandler
import com.ixtedor.music.util.UiError
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

/**
 * Hilt supplies the application context for toasts and file paths; the Activity that billing needs
 * is passed in on each purchase call instead.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val settingsRepository: SettingsRepository,
    private val billingRepository: BillingRepository,
    private val userSessionManager: UserSessionManager,
    private val cloudSyncRepository: CloudSyncRepository,
    private val musicRepository: MusicRepository,
    private val downloadManager: DownloadManager,
    @ApplicationContext private val context: Context
) : ViewModel() {
    /**
     * Selects which premium upsell the screen shows; NONE means no ad is visible.
     */
    enum class PremiumAdType { NONE, BACKUP, HQ_AUDIO }

    /**
     * Shared by deleteAccount, performSync and performRestore: each sets Syncing, then Success or
     * Error, and the state stays there until resetSyncState sets Idle.
     */
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    /**
     * Set only when the billing flow fails, and kept until clearError.
     */
    private val _error = MutableStateFlow<UiError?>(null)
    val error: StateFlow<UiError?> = _error.asStateFlow()

    private val _showPremiumAd = MutableStateFlow(PremiumAdType.NONE)
    val showPremiumAd: StateFlow<PremiumAdType> = _showPremiumAd.asStateFlow()

    /**
     * Taken straight from the session manager; performSync and performRestore read their current
     * values synchronously instead of collecting them.
     */
    val currentUser: StateFlow<User?> = userSessionManager.currentUser
    val isPremium: StateFlow<Boolean> = userSessionManager.isPremium
    val isSyncAllowed: StateFlow<Boolean> = userSessionManager.isSyncAllowed
    
    /**
     * Passed through as repository flows rather than StateFlows, so no initial value is supplied
     * here.
     */
    val isWifiOnly: Flow<Boolean> = settingsRepository.isWifiOnlyEnabled

    // Check if local library is empty (No songs AND No playlists).
    val isLibraryEmpty: StateFlow<Boolean> = combine(
        musicRepository.getSongCount(),
        musicRepository.getAllPlaylists()
    ) { count, playlists ->
        count == 0 && playlists.isEmpty()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    // Track metadata only restore state
    val pendingRestoreCount: StateFlow<Int> = musicRepository.getPendingSongCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
        
    /**
     * Written only by checkCloudBackupStatus and performRestore; while it is true, canSync stays
     * false.
     */
    private val _isRestorePending = MutableStateFlow(false)
    val isRestorePending: StateFlow<Boolean> = _isRestorePending.asStateFlow()

    /**
     * Set only by the startup backup check, and combined with isPremium to give canRestore.
     */
    private val _hasCloudBackup = MutableStateFlow(false)
    val hasCloudBackup: StateFlow<Boolean> = _hasCloudBackup.asStateFlow()
    
    // Logic: Enable Sync ONLY IF Premium AND Library is NOT empty AND no restore is pending.
    val canSync: StateFlow<Boolean> = combine(
        isPremium,
        isLibraryEmpty,
        isRestorePending
    ) { premium, empty, pending ->
        premium && !empty && !pending
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    
    // Logic: Enable Restore ONLY IF Premium AND Cloud Backup exists.
    val canRestore: StateFlow<Boolean> = combine(
        isPremium,
        hasCloudBackup
    ) { premium, backup ->
        premium && backup
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // Check cloud backup status on startup
    init {
        // Runs once at construction; if no user is signed in at that moment, both backup flags
        // keep their false defaults.
        checkCloudBackupStatus()
    }


    
    private fun checkCloudBackupStatus() {
        val user = currentUser.value ?: return
        viewModelScope.launch {
            try {
                // Check if we have a backup in cloud
                val hasBackup = cloudSyncRepository.hasCloudBackup(user.id)
                _hasCloudBackup.value = hasBackup
                
                // If we have a backup but local library is empty, we are in "Restore Pending" state
                // We check this by looking at both songs and playlists for a robust "Empty" state.
                val songCount = musicRepository.getSongCount().first()
                val playlistCount = musicRepository.getAllPlaylists().first().size
                
                // Example: a backup with 0 songs and 2 playlists gives false; only a backup with 0
                // songs and 0 playlists marks the restore as pending.
                _isRestorePending.value = hasBackup && songCount == 0 && playlistCount == 0
            } catch (e: Exception) {
                 // Failures are only logged, and the flags keep their last values, so a backup
                 // flag set before a later failure stays set while pending stays false.
                 Log.e("SettingsViewModel", "Error checking backup status", e)
            }
        }
    }

    /**
     * More pass-through preference flows; each one has a matching setter below.
     */
    val isHighQualityAudio: Flow<Boolean> = settingsRepository.isHighQualityAudioEnabled
    val isDebugPremium: Flow<Boolean> = settingsRepository.isDebugPremiumEnabled
    val isCloudSyncEnabled: Flow<Boolean> = settingsRepository.isCloudSyncEnabled
    val isHapticEnabled: Flow<Boolean> = settingsRepository.isHapticEnabled
    val parallelDownloadsCount: Flow<Int> = settingsRepository.parallelDownloadsCount
    val isAutoTurboModeEnabled: Flow<Boolean> = settingsRepository.isAutoTurboModeEnabled

    
    /**
     * Each setter launches the suspending repository write in viewModelScope and returns at once,
     * so the caller gets no result or error back.
     */
    fun toggleWifiOnly(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setWifiOnlyEnabled(enabled)
        }
    }

    
    fun toggleHighQualityAudio(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setHighQualityAudioEnabled(enabled)
        }
    }

    fun toggleDebugPremium(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setDebugPremiumEnabled(enabled)
        }
    }
    
    fun toggleCloudSync(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setCloudSyncEnabled(enabled)
        }
    }

    fun toggleHaptic(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setHapticEnabled(enabled)
        }
    }

    /**
     * The count goes to the repository as given; this method applies no bounds.
     */
    fun setParallelDownloadsCount(count: Int) {
        viewModelScope.launch {
            settingsRepository.setParallelDownloadsCount(count)
        }
    }

    fun toggleAutoTurboMode(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setAutoTurboModeEnabled(enabled)
        }
    }

    
    /**
     * The upsell is closed before the billing flow starts.
     */
    fun purchasePremium(activity: Activity) {
        _showPremiumAd.value = PremiumAdType.NONE
        viewModelScope.launch {
            // Only a failed Result is handled here; on success this method changes no state.
            billingRepository.launchBillingFlow(activity).onFailure { throwable ->
                val error = if (NetworkErrorHandler.isNetworkError(throwable)) {
                    UiError.Network()
                } else {
                    val msg = throwable.message ?: ""
                    // Messages are matched case-insensitively, in this order. For example,
                    // "billing service unavailable" hits the first branch, and a null message
                    // becomes an empty string that falls through to the last case.
                    if (msg.contains("Service unavailable", true) || msg.contains("Billing service unavailable", true)) {
                         UiError.Billing(R.string.billing_error_unavailable)
                    } else if (msg.contains("Product not found", true)) {
                         UiError.Billing(R.string.billing_error_product_not_found)
                    } else if (msg.contains("User cancelled", true)) {
                         UiError.Billing(R.string.billing_error_user_cancelled)
                    } else {
                         // An unmatched message is passed on as messageArgs, with no resource id
                         // chosen here.
                         UiError.Billing(messageArgs = listOf(msg))
                    }
                }
                _error.value = error
            }
        }
    }
    
    fun showPremiumAd(type: PremiumAdType) {
        _showPremiumAd.value = type
    }

    fun dismissPremiumAd() {
        _showPremiumAd.value = PremiumAdType.NONE
    }
    
    /**
     * Resets the downloads in the download manager and confirms it with a toast.
     */
    fun resetDownloads() {
        viewModelScope.launch {
            downloadManager.resetDownloads()
            // The toast is shown on the main dispatcher after the reset call returns.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, R.string.reset_downloads_success, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Deletion reports through the shared sync state, so the screen shows its progress the same
     * way it shows sync.
     */
    fun deleteAccount() {
        viewModelScope.launch {
            _syncState.value = SyncState.Syncing
            try {
                // 1. Delete user account from authentication system
                val deleteResult = authRepository.deleteAccount()
                
                // Only process local data if account deletion was successful
                if (deleteResult.isSuccess) {
                    // 2. Clear all local music data ONLY if deletion succeeded
                    musicRepository.clearAllData()
                    
                    // Reached only after clearAllData returns; an exception from either call goes
                    // to the catch below.
                    _syncState.value = SyncState.Success("Account deleted")
                    showToast("Account deleted successfully")
                } else {
                    // Account deletion failed
                    val errorMsg = deleteResult.exceptionOrNull()?.message ?: "Unknown error"
                    // A failed Result leaves local data untouched, and its exception message, or
                    // "Unknown error" when there is none, is shown as a plain message.
                    _syncState.value = SyncState.Error(UiError.SimpleMessage(errorMsg))
                }
            } catch (e: Exception) {
                // A thrown exception, unlike a failed Result, becomes a network or generic sync
                // error without its message.
                val error = if (NetworkErrorHandler.isNetworkError(e)) UiError.Network() else UiError.Sync()
                _syncState.value = SyncState.Error(error)
            }
        }
    }

    fun performSync() {
        // The guards run before anything is launched: with no user it returns silently, and when
        // sync is not allowed it only shows a toast and leaves the sync state as it was.
        val user = currentUser.value ?: return
        if (!isSyncAllowed.value) {
            showToast("Cloud sync disabled or not premium")
            return
        }

        viewModelScope.launch {
            _syncState.value = SyncState.Syncing
            try {
                // SAFETY CHECK
                val localPlaylists = musicRepository.getAllPlaylists().first()
                // Both lists are read once, and the upload is refused only when both are empty, so
                // playlists with no songs still sync.
                val localSongs = musicRepository.getAllSongs().first()
                if (localPlaylists.isEmpty() && localSongs.isEmpty()) {
                     _syncState.value = SyncState.Error(UiError.SimpleMessage("Library empty"))
                     showToast("Local library is empty. Nothing to upload.\nDid you mean 'Restore'?")
                     return@launch
                }

                // Success is set only if performFullSync returns without throwing.
                cloudSyncRepository.performFullSync(user.id)
                _syncState.value = SyncState.Success("Sync completed")
                showToast("Data synced to cloud")
            } catch (e: Exception) {
                val error = if (NetworkErrorHandler.isNetworkError(e)) UiError.Network() else UiError.Sync()
                _syncState.value = SyncState.Error(error)
            }
        }
    }

    fun performRestore() {
        // Uses the same guards as performSync, with a restore message.
        val user = currentUser.value ?: return
        if (!isSyncAllowed.value) {
            showToast("Cloud restore disabled or not premium")
            return
        }

        viewModelScope.launch {
            _syncState.value = SyncState.Syncing
            try {
                // 1. Sync Metadata (Pull from Cloud)
                cloudSyncRepository.performFullRestore(user.id)
                
                // 2. Find Missing Audio
                val pendingSongs = musicRepository.getPendingSongs()
                // Pending songs are read after the metadata restore returns; an empty list ends
                // here with success and nothing downloaded.
                if (pendingSongs.isEmpty()) {
                     _syncState.value = SyncState.Success("Restore complete. Local files match cloud.")
                     showToast("Restore complete. No missing files.")
                     return@launch
                }

                // 3. Trigger Download for missing songs
                val requests = pendingSongs.map { song ->
                    DownloadRequest(
                        id = song.id,
                        url = "https://youtube.com/watch?v=${song.id}",
                        type = DownloadType.SINGLE,
                        metadata = DownloadMetadata(
                            title = song.title,
                            artist = song.artist,
                            thumbnailUrl = song.thumbnailPath,
                            duration = song.duration
                        )
                    )
                }
                
                // Each pending song becomes one SINGLE download request keyed by its id, with a
                // watch URL built from that id plus the stored title, artist, thumbnail and
                // duration, and the whole list is enqueued in one call.
                downloadManager.enqueue(requests)
                // The library holds the restored metadata now, so sync is no longer held back
                _isRestorePending.value = false
                
                // Example: three pending songs give three requests and the message "Recovery
                // started for 3 songs"; the downloads continue after this reports success.
                _syncState.value = SyncState.Success("Recovery started for ${pendingSongs.size} songs")
                showToast("Metadata restored. Recovering ${pendingSongs.size} missing files...\nCheck notifications.")
                
            } catch (e: Exception) {
                val error = if (NetworkErrorHandler.isNetworkError(e)) UiError.Network() else UiError.Sync()
                _syncState.value = SyncState.Error(error)
            }
        }
    }
    
    fun resetSyncState() {
        // Returns the shared state to Idle; nothing in this class does that on its own after
        // Success or Error.
        _syncState.value = SyncState.Idle
    }

    fun clearDownloadHistory() {
        viewModelScope.launch {
            // Clears the music repository's data only; downloaded files on disk are left in place,
            // unlike in deleteAllDownloads.
            musicRepository.clearAllData()
            showToast(context.getString(R.string.success))
        }
    }

    fun deleteAllDownloads() {
        viewModelScope.launch {
            musicRepository.clearAllData()
            // File work runs on the IO dispatcher. The folder is deleted with its contents and
            // then recreated empty, and the step is skipped when the folder does not exist.
            withContext(Dispatchers.IO) {
                val downloadDir = File(context.getExternalFilesDir(null), "downloads")
                if (downloadDir.exists()) {
                    downloadDir.deleteRecursively()
                    downloadDir.mkdirs()
                }
            }
            // The toast runs on viewModelScope's dispatcher again once the IO block finishes.
            showToast(context.getString(R.string.success))
        }
    }
    
    private fun showToast(message: String) {
        // Shows a short toast with the application context, called either inside viewModelScope or
        // directly from the public methods.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
    
    fun clearError() {
        // Clears only the billing error flow; sync errors go back to Idle through resetSyncState.
        _error.value = null
    }
}
